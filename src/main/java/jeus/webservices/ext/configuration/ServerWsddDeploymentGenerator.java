/*
 * Builds an Axis server deployment (WSDD) for one web service endpoint from the standard and
 * extended deployment descriptors held in a WebservicesPair. makeNewDeployment loads that pair
 * through the endpoint tie and adds an http transport and a global configuration. makeServices
 * then walks each service and port in the extended descriptor, keeping only ports whose component
 * name matches the tie's service name. For such a port, makeService sets parameters, the published
 * WSDL path, the provider and class, and then the handler flows: addressing, RM and transaction
 * handlers, WS-Security receiver and sender handlers built from the port's security element, and a
 * JAX-RPC handler chain. The security builders share four list fields: the config methods fill
 * them and the add methods copy them into the service's flows.
 */
package jeus.webservices.ext.configuration;

import org.apache.axis.deployment.wsdd.WSDDDeployment;
import org.apache.axis.deployment.wsdd.WSDDDocument;
import org.apache.axis.deployment.wsdd.WSDDGlobalConfiguration;
import org.apache.axis.deployment.wsdd.WSDDHandler;
import org.apache.axis.deployment.wsdd.WSDDJAXRPCHandlerInfo;
import org.apache.axis.deployment.wsdd.WSDDJAXRPCHandlerInfoChain;
import org.apache.axis.deployment.wsdd.WSDDRequestFlow;
import org.apache.axis.deployment.wsdd.WSDDResponseFlow;
import org.apache.axis.deployment.wsdd.WSDDService;
import org.apache.axis.deployment.wsdd.WSDDTransport;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ServiceDesc;
import org.apache.axis.handlers.HandlerInfoChainFactory;
import org.apache.axis.utils.ClassUtils;
import org.apache.axis.utils.XMLUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerInfo;

import jeus.security.base.DecryptionException;
import jeus.security.util.EncryptionUtil;
import jeus.security.util.LoggerUtil;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_Security;
import jeus.webservices.ext.wsdd.ServerConfigWSDD;
import jeus.webservices.ext.wsdd.WSDDUtils;
import jeus.webservices.ext.wsdlj2ee.util.WsdlResolver;
import jeus.webservices.server.EjbEndpointTie;
import jeus.webservices.server.EndpointTie;
import jeus.webservices.server.WebEndpointTie;
import jeus.xml.binding.j2ee.HandlerType;
import jeus.xml.binding.j2ee.ParamValueType;
import jeus.xml.binding.j2ee.ServletType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.j2ee.XsdQNameType;
import jeus.xml.binding.jeusDD.DecryptionType;
import jeus.xml.binding.jeusDD.EmbeddedKeyType;
import jeus.xml.binding.jeusDD.EncryptionInfoType;
import jeus.xml.binding.jeusDD.EncryptionInfosType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.KeystoreType;
import jeus.xml.binding.jeusDD.NameValueType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.SecurityReceiverType;
import jeus.xml.binding.jeusDD.SecuritySenderType;
import jeus.xml.binding.jeusDD.SecurityType;
import jeus.xml.binding.jeusDD.ServiceType;
import jeus.xml.binding.jeusDD.SignatureInfoType;
import jeus.xml.binding.jeusDD.SignatureInfosType;
import jeus.xml.binding.jeusDD.SignatureVerificationType;
import jeus.xml.binding.jeusDD.TimeStampType;
import jeus.xml.binding.jeusDD.UserNameTokenSenderType;
import jeus.xml.binding.util.JAXBContextFactory;
import jeus.xml.binding.webservicesHelper.WebservicesPair;

/**
 * One instance serves one endpoint tie. The handler list fields are never cleared in this class,
 * so they hold everything the config methods have appended on this instance.
 */
public class ServerWsddDeploymentGenerator
{
    /**
     * Set by loadDeployDescriptor and null until makeNewDeployment runs; every builder below reads
     * it.
     */
    private WebservicesPair webservicesPair;

    /**
     * Either a WebEndpointTie or an EjbEndpointTie. Its type chooses the provider, the class
     * parameters and where the descriptor pair comes from, and its service name selects which
     * ports get deployed.
     */
    private EndpointTie context;

    /**
     * Receiver handlers made by configSecurityReceiveHandler, appended in list order to the
     * request flow.
     */
    private ArrayList securityRequestHandlerList = new ArrayList();

    /**
     * Sender handlers for the response flow: either one combined handler, or the per-action
     * handlers that reorderHandlerByDefaultAction lines up.
     */
    private ArrayList securityResponseHandlerList = new ArrayList();

    /**
     * Staging list used only when the sender action list repeats Signature or Encrypt. It holds
     * one handler per encryption-info, and reorderHandlerByDefaultAction takes them in order.
     */
    private ArrayList securityTempEncHandlerList = new ArrayList();

    /**
     * Staging list of one handler per signature-info, used only in the repeated-action case and
     * consumed in order by reorderHandlerByDefaultAction.
     */
    private ArrayList securityTempSigHandlerList = new ArrayList();

    private final String WS_SECURITY_SENDER = "com.renmeno.ws.axis.security.WSDoAllSender";

    private final String WS_SECURITY_RECEIVER = "com.renmeno.ws.axis.security.WSDoAllReceiver";

    protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices");

    /**
     * Class names passed to WSDDUtils.describeServerWSDD to build the addressing, reliable
     * messaging and transaction handler sets.
     */
    private static final String WSA_SERVER_CONFIG_WSDD = "jeus.webservices.ws.addressing.wsdd.AddressingServerConfigWSDD";

    private static final String WSRM_SERVER_CONFIG_WSDD = "jeus.webservices.ws.rm.wsdd.RMServerConfigWSDD";

    private static final String WSTX_SERVER_CONFIG_WSDD = "jeus.webservices.ws.transaction.wsdd.TransactionServerConfigWSDD";

    /**
     * The argument must be an EndpointTie, or the cast throws ClassCastException. Nothing else is
     * read until makeNewDeployment.
     */
    public ServerWsddDeploymentGenerator(Object context)
    {
        this.context = (EndpointTie) context;
    }

    /**
     * loadDeployDescriptor must run first because makeServices reads webservicesPair. The
     * transport and global configuration are set before any service is deployed into the same
     * deployment.
     */
    public WSDDDeployment makeNewDeployment() throws Exception
    {
        loadDeployDescriptor();

        WSDDDeployment deployment = new WSDDDeployment();

        WSDDTransport httpTransport = makeHttpTransport();
        deployment.deployTransport(httpTransport);

        // create a WSDDGlobalConfiguration element and set it in the deployment
        WSDDGlobalConfiguration globalConfig = new WSDDGlobalConfiguration();
        deployment.setGlobalConfiguration(globalConfig);

        makeServices(deployment);
        writeWsddFile(deployment);

        return deployment;
    }

    private void writeWsddFile(WSDDDeployment wsdd)
    {
    }

    /**
     * Web endpoints find the pair as the servlet-context attribute "jeus.ws.pair", and EJB
     * endpoints ask the tie. Any other tie type is rejected here, so the instanceof branches in
     * makeService meet only these two cases.
     */
    private void loadDeployDescriptor() throws IOException, JAXBException
    {

        if (context instanceof WebEndpointTie)
        {
            ServletContext ctx = ((WebEndpointTie) context).getServletContext();
            webservicesPair = (WebservicesPair) ctx.getAttribute("jeus.ws.pair");

        }
        else if (context instanceof EjbEndpointTie)
        {
            EjbEndpointTie tie = (EjbEndpointTie) context;
            webservicesPair = tie.getWebservicesPair();
        }
        else
        {
            throw new IllegalStateException("Invalid Configuration Context - the class of context is " + context.getClass());
        }
    }

    private void dumpJeusWebservicesDD(JeusWebservicesDdType extDD) throws JAXBException
    {
        JAXBContext jc = JAXBContextFactory.getContext("jeus.xml.binding.jeusDD", getClass().getClassLoader());

        Marshaller m = jc.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

        ObjectFactory fac = new ObjectFactory();
        m.marshal(fac.createJeusWebservicesDd(extDD), System.out);
    }

    /**
     * Builds the "http" transport. The two qs: parameters map the ?wsdl and ?method query strings
     * to Axis handlers, and the request flow holds one handler whose type QName, in the Axis java
     * provider namespace, names the endpoint URL mapper class.
     */
    private WSDDTransport makeHttpTransport()
    {
        WSDDTransport tp = new WSDDTransport();
        tp.setName("http");
        tp.setParameter("qs:wsdl", "org.apache.axis.transport.http.QSWSDLHandler");
        tp.setParameter("qs:method", "org.apache.axis.transport.http.QSMethodHandler");

        WSDDRequestFlow reqflow = new WSDDRequestFlow();
        WSDDHandler handler = new WSDDHandler();

        handler.setType(new QName("http://xml.apache.org/axis/wsdd/providers/java", "jeus.webservices.ext.handler.EndpointURLMapper"));
        reqflow.addHandler(handler);
        tp.setRequestFlow(reqflow);

        return tp;
    }

    /**
     * Services are visited in descriptor order; makeService itself skips ports that belong to
     * another endpoint.
     */
    private void makeServices(WSDDDeployment wsdd) throws Exception
    {
        List serviceDDs = webservicesPair.getExtDD().getService();

        Iterator i = serviceDDs.iterator();
        while (i.hasNext())
        {
            ServiceType serviceDD = (ServiceType) i.next();
            makeService(wsdd, serviceDD);
        }
    }

    /**
     * Builds and deploys one WSDDService for each port of this service element whose component
     * name equals the tie's service name. The service is named by that component name, and its
     * QName has an empty namespace.
     */
    private void makeService(WSDDDeployment wsdd, ServiceType serviceDD) throws Exception
    {
        List portDDs = serviceDD.getPort();

        Iterator i = portDDs.iterator();
        while (i.hasNext())
        {
            PortType portCompDD = (PortType) i.next();

            String serviceName = portCompDD.getPortComponentName();
            if (!serviceName.equals(context.getServiceName())) continue;

            String soapVersion = portCompDD.getSoapver();

            WSDDService wsddService = new WSDDService();
            wsddService.setName(serviceName);

            wsddService.setQName(new QName("", portCompDD.getPortComponentName()));

            // set soap version (the engine takes SOAP 1.1 and 1.2 requests either way)
            if (soapVersion != null)
                wsddService.setParameter("soapVersion", soapVersion);

            // Gets the service properties and set the service properties
            Iterator servicePropertyIter = portCompDD.getServiceProperty().iterator();
            // Each service-property name/value pair is passed through unchanged as a service
            // parameter, in descriptor order.
            while (servicePropertyIter.hasNext())
            {
                NameValueType nameValueType = (NameValueType) servicePropertyIter.next();
                wsddService.setParameter(nameValueType.getName(), nameValueType.getValue());
            }

            // WSDL Setting
            // --------------------------------------------------------------------------------------------------------------------------

            // WSDL file path scheme:
            //            - _published_wsdl_dir_/${MainWsdlRelativeDir}/${MainWsdlFileName}
            String wsDescName = serviceDD.getWebserviceDescriptionName();
            // The WSDL file comes from the standard descriptor entry named by this service's
            // webservice-description-name, not from the port.
            String wsdlFileInStdDD = webservicesPair.getWsdlFile(wsDescName);
            String relativeDir = WsdlResolver.getMainWsdlRelativeDirectory(wsdlFileInStdDD); // relativeDir may be empty
            // Skips everything up to and including the first "/wsdl/", then relativeDir and its
            // separator. Example with an empty relativeDir: "WEB-INF/wsdl/Hello.wsdl" has "/wsdl"
            // at index 7, so substring(7 + 5 + 1) gives "Hello.wsdl"; "WEB-INF/wsdl/x/S.wsdl"
            // gives "S.wsdl". The resulting paths are "_published_wsdl_dir_/Hello.wsdl" and
            // "_published_wsdl_dir_/x/S.wsdl".
            String wsdlFileName = wsdlFileInStdDD.substring(wsdlFileInStdDD.indexOf("/wsdl") + "/wsdl".length() + 1
                    + (relativeDir.length() > 0 ? relativeDir.length() + 1 : 0));

            // The published path always starts at the fixed _published_wsdl_dir_ root; relativeDir
            // is inserted only when it is non-empty, so no empty segment appears.
            String wsdlFilePath = "_published_wsdl_dir_";
            if (relativeDir.length() > 0) wsdlFilePath += "/" + relativeDir;
            wsdlFilePath += "/" + wsdlFileName;

            // Stored on the service description rather than as a plain parameter.
            wsddService.getServiceDesc().setWSDLFile(wsdlFilePath);

            // --------------------------------------------------------------------------------------------------------------------------

            if (context instanceof WebEndpointTie)
            {
                // Servlet endpoints use the RPC provider from WSDDUtils. The implementation class
                // is found through the port component's servlet-link in the web application
                // descriptor.
                wsddService.setProviderQName(WSDDUtils.QNAME_JEUSRPC_PROVIDER);

                String linkName = webservicesPair.getServiceImplServletLinkName(serviceName);
                // This is null when no servlet in the web application has the linked name, and
                // that null is then set as className.
                String serviceImplClassName = getServletEndpointImplClassName(webservicesPair.getWebApp(), linkName);
                wsddService.setParameter("className", serviceImplClassName);

                // allowedMethods is taken from the SEI, not from the implementation class, so only
                // interface operations are listed. Application scope has Axis keep one
                // implementation instance for the application.
                wsddService.setParameter("allowedMethods", getAllowedMethods(webservicesPair.getServiceEndpointInterfaceName(serviceName)));
                wsddService.setParameter("scope", "Application");

                // Style, use, operations and type mappings of the port as the tie generator wrote
                // them into deploy.wsdd beside the tie; the service there is named by the WSDL port.
                // Where the tie's package is not the WSDL namespace's, no deploy.wsdd lies beside it
                // and the service keeps what Axis reads from the implementation class.
                String wsdlPort = webservicesPair.getPortComponent(serviceName).getWsdlPort().getValue().getLocalPart();
                // getResourceAsStream resolves deploy.wsdd relative to the tie class's package;
                // null means no such file exists there.
                java.io.InputStream deployWsdd = context.getClass().getResourceAsStream("deploy.wsdd");
                WSDDService generated;
                // The stream is closed in finally even when parsing fails, and parse errors
                // propagate out of makeService.
                try {
                    generated = deployWsdd == null ? null : new WSDDDocument(XMLUtils.newDocument(deployWsdd))
                            .getDeployment().getWSDDService(new QName("", wsdlPort));
                } finally {
                    if (deployWsdd != null) deployWsdd.close();
                }
                // When the generated service is found, its style and use are copied onto both the
                // WSDDService and its ServiceDesc, its operations are appended, and its type
                // mappings replace this service's. When it is absent, this block changes nothing.
                if (generated != null) {
                    ServiceDesc desc = wsddService.getServiceDesc();
                    wsddService.setStyle(generated.getStyle());
                    wsddService.setUse(generated.getUse());
                    desc.setStyle(generated.getStyle());
                    desc.setUse(generated.getUse());
                    for (Iterator ops = generated.getServiceDesc().getOperations().iterator(); ops.hasNext();)
                        desc.addOperationDesc((OperationDesc) ops.next());
                    wsddService.setTypeMappings(generated.getTypeMappings());
                }

            }
            else if (context instanceof EjbEndpointTie)
            {
                // EJB endpoints use the EJB provider from WSDDUtils, and both className and
                // seiInterfaceName are set to the SEI name.
                wsddService.setProviderQName(WSDDUtils.QNAME_JEUSEJB_PROVIDER);

                String seiClassName = webservicesPair.getServiceEndpointInterfaceName(serviceName);
                wsddService.setParameter("className", seiClassName);
                wsddService.setParameter("seiInterfaceName", webservicesPair.getServiceEndpointInterfaceName(serviceName));
            }

            ServerConfigWSDD addressingWSDD = null;
            ServerConfigWSDD rmWSDD = null;
            // Addressing handlers are described whenever transaction or RM is configured, and are
            // shared by either case. Each ServerConfigWSDD stays null when its feature is absent,
            // which deployServerConfigWSDD treats as a no-op.
            if (portCompDD.getTransaction() != null || portCompDD.getRm() != null)
            {
                addressingWSDD = getServerConfigWSDD(wsddService, portCompDD, WSA_SERVER_CONFIG_WSDD);
            }

            ServerConfigWSDD txWSDD = null;
            if (portCompDD.getTransaction() != null)
                txWSDD = getServerConfigWSDD(wsddService, portCompDD, WSTX_SERVER_CONFIG_WSDD);

            if (portCompDD.getRm() != null)
                rmWSDD = getServerConfigWSDD(wsddService, portCompDD, WSRM_SERVER_CONFIG_WSDD);

            // Request side: addressing, RM and transaction request calls run before the security
            // receiver handlers are added. Response side: the security sender handlers are added
            // before the transaction, addressing and RM response calls. The addSecurityHandlerTo
            // methods keep any flow already on the service, so security handlers go after what is
            // already there.
            deployServerConfigWSDD(addressingWSDD, true);
            deployServerConfigWSDD(rmWSDD, true);
            deployServerConfigWSDD(txWSDD, true);

            deploySecurityHandler(portCompDD, wsddService, true);
            deploySecurityHandler(portCompDD, wsddService, false);

            deployServerConfigWSDD(txWSDD, false);
            deployServerConfigWSDD(addressingWSDD, false);
            deployServerConfigWSDD(rmWSDD, false);

            // The JAX-RPC handler chain is set after the flows, and the finished service is
            // deployed into the deployment passed in.
            makeHandlerChain(portCompDD, wsddService);

            wsdd.deployService(wsddService);
        }
    }

    /**
     * Loads the SEI by name and joins the names of its public methods, each followed by one space,
     * skipping methods declared in a java. or javax. class. Overloads repeat a name, and the order
     * is whatever getMethods returns. Example: an SEI declaring sayHello(String) and add(int,int)
     * gives "sayHello add " or "add sayHello ". An unknown class name throws
     * ClassNotFoundException.
     */
    public String getAllowedMethods(String seiClassName) throws ClassNotFoundException
    {
        Class seiClass = ClassUtils.forName(seiClassName);
        Method[] methods = seiClass.getMethods();
        String allowedMethods = "";
        for (int j = 0; j < methods.length; j++)
        {
            java.lang.reflect.Method m = methods[j];

            String declClassName = m.getDeclaringClass().getName();
            if (!declClassName.startsWith("java.") && !declClassName.startsWith("javax."))
            {
                allowedMethods += m.getName() + " ";
            }
        }

        return allowedMethods;
    }

    /**
     * Reuses the service's existing request flow when there is one, so handlers added earlier stay
     * ahead. The whole securityRequestHandlerList is appended in list order before the flow is set
     * back.
     */
    private void addSecurityHandlerToRequestFlow(WSDDService wsddService)
    {

        WSDDRequestFlow reqFlow = wsddService.getRequestFlow();

        if (reqFlow == null) reqFlow = new WSDDRequestFlow();

        for (int i = 0; i < securityRequestHandlerList.size(); i++)
            reqFlow.addHandler((WSDDHandler) securityRequestHandlerList.get(i));

        wsddService.setRequestFlow(reqFlow);
    }

    /**
     * Same as the request side: the existing response flow is kept, and
     * securityResponseHandlerList is appended in list order.
     */
    private void addSecurityHandlerToResponseFlow(WSDDService wsddService)
    {
        WSDDResponseFlow resFlow = wsddService.getResponseFlow();
        if (resFlow == null) resFlow = new WSDDResponseFlow();

        for (int i = 0; i < securityResponseHandlerList.size(); i++)
            resFlow.addHandler((WSDDHandler) securityResponseHandlerList.get(i));

        wsddService.setResponseFlow(resFlow);
    }

    /**
     * Builds at most one receiver handler from the port's security request-receiver element and
     * appends it to securityRequestHandlerList. With no security or request-receiver element,
     * nothing is added.
     */
    private void configSecurityReceiveHandler(PortType portCompDD)
    {
        // make request receiver handler
        SecurityType securityType = portCompDD.getSecurity();

        if (securityType != null)
        {
            SecurityReceiverType rrType = securityType.getRequestReceiver();
            if (rrType != null)
            {
                WSDDHandler rrHandler = new WSDDHandler();
                rrHandler.setType(new QName("http://xml.apache.org/axis/wsdd/providers/java", "com.renmeno.ws.axis.security.WSDoAllReceiver"));

                rrHandler.setParameter("action", rrType.getActionList());

                // observeActionOrderAtReceiving is always set: to the explicit value when the
                // descriptor has one, otherwise to the binding's default.
                if (rrType.isSetObserveActionOrder()) rrHandler.setParameter("observeActionOrderAtReceiving", rrType.getObserveActionOrder().toString());
                else
                    rrHandler.setParameter("observeActionOrderAtReceiving", Boolean.toString(rrType.getDefaultObserveActionOrder()));

                if (rrType.getPasswordCallbackClass() != null) rrHandler.setParameter("passwordCallbackClass", rrType.getPasswordCallbackClass());

                TimeStampType tst = rrType.getTimeStamp();
                if (tst != null)
                {
                    // timeToLive also turns on precisionInMilliseconds, and signTimestamp only
                    // when require-signature is true. Aberration and precision are set
                    // independently of timeToLive, unlike the sender side, where aberration needs
                    // timeToLive.
                    BigInteger ttl = tst.getTimeToLive();
                    if (ttl != null)
                    {
                        rrHandler.setParameter("timeToLive", ttl.toString());
                        rrHandler.setParameter("precisionInMilliseconds", "true");

                        // set signtimestamp property (require-signature is optional)
                        if (Boolean.TRUE.equals(tst.getRequireSignature())) rrHandler.setParameter("signTimestamp", "true");
                    }

                    BigInteger abbr = tst.getAberration();
                    if (abbr != null) rrHandler.setParameter("aberration", abbr.toString());

                    BigInteger pre = tst.getPrecision();
                    if (pre != null) rrHandler.setParameter("precision", pre.toString());
                }

                DecryptionType decType = rrType.getDecryption();
                if (decType != null)
                {
                    // For the decryption keystore, the stored password is decrypted before use. If
                    // decryption fails, the error is logged at the message's level and the
                    // parameter is set to null; key type and filename are still set, and
                    // deployment continues.
                    KeystoreType ksType = decType.getKeystore();
                    if (ksType != null)
                    {
                        rrHandler.setParameter("decKeyType", ksType.getKeyType());
                        try
                        {
                            rrHandler.setParameter("decKeystorePassword", EncryptionUtil.decryptPassword(ksType.getKeystorePassword()));
                        }
                        catch (DecryptionException e)
                        {
                            if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL))
                            {
                                LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL, JeusMessage_Security._73, e);
                            }
                            rrHandler.setParameter("decKeystorePassword", null);
                        }

                        rrHandler.setParameter("decKeystoreFilename", ksType.getKeystoreFilename());
                    }
                }

                SignatureVerificationType svType = rrType.getSignatureVerification();
                if (svType != null)
                {
                    // The signature-verification keystore follows the same pattern with
                    // sig-prefixed parameter names.
                    KeystoreType ksType = svType.getKeystore();
                    if (ksType != null)
                    {
                        rrHandler.setParameter("sigKeyType", ksType.getKeyType());
                        try
                        {
                            rrHandler.setParameter("sigKeystorePassword", EncryptionUtil.decryptPassword(ksType.getKeystorePassword()));
                        }
                        catch (DecryptionException e)
                        {
                            if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL))
                            {
                                LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL, JeusMessage_Security._73, e);
                            }
                            rrHandler.setParameter("sigKeystorePassword", null);
                        }

                        rrHandler.setParameter("sigKeystoreFilename", ksType.getKeystoreFilename());
                    }
                }

                securityRequestHandlerList.add(rrHandler);
            }
        }
    }

    /**
     * Builds the response sender handlers. When Signature and Encrypt each appear at most once in
     * the action list, one handler carries the whole list plus every signature-info and
     * encryption-info. When either repeats, each info gets its own staged handler, and
     * reorderHandlerByDefaultAction places them in action order.
     */
    private void configSecuritySendHandler(PortType portCompDD)
    {

        SecurityType securityType = portCompDD.getSecurity();
        if (securityType != null)
        {
            SecuritySenderType rsType = securityType.getResponseSender();
            if (rsType != null)
            {
                boolean duplicateActionExist = checkDuplicateActionExist(rsType.getActionList());

                if (!duplicateActionExist)
                {
                    // The action list is set before configHandlerByCommonInfo, which does not
                    // touch the action parameter.
                    WSDDHandler rsDefaultHandler = new WSDDHandler();
                    rsDefaultHandler.setParameter("action", rsType.getActionList());

                    configHandlerByCommonInfo(rsDefaultHandler, rsType); // determine handler and set common properties of handler

                    UserNameTokenSenderType untsType = rsType.getUserNameToken();
                    if (untsType != null)
                    {
                        configUTHandlerByUserNameTokenSenderType(rsDefaultHandler, untsType);
                    }

                    SignatureInfosType sInfosType = rsType.getSignatureInfos();
                    if (sInfosType != null)
                    {
                        List sInfoList = sInfosType.getSignatureInfo();

                        for (int i = 0; i < sInfoList.size(); i++)
                        {
                            SignatureInfoType sInfoType = (SignatureInfoType) sInfoList.get(i);
                            configSigHandlerBySigInfoType(rsDefaultHandler, sInfoType);
                        }
                    }

                    EncryptionInfosType eInfosType = rsType.getEncryptionInfos();
                    if (eInfosType != null)
                    {
                        List eInfoList = eInfosType.getEncryptionInfo();

                        for (int i = 0; i < eInfoList.size(); i++)
                        {
                            EncryptionInfoType eInfoType = (EncryptionInfoType) eInfoList.get(i);
                            configEncHandlerByEncInfoType(rsDefaultHandler, eInfoType);
                        }
                    }

                    securityResponseHandlerList.add(rsDefaultHandler);
                }

                else
                { // action has to be reordered by default Action

                    SignatureInfosType sInfosType = rsType.getSignatureInfos();
                    if (sInfosType != null)
                    {
                        List sInfoList = sInfosType.getSignatureInfo();
                        for (int i = 0; i < sInfoList.size(); i++)
                        {
                            SignatureInfoType sInfoType = (SignatureInfoType) sInfoList.get(i);

                            WSDDHandler additionalSigHandler = new WSDDHandler();
                            // Each staged handler performs one action and carries NoSerialization.
                            // reorderHandlerByDefaultAction later strips the flag from whichever
                            // handler ends up last.
                            additionalSigHandler.setParameter("action", "Signature NoSerialization");

                            configHandlerByCommonInfo(additionalSigHandler, rsType);

                            configSigHandlerBySigInfoType(additionalSigHandler, sInfoType);

                            securityTempSigHandlerList.add(additionalSigHandler);
                        }

                    }

                    EncryptionInfosType eInfosType = rsType.getEncryptionInfos();
                    if (eInfosType != null)
                    {
                        List eInfoList = eInfosType.getEncryptionInfo();

                        for (int i = 0; i < eInfoList.size(); i++)
                        {
                            EncryptionInfoType eInfoType = (EncryptionInfoType) eInfoList.get(i);
                            WSDDHandler additionalEncHandler = new WSDDHandler();
                            additionalEncHandler.setParameter("action", "Encrypt NoSerialization");

                            configHandlerByCommonInfo(additionalEncHandler, rsType);

                            configEncHandlerByEncInfoType(additionalEncHandler, eInfoType);

                            securityTempEncHandlerList.add(additionalEncHandler);

                        }
                    }

                    reorderHandlerByDefaultAction(rsType, rsType.getActionList());

                }

            }

        }
    }

    /**
     * Sets what every sender handler shares: the sender handler type, the callback class when one
     * is given, the user (set even if null), and the timestamp settings. Unlike the receiver,
     * aberration is set only inside the timeToLive branch, and precision is never set here.
     */
    private void configHandlerByCommonInfo(WSDDHandler handler, SecuritySenderType rsType)
    {
        handler.setType(new QName("http://xml.apache.org/axis/wsdd/providers/java", "com.renmeno.ws.axis.security.WSDoAllSender"));

        if (rsType.getPasswordCallbackClass() != null) handler.setParameter("passwordCallbackClass", rsType.getPasswordCallbackClass());

        handler.setParameter("user", rsType.getUser());

        TimeStampType tst = rsType.getTimeStamp();
        if (tst != null)
        {
            BigInteger ttl = tst.getTimeToLive();
            if (ttl != null)
            {
                handler.setParameter("timeToLive", ttl.toString());
                handler.setParameter("precisionInMilliseconds", "true");

                // set signtimestamp property
                Boolean isRequireSignature = tst.getRequireSignature();
                // The null check comes before unboxing, so an absent require-signature leaves
                // signTimestamp unset.
                if (isRequireSignature != null && isRequireSignature == true) handler.setParameter("signTimestamp", "true");

                BigInteger abbr = tst.getAberration();
                if (abbr != null) handler.setParameter("aberration", abbr.toString());
            }
        }
    }

    /**
     * The enum's value() gives the descriptor's spelling of the password type, and each parameter
     * is skipped when absent. The null check covers configNonDuplicateHandlerByAction, which
     * passes getUserNameToken() without checking it.
     */
    private void configUTHandlerByUserNameTokenSenderType(WSDDHandler handler, UserNameTokenSenderType untsType)
    {

        if (untsType != null)
        {

            String passwordType = untsType.getPasswordType() != null ? untsType.getPasswordType().value() : null;
            if (passwordType != null) handler.setParameter("passwordType", passwordType);

            String userTokenElements = untsType.getUserTokenElements();
            if (userTokenElements != null) handler.setParameter("addUTElements", userTokenElements);
        }
    }

    /**
     * Splits on single spaces, compares case-insensitively, and returns true as soon as Signature
     * or Encrypt is seen a second time. Example: "Timestamp Signature Encrypt" gives false, while
     * "Signature Encrypt Signature" gives true at the third token.
     */
    private boolean checkDuplicateActionExist(String actionList)
    {
        String[] action = actionList.split(" ");
        boolean sigActionExist = false;
        boolean encActionExist = false;
        for (int i = 0; i < action.length; i++)
        {
            if (action[i].equalsIgnoreCase("Signature"))
            {
                if (sigActionExist) return true;
                sigActionExist = true;
            }

            if (action[i].equalsIgnoreCase("Encrypt"))
            {
                if (encActionExist) return true;
                encActionExist = true;
            }
        }
        return false;
    }

    /**
     * Walks the action list in order and appends to securityResponseHandlerList: the next staged
     * signature handler for each Signature, the next staged encryption handler for each Encrypt,
     * and a new single-action handler for anything else. Example: "Timestamp Signature Encrypt
     * Signature" with two signature-infos and one encryption-info yields Timestamp, sig[0],
     * enc[0], sig[1].
     */
    private void reorderHandlerByDefaultAction(SecuritySenderType rsType, String actionListString)
    {
        String[] action = actionListString.split(" ");
        int sigCount = 0;
        int encCount = 0;
        int utCount = 0;

        for (int i = 0; i < action.length; i++)
        {
            // Empty tokens, which splitting produces from doubled spaces, add no handler.
            if (!action[i].equals("")) // No Action
            {
                if (action[i].equalsIgnoreCase("Signature"))
                {
                    // Written as sigCount <= size - 1, which is the same as sigCount < size. A
                    // Signature beyond the number of staged handlers adds nothing; the same holds
                    // for Encrypt below.
                    if (sigCount <= securityTempSigHandlerList.size() - 1)
                    {
                        securityResponseHandlerList.add(securityTempSigHandlerList.get(sigCount));
                        sigCount++;
                    }
                }
                else if (action[i].equalsIgnoreCase("Encrypt"))
                {
                    if (encCount <= securityTempEncHandlerList.size() - 1)
                    {
                        securityResponseHandlerList.add(securityTempEncHandlerList.get(encCount));
                        encCount++;
                    }
                }
                else
                {
                    WSDDHandler handlerToAdd = configNonDuplicateHandlerByAction(rsType, action[i]);
                    securityResponseHandlerList.add(handlerToAdd);
                }

            }

        }
        // delete "NoSerialization" in last handler's action
        WSDDHandler lastHandler = (WSDDHandler) securityResponseHandlerList.get(securityResponseHandlerList.size() - 1);
        String oldAction = lastHandler.getParameter("action");
        // Removes every NoSerialization from the last handler's action and trims the result, so
        // "Signature NoSerialization" becomes "Signature" and the last handler in the list loses
        // the flag.
        String newAction = oldAction.replaceAll("NoSerialization", "").trim();
        lastHandler.setParameter("action", newAction);
    }

    /**
     * Builds the handler for an action other than Signature or Encrypt, such as Timestamp. Its
     * action is the token followed by NoSerialization, and the common sender settings are applied.
     * Only UsernameToken, matched case-insensitively, also gets the username-token settings.
     */
    private WSDDHandler configNonDuplicateHandlerByAction(SecuritySenderType rsType, String action)
    {
        WSDDHandler additionalHandler = new WSDDHandler();
        additionalHandler.setParameter("action", action + " " + "NoSerialization");
        configHandlerByCommonInfo(additionalHandler, rsType);

        if (action.equalsIgnoreCase("UsernameToken"))
        {
            UserNameTokenSenderType untsType = rsType.getUserNameToken();
            configUTHandlerByUserNameTokenSenderType(additionalHandler, untsType);
        }

        return additionalHandler;
    }

    /**
     * Copies one signature-info onto the handler. Parts and key identifier are set only when
     * present, and the keystore password is decrypted, with the same log-and-null fallback used
     * elsewhere.
     */
    private void configSigHandlerBySigInfoType(WSDDHandler sigHandler, SignatureInfoType sInfoType)
    {

        if (sInfoType.getSignatureParts() != null) sigHandler.setParameter("signatureParts", sInfoType.getSignatureParts());

        if (sInfoType.getKeyIdentifier() != null) sigHandler.setParameter("signatureKeyIdentifier", sInfoType.getKeyIdentifier().value());

        KeystoreType ksType = sInfoType.getKeystore();
        if (ksType != null)
        {
            String sigKeyType = ksType.getKeyType();
            String sigKeystorePassword;
            try
            {
                sigKeystorePassword = EncryptionUtil.decryptPassword(ksType.getKeystorePassword());
            }
            catch (DecryptionException e)
            {
                if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL))
                {
                    LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL, JeusMessage_Security._73, e);
                }
                sigKeystorePassword = null;
            }
            String sigKeystoreFilename = ksType.getKeystoreFilename();
            sigHandler.setParameter("sigKeyType", sigKeyType);
            sigHandler.setParameter("sigKeystorePassword", sigKeystorePassword);
            sigHandler.setParameter("sigKeystoreFilename", sigKeystoreFilename);
        }

    }

    /**
     * Copies one encryption-info: parts, symmetric algorithm (enum value), encryption user and key
     * identifier when present, then the keystore with its decrypted password. The embedded-key
     * callback class and key name are copied under parameter names that begin with a capital
     * letter.
     */
    private void configEncHandlerByEncInfoType(WSDDHandler encHandler, EncryptionInfoType eInfoType)
    {

        if (eInfoType.getEncryptionParts() != null) encHandler.setParameter("encryptionParts", eInfoType.getEncryptionParts());

        if (eInfoType.getEncryptionAlgorithm() != null) encHandler.setParameter("encryptionSymAlgorithm", eInfoType.getEncryptionAlgorithm().value());

        if (eInfoType.getEncryptionUser() != null) encHandler.setParameter("encryptionUser", eInfoType.getEncryptionUser());

        if (eInfoType.getKeyIdentifier() != null) encHandler.setParameter("encryptionKeyIdentifier", eInfoType.getKeyIdentifier().value());

        KeystoreType ksType = eInfoType.getKeystore();
        if (ksType != null)
        {
            String encKeyType = ksType.getKeyType();
            String encKeystorePassword = ksType.getKeystorePassword();
            String encKeystoreFilename = ksType.getKeystoreFilename();
            encHandler.setParameter("encKeyType", encKeyType);
            try
            {
                encHandler.setParameter("encKeystorePassword", EncryptionUtil.decryptPassword(encKeystorePassword));
            }
            catch (DecryptionException e)
            {
                if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL))
                {
                    LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL, JeusMessage_Security._73, e);
                }
                encHandler.setParameter("encKeystorePassword", null);
            }
            encHandler.setParameter("encKeystoreFilename", encKeystoreFilename);
        }

        EmbeddedKeyType embeddedKeyType = eInfoType.getEmbeddedKey();
        if (embeddedKeyType != null)
        {
            if (embeddedKeyType.getEmbeddedKeyCallbackClass() != null) encHandler.setParameter("EmbeddedKeyCallbackClass", embeddedKeyType.getEmbeddedKeyCallbackClass());
            if (embeddedKeyType.getKeyName() != null) encHandler.setParameter("EmbeddedKeyName", embeddedKeyType.getKeyName());
        }
    }

    /**
     * Turns the standard descriptor's handlers for this port component into a JAX-RPC handler
     * chain. Two lists are built in step: WSDDJAXRPCHandlerInfo entries for the WSDD chain, and
     * HandlerInfo objects for the HandlerInfoChainFactory. With no handlers, the service gets no
     * chain.
     */
    private void makeHandlerChain(PortType portCompDD, WSDDService wsddService) throws ClassNotFoundException
    {
        List handlers = webservicesPair.getHandlers(portCompDD.getPortComponentName());

        if (handlers.size() == 0) return;

        WSDDJAXRPCHandlerInfoChain handlerChain = new WSDDJAXRPCHandlerInfoChain();

        ArrayList wsddHandlerList = new ArrayList();
        ArrayList handlerInfoList = new ArrayList();
        Iterator i = handlers.iterator();
        while (i.hasNext())
        {
            HandlerType handlerDD = (HandlerType) i.next();

            WSDDJAXRPCHandlerInfo wsddHandler = new WSDDJAXRPCHandlerInfo();

            wsddHandler.setHandlerClassName(handlerDD.getHandlerClass().getValue());

            List headers = handlerDD.getSoapHeader();
            int hdrSize = headers.size();
            // Headers are set only when the handler lists any SOAP headers.
            if (hdrSize > 0)
            {
                QName[] headerQNames = new QName[hdrSize];
                for (int j = 0; j < hdrSize; j++)
                {
                    XsdQNameType qname = (XsdQNameType) headers.get(j);
                    headerQNames[j] = qname.getValue();
                }

                wsddHandler.setHeaders(headerQNames);
            }

            List initParams = handlerDD.getInitParam();
            int paramSize = initParams.size();
            if (paramSize > 0)
            {
                // init-param names become map keys, so a repeated name keeps the last value. A
                // handler without init-params still gets an empty map.
                HashMap paramMap = new HashMap();
                for (int j = 0; j < paramSize; j++)
                {
                    ParamValueType paramValue = (ParamValueType) initParams.get(j);

                    String name = paramValue.getParamName().getValue();
                    String value = paramValue.getParamValue().getValue();
                    paramMap.put(name, value);
                }
                wsddHandler.setHandlerMap(paramMap);
            }
            else
            {
                wsddHandler.setHandlerMap(new HashMap());
            }

            wsddHandlerList.add(wsddHandler);

            // create handler info
            HandlerInfo hi = createHandlerInfo(wsddHandler);

            // soap roles are read but not applied to the handler info
            List soapRoles = handlerDD.getSoapRole();
            int roleSize = soapRoles.size();
            if (roleSize > 0)
            {
                for (int j = 0; j < roleSize; j++)
                {
                    jeus.xml.binding.j2ee.String soapRole = (jeus.xml.binding.j2ee.String) soapRoles.get(j);
                    soapRole.getValue();
                }
            }

            // Each handler adds exactly one entry to each list, so both lists have the same length
            // and order.
            handlerInfoList.add(hi);
        }

        // sets the list to Handler Info
        handlerChain.setHandlerInfoList(wsddHandlerList);

        HandlerInfoChainFactory hiChainFactory = new HandlerInfoChainFactory(handlerInfoList);

        handlerChain.setHandlerChainFactory(hiChainFactory);

        wsddService.setHandlerInfoChain(handlerChain);
    }

    /**
     * Loads the handler class by name, so a missing class throws ClassNotFoundException out of
     * makeHandlerChain. A null handler map becomes an empty map, and headers stay null when none
     * were set.
     */
    private HandlerInfo createHandlerInfo(WSDDJAXRPCHandlerInfo wsddHandler) throws ClassNotFoundException
    {
        HandlerInfo hi = null;

        String handlerClassName = wsddHandler.getHandlerClassName();
        Class handlerClass = ClassUtils.forName(handlerClassName);
        Map handlerMap = wsddHandler.getHandlerMap();
        if (handlerMap == null)
        {
            handlerMap = new HashMap();
        }
        QName[] headers = wsddHandler.getHeaders();

        if (handlerClass != null)
        {
            hi = new HandlerInfo(handlerClass, handlerMap, headers);
        }
        return hi;
    }

    /**
     * Null until makeNewDeployment has loaded the descriptors.
     */
    public WebservicesPair getWebservicesPair()
    {
        return webservicesPair;
    }

    /**
     * Scans the web application's mixed description elements for a servlet whose name equals the
     * link and returns its servlet-class. The first match wins, and the result is null when none
     * matches.
     */
    private static String getServletEndpointImplClassName(WebAppType webApp, String servletLink)
    {
        for (JAXBElement<?> element : webApp.getDescriptionAndDisplayNameAndIcon())
        {
            Object value = element.getValue();
            if (value instanceof ServletType)
            {
                ServletType servlet = (ServletType) value;
                String servletname = servlet.getServletName().getValue();

                if (servletname.equals(servletLink)) return servlet.getServletClass().getValue();
            }
        }
        return null;
    }

    /**
     * Delegates to WSDDUtils.describeServerWSDD with the feature's config class name, the service
     * and the port.
     */
    private ServerConfigWSDD getServerConfigWSDD(WSDDService wsddService, PortType portType, String classname)
    {
        return WSDDUtils.describeServerWSDD(classname, wsddService, portType);

    }

    /**
     * A null argument means the feature is not configured, so nothing is deployed; isRequestFlow
     * picks request or response handlers.
     */
    private void deployServerConfigWSDD(ServerConfigWSDD serverConfigWSDD, boolean isRequestFlow)
    {
        if (serverConfigWSDD != null)
        {
            if (isRequestFlow) serverConfigWSDD.deployRequestHandlers();
            else
                serverConfigWSDD.deployResponseHandlers();
        }

    }

    /**
     * The request branch builds receiver handlers and the response branch builds sender handlers.
     * Each attaches its list only when it is non-empty, so a port without security leaves the
     * service's flows untouched.
     */
    private void deploySecurityHandler(PortType portCompDD, WSDDService wsddService, boolean isRequestFlow)
    {
        if (isRequestFlow) // request
        {

            configSecurityReceiveHandler(portCompDD);
            if (securityRequestHandlerList.size() > 0) addSecurityHandlerToRequestFlow(wsddService);

        }
        else
        {
            // response
            configSecuritySendHandler(portCompDD);
            if (securityResponseHandlerList.size() > 0) addSecurityHandlerToResponseFlow(wsddService);

        }

    }

}

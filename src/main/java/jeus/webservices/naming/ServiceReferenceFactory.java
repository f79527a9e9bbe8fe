/*
 * Rebuilds a client-side JAX-RPC service object from a JNDI Reference made by
 * ServiceReference.getReference. getObjectInstance deserializes the two descriptors, then builds
 * the service in one of three ways. When both a WSDL file and an implementation class are given,
 * it instantiates a generated ConfiguredService class; when only the WSDL is given, it uses
 * ServiceFactory with the WSDL URL; with no WSDL, it uses ServiceFactory with just a QName. It
 * then registers the descriptor's handlers per port through configureJaxRpcHandlers and
 * createHandlerInfo, installs an Axis client engine, and returns a dynamic proxy whose calls go to
 * ServiceInvocationHandler.
 */
package jeus.webservices.naming;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.AxisClient;
import org.apache.axis.configuration.EngineConfigurationFactoryFinder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.BinaryRefAddr;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.HandlerRegistry;

import jeus.jndi.objectfactory.SerializableRefAddr;
import jeus.servlet.loader.ContextLoader;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_Webservices;
import jeus.webservices.client.ConfiguredService;
import jeus.webservices.client.ServiceInvocationHandler;
import jeus.webservices.descriptor.j2ee.client.Handler;
import jeus.webservices.descriptor.j2ee.client.InitParam;
import jeus.webservices.descriptor.j2ee.client.ServiceRef;
import jeus.webservices.descriptor.jeusdd.client.ServiceClient;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceReferenceFactory implements ObjectFactory {

    protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices");

    @Override
    public Object getObjectInstance(Object refObject, Name name, Context nameCtx, Hashtable environment)
        throws Exception {
        // Returning null rather than throwing follows the ObjectFactory contract, which lets JNDI
        // try other factories for objects this one does not handle.
        if (!(refObject instanceof Reference)) {
            return null;
        }
        if (logger.isLoggable(JeusMessage_Webservices._0750_LEVEL)) {
            logger.log(JeusMessage_Webservices._0750_LEVEL, JeusMessage_Webservices._0750, name);
        }
        // The looking-up thread's context class loader resolves every class named in the
        // descriptors, the WSDL resource and the proxy, so the result depends on which application
        // performs the lookup.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();

        Reference reference = (Reference) refObject;

        ServiceRef stdDD = null;
        ServiceClient extDD = null;

        BinaryRefAddr stdDDAddr = (BinaryRefAddr) reference.get(ServiceReference.ADDR_TYPE_STD_DD_XML);
        BinaryRefAddr extDDAddr = (BinaryRefAddr) reference.get(ServiceReference.ADDR_TYPE_EXT_DD_XML);

        // Reconstruct standard and jeusdd object
        if (stdDDAddr != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) stdDDAddr.getContent());
            ObjectInputStream ois = new ObjectInputStream(bais);
            stdDD = (ServiceRef) ois.readObject();
        }

        if (extDDAddr != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) extDDAddr.getContent());
            ObjectInputStream ois = new ObjectInputStream(bais);
            extDD = (ServiceClient) ois.readObject();
        }
        ServiceReference serviceReference = new ServiceReference(stdDD, extDD);

        Class serviceInterfaceClass = null;
        Class serviceClass = null;
        Service service = null;

        // stdDD is dereferenced unconditionally, so the reference must carry the standard
        // descriptor, as getReference always adds it.
        String wsdlfile = stdDD.getWsdlFile();
        QName serviceQName = null;
        String serviceImplClass = null;
        List portInfoList = null;
        // When extDD is absent, serviceImplClass stays null, so checkServiceImpl is false and only
        // the ServiceFactory branches can run; this is why the implementation branch can use extDD
        // without a null check.
        if (extDD != null) {
            serviceQName = extDD.getServiceQName();
            serviceImplClass = extDD.getServiceImplClass();
            portInfoList = extDD.getPortInfoList();
        }

        if (logger.isLoggable(JeusMessage_Webservices._0751_LEVEL)) {
            logger.log(JeusMessage_Webservices._0751_LEVEL, JeusMessage_Webservices._0751,
                       new String[] {wsdlfile, serviceImplClass});
        }
        // Null and empty strings both count as absent; a whitespace-only value still counts as
        // present.
        boolean checkWSDL = (wsdlfile != null && !wsdlfile.equals(""));
        boolean checkServiceImpl = (serviceImplClass != null && !serviceImplClass.equals(""));
        if (checkWSDL) {
            if (checkServiceImpl) {
                // axis는 interface를 안 찾는다. 이것을 위한 체킹로직
                String serviceInterfaceClassName = stdDD.getServiceInterface();

                // The interface class is loaded only on this branch; elsewhere it stays null and
                // the proxy falls back to javax.xml.rpc.Service.
                if (serviceInterfaceClassName != null) {
                    serviceInterfaceClass = loader.loadClass(serviceInterfaceClassName);
                }

                serviceClass = loader.loadClass(serviceImplClass);
                // The class needs a public no-argument constructor and must be a generated
                // service implementation (a ConfiguredService), or the cast throws
                // ClassCastException.
                service = (ConfiguredService) serviceClass.newInstance();

                // Use the overriding wsdl location if one is given, otherwise the DD's wsdl-file
                String wsdlloc = extDD.getWsdlOverride();
                if (logger.isLoggable(JeusMessage_Webservices._0755_LEVEL)) {
                    logger.log(JeusMessage_Webservices._0755_LEVEL, JeusMessage_Webservices._0755, serviceImplClass);
                }
                // A null or blank override means the location is derived from the DD's wsdl-file,
                // resolved either against the webapp root or as a class-loader resource.
                if (wsdlloc == null || wsdlloc.trim().length() == 0) {
                    if (loader instanceof ContextLoader) {
                        // If loader is WebappClassLoader, wsdl location in DD
                        // is relative url to root of webapp
                        // So convert to absolute path.
                        String classPath = ((ContextLoader) loader).getClassPath();
                        // For example, if the class path were /apps/shop/WEB-INF/classes and
                        // wsdl-file were WEB-INF/wsdl/Shop.wsdl, the prefix /apps/shop/ gives
                        // /apps/shop/WEB-INF/wsdl/Shop.wsdl. A class path without WEB-INF makes
                        // indexOf return -1 and substring throw StringIndexOutOfBoundsException.
                        int index = classPath.indexOf("WEB-INF");
                        String contextPath = classPath.substring(0, index);

                        File wsdlFile = new File(contextPath + wsdlfile);
                        wsdlloc = wsdlFile.toURL().toString();
                    } else {
                        URL wsdllocUrl = loader.getResource(wsdlfile);
                        // If the resource is not found, wsdlloc keeps its null or blank value, and
                        // that is what the service receives.
                        if (wsdllocUrl != null) {
                            wsdlloc = wsdllocUrl.toString();
                        }
                    }
                }
                ((ConfiguredService) service).setWSDLDocumentlocation(wsdlloc);

                // Set the endpoint addresses given in the overriding wsdl
                if (extDD.getWsdlOverride() != null && extDD.getWsdlOverride().trim().length() != 0) {
                    // The map holds the endpoint URL for each port name.
                    // portName - URL

                    Document wsdlDoc = null;
                    // The port-to-address map is cached in the Reference itself: the first call
                    // parses the override WSDL and adds the map under overridenAddress, and a
                    // later call given the same Reference object reuses it instead of parsing
                    // again.
                    SerializableRefAddr portAddressMapRef =
                        (SerializableRefAddr) reference.get("overridenAddress");
                    HashMap portAddressMap = null;
                    if (portAddressMapRef == null) {
                        portAddressMap = new HashMap();

                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        // Namespace awareness is required for the getElementsByTagNameNS lookups
                        // below; the next three settings stop the parser from reading external
                        // entities or expanding entity references in the WSDL.
                        dbf.setNamespaceAware(true);
                        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        dbf.setExpandEntityReferences(false);
                        DocumentBuilder dBuilder = dbf.newDocumentBuilder();
                        // The override string is parsed as a URI, so the parser must be able to
                        // fetch it; parse errors propagate out of getObjectInstance.
                        wsdlDoc = dBuilder.parse(extDD.getWsdlOverride());

                        // Only WSDL 1.1 service and port elements and SOAP 1.1 address elements
                        // are matched; ports whose address is in any other namespace are skipped
                        // by the null check below.
                        NodeList serList = wsdlDoc.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/", "service");
                        if (serList != null) {
                            int slen = serList.getLength();
                            for (int i = 0; i < slen; i++) {
                                Element serviceElement = (Element) serList.item(i);

                                NodeList portList = serviceElement.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/", "port");
                                if (portList != null) {
                                    int plen = portList.getLength();

                                    for (int j = 0; j < plen; j++) {
                                        Element port = (Element) portList.item(j);
                                        String portname = port.getAttribute("name");
                                        NodeList addressList = port.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/soap/",
                                                                                           "address");
                                        // Only the first soap:address of a port is used; item(0)
                                        // returns null when the port has none.
                                        Element address = (Element) addressList.item(0);
                                        if (address == null) {
                                            continue;
                                        }
                                        String addressUrl = address.getAttribute("location");
                                        // Port names are keys across all services, so if two
                                        // services declare the same port name, the one read last
                                        // wins; for example, a second StockPort replaces the first
                                        // one's URL.
                                        portAddressMap.put(portname, addressUrl);
                                    }
                                }
                            }
                        }
                        reference.add(
                                      new SerializableRefAddr("overridenAddress", portAddressMap));
                    } else {
                        portAddressMap = (HashMap) portAddressMapRef.getContent();
                    }

                    // Every cached entry is pushed to the service, whether it was just parsed or
                    // taken from the reference.
                    Iterator portNameIter = portAddressMap.keySet().iterator();
                    while (portNameIter.hasNext()) {
                        String portname = (String) portNameIter.next();
                        String address = (String) portAddressMap.get(portname);
                        ((ConfiguredService) service).setEndpointAddress(portname, address);
                    }

                }

                if (logger.isLoggable(JeusMessage_Webservices._0757_LEVEL)) {
                    logger.log(JeusMessage_Webservices._0757_LEVEL, JeusMessage_Webservices._0757, service);
                }
            } else {
                // No service implementation class: create the service through ServiceFactory
                if (serviceQName == null) {
                    // With no service name configured, a QName with an empty local part is passed
                    // to the factory.
                    serviceQName = new QName("");
                }

                String wsdlLoc = (extDD != null) ? extDD.getWsdlOverride() : null;
                URL wsdlLocUrl = null;
                if (wsdlLoc != null && wsdlLoc.length() != 0) {
                    // An override here must be an absolute URL; a relative string makes the URL
                    // constructor throw MalformedURLException.
                    wsdlLocUrl = new URL(wsdlLoc);
                } else {
                    wsdlLoc = wsdlfile;

                    if (loader instanceof ContextLoader) {
                        ContextLoader contextLoader = (ContextLoader) loader;

                        // wsdl location in DD is relative to root of webapp
                        String classPath = contextLoader.getClassPath();
                        int index = classPath.indexOf("WEB-INF");
                        String contextPath = classPath.substring(0, index);

                        // This uses the same webapp-root resolution as the implementation branch:
                        // the wsdl-file is appended to the class path prefix that precedes
                        // WEB-INF.
                        File wsdlFile = new File(contextPath + wsdlLoc);
                        wsdlLocUrl = wsdlFile.toURL();

                    } else {
                        wsdlLocUrl = loader.getResource(wsdlLoc);
                        if (wsdlLocUrl == null) {
                            // Unlike the implementation branch, a missing class-loader resource
                            // fails the lookup here instead of leaving the location unset.
                            throw new FileNotFoundException(wsdlLoc);
                        }
                    }
                }

                if (logger.isLoggable(JeusMessage_Webservices._0758_LEVEL)) {
                    logger.log(JeusMessage_Webservices._0758_LEVEL, JeusMessage_Webservices._0758,
                               new String[] {wsdlLocUrl.toExternalForm(), serviceQName.toString()});
                }

                // ServiceFactory.newInstance locates the JAX-RPC implementation through its
                // standard lookup, so which Service class is produced depends on the runtime
                // configuration.
                ServiceFactory serviceFac = ServiceFactory.newInstance();
                service = serviceFac.createService(wsdlLocUrl, serviceQName);
            }
        } else {
            // No wsdl
            if (serviceQName == null) {
                serviceQName = new QName("");
            }

            ServiceFactory serviceFac = ServiceFactory.newInstance();
            service = serviceFac.createService(serviceQName);
        }

        // Only a generated service implementation takes the service-ref's settings; a service
        // made by the ServiceFactory has no port-infos to apply.
        if (service instanceof ConfiguredService) {
            ((ConfiguredService) service).setPortInfoList(portInfoList);
            ((ConfiguredService) service).setServiceReference(serviceReference);
        }

        // Register the handlers declared in the DD
        List handlerInfos = stdDD.getHandlers();
        // Handlers are registered only when the descriptor lists at least one; the port iterator
        // comes from the service, so ports it does not report get no handlers.
        if (handlerInfos != null && handlerInfos.size() > 0) {
            Iterator ports = service.getPorts();
            configureJaxRpcHandlers(handlerInfos, service, ports, loader);
        }

        // Set default axis client engine
        EngineConfiguration config =
            EngineConfigurationFactoryFinder.newFactory().getClientEngineConfig();
        // The engine configuration and engine are set through casts to the Axis client Service, so
        // the service from every branch must be an org.apache.axis.client.Service or a
        // ClassCastException is thrown.
        AxisClient axisClientEngine = new AxisClient(config);
        ((org.apache.axis.client.Service) service).setEngineConfiguration(config);
        ((org.apache.axis.client.Service) service).setEngine(axisClientEngine);

        // Create proxy object
        if (serviceInterfaceClass == null) {
            // Proxy.newProxyInstance requires the interface to be visible from loader; loading
            // javax.xml.rpc.Service through that same loader meets this.
            serviceInterfaceClass = Class.forName("javax.xml.rpc.Service", true, loader);
        }
        // Every method called on the returned proxy goes to this handler, which holds the rebuilt
        // descriptors, the configured service and the loader.
        InvocationHandler invHandler = new ServiceInvocationHandler(serviceReference, service, loader);

        Object returnObj = Proxy.newProxyInstance(loader, new Class[] {serviceInterfaceClass}, invHandler);

        return returnObj;
    }

    /**
     * Adds the handlers that apply to each port of the service to the port's handler chain.
     * 
     * @param handlerInfos
     * @param service
     * @param ports
     * @param loader
     * @throws ClassNotFoundException
     */
    private static void configureJaxRpcHandlers(List handlerInfos, javax.xml.rpc.Service service, Iterator ports,
        ClassLoader loader) throws ClassNotFoundException {
        // Do not go if handlerInfos null or empty
        if (handlerInfos != null && !handlerInfos.isEmpty()) {
            // The registry's chain lists are changed in place: adding to the list returned by
            // getHandlerChain configures that port's chain, as JAX-RPC defines.
            HandlerRegistry registry = service.getHandlerRegistry();

            // The ports iterator is consumed once. Each port gets its own pass over all handler
            // descriptors, so a handler matching several ports gets a separate HandlerInfo in each
            // chain.
            while (ports.hasNext()) {
                QName nextPort = (QName) ports.next();
                List handlerChain = registry.getHandlerChain(nextPort);
                List soapRoles = new ArrayList();
                Iterator iter = handlerInfos.iterator();

                // For each portname in service, find the handler's have
                // wildcard or portname, and add it to the handler chain
                while (iter.hasNext()) {
                    Handler nextHandler = (Handler) iter.next();
                    List portNames = nextHandler.getPortNames();

                    // An empty port-name list applies the handler to every port. Matching uses
                    // only the port's local part: a handler listing StockPort goes on a StockPort
                    // QName in any namespace but not on QuotePort.
                    if (!portNames.isEmpty() && !portNames.contains(nextPort.getLocalPart())) {
                        // Do not add handler classes those are not applied for
                        // service port
                        continue;
                    }
                    soapRoles.addAll(nextHandler.getSoapRoles());
                    HandlerInfo handlerInfo = createHandlerInfo(nextHandler, loader);
                    // Handlers are appended in declaration order, after any already in the chain.
                    handlerChain.add(handlerInfo);
                }
            }
        }
    }

    /**
     * @param handler
     *            - descriptor level handler
     * @return handlerInfo - runtime level handler(HandlerInfo)
     * @throws ClassNotFoundException
     */
    private static HandlerInfo createHandlerInfo(Handler handler, ClassLoader loader) throws ClassNotFoundException {
        // The header array keeps the descriptor's order and is sized from the same list it is
        // filled from.
        QName[] headers = new QName[handler.getSoapHeaders().size()];
        int i = 0;
        Iterator iter = handler.getSoapHeaders().iterator();
        while (iter.hasNext()) {
            headers[i] = (QName) iter.next();
            i++;
        }

        Map params = new HashMap();
        Iterator iter1 = handler.getInitParams().iterator();
        while (iter1.hasNext()) {
            InitParam initParam = (InitParam) iter1.next();

            String name = initParam.getParamName();
            String value = initParam.getParamValue();
            // A repeated parameter name keeps the last value.
            params.put(name, value);
        }

        // A handler class not visible to loader throws ClassNotFoundException, which aborts the
        // whole lookup.
        Class handlerClass = loader.loadClass(handler.getHandlerClass());
        return new HandlerInfo(handlerClass, params, headers);
    }
}

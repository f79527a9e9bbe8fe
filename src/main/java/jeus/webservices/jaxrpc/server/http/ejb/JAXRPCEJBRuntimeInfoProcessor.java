/*
 * Builds the JAX-RPC runtime info for the web services that one EJB module exposes. process()
 * loads webservices.xml from META-INF and jeus-webservices-dd.xml from META-INF or, failing that,
 * the generation directory's __ws folder. The private process then walks each webservice
 * description and each port component linked to a bean of this module. For each such port it fills
 * a JAXRPCRuntimeEndpointInfo with interface, bean class, mapping file, WSDL port and service, URL
 * pattern, tie class and the bean's session container. After each description, doFilePublish
 * receives the module-wide endpoint list gathered so far, and the full list is returned in one
 * JAXRPCRuntimeInfo.
 */
package jeus.webservices.jaxrpc.server.http.ejb;

import com.sun.xml.rpc.server.http.JAXRPCRuntimeInfo;
import com.sun.xml.rpc.server.http.RuntimeEndpointInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.ejb.container3.SessionContainer;
import jeus.ejb.metadata.BeanInfo;
import jeus.util.ErrorMsgManager;
import jeus.util.logging.JeusLogger;
import jeus.webservices.deploy.WebservicesDeploymentException;
import jeus.webservices.jaxrpc.deployment.PreDeployProcessor;
import jeus.webservices.jaxrpc.server.ServerUtil;
import jeus.webservices.jaxrpc.server.http.JAXRPCRuntimeEndpointInfo;
import jeus.webservices.jaxrpc.server.http.servlet.JAXRPCServletRuntimeInfoProcessor;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.webservices.wsee.DeploymentConfiguration;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ServiceType;

/**
   Process the runtime info object for deployment.
 */
public class JAXRPCEJBRuntimeInfoProcessor extends JAXRPCServletRuntimeInfoProcessor {

    public static final String className = JAXRPCEJBRuntimeInfoProcessor.class.getName();
    private static JeusLogger logger  = (JeusLogger)JeusLogger.getLogger(className);

    
    /** META-INF root. */
    private static final String META_INF = "META-INF";
    
    /** EJB module deployer. */
    private EJBModuleDeployer ejbModuleDeployer;
    
    /** Servlet context of the module. */
    private ServletContext servletContext;
    
    /** DeploymentConfiguration to keep deployment info. */
    private DeploymentConfiguration deploymentConfiguration;
    
    /**
       Constructs the instance.
       @param ejbModuleDeployer The deployer.
     */
    public JAXRPCEJBRuntimeInfoProcessor(EJBModuleDeployer ejbModuleDeployer){
        this.ejbModuleDeployer = ejbModuleDeployer;
        // The module class loader is also what getWSDLDefinition uses to locate WSDL files.
        this.classLoader = ejbModuleDeployer.getClassLoader();
        // The context path from this servlet context forms the logged endpoint addresses.
        this.servletContext = (ServletContext)ejbModuleDeployer.getServletContext();
        // The deployment configuration later supplies each bean's endpoint URL pattern.
        this.deploymentConfiguration = new DeploymentConfiguration(ejbModuleDeployer);
    }
    
    /**
       Process the JAXRPCRuntimeInfo object.
       
       @exception WebservicesDeploymentException Deployment fail.
     */
    public JAXRPCRuntimeInfo process() throws WebservicesDeploymentException {
        
        // Either descriptor stays null when its file is found in neither place that is checked.
        WebservicesType webservicesDD = null;
        JeusWebservicesDdType extDD = null;
        try {
            FileArchive archive = ejbModuleDeployer.getDeploymentRootArchive();
            // This is the generation directory's __ws subfolder, checked for a generated
            // jeus-webservices-dd.xml when META-INF has none.
            FileArchive genDirArchive = FileArchiveFactory.createArchiveStatic(
                    ejbModuleDeployer.getGenerationDirectoryArchive().getArchiveUri() + 
                    File.separator + "__ws" + File.separator);
            
            //01. DD's Required by servlet engine
            if (archive.contains(META_INF + fs + "webservices.xml")) {
                webservicesDD = (WebservicesType)new WebservicesDeploymentDescriptorFile(META_INF)
                .getDeploymentDescriptor(archive);
            }

            // A META-INF copy takes precedence over the generated one.
            if (archive.contains(META_INF + fs + "jeus-webservices-dd.xml")) {
                extDD = (JeusWebservicesDdType)new WebservicesRuntimeDDFile(META_INF)
                .getDeploymentDescriptor(archive);
            } else if ((genDirArchive != null) && genDirArchive.contains("jeus-webservices-dd.xml")) {
                extDD = (JeusWebservicesDdType)new WebservicesRuntimeDDFile(null)
                .getDeploymentDescriptor(genDirArchive);
            }
            
            return process(webservicesDD, extDD);
        } catch (Exception ex) {
            // Every failure, including a WebservicesDeploymentException from the inner process, is
            // rewrapped with the original message and cause.
            throw new WebservicesDeploymentException(ex.getMessage(), ex);
        }
    }
    
    /**
       Process the JAXRPCRuntimeInfo object.
       
       @param webservicesDD The webservices deployment descriptor instance.
       @param jeusWebservicesDD The jeus webservices deployment descriptor instance.
       
       @return JAXRPCRuntimeInfo.
       @exception Exception
     */
    private JAXRPCRuntimeInfo process(WebservicesType webservicesDD, JeusWebservicesDdType jeusWebservicesDD)
    throws Exception {
        //create a JAXPC Runtime Info object
        JAXRPCRuntimeInfo info = new JAXRPCRuntimeInfo();
        // One list serves the whole module and grows across descriptions.
        List<RuntimeEndpointInfo> endpoints = new ArrayList<RuntimeEndpointInfo>();
        
        String baseAddress = "http://localhost:"+ServerUtil.getDefaultHttpPort()[0] + servletContext.getContextPath();
        
        //one webservice description contains one jaxrpc service configuration
        for (WebserviceDescriptionType webserviceDescription : webservicesDD.getWebserviceDescription()) {
            // The WSDL and mapping file belong to the description, so every port component below
            // shares them.
            String wsdlFile = webserviceDescription.getWsdlFile().getValue();
            String jaxrpcMappingFile = webserviceDescription.getJaxrpcMappingFile().getValue();
            
            //get initial wsdl file.
            Definition wsdlDefinition = getWSDLDefinition(wsdlFile);

            // The JEUS service entry is matched by description name. Its absence aborts deployment
            // with error _2108.
            ServiceType service = PreDeployProcessor.getServiceType(
                    webserviceDescription.getWebserviceDescriptionName().getValue(),
                    jeusWebservicesDD);
            if (service == null) {
                throw new WebservicesDeploymentException(ErrorMsgManager
                        .getLocalizedString(JeusMessage_Webservices1._2108,
                                            webserviceDescription.getWebserviceDescriptionName().getValue()));
            }

            List<PortComponentType> pclist = webserviceDescription.getPortComponent();
            for (PortComponentType portComponent : pclist) {
                // The port component's link name selects the bean. Ports with no matching bean in
                // this module are skipped without error.
                String ejbName = PreDeployProcessor.getLinkName(portComponent);
                BeanInfo beanInfo = ejbModuleDeployer.getModuleInfo().getBeanInfo(ejbName);
                if (beanInfo == null) { 
                	// skip port components without a bean in this module
                } else {
	                // create new endpoint info
	                RuntimeEndpointInfo rei = new JAXRPCRuntimeEndpointInfo();
	                
	                String portComponentName = portComponent.getPortComponentName().getValue();
	                
	                rei.setName(portComponentName);
	                logger.log(JeusMessage_Webservices1._2320_LEVEL, JeusMessage_Webservices1._2320, rei.getName());
	                
	                //0-remote interface
	                String interfaceName = portComponent.getServiceEndpointInterface().getValue();
	                logger.log(JeusMessage_Webservices1._2321_LEVEL, JeusMessage_Webservices1._2321, interfaceName);
	                // The service endpoint interface is loaded with the module class loader.
	                rei.setRemoteInterface(loadClass(interfaceName));
	                
	                //1-set implementation class
	                String implementationClass = beanInfo.getBeanClassFullName();
	                logger.log(JeusMessage_Webservices1._2322_LEVEL, JeusMessage_Webservices1._2322, implementationClass);
	                // The bean class itself is registered as the implementation class.
	                rei.setImplementationClass(beanInfo.getBeanClass());
	
	                //2-jaxrpc mapping file name
	                rei.setModelFileName(jaxrpcMappingFile);
	                logger.log(JeusMessage_Webservices1._2323_LEVEL, JeusMessage_Webservices1._2323, rei.getModelFileName());
	                
	                //3.1-wsdl file name
	                rei.setWSDLFileName(wsdlFile);
	                logger.log(JeusMessage_Webservices1._2324_LEVEL, JeusMessage_Webservices1._2324, rei.getWSDLFileName());
	                
	                //3.2-wsdl port
	                rei.setPortName(portComponent.getWsdlPort().getValue());
	                logger.log(JeusMessage_Webservices1._2325_LEVEL, JeusMessage_Webservices1._2325, rei.getPortName());

	                // handling wsdl service
	                Service wsdlService = getWSDLService(wsdlDefinition, rei.getPortName().getLocalPart());            
	                // The WSDL service is the one containing a port with the same local name. If
	                // none exists, deployment fails with the port QName and WSDL file in the
	                // message.
	                if (wsdlService == null) {
	                    throw new WebservicesDeploymentException(ErrorMsgManager
	                            .getLocalizedString(JeusMessage_Webservices1._2109,
	                                                new Object[] {rei.getPortName(), wsdlFile }));
	                }
	                
	                rei.setServiceName(wsdlService.getQName());
	                logger.log(JeusMessage_Webservices1._2326_LEVEL, JeusMessage_Webservices1._2326, rei.getServiceName());                
	
	                //4-url pattern
	                rei.setUrlPattern(getURLPattern(beanInfo, portComponent.getPortComponentName().getValue()));
	                logger.log(JeusMessage_Webservices1._2327_LEVEL, JeusMessage_Webservices1._2327, rei.getUrlPattern());

	                //5-tieClass
	                PortType port = PreDeployProcessor.getPortType(portComponentName, service);
	                // A JEUS port entry is required even when its tie class is blank and has to be
	                // derived.
	                if (port == null) {
	                    throw new WebservicesDeploymentException(ErrorMsgManager.getLocalizedString(
                            JeusMessage_Webservices1._2110,
                            portComponentName));
	                }
	                String tieClassName = port.getTieClass();
	
	                // A null, empty or whitespace-only configured tie class is replaced by a name
	                // derived from the WSDL service, interface name and port local name.
	                if (tieClassName == null || tieClassName.trim().equals("")) {
	                	tieClassName = getTieClassName(wsdlService, interfaceName,
	                            portComponent.getWsdlPort().getValue().getLocalPart());
	                }
	                logger.log(JeusMessage_Webservices1._2328_LEVEL, JeusMessage_Webservices1._2328, tieClassName);
	                rei.setTieClass(loadClass(tieClassName));
	
	                ((JAXRPCRuntimeEndpointInfo)rei).setSessionContainer((SessionContainer)ejbModuleDeployer.getContainer(ejbName)); 
	
	                // Endpoints are marked deployed here, before any servlet has used them.
	                rei.setDeployed(true);
	                
	                // add to endpoints list.
	                endpoints.add(rei);
	                logger.log(JeusMessage_Webservices1._2809_LEVEL, JeusMessage_Webservices1._2809, 
	                		baseAddress + rei.getUrlPattern());
                }
            }
            
            //generate wsdl files(wsdl, schema) into application deploy directory for documenting.
            doFilePublish(servletContext, service, endpoints, wsdlFile);
        }
        
        // The endpoints are attached only after every description has been processed.
        info.setEndpoints(endpoints);
        return info;
    }
    
    /**
       Get the url pattern from the bean level.
       
       @param beanInfo The bean info.
       @return url pattern of the bean.
     */
    private String getURLPattern(BeanInfo beanInfo, String portComponentName) {
        // The pattern depends only on the bean and comes from the bean's endpoint URL in the
        // deployment configuration.
        return deploymentConfiguration.getEJBEndpointURL(beanInfo);
    }
    
    private Definition getWSDLDefinition(String wsdlFileName) throws WSDLException{
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        // The WSDL is found as a class-loader resource and read from its URL form, so relative
        // imports inside it resolve against that URL.
        return reader.readWSDL(classLoader.getResource(wsdlFileName).toExternalForm());
    }
}

/*
 * Builds the JAX-RPC runtime endpoint table for a deployed web module from its descriptors. The
 * public process reads the standard webservices.xml and the JEUS extension descriptor, then hands
 * both to the private process. That method walks each service description and its servlet-linked
 * port components, filling a JAXRPCRuntimeEndpointInfo from the WSDL, the servlet init parameters,
 * the servlet mappings and the extension descriptor. It loads classes through the stored class
 * loader and may publish the WSDL once per description. The context and class loader must be
 * supplied by the two-argument constructor, since nearly every step reads them.
 */
package jeus.webservices.jaxrpc.server.http.servlet;

import com.sun.xml.rpc.server.http.JAXRPCRuntimeInfo;
import com.sun.xml.rpc.server.http.JAXRPCServletException;
import com.sun.xml.rpc.server.http.RuntimeEndpointInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.ServletContext;
import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.servlet.deployment.descriptor.ServletDescriptor;
import jeus.servlet.deployment.descriptor.WebAppDescriptor;
import jeus.servlet.engine.Context;
import jeus.util.ErrorMsgManager;
import jeus.util.logging.JeusLogger;
import jeus.webservices.deploy.WebservicesDeploymentException;
import jeus.webservices.jaxrpc.deployment.PreDeployProcessor;
import jeus.webservices.jaxrpc.server.ServerUtil;
import jeus.webservices.jaxrpc.server.http.JAXRPCRuntimeEndpointInfo;
import jeus.webservices.jaxrpc.server.http.WSDLFilePublisher;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ServiceType;

/**
 * JAXRPCServletRuntimeInfoProcessor uses JAXRPCRuntimeInfo class that is
 * defined in jaxrpc ri server package.
 */
public class JAXRPCServletRuntimeInfoProcessor
{
    public static final String className = JAXRPCServletRuntimeInfoProcessor.class.getName();
    private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);
    
    /**
     * Name of the servlet init parameter that getImplementationClass reads to find the endpoint's
     * implementation class; it is this class's fully qualified name with ".ImplementationClass"
     * appended.
     */
    public static final String IMPLEMENTATION_CLASS = className + ".ImplementationClass";

    protected static final String fs = File.separator;

    protected static final String J2EE_WEBSERVICES_DD = "webservices.xml";

    protected static final String JEUS_WEBSERVICES_DD = "jeus-webservices-dd.xml";

    /**
     * Loader passed to Class.forName in loadClass, so interface, implementation and tie classes
     * resolve against the module's classes.
     */
    protected ClassLoader classLoader;
    
    private final static String WEB_INF = "WEB-INF";
    /**
     * Web module being deployed; supplies the deployer archives, WSDL resources, servlet
     * descriptors, servlet mappings and context path.
     */
    private Context context;

    /**
     * Leaves context and classLoader null, so process cannot run on an instance built this way.
     */
    public JAXRPCServletRuntimeInfoProcessor()
    {}

    public JAXRPCServletRuntimeInfoProcessor(
            ClassLoader classLoader, Context context)
    {
        this.classLoader = classLoader;
        this.context = context;
    }

    public JAXRPCRuntimeInfo process() throws WebservicesDeploymentException
    {
        WebservicesType webservicesDD = null;
        JeusWebservicesDdType extDD = null;

        try {
            // The standard descriptor is looked up only under WEB-INF of the deployment root.
            FileArchive archive = context.getDeployer().getDeploymentRootArchive();
            // Generated descriptors live in a "__ws" subdirectory of the generation directory; it
            // is a fallback when the module has no jeus-webservices-dd.xml of its own.
            FileArchive genDirArchive = FileArchiveFactory.createArchiveStatic(
                    context.getDeployer().getGenerationDirectoryArchive().
                    getArchiveUri() + File.separator + "__ws" + File.separator);
                    
            if (archive.contains(WEB_INF + fs + J2EE_WEBSERVICES_DD)) {
                webservicesDD = (WebservicesType)new WebservicesDeploymentDescriptorFile(WEB_INF).
                    getDeploymentDescriptor(archive);
            }
        
            if (archive.contains(WEB_INF + fs + JEUS_WEBSERVICES_DD)) {
                // A descriptor packaged in WEB-INF takes precedence over one in the generation
                // directory.
                extDD = (JeusWebservicesDdType)new WebservicesRuntimeDDFile(WEB_INF).
                    getDeploymentDescriptor(archive);
            } else if (genDirArchive != null && genDirArchive.contains(JEUS_WEBSERVICES_DD)) {
                extDD = (JeusWebservicesDdType)new WebservicesRuntimeDDFile(null).
                    getDeploymentDescriptor(genDirArchive);
            }

            return process(webservicesDD, extDD);
        } catch (Exception ex) {
            // Every failure, including class-loading and WSDL parse errors, reaches the caller as
            // a WebservicesDeploymentException carrying the original as cause.
            throw new WebservicesDeploymentException(ex.getMessage(), ex);
        }
    }
    
    private JAXRPCRuntimeInfo process(WebservicesType webservicesDD, JeusWebservicesDdType jeusWebservicesDD) throws Exception
    {
        JAXRPCRuntimeInfo info = new JAXRPCRuntimeInfo();
        
        List<RuntimeEndpointInfo> endpoints = new ArrayList<RuntimeEndpointInfo>();
        String baseAddress = "http://localhost:" + ServerUtil.getDefaultHttpPort()[0] + context.getContextPath();
        
        Iterator webserviceDescIter = webservicesDD.getWebserviceDescription().iterator();
        while (webserviceDescIter.hasNext()) {
            WebserviceDescriptionType webserviceDescription = (WebserviceDescriptionType) webserviceDescIter.next();
            
            String wsdlFile = webserviceDescription.getWsdlFile().getValue();
            // Descriptor paths may be relative; a leading "/" makes them resolvable through the
            // servlet context, e.g. "WEB-INF/wsdl/a.wsdl" becomes "/WEB-INF/wsdl/a.wsdl".
            if (!wsdlFile.startsWith("/")) {
                wsdlFile = "/" + wsdlFile;
            }
            
            String jaxrpcMappingFile = webserviceDescription.getJaxrpcMappingFile().getValue();
            if (!jaxrpcMappingFile.startsWith("/")) {
                jaxrpcMappingFile = "/" + jaxrpcMappingFile;
            }
            
            Definition wsdlDefinition = getWSDLDefinition(wsdlFile);
            
            // Each description must have a matching service entry in the extension descriptor,
            // found by description name, or deployment stops here.
            ServiceType service = PreDeployProcessor.getServiceType(
                webserviceDescription.getWebserviceDescriptionName().getValue(), jeusWebservicesDD);
            if (service == null)
                throw new WebservicesDeploymentException(ErrorMsgManager.getLocalizedString(JeusMessage_Webservices1._2108,
                        webserviceDescription.getWebserviceDescriptionName().getValue()));
            
            Iterator portComponentIter = webserviceDescription.getPortComponent().iterator();
            while (portComponentIter.hasNext()) {
                PortComponentType portComponent = (PortComponentType) portComponentIter.next();

				// Port components not linked to a servlet are skipped.
				String servletName = PreDeployProcessor.getLinkName(portComponent);
				if(servletName == null)
					continue;

                RuntimeEndpointInfo rei = new JAXRPCRuntimeEndpointInfo();
                
                String portComponentName = portComponent.getPortComponentName().getValue();
                rei.setName(portComponentName);
                logger.log(JeusMessage_Webservices1._2330_LEVEL, JeusMessage_Webservices1._2330, rei.getName());

                String interfaceName = portComponent.getServiceEndpointInterface().getValue();
                logger.log(JeusMessage_Webservices1._2331_LEVEL, JeusMessage_Webservices1._2331, interfaceName);
                rei.setRemoteInterface(loadClass(interfaceName));
                
                {							
					// Returns null when no servlet with this name exists or it lacks the init
					// parameter.
					String implementationClass = getImplementationClass(servletName);
					logger.log(JeusMessage_Webservices1._2332_LEVEL, JeusMessage_Webservices1._2332, implementationClass);
					rei.setImplementationClass(loadClass(implementationClass));
					
					rei.setModelFileName(jaxrpcMappingFile);
					logger.log(JeusMessage_Webservices1._2333_LEVEL, JeusMessage_Webservices1._2333, rei.getModelFileName());
					
					rei.setWSDLFileName(wsdlFile);
					logger.log(JeusMessage_Webservices1._2334_LEVEL, JeusMessage_Webservices1._2334, rei.getWSDLFileName());
					
					rei.setPortName(portComponent.getWsdlPort().getValue());
					logger.log(JeusMessage_Webservices1._2335_LEVEL, JeusMessage_Webservices1._2335, rei.getPortName());
					
					// The service is chosen by the port's local name only, so the namespace of the
					// wsdl-port QName plays no part in the lookup.
					Service wsdlService = getWSDLService(wsdlDefinition, rei.getPortName().getLocalPart());				
					if (wsdlService == null)
						throw new WebservicesDeploymentException(ErrorMsgManager.getLocalizedString(JeusMessage_Webservices1._2109,
								new Object[]{rei.getPortName(), wsdlFile}));
					rei.setServiceName(wsdlService.getQName());
					logger.log(JeusMessage_Webservices1._2336_LEVEL, JeusMessage_Webservices1._2336, rei.getServiceName());
					
					rei.setUrlPattern(getURLPattern(servletName));
					logger.log(JeusMessage_Webservices1._2337_LEVEL, JeusMessage_Webservices1._2337, rei.getUrlPattern());
					
					PortType port = PreDeployProcessor.getPortType(portComponentName, service);
					if (port == null)
						throw new WebservicesDeploymentException(ErrorMsgManager.getLocalizedString(JeusMessage_Webservices1._2110,
								portComponentName));
					
					String tieClassName = port.getTieClass();
					// A blank or missing tie class in the extension descriptor falls back to the
					// naming convention in getTieClassName.
					if (tieClassName == null || tieClassName.trim().equals("")) {
						tieClassName = getTieClassName(wsdlService, interfaceName,
							portComponent.getWsdlPort().getValue().getLocalPart());
					}
					logger.log(JeusMessage_Webservices1._2338_LEVEL, JeusMessage_Webservices1._2338, tieClassName);
					rei.setTieClass(loadClass(tieClassName));
				}

                // Endpoints are marked deployed before being added, and the list gathers endpoints
                // from all descriptions processed so far.
                rei.setDeployed(true);
                endpoints.add(rei);                
                
                logger.log(JeusMessage_Webservices1._2810_LEVEL, JeusMessage_Webservices1._2810, baseAddress + rei.getUrlPattern());
            }

            // Regards WsdlPublish, WSDL contains endpointUrlPatterns used in endpoints.
            doFilePublish(context, service, endpoints, wsdlFile);
        }
        
        info.setEndpoints(endpoints);

        return info;
    }

    private String getImplementationClass(String servletName)
    {
    	// Scans all servlet descriptors linearly and returns the init parameter of the first whose
    	// name matches.
    	WebAppDescriptor webAppDesc = context.getWebAppDesc();
        if (webAppDesc.getServletDescriptors() != null ) {
            Iterator i = webAppDesc.getServletDescriptors().values().iterator();
            while (i.hasNext()) {
                ServletDescriptor servletDescriptor = (ServletDescriptor) i.next();
                if (servletName.equals(servletDescriptor.getServletName())) {
                    return servletDescriptor.getInitParamValue(IMPLEMENTATION_CLASS);
                }
            }
        }
        return null;
    }
    
    private String getURLPattern(String servletName)
    {
        Map<String, List<String>> servletMappings = context.getWebAppDesc().getServletMappings();
        // A module with no servlet mappings, or no mapping for this servlet, cannot expose the
        // endpoint, so both cases fail with the same message.
        if (servletMappings == null) {
            throw new WebservicesDeploymentException(ErrorMsgManager.getLocalizedString(JeusMessage_Webservices1._2111));
        }
        List<String> mappings = servletMappings.get(servletName);  
        if (mappings == null) {
            throw new WebservicesDeploymentException(ErrorMsgManager.getLocalizedString(JeusMessage_Webservices1._2111));
        }
        // Only the first mapping is used when a servlet has several URL patterns.
        return mappings.get(0);
    }
    
    private Definition getWSDLDefinition(String wsdlFile) throws WSDLException, IOException
    {
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        // The WSDL is located through the context's resource lookup and read by a WSDL4J reader
        // from the resource's external URL form.
        return reader.readWSDL(context.getResource(wsdlFile).toExternalForm());

    }
    
    /**
     * Returns the first Service in given Definition that contains the given port.
     */
    protected Service getWSDLService(Definition definition, String portName)
    {
        // Search order follows the iteration order of the definition's services map, so with
        // several matches the first one returned depends on that map.
        Map services = definition.getServices();
        Iterator i = services.values().iterator();
        while(i.hasNext()) {
            Service service = (Service) i.next();
            if (service.getPort(portName) != null) {
                return service;
            }
        }
        return null;
    }
    
    /**
     * To be override
     */
    protected String getTieClassName()
    {
        // Returns null here; subclasses may supply a name.
        return null;
    }
    
    /**
     * To be override
     */
    protected String getTieClassName(Service wsdlService, String interfaceName, String wsdlPortName)
    {
        // Default naming convention, e.g. interface "com.ex.Hello" with port "HelloPort" gives
        // "com.ex.Hello_HelloPort_Tie"; wsdlService is unused here but available to overriding
        // subclasses.
        return interfaceName + "_" + wsdlPortName + "_Tie";
    }        

    /**
     * To be override
     */
    protected Class loadClass(String name)
    {
        try {
            // Passing true initializes the class on load, so static initializers of endpoint
            // classes run during deployment.
            return Class.forName(name, true, classLoader);
        } catch (ClassNotFoundException e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            // The missing class is logged at SEVERE, then reported with the class name under the
            // "runtime.parser.classNotFound" message key.
            throw new JAXRPCServletException("runtime.parser.classNotFound", name);
        }
    } 
    
    
    protected void doFilePublish(ServletContext servletContext, ServiceType service, List<RuntimeEndpointInfo> endpoints, String wsdlFileLocation /* wsdl file */) throws Exception
    {
        // Publishing happens only when the extension descriptor's service has a wsdl-publish
        // element with a file-publish child; otherwise this is a no-op.
        if (service.getWsdlPublish() != null && service.getWsdlPublish().getFilePublish() != null )
        {           
        	// Publish WSDL, schema documents to outside. WSDL contains <soap:address> to call an endpoint.
        	// WSDL contains endpointUrlPatterns used in endpoints.            

            Map<String, RuntimeEndpointInfo> fixedUrlPatternEndpoints = registerEndpointUrlPattern(endpoints);
            // The publisher receives the file-publish settings, the WSDL location and the
            // endpoints keyed by URL pattern so the published WSDL can carry endpoint addresses.
            WSDLFilePublisher publisher = new WSDLFilePublisher(servletContext);
            publisher.publish(service.getWsdlPublish().getFilePublish(), wsdlFileLocation, fixedUrlPatternEndpoints);
        }
    }
    
    private Map<String, RuntimeEndpointInfo> registerEndpointUrlPattern(List<RuntimeEndpointInfo> endpoints)
    {
        // Keys are URL patterns; when two endpoints share a pattern, the first in list order is
        // kept, e.g. A and B both on "/svc" map "/svc" to A.
        Map<String, RuntimeEndpointInfo> fixedUrlPatternEndpoints = new HashMap<String, RuntimeEndpointInfo>();
        Iterator<RuntimeEndpointInfo> iter = endpoints.iterator();
        while (iter.hasNext()) {
            RuntimeEndpointInfo info = iter.next();
            String urlPattern = info.getUrlPattern();
            if (!fixedUrlPatternEndpoints.containsKey(urlPattern)) {
                fixedUrlPatternEndpoints.put(urlPattern, info);
            }
        }
        return fixedUrlPatternEndpoints;
    }
}

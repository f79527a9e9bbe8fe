package jeus.webservices.jaxrpc.deployment;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

import jeus.deploy.JeusDeploymentException;
import jeus.deploy.archivist.FileArchive;
import jeus.deploy.io.ApplicationDeploymentDescriptorFile;
import jeus.deploy.io.WebDeploymentDescriptorFile;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebRuntimeDDFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.management.j2ee.DeploymentContext;
import jeus.management.j2ee.EJBModule;
import jeus.management.j2ee.J2EEApplication;
import jeus.management.j2ee.J2EEModule;
import jeus.management.j2ee.WebModule;
import jeus.servlet.deployment.WebConfiguration;
import jeus.servlet.deployment.descriptor.WebAppDescriptor;
import jeus.util.logging.JeusLogger;
import jeus.webservices.descriptor.j2ee.client.PortComponentRef;
import jeus.webservices.jaxrpc.ServerType;
import jeus.webservices.jaxrpc.server.ServerUtil;
import jeus.xml.binding.j2ee.ApplicationType;
import jeus.xml.binding.j2ee.ModuleType;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.j2ee.WebType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.ContextType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.NameValueType;
import jeus.xml.binding.jeusDD.PortInfoType;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ServiceType;
import jeus.xml.binding.webservicesHelper.PortComponentRefPair;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

public class PortComponentLinkProcessor
{
	public final static String className = PortComponentLinkProcessor.class.getName();

	private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

	private static final String fs = File.separator;
	
	private final static String J2EE_APPLICATION_DD     = "application.xml";
	private final static String J2EE_WEBSERVICES_DD     = "webservices.xml";
	private final static String JEUS_WEBSERVICES_DD     = "jeus-webservices-dd.xml";
	private final static String J2EE_WEB_DD             = "web.xml";
	private final static String JEUS_WEB_DD             = "jeus-web-dd.xml";
	
	private J2EEApplication j2eeApplication; 
	private J2EEModule j2eeModule;
	private FileArchive j2eeModuleArchive;
	
	private String moduleURI;
	private String portComponentName;
	private String descDir;
	private ServerType serverType;
	/**
	 * Uses the first entry of the default HTTP port array as the port in every built address.
	 */
	private int httpPort = ServerUtil.getDefaultHttpPort()[0];
	
	/**
	 * A link "ws.war#HelloPort" yields moduleURI "ws.war" and port component "HelloPort", and the
	 * module is looked up in the application. A link without '#' names a port component in the
	 * module currently being deployed.
	 */
	private PortComponentLinkProcessor(String portComponentLink)
	{
		DeploymentContext deploymentContext = DeploymentContext.currentContext();
		
		j2eeApplication = deploymentContext.getJ2EEApplication();

		int idx = portComponentLink.indexOf("#");
		if (idx < 0)
		{
			portComponentName = portComponentLink;
			j2eeModule = deploymentContext.getJ2EEModule();
			moduleURI = j2eeModule.getModuleUri();
		}
		else
		{
			portComponentName = portComponentLink.substring(idx + 1);
			moduleURI = portComponentLink.substring(0, idx);
			j2eeModule = j2eeApplication.getModule(moduleURI);
		}
		
		// With no module, the archive stays null, so getLinkedPortComponent returns null and link
		// adds nothing.
		if (j2eeModule == null)
		{
			logger.warning("PortComponentLinkProcessor#<init> Cannot find a linking module: " + moduleURI);
			return;
		}
		
		j2eeModuleArchive = j2eeModule.getRootArchive();
		// EJB modules keep descriptors under META-INF and web modules under WEB-INF. Other module
		// types leave serverType and descDir unset.
		if (j2eeModule instanceof EJBModule)
		{
			serverType = ServerType.EJBModule;
			descDir = "META-INF";
		}
		else if (j2eeModule instanceof WebModule)
		{
			serverType = ServerType.WebModule;
			descDir = "WEB-INF";
		}
	}
	
	public static void link(ServiceRefPair serviceRefPair) throws JeusDeploymentException 
	{
		try
		{
			List<PortComponentRefPair> portComponentRefPairList = serviceRefPair.getPortComponentRefPairs();
			
			for (PortComponentRefPair portComponentRefPair : portComponentRefPairList)
			{
				PortComponentRef portComponentRef = portComponentRefPair.getStdDD();
				String portComponentLink = portComponentRef.getPortComponentLink();
				
				if (portComponentLink != null) 
				{
					List<PortInfoType> portInfoList = serviceRefPair.getPortInfoList();
					for (PortInfoType portInfo : portInfoList)
					{
						// Port infos are matched by service endpoint interface, so every port info
						// with the same interface is considered for the link.
						if (portComponentRef.getServiceEndpointInterface().equals(portInfo.getServiceEndpointInterface()))
						{
							List<NameValueType> stubPropertyList = portInfo.getStubProperty();
							
							// check whether an endpoint address is already set
							boolean isExisting = false;
							// An endpoint address already present, for example from the runtime
							// descriptor, always wins, and linking never replaces it.
							for (NameValueType nameValue : stubPropertyList)
							{
								if ("javax.xml.rpc.service.endpoint.address".equals(nameValue.getName()))
								{
									isExisting = true;
									break;
								}
							}
							
							if (!isExisting) 
							{
								// A fresh processor is built for each port info that needs an
								// address, so descriptors are reread each time.
								PortComponentLinkProcessor portComponentLinkProcessor = new PortComponentLinkProcessor(
										portComponentLink);
								PortComponentType portComponent = portComponentLinkProcessor.getLinkedPortComponent();
								if (portComponent != null) 
								{
									String endpointAddress = portComponentLinkProcessor.getLinkedEndpointAddress(portComponent);
									logger.info("PortComponentLinkProcessor#link: portComponentLink=" + portComponentLink
											+ ", linked endpointAddress=" + endpointAddress);
									// If no address can be built, the port info is left untouched,
									// including its WSDL port.
									if (endpointAddress != null)
									{
										// The WSDL port is copied from the linked port component,
										// or cleared to null when the component declares none.
										QName wsdlPort = (portComponent.getWsdlPort() != null) ? 
												portComponent.getWsdlPort().getValue() : null;
										portInfo.setWsdlPort(wsdlPort);
										
										NameValueType endpointAddressProperty = new NameValueType();
										endpointAddressProperty.setName("javax.xml.rpc.service.endpoint.address");
										endpointAddressProperty.setValue(endpointAddress);
										stubPropertyList.add(endpointAddressProperty);
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Every exception, including runtime exceptions, is wrapped with its own message and
			// kept as the cause.
			throw new JeusDeploymentException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Searches every webservice description in webservices.xml and returns the first port
	 * component whose name equals portComponentName. Returns null when the archive or the file is
	 * absent.
	 */
	private PortComponentType getLinkedPortComponent() throws Exception
	{
		if (j2eeModuleArchive != null && j2eeModuleArchive.contains(descDir + fs + J2EE_WEBSERVICES_DD))
		{
			WebservicesType webservicesDD = (WebservicesType) ((new WebservicesDeploymentDescriptorFile(
					descDir)).getDeploymentDescriptor(j2eeModuleArchive));
			for (WebserviceDescriptionType webserviceDescription : webservicesDD.getWebserviceDescription())
			{
				for (PortComponentType portComponent : webserviceDescription.getPortComponent())
				{
					if (portComponentName.equals(portComponent.getPortComponentName().getValue()))
					{
						return portComponent;
					}
				}
			}
		}
		
		return null;
	}
	
	private String getLinkedEndpointAddress(PortComponentType portComponent) throws Exception
	{
		switch (serverType)
		{
			case EJBModule :
				return getLinkedEJBEndpointAddress();
			case WebModule :
				return getLinkedServletEndpointAddress(portComponent);
			default:
				return null;
		}
	}
	
	private String getLinkedEJBEndpointAddress() throws Exception
	{
		String contextPath = getEJBContextPath();
	
		String baseAddress = "http://localhost:" + httpPort + contextPath;
		
		/*
		 * Only the URL pattern in jeus-webservices-dd.xml is used;
		 * a URL pattern in webservices.xml isn't supported.
		 */
		String urlPattern = getEJBURLPattern();

		if (urlPattern != null) {
			return baseAddress + urlPattern;
		}
		
		return null;
	}
	
	private String getLinkedServletEndpointAddress(PortComponentType portComponent) throws Exception 
	{
		String contextPath = getWebContextPath(); 
		
		String baseAddress = "http://localhost:" + httpPort + contextPath;
		
		// The servlet that backs the port component is found through the port component's link
		// name and then used to look up its mapping in web.xml.
		String servletLinkName = PreDeployProcessor.getLinkName(portComponent);
		
		String urlPattern = getWebURLPattern(servletLinkName);
		
		if (urlPattern != null) {
			return baseAddress + urlPattern;
		}
		return null;
	}
	
	/**
	 * Takes the ejb-context-path from jeus-webservices-dd.xml when the file exists and sets it.
	 * Otherwise it uses the module name plus "_jar____ws". A leading slash is added when missing,
	 * so "hello_jar____ws" becomes "/hello_jar____ws".
	 */
	private String getEJBContextPath() throws Exception
	{		
		String contextPath = null;
		
		if (j2eeModuleArchive.contains(descDir + fs + JEUS_WEBSERVICES_DD)) {
			JeusWebservicesDdType jeusWebservicesDD = (JeusWebservicesDdType)
				((new WebservicesRuntimeDDFile("META-INF")).getDeploymentDescriptor(j2eeModuleArchive));
			contextPath = jeusWebservicesDD.getEjbContextPath();
		}
		
		if (contextPath == null) {
			contextPath = j2eeModule.getAppModuleName() + "_jar" + "____" + "ws";
		}
		
		if (contextPath != null && !contextPath.startsWith("/")) {
			contextPath = "/" + contextPath;
		}
		return contextPath;
	}
	
	/**
	 * Takes the context path from jeus-web-dd.xml first. If that gives none, it uses the
	 * context-root of the application.xml web module whose web-uri equals moduleURI. If that also
	 * gives none, it uses the module name. The result always starts with a slash.
	 */
	private String getWebContextPath() throws Exception
	{
		String contextPath = null;

		if (j2eeModuleArchive.contains(descDir + fs + JEUS_WEB_DD))
		{
			WebRuntimeDDFile webRuntimeDDFile = new WebRuntimeDDFile(null);
			ContextType jeusWebDD = (ContextType) webRuntimeDDFile.getDeploymentDescriptor(j2eeModuleArchive);
			contextPath = jeusWebDD.getContextPath();
		}
		
		if (contextPath == null && j2eeApplication != null) 
		{
			FileArchive archive = j2eeApplication.getRootArchive();
			if (archive.contains("META-INF" + fs + J2EE_APPLICATION_DD))
			{
				ApplicationType appDD = (ApplicationType) ((new ApplicationDeploymentDescriptorFile()).getDeploymentDescriptor(archive));
				// Only the web module in application.xml whose web-uri matches the linked
				// module sets the path.
				for (ModuleType module : appDD.getModule())
				{
					// The loop does not stop at a match, so if several entries share the web-uri,
					// the last one sets the path.
					WebType web = module.getWeb();
					if (web != null && web.getContextRoot() != null && web.getWebUri() != null
							&& moduleURI != null && moduleURI.equals(web.getWebUri().getValue())) 
					{
						contextPath = web.getContextRoot().getValue();
					}
				}
			}
		}
		
		if (contextPath == null)
		{
			// fall back to the module name
			contextPath = j2eeModule.getAppModuleName();
		}

		if (contextPath != null && !contextPath.startsWith("/"))
		{
			contextPath = "/" + contextPath;
		}
		return contextPath;
	}
	
	/**
	 * Returns the ejb-endpoint-url of the first port in jeus-webservices-dd.xml whose port
	 * component name matches. Returns null when the file or a matching port is absent.
	 */
	private String getEJBURLPattern() throws Exception
	{
		if (j2eeModuleArchive.contains(descDir + fs + JEUS_WEBSERVICES_DD)) {
			JeusWebservicesDdType jeusWebservicesDD = (JeusWebservicesDdType)
				((new WebservicesRuntimeDDFile("META-INF")).getDeploymentDescriptor(j2eeModuleArchive));
			for (ServiceType service : jeusWebservicesDD.getService())
			{
				for (PortType port : service.getPort())
				{
					if (portComponentName.equals(port.getPortComponentName()))
					{
						return port.getEjbEndpointUrl();
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Parses web.xml into a WebAppDescriptor, whose servlet mappings are keyed by servlet name
	 * with a Vector of URL patterns as each value. Only the first pattern is used, so a servlet
	 * mapped to "/hello" and "/hi" gives "/hello". A servlet with no mapping gives null.
	 */
	private String getWebURLPattern(String servletName) throws Exception
	{
		if (j2eeModuleArchive.contains(descDir + fs + J2EE_WEB_DD))
		{
			WebAppType webAppDD = (WebAppType)((new WebDeploymentDescriptorFile()).getDeploymentDescriptor(j2eeModuleArchive));
			WebAppDescriptor webAppDesc = WebConfiguration.configureWeb(webAppDD);
			
			Hashtable servletMappings = webAppDesc.getServletMappings();
			Vector mappings = (Vector) servletMappings.get(servletName);
			return (mappings != null) ? (String) mappings.firstElement() : null;
		}
		
		return null;
	}
}

/*
 * Turns EJB web service endpoints into generated web applications. distribute writes a jeus-web-dd
 * and a web.xml into a "__webcontext_<name>" directory of the module's generation archive and
 * records a WAR deployment description for it. deploy hands each recorded description to the
 * server deployment service, finds the resulting servlet context, caches it by context path and
 * loads shared libraries into its class loader. undeploy reverses all of this and clears the
 * state. getDeployedServletContext only finds a context after distribute and deploy have run.
 */
package jeus.webservices.spi;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.deploy.deployer.description.ApplicationDeploymentDescription;
import jeus.deploy.deployer.description.type.JeusModuleType;
import jeus.deploy.io.DeploymentDescriptorFile;
import jeus.deploy.io.WebDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebRuntimeDDFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.ejb.BeanContainer;
import jeus.ejb.metadata.BeanInfo;
import jeus.server.JeusEnvironment;
import jeus.server.ServerContext;
import jeus.server.service.internal.ServerDeploymentService;
import jeus.servlet.common.WebContainerManager;
import jeus.servlet.engine.Context;
import jeus.servlet.engine.WebContainer;
import jeus.webservices.wsee.DeploymentConfiguration;
import jeus.xml.binding.j2ee.FullyQualifiedClassType;
import jeus.xml.binding.j2ee.ObjectFactory;
import jeus.xml.binding.j2ee.ServletMappingType;
import jeus.xml.binding.j2ee.ServletNameType;
import jeus.xml.binding.j2ee.ServletType;
import jeus.xml.binding.j2ee.UrlPatternType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.jeusDD.ContextType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;

import org.xml.sax.SAXException;

public class EJBWebAppDeployer {

	private static final String fs = File.separator;

	private static final String META_INF = "META-INF";

	private static final String WEB_INF = "WEB-INF";

	private static final String WEB_XML = "web.xml";

	public static final String CONTEXT_PREFIX = "__webcontext_";

	/**
	 * Written as the version of each newly created web.xml.
	 */
	protected final String webAppVersion;

	/**
	 * Every generated servlet entry uses this class, whatever the bean.
	 */
	protected final String delegateServletClassName;

	protected final String serverName;

	/**
	 * Keyed by "<unique module name>#<context name>"; filled by distribute and emptied by
	 * undeploy.
	 */
	protected final Map<String, ApplicationDeploymentDescription> applicationDeploymentDescriptionMap;

	/**
	 * Keyed by context path with its leading slash; filled only by deploy.
	 */
	protected final Map<String, ServletContext> servletContextMap;

	protected DeploymentConfiguration deploymentConfiguration;

	protected EJBModuleDeployer ejbModuleDeployer;

	public EJBWebAppDeployer(String webAppVersion, String delegateServletClassName) {
		this.webAppVersion = webAppVersion;
		this.delegateServletClassName = delegateServletClassName;

		ServerContext serverContext = JeusEnvironment.currentServerContext();
		// This becomes the only target server of each generated WAR description.
		serverName = serverContext.getServerName();

		applicationDeploymentDescriptionMap = new HashMap<String, ApplicationDeploymentDescription>();
		servletContextMap = new HashMap<String, ServletContext>();
	}

	/**
	 * Called lazily by the first distribute; the configuration built here supplies context paths
	 * and endpoint URLs.
	 */
	protected void init(EJBModuleDeployer ejbModuleDeployer) {
		this.ejbModuleDeployer = ejbModuleDeployer;
		this.deploymentConfiguration = new DeploymentConfiguration(ejbModuleDeployer);
	}

	public void distribute(BeanContainer beanContainer) throws IOException, JAXBException, SAXException {
		if (ejbModuleDeployer == null) {
			init(beanContainer.getModuleDeployer());
		}

		// Embedded deployments get no generated descriptor, so nothing is recorded and deploy has
		// nothing to do for them.
		boolean isEmbedded = ejbModuleDeployer.getJ2EEDeployedObject().isEmbedded();
		if (!isEmbedded) {
			createDeploymentDescriptor(beanContainer.getBeanInfo());
		}
	}

	@SuppressWarnings("unchecked")
	private void createDeploymentDescriptor(BeanInfo beanInfo) throws IOException, JAXBException, SAXException {
		FileArchive genArchive = ejbModuleDeployer.getGenerationDirectoryArchive();
		if (genArchive.contains(META_INF + fs + "jeus-webservices-dd.xml")) {
			WebservicesRuntimeDDFile webservicesRuntimeDDFile = new WebservicesRuntimeDDFile(META_INF);
			JeusWebservicesDdType jeusWebservicesDdType = (JeusWebservicesDdType) webservicesRuntimeDDFile.getDeploymentDescriptor(genArchive);
			String contextPath = jeusWebservicesDdType.getEjbContextPath();
			if (contextPath != null) {
				contextPath = jeusWebservicesDdType.getService().get(0).getPort().get(0).getEjbEndpointUrl();
			}
		}

		// contextPath ex). "/ExceptionBeanService"
		String contextName = deploymentConfiguration.getEJBContextPath(beanInfo.getBeanClass()).substring(1);
		// webInfPath ex). "__webcontext_ExceptionBeanService/WEB-INF"
		String webInfPath = CONTEXT_PREFIX + contextName + fs + WEB_INF;

		WebAppType webAppType;
		ObjectFactory j2eeObjectFactory = new ObjectFactory();

		// If an earlier bean already wrote web.xml for this context name, that file is read back
		// and extended, so beans that share a context path become servlets of one web app.
		// Otherwise a jeus-web-dd carrying "/" plus the context name is written and a fresh
		// web-app is started. Setting metadata-complete to true tells the container not to scan
		// for annotations.
		if (genArchive.contains(webInfPath + fs + WEB_XML)) {
			WebDeploymentDescriptorFile descriptorFile = new WebDeploymentDescriptorFile(webInfPath);
			webAppType = (WebAppType) descriptorFile.getDeploymentDescriptor(genArchive);

		} else {
			FileArchive genWebContextDirArchive = FileArchiveFactory.createArchiveStatic(genArchive.getArchiveUri() + File.separator + CONTEXT_PREFIX + contextName);
			jeus.xml.binding.jeusDD.ObjectFactory jeusDDObjectFactory = new jeus.xml.binding.jeusDD.ObjectFactory();
			ContextType jeusWebDDType = jeusDDObjectFactory.createContextType();
			jeusWebDDType.setContextPath("/" + contextName);

			DeploymentDescriptorFile jeusWebDDFile = new WebRuntimeDDFile(null);
			jeusWebDDFile.marshalDescriptor(jeusDDObjectFactory.createJeusWebDd(jeusWebDDType), genWebContextDirArchive);

			webAppType = j2eeObjectFactory.createWebAppType();
			webAppType.setVersion(webAppVersion);
			webAppType.setMetadataComplete(true);
		}

		// The servlet is named after the bean and always uses the delegate servlet class; it joins
		// the mixed descriptor list as a javaee "servlet" element.
		ServletType servletType = createServletType(j2eeObjectFactory, beanInfo);
		webAppType.getDescriptionAndDisplayNameAndIcon()
				.add(new JAXBElement(new QName("http://java.sun.com/xml/ns/javaee", "servlet"), ServletType.class, servletType));

		// urlPattern ex). "/ExceptionBeanService"
		String urlPattern = deploymentConfiguration.getEJBEndpointURL(beanInfo);
		// The mapping reuses the servlet's own name object, so the URL pattern points at the
		// servlet just added.
		ServletMappingType servletMappingType = createServletMappingType(j2eeObjectFactory, servletType.getServletName(), urlPattern);
		webAppType.getDescriptionAndDisplayNameAndIcon()
				.add(new JAXBElement(new QName("http://java.sun.com/xml/ns/javaee", "servlet-mapping"), ServletMappingType.class, servletMappingType));

		// web.xml is rewritten in full each time, carrying any entries from earlier beans that
		// were read back above.
		FileArchive genWebContextDirArchive = FileArchiveFactory.createArchiveStatic(genArchive.getArchiveUri() + File.separator + CONTEXT_PREFIX + contextName);
		DeploymentDescriptorFile webXmlDDFile = new WebDeploymentDescriptorFile();
		webXmlDDFile.marshalDescriptor(j2eeObjectFactory.createWebApp(webAppType), genWebContextDirArchive);

		// Example: module "mod" and context "ExceptionBeanService" give
		// "mod#ExceptionBeanService". A second bean with the same context replaces the entry with
		// an identical description, so the WAR is deployed only once.
		String applicationId = ejbModuleDeployer.getUniqueModuleName() + "#" + contextName;
		ApplicationDeploymentDescription applicationDeploymentDescription = getDeploymentDescription(applicationId, genWebContextDirArchive.getArchiveUri(),
				"/" + contextName);
		applicationDeploymentDescriptionMap.put(applicationId, applicationDeploymentDescription);
	}

	private ServletType createServletType(ObjectFactory objectFactory, BeanInfo beanInfo) {
		ServletType servletType = objectFactory.createServletType();

		ServletNameType servletNameType = objectFactory.createServletNameType();
		servletNameType.setValue(beanInfo.getBeanName());
		servletType.setServletName(servletNameType);

		FullyQualifiedClassType servletClassType = objectFactory.createFullyQualifiedClassType();
		servletClassType.setValue(delegateServletClassName);
		servletType.setServletClass(servletClassType);

		return servletType;
	}

	private ServletMappingType createServletMappingType(ObjectFactory objectFactory, ServletNameType servletNameType, String urlPattern) {
		ServletMappingType servletMappingType = objectFactory.createServletMappingType();
		servletMappingType.setServletName(servletNameType);

		UrlPatternType urlPatternType = objectFactory.createUrlPatternType();
		urlPatternType.setValue(urlPattern);
		servletMappingType.getUrlPattern().add(urlPatternType);

		return servletMappingType;
	}

	/**
	 * Describes the generated directory as a WAR that targets only this server, at the given
	 * context path.
	 */
	private ApplicationDeploymentDescription getDeploymentDescription(String applicationId, String applicationPath, String contextPath) {
		ApplicationDeploymentDescription applicationDeploymentDescription = new ApplicationDeploymentDescription();
		applicationDeploymentDescription.setApplicationId(applicationId);
		applicationDeploymentDescription.setDASApplicationPath(applicationPath);
		applicationDeploymentDescription.setApplicationType(JeusModuleType.WAR);

		Set<String> serverNames = new HashSet<String>();
		serverNames.add(serverName);
		applicationDeploymentDescription.setServerNames(serverNames);
		applicationDeploymentDescription.setContextPath(contextPath);

		return applicationDeploymentDescription;
	}

	public void deploy() throws Exception {
		// Each WAR is deployed before its servlet context is looked up, since the context only
		// exists after deployment; a context that cannot be found throws and stops the remaining
		// entries.
		for (Map.Entry<String, ApplicationDeploymentDescription> entry : applicationDeploymentDescriptionMap.entrySet()) {
			ApplicationDeploymentDescription applicationDeploymentDescription = entry.getValue();
			ServerDeploymentService.getInstance().deploy(applicationDeploymentDescription);

			String contextPath = applicationDeploymentDescription.getContextPath();
			ServletContext servletContext = getServletContext(contextPath);
			servletContextMap.put(contextPath, servletContext);

			ClassLoader classLoader = servletContext.getClassLoader();
			// Passes the new web module's class loader to SharedLibraryLoader once its context is
			// registered.
			SharedLibraryLoader.loadLibrary(classLoader);
		}
	}

	private ServletContext getServletContext(String contextPath) {
		WebContainerManager webContainerManager = WebContainer.getInstance().getContainerManager();
		// Searches a snapshot of the registered contexts, so the list stays the same while it is
		// being looked through.
		Collection<Context> contexts = webContainerManager.getSnapshotContextList();
		for (Context context : contexts) {
			// The root context reports an empty path while recorded paths start with "/", so "" is
			// compared as "/".
			String normalizedContextPath = context.getContextPath().equals("") ? "/" : context.getContextPath();
			if (normalizedContextPath.equals(contextPath)) {
				return context;
			}
		}

		throw new RuntimeException("ServletContextNotFound: contextPath=" + contextPath);
	}

	public void undeploy() throws Exception {
		// Undeploys every recorded WAR, then clears both maps so a later distribute starts empty;
		// a failure throws before the maps are cleared.
		for (Map.Entry<String, ApplicationDeploymentDescription> entry : applicationDeploymentDescriptionMap.entrySet()) {
			ApplicationDeploymentDescription applicationDeploymentDescription = entry.getValue();
			ServerDeploymentService.getInstance().undeploy(applicationDeploymentDescription);
		}

		applicationDeploymentDescriptionMap.clear();
		servletContextMap.clear();
	}

	public ServletContext getDeployedServletContext(BeanInfo beanInfo) {
		// Returns null before deploy, after undeploy, or when the bean's context path was never
		// deployed.
		String contextPath = deploymentConfiguration.getEJBContextPath(beanInfo.getBeanClass());
		return servletContextMap.get(contextPath);
	}

	@Deprecated
	private static void println(String msg) {
		System.out.println("****[" + EJBWebAppDeployer.class.getSimpleName() + "] " + msg);
	}
}

/*
 * Deploys the JAX-WS endpoints of one module and builds one adapter of type A for each endpoint.
 * The constructor picks WEB-INF or META-INF from the loader type and gathers every file under that
 * folder's wsdl directory into docs, turning WSDL 2.0 documents into WSDL 1.1 copies. process()
 * loads webservices.xml and jeus-webservices-dd.xml into the shared WSEE12 helper and hands both
 * to a subclass, which calls createAdapter once for each implementation class. createAdapter
 * resolves the WSDL, service and port names, binding, handlers and invoker, creates the WSEndpoint
 * and adapter, and records port-component and file-publish data. publishWSDLFiles later reads that
 * data, and getServerUrl builds a publish address from the descriptors or the server's HTTP ports.
 */
package jeus.webservices.jaxws.deployment;

import com.sun.istack.NotNull;
import com.sun.xml.ws.api.BindingID;
import com.sun.xml.ws.api.WSBinding;
import com.sun.xml.ws.api.server.Container;
import com.sun.xml.ws.api.server.Invoker;
import com.sun.xml.ws.api.server.Module;
import com.sun.xml.ws.api.server.SDDocumentSource;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.binding.WebServiceFeatureList;
import com.sun.xml.ws.developer.StreamingAttachmentFeature;
import com.sun.xml.ws.resources.ServerMessages;
import com.sun.xml.ws.server.EndpointFactory;
import com.sun.xml.ws.server.ServerRtException;
import com.sun.xml.ws.streaming.XMLStreamReaderUtil;
import com.sun.xml.ws.transport.http.DeploymentDescriptorParser;
import com.sun.xml.ws.util.HandlerAnnotationInfo;
import com.sun.xml.ws.util.xml.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ejb.Singleton;
import javax.ejb.Stateless;
import javax.jws.WebService;
import javax.servlet.ServletContext;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;
import javax.xml.ws.BindingType;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceProvider;
import javax.xml.ws.soap.MTOMFeature;
import javax.xml.ws.soap.SOAPBinding;

import jeus.container.namingenv.NamingEnvironment;
import jeus.deploy.JeusDeploymentException;
import jeus.deploy.ValidationException;
import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.server.JeusEnvironment;
import jeus.util.JeusProperties;
import jeus.util.logging.JeusLogger;
import jeus.webservices.deploy.service.ServiceGenContext;
import jeus.webservices.deploy.service.WsdlPublisher;
import jeus.webservices.jaxws.api.server.AbstractContainer;
import jeus.webservices.jaxws.api.server.ServerModule;
import jeus.webservices.jaxws.server.ejb.EJBContainerInvoker;
import jeus.webservices.jaxws.server.servlet.ServletEndpointInvoker;
import jeus.webservices.jaxws.transport.http.ResourceLoader;
import jeus.webservices.jaxws.transport.http.servlet.ServletResourceLoader;
import jeus.webservices.jaxws.util.DeploymentUtil;
import jeus.webservices.jaxws.util.HandlerAnnotationProcessor;
import jeus.webservices.jaxws.wsee12.PortComponentInfo;
import jeus.webservices.jaxws.wsee12.WSEE12;
import jeus.webservices.ws4ee12.FileWSDLPublisher;
import jeus.webservices.wsdl.WSDL20Constants;
import jeus.webservices.wsdl.converter.WSDL20to11Converter;
import jeus.xml.binding.DescriptorBinder;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.FilePublishType;
import jeus.xml.binding.jeusDD.HttpPublishType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.WsdlPublishType;

import org.xml.sax.EntityResolver;

import static jeus.webservices.util.message.JeusMessage_Webservices1.*;

/**
 * Subclasses supply the descriptor-driven process(stdDdHolder, extDD), the URL pattern and the
 * address, while this class does the per-endpoint work shared by all of them; A is whatever
 * adapterFactory produces.
 */
public abstract class EndpointDeploymentProcessor<A> {
	private static final String fs = File.separator;
	
	protected final ServerModule module;
	protected final Container container;
	protected final ClassLoader classLoader;
	protected final ResourceLoader loader;
	/**
	 * Turns the endpoint name, URL pattern and created WSEndpoint into the adapter that
	 * createAdapter returns.
	 */
	protected final DeploymentDescriptorParser.AdapterFactory<A> adapterFactory;
	/**
	 * Passed to the handler-chain builders, so it must be set before createAdapter runs if
	 * handlers need naming lookups.
	 */
	protected NamingEnvironment namingEnvironment;
	/**
	 * Taken from the container SPI and shared by every createAdapter call; it holds descriptor
	 * state for the endpoint being built, which is why createAdapter resets it first.
	 */
	protected WSEE12 wsee12;

	/**
	 * Either "WEB-INF" or "META-INF"; JAXWS_WSDL_DD_DIR adds "/wsdl", and getPrimaryWSDL rejects
	 * any WSDL location outside that folder.
	 */
	protected final String INF_DIR;
	protected final String JAXWS_WSDL_DD_DIR;
	/**
	 * One entry per publish target; because of the containsKey check, only the first endpoint that
	 * maps to a given target sets its WSDL location.
	 */
	private Map<FilePublishType, String> filePublishMap = new HashMap<FilePublishType, String>();
	/**
	 * Keyed by URL pattern and handed whole to every file publisher; a second registration with
	 * the same pattern replaces the first.
	 */
	private Map<String, PortComponentInfo> portComponentInfos = new HashMap<String, PortComponentInfo>();

	/**
	 * Keyed by the resource URL string, which is the same text as URL.toExternalForm(), so
	 * getPrimaryWSDL can find an entry from a freshly resolved URL.
	 */
	protected final Map<String, SDDocumentSource> docs = new HashMap<String, SDDocumentSource>();

	protected EndpointDeploymentProcessor(ClassLoader classLoader, ResourceLoader loader, Container container,
										  DeploymentDescriptorParser.AdapterFactory<A> adapterFactory) throws MalformedURLException {
		this.module = (ServerModule) container.getSPI(Module.class);
		this.classLoader = classLoader;
		this.loader = loader;
		this.container = container;
		this.adapterFactory = adapterFactory;

		this.wsee12 = container.getSPI(WSEE12.class);

		if (loader instanceof ServletResourceLoader) {
			INF_DIR = "WEB-INF";
		} else {
			INF_DIR = "META-INF";
		}
		JAXWS_WSDL_DD_DIR = INF_DIR + "/wsdl";

		// The leading and trailing slashes give a resource-path form such as "/WEB-INF/wsdl/",
		// which getResourcePaths expects for a directory.
		collectDocs("/" + JAXWS_WSDL_DD_DIR + "/");

		logger.log(_6504_LEVEL, _6504, new Object[]{JAXWS_WSDL_DD_DIR, docs});
	}

	/**
	 * Walks the directory tree recursively, treating paths that end in "/" as directories; a null
	 * listing adds nothing.
	 */
	private void collectDocs(String dirPath) throws MalformedURLException {
		Set<String> paths = loader.getResourcePaths(dirPath);
		if (paths != null) {
			for (String path : paths) {
				if (path.endsWith("/")) {
					// skip CVS & .svn directories, and contentRoot when CTS is enabled
					if (!(path.endsWith("/CVS/") || path.endsWith("/.svn/") || (JeusProperties.CTS_ENABLED && path.endsWith("/contentRoot/")))) {
						collectDocs(path);
					}
				} else {
					URL res = loader.getResource(path);
					SDDocumentSource sdDocumentSource = SDDocumentSource.create(res);
					// The map key stays the original file URL even when a converted 1.1 source is
					// stored, so later lookups by the declared location get the converted
					// document.
					sdDocumentSource = getWSDL11(sdDocumentSource);
					docs.put(res.toString(), sdDocumentSource);
				}
			}
		}
	}

	/**
	 * Reads the two deployment descriptors, stores them in wsee12, and delegates to the subclass;
	 * IO and JAXB failures become JeusDeploymentException.
	 */
	public List<A> process() throws JeusDeploymentException {
		DescriptorBinder stdDdHolder = null;
		JeusWebservicesDdType extDD = null;

		try {
			FileArchive rootArchive = module.getModuleDeployer().getDeploymentRootArchive();
			// Points at "<generation dir>/__ws/", where a generated jeus-webservices-dd.xml may be
			// found.
			FileArchive genDirArchive = FileArchiveFactory.createArchiveStatic(
					module.getModuleDeployer().getGenerationDirectoryArchive().getArchiveUri() + fs + "__ws" + fs);
			
			if (rootArchive.contains(INF_DIR + "/" + "webservices.xml")) {
				stdDdHolder = new WebservicesDeploymentDescriptorFile(INF_DIR).getDeploymentDescriptorWithBinder(rootArchive);
				wsee12.setWebservicesDD((WebservicesType) stdDdHolder.getObject());
			}
			// A runtime descriptor packaged in the module takes priority; the generated copy is
			// read only when the module has none.
			if (rootArchive.contains(INF_DIR + "/" + "jeus-webservices-dd.xml")) {
				extDD = (JeusWebservicesDdType)
						new WebservicesRuntimeDDFile(INF_DIR).getDeploymentDescriptor(rootArchive);
				wsee12.setJeusWebservicesDD(extDD);
			} else if (genDirArchive != null && genDirArchive.contains("jeus-webservices-dd.xml")) {
				extDD = (JeusWebservicesDdType)
						new WebservicesRuntimeDDFile(null).getDeploymentDescriptor(genDirArchive);
				wsee12.setJeusWebservicesDD(extDD);
			}
			return process(stdDdHolder, extDD);

		} catch (IOException e) {
			throw new JeusDeploymentException(e);
		} catch (JAXBException e) {
			throw new JeusDeploymentException(e);
		} finally {
			((AbstractContainer) container).removeThreadLocal();
		}

	}

	public abstract List<A> process(DescriptorBinder stdDdHolder, JeusWebservicesDdType extDD)
			throws JeusDeploymentException, IOException;


	/**
	 * Builds one endpoint and its adapter for implementorClass; beanName is used for descriptor
	 * linking, the URL pattern, and the servlet-context attribute.
	 */
	protected A createAdapter(String beanName, Class<?> implementorClass) throws JeusDeploymentException, IOException {
		// Clears state left by the previous endpoint, since wsee12 is shared across calls.
		wsee12.init();
/**
 * Check Implementor class
 */
		EndpointFactory.verifyImplementorClass(implementorClass);

/**
 * Make Default Name
 */
		String name = makeName(implementorClass);

/**
 * Link WebservicesDD ( Port-Component-Name, Protocol-Binding )
 */
		String portCompName = name;
		// The port-component name starts as makeName's result, is replaced by the standard
		// descriptor's name when beanName links, and otherwise falls back to the class name if
		// only that matches the runtime descriptor; with no links, class Hello keeps "Hello".
		if (wsee12.linkWebservicesDD(beanName)) {
			portCompName = wsee12.getPortComponentName();
		}
		if (!wsee12.linkJeusWebservicesDD(portCompName)) {
			if (wsee12.linkJeusWebservicesDD(implementorClass.getName())) {
				portCompName = implementorClass.getName();
			}
		}

/**
 * Find WSDL, default Service / Port name, bindingId
 */
		SDDocumentSource primaryWSDL = getPrimaryWSDL(wsee12.getWsdlFile(), implementorClass);
		// Stored before the WSDL service and port are read, so those lookups see this endpoint's
		// primary WSDL.
		wsee12.setSDDocumentSource(primaryWSDL);
		QName serviceName = wsee12.getWSDLService();
		if (serviceName == null) {
			serviceName = EndpointFactory.getDefaultServiceName(implementorClass);
			logger.log(_6301_LEVEL, _6301, serviceName);
		}
		QName portName = wsee12.getWSDLPort();
		if (portName == null) {
			portName = EndpointFactory.getDefaultPortName(serviceName, implementorClass);
			logger.log(_6302_LEVEL, _6302, portName);
		}

		//set mtom property;
		String enable_mtom = wsee12.getEnableMTOM();
		String mtomThreshold = null;

		// Binding precedence: the descriptor's protocol binding (tokens mapped to URIs), then the
		// WSDL's binding when the class has no @BindingType, else null so createBinding derives it
		// from the class.
		String bindingId = wsee12.getProtocolBinding();
		if (bindingId != null) {
			bindingId = getBindingIdForToken(bindingId);
		}
		if (bindingId == null && implementorClass.getAnnotation(BindingType.class) == null) {
			if (primaryWSDL != null)
				bindingId = DeploymentUtil.getBindingIDfromWSDL(primaryWSDL.getSystemId(), serviceName, portName, container);
		}

		WSBinding binding = createBinding(bindingId, implementorClass, enable_mtom, mtomThreshold);

/**
 * set Handler and Role
 */
		boolean handlersSetInDD = setHandlersAndRoles(implementorClass, binding, serviceName, portName);

/**
 * Generate portable artifacts
 */
		DeploymentUtil.generatePortableArtifacts(implementorClass, classLoader, container);

		Invoker invoker;
		// Classes annotated @Stateless or @Singleton go through the EJB container; all others get
		// a servlet invoker and, when handlers were set, have the handler chain processed with the
		// naming environment.
		if (implementorClass.isAnnotationPresent(Stateless.class) || implementorClass.isAnnotationPresent(Singleton.class)) {
			invoker = new EJBContainerInvoker();
		} else {
			invoker = new ServletEndpointInvoker();
			if (handlersSetInDD) {
				HandlerAnnotationProcessor.processHandlerChain(binding, namingEnvironment);
			}
		}

		String urlPattern = makeURLPattern(beanName, implementorClass, serviceName);

		logger.log(_6303_LEVEL, _6303, urlPattern);
		// All collected documents, not just the primary WSDL, are supplied as metadata, along with
		// a resolver built from the loader's catalog.
		WSEndpoint<?> endpoint = WSEndpoint.create(implementorClass, !handlersSetInDD,
				invoker, serviceName, portName, container,
				binding, primaryWSDL, docs.values(), createEntityResolver(), false);

		// Each endpoint gets its own cached pool of daemon threads.
		endpoint.setExecutor(Executors.newCachedThreadPool(new DaemonThreadFactory()));
		// Store the bean name in the servlet context, keyed by the endpoint's assembler context
		ServletContext context = container.getSPI(ServletContext.class);
		// The container may not offer a ServletContext, in which case no attribute is stored.
		if (context != null) {
			String attKey = endpoint.getAssemblerContext().toString();
			context.setAttribute(attKey, beanName);
		}

		A adapter = adapterFactory.createAdapter(name, urlPattern, endpoint);
		PortComponentInfo portComponentInfo = new PortComponentInfo(portCompName, serviceName, portName);
		registerPortComponentInfo(urlPattern, portComponentInfo);

		FilePublishType filePublish = null;
		// The publish target is looked up by webservice-description name, else by the descriptor's
		// WSDL service local part; the defaulted serviceName above is not used here.
		if (wsee12.getWebserviceDescriptionName() != null) {
			filePublish = wsee12.getFilePublishType(wsee12.getWebserviceDescriptionName());
		} else if (wsee12.getWSDLService() != null) {
			filePublish = wsee12.getFilePublishType(wsee12.getWSDLService().getLocalPart());
		}

		if (filePublish != null && !filePublishMap.containsKey(filePublish)) {
			// May still be null when neither the descriptor nor @WebService gives a WSDL location.
			String wsdlFile = (wsee12.getWsdlFile() != null) ? wsee12.getWsdlFile() : EndpointFactory.getWsdlLocation(implementorClass);
			filePublishMap.put(filePublish, wsdlFile);
		}
		return adapter;
	}

	/**
	 * Boolean.valueOf maps "true" (any case) to enabled and every other string to disabled. With a
	 * descriptor binding ID the built-in features are used and the MTOM setting is only checked
	 * against them; for example, "...?mtom=true" with enable-mtom "false" throws. Without one, the
	 * MTOM feature comes before the class binding's built-in features.
	 */
	private static WSBinding createBinding(String ddBindingId, Class<?> implClass, String mtomEnabled, String mtomThreshold) {
		MTOMFeature mtomfeature = null;
		if (mtomEnabled != null) {
			if (mtomThreshold != null) //set MTOM Threshold Size
				mtomfeature = new MTOMFeature(Boolean.valueOf(mtomEnabled), Integer.valueOf(mtomThreshold));
			else
				mtomfeature = new MTOMFeature(Boolean.valueOf(mtomEnabled));
		}

		BindingID bindingID;
		WebServiceFeatureList features;
		if (ddBindingId != null) {
			bindingID = BindingID.parse(ddBindingId);
			features = bindingID.createBuiltinFeatureList();
			if (checkMtomConflict(features.get(MTOMFeature.class), mtomfeature))
				throw new ServerRtException(ServerMessages.DD_MTOM_CONFLICT(ddBindingId, mtomEnabled));
		} else {
			bindingID = BindingID.parse(implClass);
			features = new WebServiceFeatureList();
			if (mtomfeature != null)
				features.add(mtomfeature);
			features.addAll(bindingID.createBuiltinFeatureList());
		}

		//add StreamingAttachmentFeature
		features.add(new StreamingAttachmentFeature(null, false, 256 * 1024L));

		return bindingID.createBinding(features.toArray());
	}

	private static boolean checkMtomConflict(MTOMFeature lhs, MTOMFeature rhs) {
		if (lhs != null && rhs != null)
			return (lhs.isEnabled() ^ rhs.isEnabled());
		return false;
	}


	/**
	 * Based on a Token, converting this string into BindingId from WSDL specification
	 *
	 * @param lexical ##SOAP11_HTTP, ##SOAP11_HTTP_MTOM, ##SOAP12_HTTP, ##SOAP12_HTTP_MTOM or ##XML_HTTP
	 * @return BindingID
	 */
	public static @NotNull String getBindingIdForToken(@NotNull String lexical) {
		if (lexical.equals("##SOAP11_HTTP")) return "http://schemas.xmlsoap.org/wsdl/soap/http";
		if (lexical.equals("##SOAP11_HTTP_MTOM")) return "http://schemas.xmlsoap.org/wsdl/soap/http?mtom=true";
		if (lexical.equals("##SOAP12_HTTP")) return "http://www.w3.org/2003/05/soap/bindings/HTTP/";
		if (lexical.equals("##SOAP12_HTTP_MTOM")) return "http://www.w3.org/2003/05/soap/bindings/HTTP/?mtom=true";
		if (lexical.equals("##XML_HTTP")) return "http://www.w3.org/2004/08/wsdl/http";
		// Strings that are not one of the known tokens, such as a binding URI written out in full,
		// are returned unchanged.
		return lexical;
	}

	private SDDocumentSource getPrimaryWSDL(String _wsdlFile, Class<?> implementorClass) {
		String wsdlFile = _wsdlFile;
		if (wsdlFile == null) {
			wsdlFile = EndpointFactory.getWsdlLocation(implementorClass);
		}
		if (wsdlFile != null) {
			if (!wsdlFile.startsWith(JAXWS_WSDL_DD_DIR)) {
				logger.log(_6901_LEVEL, _6901, new Object[]{wsdlFile, JAXWS_WSDL_DD_DIR});
				return null;
			}

			URL wsdl;
			try {
				wsdl = loader.getResource('/' + wsdlFile);
			} catch (MalformedURLException e) {
				throw new WebServiceException(ServerMessages.RUNTIME_PARSER_WSDL_NOT_FOUND(wsdlFile), e);
			}
			if (wsdl == null) {
				throw new WebServiceException(ServerMessages.RUNTIME_PARSER_WSDL_NOT_FOUND(wsdlFile));
			}
			// The key matches because collectDocs stored each document under its URL string.
			SDDocumentSource docInfo = docs.get(wsdl.toExternalForm());
			assert (docInfo != null);
			return docInfo;
		}
		return null;
	}

	private EntityResolver createEntityResolver() {
		try {
			return XmlUtil.createEntityResolver(loader.getCatalogFile());
		} catch (MalformedURLException e) {
			throw new WebServiceException(e);
		}
	}

	protected <T> boolean setHandlersAndRoles(
			Class<T> implType, WSBinding binding, QName serviceName, QName portName) throws JeusDeploymentException {
		// Descriptor handlers win; annotation handlers are processed only when the descriptor set
		// none, and a runtime failure there becomes JeusDeploymentException.
		boolean isSet = wsee12.setHandlersAndRoles(namingEnvironment, classLoader, binding, serviceName, portName);
		if (!isSet) {
			try {
				processHandlerAnnotation(binding, implType, serviceName, portName);
				isSet = true;
			} catch (RuntimeException ex) {
				throw new JeusDeploymentException(ex);
			}
		}
		return isSet;
	}

	protected <T> void processHandlerAnnotation(
			WSBinding binding, Class<T> implType, QName serviceName, QName portName) throws ValidationException {
		HandlerAnnotationInfo chainInfo = HandlerAnnotationProcessor.buildHandlerInfo(namingEnvironment, implType, serviceName, portName, binding);
		// A null result leaves the binding's handler chain untouched.
		if (chainInfo != null) {
			binding.setHandlerChain(chainInfo.getHandlers());
			// Roles apply only to SOAP bindings.
			if (binding instanceof SOAPBinding) {
				((SOAPBinding) binding).setRoles(chainInfo.getRoles());
			}
		}
	}

	protected static String makeName(Class<?> implementorClass) {
		String name = null;
		WebServiceProvider wsProvider;
		if ((wsProvider = implementorClass.getAnnotation(WebServiceProvider.class)) != null) {
			name = wsProvider.portName();
		} else {
			WebService ws;
			if ((ws = implementorClass.getAnnotation(WebService.class)) != null) {
				name = ws.name();
			}
		}
		if (name == null || name.equals("")) {
			name = implementorClass.getSimpleName();
		}
		return name;
	}

	/**
	 * Unlike makeName there is no fallback, so this returns null without either annotation and may
	 * return an empty string.
	 */
	public static String makeServiceName(Class<?> implementorClass) {
		String serviceName = null;
		WebServiceProvider wsProvider;
		if ((wsProvider = implementorClass.getAnnotation(WebServiceProvider.class)) != null) {
			serviceName = wsProvider.serviceName();
		} else {
			WebService ws;
			if ((ws = implementorClass.getAnnotation(WebService.class)) != null) {
				serviceName = ws.serviceName();
			}
		}
		return serviceName;
	}

	protected abstract String makeURLPattern(String beanName, Class<?> implementorClass, QName serviceName);

	protected abstract String makeAddress(String urlPattern);

	protected void registerPortComponentInfo(String urlPattern, PortComponentInfo portComponentInfo) {
		// The subclass turns the pattern into the full address stored on the port info.
		String address = makeAddress(urlPattern);
		logger.log(_6801_LEVEL, _6801, address);
		portComponentInfo.setAddress(address);
		portComponentInfos.put(urlPattern, portComponentInfo);
	}

	/**
	 * Creates one publisher per target; an exception is printed and the loop goes on to the next
	 * target.
	 */
	protected void publishWSDLFiles(String contextPath, ResourceLoader resourceLoader) {
		if (filePublishMap.isEmpty())
			return;
		Iterator<Map.Entry<FilePublishType, String>> iter = filePublishMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<FilePublishType, String> entry = iter.next();
			FileWSDLPublisher publisher = new FileWSDLPublisher(contextPath, resourceLoader);
			try {
				publisher.publish(entry.getKey(), entry.getValue(), portComponentInfos);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	protected static String getServerUrl(WsdlPublishType wsdlPublish, String urlPattern, ServiceGenContext serviceGenContext) {
		// Defaults to port 8088 when there is no server context or the port lookup fails.
		int[] ports = {8088};
		if (JeusEnvironment.currentServerContext() != null) {
			try {
				ports = WsdlPublisher.getHttpPort();
			} catch (IOException ignored) {
			}
		}

		String serverUrl = null;
		String secureServerUrl = null;
		if (wsdlPublish != null) {
			FilePublishType filePublish = wsdlPublish.getFilePublish();
			HttpPublishType httpPublish = wsdlPublish.getHttpPublish();

			if (filePublish != null) {
				serverUrl = filePublish.getServerUrl();
				secureServerUrl = filePublish.getSecureServerUrl();
			}
			// When both are present, http-publish values override file-publish ones.
			if (httpPublish != null) {
				serverUrl = httpPublish.getServerUrl();
				secureServerUrl = httpPublish.getSecureServerUrl();
			}
		}
		if (serverUrl == null) {
			serverUrl = "http://localhost:" + ports[0];
		}
		if (secureServerUrl == null && ports.length == 2) {
			String secureUrl = serverUrl.replaceFirst("http", "https");
			int portIndex = secureUrl.lastIndexOf(':');
			if (portIndex < secureUrl.indexOf("://") + 3) {
				portIndex = secureUrl.length();
			}
			secureServerUrl = secureUrl.substring(0, portIndex) + ":" + ports[1];
		}
		// The secure URL is chosen only when the pattern requires a secure connection and a secure
		// URL exists.
		return serviceGenContext.isRequiringSecureConnection(urlPattern) && secureServerUrl != null ? secureServerUrl : serverUrl;
	}

	/**
	 * Threads are named "JAXWS-Engine-<pool>-thread-<n>"; the pool counter is static and the
	 * thread counter belongs to each factory.
	 */
	private static class DaemonThreadFactory implements ThreadFactory {
		final static AtomicInteger poolNumber = new AtomicInteger(1);
		final AtomicInteger threadNumber = new AtomicInteger(1);
		final String namePrefix;

		DaemonThreadFactory() {
			namePrefix = "JAXWS-Engine-" + poolNumber.getAndIncrement() + "-thread-";
		}

		@Override
		public Thread newThread(final Runnable r) {
			// Creates the thread in a privileged block and gives it this class's loader as context
			// loader rather than the caller's.
			return AccessController.doPrivileged(new PrivilegedAction<Thread>() {
				@Override
				public Thread run() {
					// A stack size of 0 requests the platform default.
					Thread t = new Thread(null, r,
							namePrefix + threadNumber.getAndIncrement(),
							0);
					if (!t.isDaemon()) {
						t.setDaemon(true);
					}
					if (t.getPriority() != Thread.NORM_PRIORITY) {
						t.setPriority(Thread.NORM_PRIORITY);
					}
					t.setContextClassLoader(DaemonThreadFactory.class.getClassLoader());
					return t;
				}
			});
		}
	}
	
	/**
	 * Reads only the root element; a WSDL 2.0 description is converted into "<generation
	 * dir>/__ws/wsdl" and the new file's source is returned. Any exception, including a file that
	 * is not XML, is printed and the original source is returned.
	 */
	private SDDocumentSource getWSDL11(SDDocumentSource sdDocumentSource) {
		try {
			XMLStreamReader xmlStreamReader = sdDocumentSource.read();
			try {
				XMLStreamReaderUtil.nextElementContent(xmlStreamReader);
				if (xmlStreamReader.getName().equals(WSDL20Constants.QN_ELT_DESCRIPTION)) {
					String destDir = module.getModuleDeployer().getGenerationDirectoryArchive().getArchiveUri() + 
							fs + "__ws" + fs + "wsdl";
					FileArchive genDirArchive = FileArchiveFactory.createArchiveStatic(destDir);
					WSDL20to11Converter converter = new WSDL20to11Converter();
					File wsdl11URI = converter.convert(sdDocumentSource.getSystemId().toURI(), genDirArchive.getArchiveUri());
					return SDDocumentSource.create(wsdl11URI.toURI().toURL());
				}				
			} finally {
				// Closes the reader even when conversion throws.
				xmlStreamReader.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sdDocumentSource;
	}
	
	public final static String className = jeus.webservices.jaxws.deployment.EndpointDeploymentProcessor.class.getName();
	/**
	 * Shared logger for all messages logged by this class.
	 */
	private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

	public static final String SERVICE_IMPLEMENTATION_BEAN = "ServiceImplementationBean";

}

/*
 * Builds a JAX-RPC Service when JNDI resolves a Reference that carries Java-serialized deployment
 * descriptors. getObjectInstance reads the optional service-client and the required service-ref
 * descriptors, picks one of four client types from which WSDL and mapping files are declared, and
 * creates the service from a generated implementation class or through a shared
 * ServiceFactoryImpl. It then clears the standalone flag, hands on port info, configures security
 * and registers per-port handlers through configureJaxRpcHandlers and createHandlerInfo.
 */
package jeus.webservices.jaxrpc.naming;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.URI;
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
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.HandlerRegistry;

import jeus.servlet.loader.ContextLoader;
import jeus.util.ErrorMsgManager;
import jeus.util.logging.JeusLogger;
import jeus.webservices.descriptor.j2ee.client.Handler;
import jeus.webservices.descriptor.j2ee.client.InitParam;
import jeus.webservices.descriptor.j2ee.client.ServiceRef;
import jeus.webservices.descriptor.jeusdd.client.PortInfo;
import jeus.webservices.descriptor.jeusdd.client.ServiceClient;
import jeus.webservices.jaxrpc.ClientType;
import jeus.webservices.jaxrpc.client.BasicService;
import jeus.webservices.jaxrpc.client.HandlerChainImpl;
import jeus.webservices.jaxrpc.client.ServiceFactoryImpl;
import jeus.webservices.jaxrpc.security.ClientSecurityGenerator;
import jeus.webservices.util.message.JeusMessage_Webservices1;

/**
 * A factory
 * Service objects are created by this factory object using
 * the stored descriptor information (service-ref and service-client).
 */
public class ServiceReferenceFactory implements ObjectFactory {

	public static final String className = ServiceReferenceFactory.class.getName();

	private static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

	private static final ServiceFactory serviceFactory = new ServiceFactoryImpl();
	
	/**
	 * Creates a Service object.
	 * The return value is a javax.xml.rpc.Service object.
	 */
	@Override
	public Object getObjectInstance(Object refObject, Name name, Context nameCtx, Hashtable environment) throws Exception {
		// Anything other than a Reference yields null.
		if (!(refObject instanceof Reference)) {
			return null;
		}

		Reference reference = (Reference)refObject;

		String serviceImplClass = null;
		String wsdlOverrideLocation = null;
		QName serviceQName = null;
		List<PortInfo> portInfoList = null;
		ServiceClient extDD = null;

		// service-client 정보를 먼저 읽는다. 여기서 얻은 값이 service-ref 의 값보다 우선한다.
		BinaryRefAddr extDDAddr = (BinaryRefAddr) reference.get("service-client-xml");
		if (extDDAddr != null) { // If the service-client information is set
			// The descriptor is stored as the address's byte content in Java serialized form, so
			// its class must be loadable where this runs.
			ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) extDDAddr.getContent());
			extDD = (ServiceClient) new ObjectInputStream(bais).readObject();

			serviceImplClass = extDD.getServiceImplClass();
			logger.log(JeusMessage_Webservices1._2318_LEVEL, JeusMessage_Webservices1._2318, serviceImplClass);
			
			wsdlOverrideLocation = extDD.getWsdlOverride();
			serviceQName = extDD.getServiceQName();
			portInfoList = extDD.getPortInfoList();
		}
		
		ServiceRef stdDD = null;
		BinaryRefAddr stdDDAddr = (BinaryRefAddr) reference.get("service-ref-xml");
		// Unlike service-client, the service-ref address is read unconditionally.
		ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) stdDDAddr.getContent());
		stdDD = (ServiceRef) new ObjectInputStream(bais).readObject();

		// service-ref supplies the QName only when service-client gave none.
		if (serviceQName == null) {
			serviceQName = stdDD.getServiceQName();
		}

		String serviceInterface = stdDD.getServiceInterface().trim();

		// Blank or whitespace-only paths count as absent; a non-blank path is kept untrimmed.
		String wsdlFileLocation = (stdDD.getWsdlFile() == null || stdDD.getWsdlFile().trim().equals("")) ? null : stdDD.getWsdlFile();
		String jaxrpcMappingFileLocation = (stdDD.getJaxrpcMappingFile() == null || stdDD.getJaxrpcMappingFile().trim().equals("")) ? null : stdDD.getJaxrpcMappingFile();

		ClientType clientType = null;

		// With both WSDL and mapping set, no service-impl-class and interface
		// javax.xml.rpc.Service, the type is DYNAMIC_PROXIES; with an impl class or another
		// interface it is GENERATED_STUBS. WSDL alone gives DII_WI_WSDL; without WSDL the mapping
		// file is ignored and the type is DII_WO_WSDL.
		if ((wsdlFileLocation != null) && (jaxrpcMappingFileLocation != null)) { // WSDL + type mapping
			if (serviceImplClass == null && serviceInterface.equals("javax.xml.rpc.Service")) { // DYNAMIC PROXIES
				clientType = ClientType.DYNAMIC_PROXIES;
			} else { // GENERATED STUBS
				clientType = ClientType.GENERATED_STUBS;
			}
		} else if ((wsdlFileLocation != null) && (jaxrpcMappingFileLocation == null)) {
			clientType = ClientType.DII_WI_WSDL;
		} else { // wsdlFileLocation == null
			clientType = ClientType.DII_WO_WSDL;
		}

		logger.log(JeusMessage_Webservices1._2319_LEVEL, JeusMessage_Webservices1._2319, clientType);

		// This thread context loader loads the implementation class, resolves scheme-less WSDL
		// paths and loads handler classes.
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

		Service service = null;

		switch (clientType) {
			case GENERATED_STUBS: {
				// service-impl-class 가 없으면 서비스 인터페이스 이름에 _Impl 을 붙여 사용한다.
				if (serviceImplClass == null) {
					serviceImplClass = serviceInterface + "_Impl";
				}
	
				Class serviceClass = classLoader.loadClass(serviceImplClass);
				// The class needs an accessible no-argument constructor and must implement
				// Service, or instantiation or the cast fails.
				service = (Service) serviceClass.newInstance();
	
				logger.log(JeusMessage_Webservices1._2805_LEVEL, JeusMessage_Webservices1._2805, service);
				break;
			}
			case DYNAMIC_PROXIES:
			case DII_WI_WSDL: {
				logger.log(JeusMessage_Webservices1._2806_LEVEL, JeusMessage_Webservices1._2806, new Object[] { wsdlFileLocation, wsdlOverrideLocation });
	
				URL wsdlDocumentLocation = getWSDLDocumentLocation(classLoader, wsdlFileLocation, wsdlOverrideLocation);
	
				// Without a QName from either descriptor, the WSDL must be locatable so its
				// services can be matched to port info. The derived name can still be null when
				// there is no port info or no port matches.
				if (serviceQName == null) {
					// 포트 정보로 wsdl 의 service 를 찾는다.
					if (wsdlDocumentLocation == null) {
						throw new JAXRPCException("WSDL document cannot be located: " + wsdlFileLocation);
					}
					serviceQName = getServiceQName(wsdlDocumentLocation, portInfoList);
				}
	
				service = serviceFactory.createService(wsdlDocumentLocation, serviceQName);
	
				logger.log(JeusMessage_Webservices1._2807_LEVEL, JeusMessage_Webservices1._2807, new Object[] { service, serviceQName, wsdlDocumentLocation });
	
				break;
			}
			case DII_WO_WSDL: {
				// No WSDL is involved, so the QName comes only from the descriptors and may be
				// null.
				service = serviceFactory.createService(serviceQName);
	
				logger.log(JeusMessage_Webservices1._2808_LEVEL, JeusMessage_Webservices1._2808, new Object[] { service, serviceQName });
	
				break;
			}
			default: {
				throw new JAXRPCException(ErrorMsgManager.getLocalizedString(JeusMessage_Webservices1._2105));
			}
		}

		if (service instanceof BasicService) {
			((BasicService) service).setStandalone(false);
		}

		// Port info exists only when a service-client descriptor was present.
		if (portInfoList != null) {
			((BasicService) service).setPortInfoList(portInfoList);
		}
		
		// Security setup runs only with a service-client descriptor, and before the service-ref
		// handler list is read below.
		if(extDD != null) {
			ClientSecurityGenerator.configSecurityHandler(stdDD, extDD);
		}

		/*
		 * 핸들러 설정
		 */
		List handlers = stdDD.getHandlers();

		if (handlers != null && !handlers.isEmpty()) {
			configureJaxRpcHandlers(handlers, service, service.getPorts(), classLoader);
		}

		return service;
	}

	private URL getWSDLDocumentLocation(ClassLoader classLoader, String wsdlFileLocation, String wsdlOverrideLocation) throws Exception {
		// An override is parsed directly as a URL. Otherwise a scheme-less wsdl-file is looked up
		// as a resource and an http, https or file URI is converted. Any other scheme gives null,
		// as does a resource lookup that finds nothing.
		URL wsdlDocumentLocation = null;

		// service-client 의 wsdl-override 가 설정되어 있으면 이를 우선한다.
		if (wsdlOverrideLocation != null) {
			wsdlDocumentLocation = new URL(wsdlOverrideLocation);
		} else {
			URI wsdlFileURI = new URI(wsdlFileLocation);
			String scheme = wsdlFileURI.getScheme();

			if (scheme == null) {
				// jeus.servlet.loader.ContextLoader일 경우, 컨텍스트의 getResource로 url을 얻어오도록 한다.
				if (classLoader instanceof ContextLoader) {
					// Descriptor paths are relative to the module root; context resource paths start with '/'.
					String path = wsdlFileLocation.startsWith("/") ? wsdlFileLocation : "/" + wsdlFileLocation;
					// For example, WEB-INF/wsdl/a.wsdl is looked up as /WEB-INF/wsdl/a.wsdl.
					wsdlDocumentLocation = ((ContextLoader) classLoader).getContext().getResource(path);
				} else {
					wsdlDocumentLocation = classLoader.getResource(wsdlFileLocation);
				}
			} else if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")) {
				wsdlDocumentLocation = wsdlFileURI.toURL();
			}
		}

		return wsdlDocumentLocation;
	}

	private QName getServiceQName(URL wsdlDocumentLocation, List<PortInfo> portInfoList) throws WSDLException {
		// Without port info there is nothing to match, so the WSDL is not read.
		if (portInfoList == null) {
			return null;
		}
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		Definition definition = reader.readWSDL(wsdlDocumentLocation.toExternalForm());

		Map services = definition.getServices();

		// Services are visited in the map's iteration order, and the first one with a port named
		// like any PortInfo's WSDL port local part wins. The port's namespace is not compared.
		Iterator i = services.values().iterator();
		for (; i.hasNext();) {
			javax.wsdl.Service service = (javax.wsdl.Service) i.next();

			// 여러 개의 service 중 포트를 가지고 하나의 service를 결정.
			for (PortInfo portInfo : portInfoList) {
				if (service.getPort(portInfo.getWsdlPort().getLocalPart()) != null) {
					return service.getQName();
				}
			}
		}

		return null;
	}

	private static void configureJaxRpcHandlers(List handlerInfos, Service service, Iterator ports, ClassLoader loader) throws ClassNotFoundException {

		if (handlerInfos == null || handlerInfos.isEmpty())
			return;

		// For each port, handlers are appended in descriptor order to the list the registry
		// returns, after any entries already in it.
		HandlerRegistry registry = ((BasicService) service)._getHandlerRegistry();
		while (ports.hasNext()) {
			QName nextPort = (QName) ports.next();

			List<HandlerInfo> handlerChain = registry.getHandlerChain(nextPort);

			List soapRoles = new ArrayList();
			Iterator iter = handlerInfos.iterator();

			while (iter.hasNext()) {
				Handler nextHandler = (Handler) iter.next();

				// portName 이 지정되어 있으면 해당 port 에만 적용하고, 없으면 모든 port 에 적용한다.
				List portNames = nextHandler.getPortNames();
				// A handler listing port names [A] is added for port A only; one listing none goes
				// to every port.
				if (!portNames.isEmpty() && !portNames.contains(nextPort.getLocalPart())) {
					continue;
				}

				soapRoles.addAll(nextHandler.getSoapRoles());
				// A new HandlerInfo, with its class loaded again, is built for each port the
				// handler applies to.
				HandlerInfo handlerInfo = createHandlerInfo(nextHandler, loader);
				handlerChain.add(handlerInfo);
			}
		}
	}

	private static HandlerInfo createHandlerInfo(Handler handler, ClassLoader loader) throws ClassNotFoundException {
		QName[] headers = new QName[handler.getSoapHeaders().size()];
		int i = 0;
		for (Iterator j = handler.getSoapHeaders().iterator(); j.hasNext(); i++) {
			headers[i] = (QName) j.next();
		}

		Map<String, String> params = new HashMap<String, String>();
		for (Iterator j = handler.getInitParams().iterator(); j.hasNext();) {
			InitParam initParam = (InitParam) j.next();
			String name = initParam.getParamName();
			String value = initParam.getParamValue();
			params.put(name, value);
		}

		String handlerName = handler.getHandlerName();
		// The handler name is put after the init params, so it replaces any init param using the
		// same key.
		params.put(HandlerChainImpl.HANDLER_NAME, handlerName);

		// A missing handler class propagates as ClassNotFoundException out of the JNDI lookup.
		Class handlerClass = loader.loadClass(handler.getHandlerClass());
		return new HandlerInfo(handlerClass, params, headers);
	}
}

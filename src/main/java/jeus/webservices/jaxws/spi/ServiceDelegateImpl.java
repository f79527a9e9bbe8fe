/*
 * Wraps another JAX-WS ServiceDelegate and forwards every call to it, configuring each port proxy
 * and Dispatch it creates from the service reference descriptors captured at construction. Every
 * getPort and createDispatch override calls the delegate, then passes the result and an interface
 * class name to configureBindingProvider. That method applies enable-mtom from matching standard
 * port-component-ref entries. It also copies stub properties from matching extended port-info
 * entries into the request context, matching entries by service endpoint interface name. Methods
 * that create nothing are plain pass-throughs.
 */
package jeus.webservices.jaxws.spi;

import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.xml.bind.JAXBContext;
import javax.xml.namespace.QName;
import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceFeature;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.soap.SOAPBinding;
import javax.xml.ws.spi.ServiceDelegate;

import jeus.webservices.ws4ee12.descriptor.ServiceRefDescUtil;
import jeus.webservices.ws4ee12.descriptor.ServiceRefPair;
import jeus.xml.binding.j2ee.PortComponentRefType;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.j2ee.TrueFalseType;
import jeus.xml.binding.jeusDD.NameValueType;
import jeus.xml.binding.jeusDD.PortInfoType;
import jeus.xml.binding.jeusDD.ServiceClientType;

public class ServiceDelegateImpl extends ServiceDelegate {

	/**
	 * The delegate that does all the real work; it is assigned only in the constructor.
	 */
	private ServiceDelegate delegate;
	/**
	 * Descriptor pair read once at construction; when null, created ports and dispatches are
	 * returned unconfigured.
	 */
	private ServiceRefPair serviceRefPair;

	public ServiceDelegateImpl(ServiceDelegate delegate) {
		this.delegate = delegate;
		// The reference returned here is used for every port and dispatch this instance later
		// creates.
		this.serviceRefPair = ServiceRefDescUtil.getReference();
	}

	@Override
	public void addPort(QName portName, String bindingId, String endpointAddress) {
		delegate.addPort(portName, bindingId, endpointAddress);
	}

	@Override
	public <T> Dispatch<T> createDispatch(QName portName, Class<T> type, Service.Mode mode) {
		Dispatch<T> dispatch = delegate.createDispatch(portName, type, mode);
		// Configuring before returning means the caller receives a dispatch that already carries
		// the descriptor settings.
		dispatchCreated(dispatch, type);
		return dispatch;
	}

	@Override
	public Dispatch<Object> createDispatch(QName portName, JAXBContext context, Service.Mode mode) {
		Dispatch<Object> dispatch = delegate.createDispatch(portName, context, mode);
		// A JAXBContext dispatch has no interface type, so Object.class is used; configuration
		// then matches only descriptor entries whose interface name is java.lang.Object.
		dispatchCreated(dispatch, Object.class);
		return dispatch;
	}

	@Override
	public <T> Dispatch<T> createDispatch(QName portName, Class<T> type, Service.Mode mode, WebServiceFeature... features) {
		Dispatch<T> dispatch = delegate.createDispatch(portName, type, mode, features);
		dispatchCreated(dispatch, type);
		return dispatch;

	}

	@Override
	public <T> Dispatch<T> createDispatch(EndpointReference endpointReference, Class<T> type, Service.Mode mode, WebServiceFeature... features) {
		Dispatch<T> dispatch = delegate.createDispatch(endpointReference, type, mode, features);
		dispatchCreated(dispatch, type);
		return dispatch;
	}

	@Override
	public Dispatch<Object> createDispatch(QName portName, JAXBContext context, Service.Mode mode, WebServiceFeature... features) {
		Dispatch<Object> dispatch = delegate.createDispatch(portName, context, mode, features);
		dispatchCreated(dispatch, Object.class);
		return dispatch;
	}

	@Override
	public Dispatch<Object> createDispatch(EndpointReference endpointReference, JAXBContext context, Service.Mode mode, WebServiceFeature... features) {
		Dispatch<Object> dispatch = delegate.createDispatch(endpointReference, context, mode, features);
		dispatchCreated(dispatch, Object.class);
		return dispatch;
	}

	@Override
	public Executor getExecutor() {
		return delegate.getExecutor();
	}

	@Override
	public HandlerResolver getHandlerResolver() {
		return delegate.getHandlerResolver();
	}

	@Override
	public <T> T getPort(Class<T> serviceEndpointInterface) {
		T port = delegate.getPort(serviceEndpointInterface);
		portCreated(port, serviceEndpointInterface);
		return port;
	}

	@Override
	public <T> T getPort(QName portName, Class<T> serviceEndpointInterface) {
		T port = delegate.getPort(portName, serviceEndpointInterface);
		portCreated(port, serviceEndpointInterface);
		return port;
	}

	@Override
	public <T> T getPort(Class<T> serviceEndpointInterface, WebServiceFeature... features) {
		T port = delegate.getPort(serviceEndpointInterface, features);
		portCreated(port, serviceEndpointInterface);
		return port;
	}

	@Override
	public <T> T getPort(QName portName, Class<T> serviceEndpointInterface, WebServiceFeature... features) {
		T port = delegate.getPort(portName, serviceEndpointInterface, features);
		portCreated(port, serviceEndpointInterface);
		return port;
	}

	@Override
	public <T> T getPort(EndpointReference endpointReference, Class<T> serviceEndpointInterface, WebServiceFeature... features) {
		T port = delegate.getPort(endpointReference, serviceEndpointInterface, features);
		portCreated(port, serviceEndpointInterface);
		return port;
	}

	@Override
	public Iterator<QName> getPorts() {
		return delegate.getPorts();
	}

	@Override
	public QName getServiceName() {
		return delegate.getServiceName();
	}

	@Override
	public URL getWSDLDocumentLocation() {
		return delegate.getWSDLDocumentLocation();
	}

	@Override
	public void setExecutor(Executor executor) {
		delegate.setExecutor(executor);
	}

	@Override
	public void setHandlerResolver(HandlerResolver handlerResolver) {
		delegate.setHandlerResolver(handlerResolver);
	}

	/**
	 * Dispatch extends BindingProvider, so no cast is needed here, unlike portCreated.
	 */
	private <T> void dispatchCreated(Dispatch<T> dispatch, Class<T> serviceEndpointInterface) {
		configureBindingProvider(dispatch, serviceEndpointInterface.getName());
	}

	/**
	 * JAX-WS port proxies implement BindingProvider; a port object that did not would fail this
	 * cast with ClassCastException.
	 */
	private <T> void portCreated(T port, Class<T> serviceEndpointInterface) {
		configureBindingProvider((BindingProvider)port, serviceEndpointInterface.getName());
	}

	/**
	 * Matching uses the exact fully qualified class name: a port for pkg.Hello is configured only
	 * by entries naming pkg.Hello, and a name without its package never matches.
	 */
	private void configureBindingProvider(BindingProvider bindingProvider, String seiName) {
		if (serviceRefPair == null) {
			return;
		}

		// Only the MTOM setting is taken from the standard descriptor part.
		ServiceRefType stdDd = serviceRefPair.getStdDd();

		if (stdDd != null) {
			List<PortComponentRefType> portComponentRefList = stdDd.getPortComponentRef();
			if (portComponentRefList != null) {
				// Every matching entry is applied in list order, so if several entries name the
				// same interface, the last one with enable-mtom set decides.
				for (PortComponentRefType portComponentRef : portComponentRefList) {
					if (seiName.equals(portComponentRef.getServiceEndpointInterface().getValue())) {
						TrueFalseType enableMtom = portComponentRef.getEnableMtom();
						// An absent enable-mtom leaves the binding's MTOM setting unchanged, and
						// non-SOAP bindings are left alone as well.
						if (enableMtom != null) {
							Binding binding = bindingProvider.getBinding();
							if (binding instanceof SOAPBinding) {
								((SOAPBinding) binding).setMTOMEnabled(enableMtom.isValue());
							}
						}
					}
				}
			}
		}

		// The extended descriptor part supplies stub properties, which become request context
		// entries.
		ServiceClientType extDd = serviceRefPair.getExtDd();
		if (extDd != null) {
			List<PortInfoType> portInfoList = extDd.getPortInfo();
			if (portInfoList != null) {
				for (PortInfoType portInfo : portInfoList) {
					if (seiName.equals(portInfo.getServiceEndpointInterface())) {
						Map<String, Object> requestContext = bindingProvider.getRequestContext();
						// Each property is a plain map put, so a later property with the same name
						// overwrites an earlier one, whether it comes from the same or a later
						// matching port-info.
						for (NameValueType nameValue : portInfo.getStubProperty()) {
							requestContext.put(nameValue.getName(), nameValue.getValue());
						}
					}
				}
			}
		}
	}

}

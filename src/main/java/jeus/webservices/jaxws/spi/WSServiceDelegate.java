/*
 * Acts as a WSService that forwards every call to another WSService and post-processes each
 * Dispatch and port proxy it returns. The constructor attaches a ClientContainer to the
 * INIT_PARAMS holder, creating InitParams when none is present. setServiceDelegate must be called
 * before any other method. Each created object gets MTOM settings from the standard service-ref
 * descriptor and stub properties from the extended descriptor, matched by SEI class name.
 * Dispatches additionally pass their request context to the container.
 */
package jeus.webservices.jaxws.spi;

import com.sun.xml.ws.api.WSService;
import com.sun.xml.ws.api.addressing.WSEndpointReference;
import com.sun.xml.ws.api.server.Container;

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

import jeus.webservices.jaxws.client.ClientContainer;
import jeus.webservices.ws4ee12.descriptor.ServiceRefDescUtil;
import jeus.webservices.ws4ee12.descriptor.ServiceRefPair;
import jeus.xml.binding.j2ee.PortComponentRefType;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.j2ee.TrueFalseType;
import jeus.xml.binding.jeusDD.NameValueType;
import jeus.xml.binding.jeusDD.PortInfoType;
import jeus.xml.binding.jeusDD.ServiceClientType;

public class WSServiceDelegate extends WSService {

    /**
     * The single container created by the constructor; every Dispatch created through this service
     * passes its request context to this same object.
     */
    private final ClientContainer container;

    /**
     * Null until setServiceDelegate is called; every forwarding method dereferences it.
     */
    private WSService delegate;
    /**
     * Read once when the object is constructed; when it is null, configureBindingProvider leaves
     * every binding as the delegate created it.
     */
    private ServiceRefPair serviceRefPair =
            ServiceRefDescUtil.getReference();

    public WSServiceDelegate() {

        // When no init params were supplied for this construction, a new InitParams is installed so
        // that the container can still be attached.
        WSService.InitParams initParams = INIT_PARAMS.get();
        if (initParams == null) {
            initParams = new WSService.InitParams();
            INIT_PARAMS.set(initParams);
        }

        // 해당 local object를 container로 사용할 수 있도록 setting함.
        container = new ClientContainer();
        initParams.setContainer(container);
    }


    public void setServiceDelegate(ServiceDelegate delegate) {
        // The cast means a ServiceDelegate that is not a WSService fails here with
        // ClassCastException, not on later calls.
        this.delegate = (WSService) delegate;
    }

    public void addPort(QName portName, String bindingId, String endpointAddress) {
        delegate.addPort(portName, bindingId, endpointAddress);
    }

    /**
     * Every createDispatch overload forwards its arguments unchanged and then runs dispatchCreated
     * on the result.
     */
    public <T> Dispatch<T> createDispatch(QName portName, Class<T> type, Service.Mode mode) {
        Dispatch<T> dispatch = delegate.createDispatch(portName, type, mode);
        dispatchCreated(dispatch, type);

        return dispatch;
    }

    public Dispatch<Object> createDispatch(QName portName, JAXBContext context, Service.Mode mode) {
        Dispatch<Object> dispatch = delegate.createDispatch(portName, context, mode);
        // JAXBContext overloads pass Object.class, so the descriptor lookup uses the name
        // "java.lang.Object". Only entries whose service endpoint interface is exactly that name
        // match.
        dispatchCreated(dispatch, Object.class);

        return dispatch;
    }

    public <T> Dispatch<T> createDispatch(QName portName,
                                          Class<T> type, Service.Mode mode, WebServiceFeature... features) {
        Dispatch<T> dispatch = delegate.createDispatch(portName, type, mode, features);
        dispatchCreated(dispatch, type);

        return dispatch;
    }

    public <T> Dispatch<T> createDispatch(QName portName, WSEndpointReference wsepr, Class<T> type, Service.Mode mode, WebServiceFeature... features) {
        Dispatch<T> dispatch = delegate.createDispatch(portName, wsepr, type, mode, features);
        dispatchCreated(dispatch, type);

        return dispatch;
    }

    public <T> Dispatch<T> createDispatch(EndpointReference endpointReference, Class<T> type, Service.Mode mode, WebServiceFeature... features) {
        Dispatch<T> dispatch = delegate.createDispatch(endpointReference, type, mode, features);
        dispatchCreated(dispatch, type);

        return dispatch;
    }

    public Dispatch<Object> createDispatch(QName portName, JAXBContext context, Service.Mode mode, WebServiceFeature... features) {
        Dispatch<Object> dispatch = delegate.createDispatch(portName, context, mode, features);
        dispatchCreated(dispatch, Object.class);

        return dispatch;
    }

    public Dispatch<Object> createDispatch(QName portName, WSEndpointReference wsepr, JAXBContext jaxbContext, Service.Mode mode, WebServiceFeature... features) {
        Dispatch<Object> dispatch = delegate.createDispatch(portName, wsepr, jaxbContext, mode, features);
        dispatchCreated(dispatch, Object.class);

        return dispatch;
    }

    public Dispatch<Object> createDispatch(EndpointReference endpointReference, JAXBContext context, Service.Mode mode, WebServiceFeature... features) {
        Dispatch<Object> dispatch = delegate.createDispatch(endpointReference, context, mode, features);
        dispatchCreated(dispatch, Object.class);

        return dispatch;
    }

    /**
     * This accessor and the ones below forward to the delegate with no descriptor processing.
     */
    public Executor getExecutor() {
        return delegate.getExecutor();
    }

    public HandlerResolver getHandlerResolver() {
        return delegate.getHandlerResolver();
    }

    /**
     * Each getPort overload forwards, then applies descriptor settings through portCreated; unlike
     * dispatches, ports do not touch the container.
     */
    public <T> T getPort(Class<T> serviceEndpointInterface) {
        T port = delegate.getPort(serviceEndpointInterface);
        portCreated(port, serviceEndpointInterface);

        return port;
    }

    public <T> T getPort(QName portName, Class<T> serviceEndpointInterface) {
        T port = delegate.getPort(portName, serviceEndpointInterface);
        portCreated(port, serviceEndpointInterface);

        return port;
    }

    public <T> T getPort(Class<T> serviceEndpointInterface,
                         WebServiceFeature... features) {
        T port = delegate.getPort(serviceEndpointInterface, features);
        portCreated(port, serviceEndpointInterface);

        return port;
    }

    public <T> T getPort(WSEndpointReference epr,
                         Class<T> serviceEndpointInterface, WebServiceFeature... features) {
        T port = delegate.getPort(epr, serviceEndpointInterface, features);
        portCreated(port, serviceEndpointInterface);

        return port;
    }

    public <T> T getPort(QName portName,
                         Class<T> serviceEndpointInterface, WebServiceFeature... features) {
        T port = delegate.getPort(portName, serviceEndpointInterface, features);
        portCreated(port, serviceEndpointInterface);

        return port;
    }

    public <T> T getPort(EndpointReference endpointReference, Class<T> serviceEndpointInterface,
                         WebServiceFeature... features) {
        T port = delegate.getPort(endpointReference, serviceEndpointInterface, features);
        portCreated(port, serviceEndpointInterface);

        return port;
    }

    public Iterator<QName> getPorts() {
        return delegate.getPorts();
    }

    public QName getServiceName() {
        return delegate.getServiceName();
    }

    public URL getWSDLDocumentLocation() {
        return delegate.getWSDLDocumentLocation();
    }

    public void setExecutor(Executor executor) {
        delegate.setExecutor(executor);
    }

    public void setHandlerResolver(
            HandlerResolver handlerResolver) {
        delegate.setHandlerResolver(handlerResolver);
    }


    /*********************************************************************/
    // hooks applied to objects created by the delegate WSService

    /**
     * Configures a newly created Dispatch and hands its request context to the container.
     *
     * @param dispatch                 The Dispatch object created by this Service instance
     * @param serviceEndpointInterface The type of the dispatched objects
     */

    private <T> void dispatchCreated(Dispatch<T> dispatch, Class<T> serviceEndpointInterface) {
        configureBindingProvider(dispatch, serviceEndpointInterface.getName());
        // Runs after configureBindingProvider, so the context handed to the container already
        // holds any stub properties from the extended descriptor.
        container.setRequestContext(dispatch.getRequestContext());
    }

    private <T> void portCreated(T port, Class<T> serviceEndpointInterface) {
        // The port is cast to BindingProvider, so a proxy that does not implement it fails here
        // with ClassCastException.
        configureBindingProvider((BindingProvider) port, serviceEndpointInterface.getName());
    }

    private void configureBindingProvider(BindingProvider bindingProvider, String seiName) {
        if (serviceRefPair == null)
            return;

        ServiceRefType stdDd = serviceRefPair.getStdDd();
        if (stdDd != null) {
            List<PortComponentRefType> portComponentRefList = stdDd.getPortComponentRef();
            if (portComponentRefList != null) {
                for (PortComponentRefType portComponentRef : portComponentRefList) {
                    // Matching uses the fully qualified SEI name. When several entries match and
                    // set enable-mtom, each one applies its value in list order, so the last one
                    // wins.
                    if (seiName.equals(portComponentRef.getServiceEndpointInterface().getValue())) {
                        TrueFalseType enableMtom = portComponentRef.getEnableMtom();
                        // An entry without enable-mtom leaves the binding's MTOM setting as it
                        // was.
                        if (enableMtom == null)
                            continue;

                        Binding binding = bindingProvider.getBinding();
                        // Bindings that are not SOAPBinding are skipped; MTOM is applied only to
                        // SOAP bindings.
                        if (binding instanceof SOAPBinding) {
                            ((SOAPBinding) binding).setMTOMEnabled(enableMtom.isValue());
                        }
                    }
                }
            }
        }

        ServiceClientType extDd = serviceRefPair.getExtDd();
        if (extDd != null) {
            List<PortInfoType> portInfoList = extDd.getPortInfo();
            if (portInfoList != null) {
                for (PortInfoType portInfo : portInfoList) {
                    // Every matching port-info copies all its stub properties into the request
                    // context. If two matching entries both set property "p", the later entry's
                    // value remains.
                    if (seiName.equals(portInfo.getServiceEndpointInterface())) {
                        Map<String, Object> requestContext = bindingProvider.getRequestContext();
                        for (NameValueType nameValue : portInfo.getStubProperty()) {
                            requestContext.put(nameValue.getName(), nameValue.getValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the ClientContainer from the constructor, the same object attached to the
     * InitParams.
     */
    public Container getContainer() {
        return container;
    }
}

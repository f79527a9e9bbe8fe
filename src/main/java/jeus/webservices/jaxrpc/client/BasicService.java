package jeus.webservices.jaxrpc.client;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerRegistry;

import com.sun.xml.rpc.client.dii.BasicCall;

/**
 * The base of the module's JAX-RPC services: generated service implementations and the services
 * of ServiceFactoryImpl. A service the container manages (a service reference, see
 * setStandalone) hides its handler registry from the application, as JAX-RPC 1.1 requires; the
 * module reaches it through _getHandlerRegistry().
 */
public class BasicService extends com.sun.xml.rpc.client.BasicService {
    private boolean standalone = true;

    public BasicService(QName serviceName) {
        super(serviceName);
    }

    public BasicService(QName serviceName, QName[] ports, TypeMappingRegistry typeRegistry) {
        super(serviceName, ports, typeRegistry);
    }

    /**
     * False for a service the container manages. Services start standalone.
     */
    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    /**
     * @throws UnsupportedOperationException for a service the container manages
     */
    @Override
    public HandlerRegistry getHandlerRegistry() {
        if (!standalone)
            throw new UnsupportedOperationException("The handler registry of a managed service is not available.");
        return _getHandlerRegistry();
    }

    /**
     * The handler registry, also of a managed service.
     */
    public HandlerRegistry _getHandlerRegistry() {
        return super.getHandlerRegistry();
    }

    /**
     * The RI creates calls with getHandlerRegistry(); here they get the registry of
     * _getHandlerRegistry(), so calls of a managed service work too.
     */
    @Override
    public Call createCall() throws ServiceException {
        BasicCall call = new BasicCall(internalTypeRegistry, _getHandlerRegistry());
        call.setProperty(Call.OPERATION_STYLE_PROPERTY, DEFAULT_OPERATION_STYLE);
        return call;
    }
}

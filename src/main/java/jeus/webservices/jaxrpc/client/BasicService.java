package jeus.webservices.jaxrpc.client;

import java.rmi.Remote;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerChain;
import javax.xml.rpc.handler.HandlerRegistry;

import com.sun.xml.rpc.client.dii.BasicCall;

import jeus.util.logging.JeusLogger;
import jeus.webservices.descriptor.jeusdd.client.PortInfo;
import jeus.webservices.util.message.JeusMessage_Webservices1;

/**
 * The base of the module's JAX-RPC services: generated service implementations and the services
 * of ServiceFactoryImpl. A service the container manages (a service reference, see
 * setStandalone) hides its handler registry from the application, as JAX-RPC 1.1 requires; the
 * module reaches it through _getHandlerRegistry(). The port-infos of a service reference choose
 * the wsdl-port of an endpoint interface and give its stubs their stub properties.
 */
public class BasicService extends com.sun.xml.rpc.client.BasicService {
    private static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger(BasicService.class.getName());

    private boolean standalone = true;
    private List<PortInfo> portInfoList;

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
     * _getHandlerRegistry(), so calls of a managed service work too, and run their port's chain
     * in the module's HandlerChainImpl.
     */
    @Override
    public Call createCall() throws ServiceException {
        BasicCall call = new BasicCall(internalTypeRegistry, _getHandlerRegistry()) {
            @Override
            public HandlerChain getHandlerChain() {
                List handlerInfos = handlerRegistry.getHandlerChain(portName);
                return handlerInfos == null ? null : new HandlerChainImpl(handlerInfos);
            }
        };
        call.setProperty(Call.OPERATION_STYLE_PROPERTY, DEFAULT_OPERATION_STYLE);
        return call;
    }

    /**
     * The port-infos of the service reference (service-client), in declared order.
     */
    public void setPortInfoList(List<PortInfo> portInfoList) {
        this.portInfoList = portInfoList;
    }

    /**
     * The port of the wsdl-port a port-info names for the interface; without one, the service's
     * own choice.
     */
    @Override
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        QName wsdlPort = getWSDLPortForInterface(serviceEndpointInterface);
        if (wsdlPort != null) {
            return getPort(wsdlPort, serviceEndpointInterface);
        }
        return super.getPort(serviceEndpointInterface);
    }

    @Override
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        Remote port = super.getPort(portName, serviceEndpointInterface);
        setPortInfo(portName, port);
        return port;
    }

    /**
     * The wsdl-port of the first port-info for the interface, or null.
     */
    protected QName getWSDLPortForInterface(Class serviceEndpointInterface) {
        if (portInfoList == null) {
            return null;
        }
        for (PortInfo portInfo : portInfoList) {
            if (serviceEndpointInterface.getName().equals(portInfo.getServiceEndpointInterface()) && portInfo.getWsdlPort() != null) {
                logger.log(JeusMessage_Webservices1._2302_LEVEL, JeusMessage_Webservices1._2302,
                        new Object[] {serviceEndpointInterface.getName(), portInfo.getWsdlPort()});
                return portInfo.getWsdlPort();
            }
        }
        return null;
    }

    /**
     * Gives a new stub of the port the stub properties of the port's port-info (matched by the
     * local part of its wsdl-port). Generated service implementations call it for each stub they
     * create.
     */
    protected void setPortInfo(QName portName, Object stub) {
        if (portInfoList == null || portName == null || !(stub instanceof Stub)) {
            return;
        }
        for (PortInfo portInfo : portInfoList) {
            if (portInfo.getWsdlPort() != null && portName.getLocalPart().equals(portInfo.getWsdlPort().getLocalPart())) {
                for (Map.Entry<String, String> property : portInfo.getStubProperties().entrySet()) {
                    ((Stub) stub)._setProperty(property.getKey(), property.getValue());
                }
                return;
            }
        }
    }
}

/*
 * Both createService overloads return a module BasicService. With a WSDL URL, the RI factory first
 * builds a ConfiguredService from it, and WSDLService wraps that. Port lookups, calls, ports, WSDL
 * location, type mappings and the handler registry then come from the ConfiguredService.
 * BasicService adds the port-info choice of wsdl-port and the stub properties.
 */
package jeus.webservices.jaxrpc.client;

import java.net.URL;
import java.rmi.Remote;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerRegistry;

import com.sun.xml.rpc.client.dii.ConfiguredService;

/**
 * Creates the module's services: without a WSDL a plain BasicService, with a WSDL a BasicService
 * that hands its work to the RI's service configured from the WSDL.
 */
public class ServiceFactoryImpl extends com.sun.xml.rpc.client.ServiceFactoryImpl {

    @Override
    public Service createService(URL wsdlDocumentLocation, QName serviceName) throws ServiceException {
        // The superclass result is cast to ConfiguredService; a ServiceException from reading the
        // WSDL propagates unchanged.
        return new WSDLService(serviceName, (ConfiguredService) super.createService(wsdlDocumentLocation, serviceName));
    }

    @Override
    public Service createService(QName serviceName) throws ServiceException {
        // This service starts standalone and has no WSDL, so its ports and calls are those of
        // BasicService.
        return new BasicService(serviceName);
    }

    /**
     * A BasicService whose ports, calls, registries and WSDL are those of a ConfiguredService.
     */
    private static class WSDLService extends BasicService {
        /**
         * The RI service built from the WSDL, which the overrides below forward their work to.
         */
        private final ConfiguredService configured;

        WSDLService(QName serviceName, ConfiguredService configured) {
            super(serviceName);
            this.configured = configured;
        }

        @Override
        public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
            // Same port-info lookup as BasicService, but the fallback is the configured service's
            // own choice of port.
            QName wsdlPort = getWSDLPortForInterface(serviceEndpointInterface);
            if (wsdlPort != null) {
                return getPort(wsdlPort, serviceEndpointInterface);
            }
            return configured.getPort(serviceEndpointInterface);
        }

        @Override
        public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
            // The stub comes from the configured service, then gets the stub properties of the
            // port-info matching portName.
            Remote port = configured.getPort(portName, serviceEndpointInterface);
            setPortInfo(portName, port);
            return port;
        }

        @Override
        public Call createCall() throws ServiceException {
            // Calls come from the configured service, so they skip BasicService.createCall and its
            // HandlerChainImpl.
            return configured.createCall();
        }

        @Override
        public Call createCall(QName portName) throws ServiceException {
            return configured.createCall(portName);
        }

        @Override
        public Call createCall(QName portName, String operationName) throws ServiceException {
            return configured.createCall(portName, operationName);
        }

        @Override
        public Call createCall(QName portName, QName operationName) throws ServiceException {
            return configured.createCall(portName, operationName);
        }

        @Override
        public Call[] getCalls(QName portName) throws ServiceException {
            return configured.getCalls(portName);
        }

        @Override
        public Iterator getPorts() {
            return configured.getPorts();
        }

        @Override
        public URL getWSDLDocumentLocation() {
            return configured.getWSDLDocumentLocation();
        }

        @Override
        public TypeMappingRegistry getTypeMappingRegistry() {
            return configured.getTypeMappingRegistry();
        }

        /**
         * BasicService.getHandlerRegistry goes through this method, so it too returns the
         * configured registry and still throws for a managed service.
         */
        @Override
        public HandlerRegistry _getHandlerRegistry() {
            return configured.getHandlerRegistry();
        }
    }
}

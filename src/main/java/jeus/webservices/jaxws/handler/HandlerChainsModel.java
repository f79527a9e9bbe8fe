package jeus.webservices.jaxws.handler;

import com.sun.xml.ws.api.WSBinding;
import com.sun.xml.ws.util.HandlerAnnotationInfo;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import jeus.container.namingenv.NamingEnvironment;

/**
 * Reads the handler-chains of a descriptor (the Java EE handler chains format).
 */
public class HandlerChainsModel {
    public static final QName QNAME_HANDLER_CHAINS = com.sun.xml.ws.handler.HandlerChainsModel.QNAME_HANDLER_CHAINS;

    private HandlerChainsModel() {
    }

    /**
     * The handlers and roles of the chains that apply to the service, port and binding, each
     * handler created and its PostConstruct method called. The handlers get their component's
     * environment in HandlerAnnotationProcessor.processHandlerChain once they are on the
     * binding.
     *
     * @param reader positioned on the handler-chains element
     */
    public static HandlerAnnotationInfo parseHandlerFile(NamingEnvironment namingEnvironment, XMLStreamReader reader,
            ClassLoader classLoader, QName serviceName, QName portName, WSBinding binding) {
        return com.sun.xml.ws.handler.HandlerChainsModel.parseHandlerFile(reader, classLoader, serviceName, portName, binding);
    }
}

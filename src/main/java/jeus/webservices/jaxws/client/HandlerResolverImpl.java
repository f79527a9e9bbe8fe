package jeus.webservices.jaxws.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

import com.sun.xml.ws.api.BindingID;
import com.sun.xml.ws.api.WSBinding;
import com.sun.xml.ws.api.streaming.XMLStreamReaderFactory;
import com.sun.xml.ws.binding.BindingImpl;
import com.sun.xml.ws.streaming.XMLStreamReaderUtil;
import com.sun.xml.ws.util.HandlerAnnotationInfo;

import jeus.container.namingenv.NamingEnvironment;
import jeus.webservices.jaxws.handler.HandlerChainsModel;
import jeus.webservices.jaxws.util.HandlerAnnotationProcessor;
import jeus.xml.binding.j2ee.HandlerChainsType;
import jeus.xml.binding.util.JAXBContextFactory;

/**
 * The handler resolver of a client service: the handler chains of a handler-chains document (a
 * file, as @HandlerChain names it, or the handler-chains of a service-ref). For each port it
 * creates the handlers of the chains whose service, port and protocol patterns match, calls their
 * PostConstruct methods and injects the component's environment into them. The handler classes
 * are loaded by the thread's context class loader, the loader of the component using the service.
 */
public class HandlerResolverImpl implements HandlerResolver {
    private final Class<?> serviceClass;
    private final byte[] handlerChains;
    private final NamingEnvironment namingEnvironment;

    /**
     * @param handlerChainsFile a URL, or a path relative to the service class, as in @HandlerChain
     * @throws FileNotFoundException when there is no such file
     */
    public HandlerResolverImpl(Class<?> serviceClass, String handlerChainsFile, NamingEnvironment namingEnvironment) throws IOException {
        this.serviceClass = serviceClass;
        this.namingEnvironment = namingEnvironment;
        URL url;
        try {
            url = new URL(handlerChainsFile);
        } catch (MalformedURLException e) {
            url = serviceClass.getResource(handlerChainsFile);
        }
        if (url == null) {
            throw new FileNotFoundException(handlerChainsFile + " (relative to " + serviceClass.getName() + ")");
        }
        try (InputStream in = url.openStream()) {
            this.handlerChains = in.readAllBytes();
        }
    }

    public HandlerResolverImpl(Class<?> serviceClass, HandlerChainsType handlerChains, NamingEnvironment namingEnvironment) throws JAXBException {
        this.serviceClass = serviceClass;
        this.namingEnvironment = namingEnvironment;
        JAXBContext jaxbContext = JAXBContextFactory.getContext(HandlerChainsType.class.getPackage().getName(),
                HandlerChainsType.class.getClassLoader());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        jaxbContext.createMarshaller().marshal(new JAXBElement<HandlerChainsType>(HandlerChainsModel.QNAME_HANDLER_CHAINS,
                HandlerChainsType.class, null, handlerChains), out);
        this.handlerChains = out.toByteArray();
    }

    @SuppressWarnings("rawtypes")
    public List<Handler> getHandlerChain(PortInfo portInfo) {
        XMLStreamReader reader = XMLStreamReaderFactory.create(null, new ByteArrayInputStream(handlerChains), true);
        // Moves to the root element, where the parser starts.
        XMLStreamReaderUtil.nextElementContent(reader);

        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        if (classLoader == null) {
            classLoader = serviceClass.getClassLoader();
        }
        WSBinding binding = BindingImpl.create(BindingID.parse(portInfo.getBindingID()));
        HandlerAnnotationInfo handlerInfo = HandlerChainsModel.parseHandlerFile(namingEnvironment, reader, classLoader,
                portInfo.getServiceName(), portInfo.getPortName(), binding);
        binding.setHandlerChain(handlerInfo.getHandlers());
        HandlerAnnotationProcessor.processHandlerChain(binding, namingEnvironment);
        return binding.getHandlerChain();
    }
}

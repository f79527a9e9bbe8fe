package jeus.uddi.v3.client;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Provider;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.WebServiceProvider;
import javax.xml.ws.soap.SOAPFaultException;
import javax.xml.ws.spi.Invoker;

import org.apache.juddi.Registry;
import org.apache.juddi.api.impl.AuthenticatedService;
import org.apache.juddi.api.impl.UDDIInquiryImpl;
import org.apache.juddi.api.impl.UDDIPublicationImpl;
import org.apache.juddi.api.impl.UDDISecurityImpl;
import org.apache.juddi.api.impl.UDDISubscriptionImpl;
import org.uddi.api_v3.DispositionReport;
import org.uddi.v3_service.DispositionReportFaultMessage;
import org.w3c.dom.Node;

/**
 * A real UDDI v3 registry in this JVM for the v3 client tests: juddi-core 3.3.10 on Derby in
 * memory (src/test/resources/uddi/v3), its inquiry, publication, security and subscription
 * services published with JAX-WS on a free port of 127.0.0.1. The client sends the security
 * calls to its publish URL, so "publish" is a small router: get_authToken and discard_authToken go
 * on to the security service, everything else to the publication service.
 * <p>
 * The registry reports an error by throwing a DispositionReportFaultMessage (InvalidKeyPassedException
 * ...) carrying its dispositionReport. That class extends RemoteException, which Metro's JAX-WS does
 * not map to a WSDL fault, so the fault would leave with a faultstring only. Each service therefore
 * runs through an Invoker that turns the registry's error into the SOAP fault UDDI prescribes: the
 * message as faultstring and the registry's own dispositionReport (errno, errCode) as detail.
 */
final class Registry3 {
    private final List<Endpoint> endpoints = new ArrayList<Endpoint>();
    private String base;

    void start() throws Exception {
        if (System.getProperty("derby.stream.error.file") == null) {
            System.setProperty("derby.stream.error.file", new File("target", "derby.log").getPath());
        }
        // The registry writes its configuration back, so it gets a copy of its own under target/.
        File work = new File("target", "juddiv3");
        Files.createDirectories(work.toPath());
        File config = new File(work, "juddiv3.xml");
        try (InputStream in = Registry3.class.getResourceAsStream("/uddi/v3/juddiv3.xml")) {
            Files.copy(in, config.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("juddi.propertiesFile", config.getPath());

        // META-INF/persistence.xml of the registry is found through the context class loader.
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        URL unitRoot = Registry3.class.getResource("/uddi/v3/registry/");
        thread.setContextClassLoader(new URLClassLoader(new URL[] {unitRoot}, previous));
        try {
            Registry.start();
        } finally {
            thread.setContextClassLoader(previous);
        }

        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        base = "http://127.0.0.1:" + port + "/juddiv3/services/";
        publish("inquiry", new UDDIInquiryImpl());
        publish("publication", new UDDIPublicationImpl());
        publish("security", new UDDISecurityImpl());
        publish("subscription", new UDDISubscriptionImpl());
        endpoints.add(Endpoint.publish(base + "publish", new Router(new URL(base + "security"), new URL(base + "publication"))));
    }

    private void publish(String name, AuthenticatedService service) {
        Endpoint endpoint = javax.xml.ws.spi.Provider.provider().createEndpoint(null, service.getClass(), new FaultInvoker(service));
        endpoint.publish(base + name);
        endpoints.add(endpoint);
    }

    URL url(String name) throws Exception {
        return new URL(base + name);
    }

    void stop() throws Exception {
        for (Endpoint endpoint : endpoints) {
            endpoint.stop();
        }
        Registry.stop();
    }

    /** Calls the registry service; its errors leave as SOAP faults with the dispositionReport. */
    private static class FaultInvoker extends Invoker {
        private final AuthenticatedService service;

        FaultInvoker(AuthenticatedService service) {
            this.service = service;
        }

        private static SOAPFaultException toSOAPFault(DispositionReportFaultMessage error) {
            try {
                SOAPFault fault = SOAPFactory.newInstance().createFault(error.getMessage(),
                        new QName(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, "Client"));
                JAXBContext.newInstance(DispositionReport.class).createMarshaller().marshal(error.getFaultInfo(), fault.addDetail());
                return new SOAPFaultException(fault);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        public void inject(WebServiceContext context) {
            service.setContext(context);
        }

        public Object invoke(Method method, Object... args) throws IllegalAccessException, InvocationTargetException {
            try {
                return method.invoke(service, args);
            } catch (InvocationTargetException ex) {
                Throwable cause = ex.getCause();
                if (cause instanceof DispositionReportFaultMessage && ((DispositionReportFaultMessage) cause).getFaultInfo() != null) {
                    throw new InvocationTargetException(toSOAPFault((DispositionReportFaultMessage) cause));
                }
                throw ex;
            }
        }
    }

    /** Passes each message on to the security or the publication service and returns the answer. */
    @WebServiceProvider
    @ServiceMode(Service.Mode.MESSAGE)
    public static class Router implements Provider<SOAPMessage> {
        private final URL security;
        private final URL publication;

        Router(URL security, URL publication) {
            this.security = security;
            this.publication = publication;
        }

        public SOAPMessage invoke(SOAPMessage request) {
            try {
                Node first = request.getSOAPBody().getFirstChild();
                while (first != null && first.getNodeType() != Node.ELEMENT_NODE) {
                    first = first.getNextSibling();
                }
                String operation = first == null ? "" : first.getLocalName();
                URL target = operation.endsWith("_authToken") ? security : publication;
                SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection();
                try {
                    return connection.call(request, target);
                } finally {
                    connection.close();
                }
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }
}

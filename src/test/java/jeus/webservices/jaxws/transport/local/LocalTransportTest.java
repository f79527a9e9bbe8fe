/*
 * Checks a local transport that hands a JAX-WS call straight to an endpoint deployed in the same
 * JVM when the client's address is one the endpoint is registered at. The addresses use port 9,
 * where nothing may listen, so any call that goes over HTTP fails with a ConnectException and a
 * successful call proves the local path was taken. The transport is turned on per client by
 * LocalTransportFeature or for all clients by a system property; an address with no registered
 * endpoint goes to HTTP.
 */
package jeus.webservices.jaxws.transport.local;

import static jeus.webservices.jaxws.SampleModules.call;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ConnectException;
import java.net.Socket;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;
import javax.xml.ws.soap.SOAPBinding;
import javax.xml.ws.soap.SOAPFaultException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.xml.ws.api.WSService;
import com.sun.xml.ws.api.server.Container;

import jeus.webservices.jaxws.SampleModules;
import jeus.webservices.jaxws.api.LocalTransportFeature;

/**
 * The endpoint of the module "local" is registered at the address its jeus-webservices-dd.xml
 * publishes, on a port where nothing listens: a call reaches it only without HTTP.
 */
class LocalTransportTest {
    private static final QName SERVICE = new QName("http://local/", "LocalHelloService");
    private static final QName PORT = new QName("http://local/", "LocalHelloPort");
    /**
     * Must equal the address the endpoint is registered at for the local transport to pick it up.
     */
    private static final String ADDRESS = "http://localhost:9/local/LocalHelloService";
    private static final String HELLO = "<h:hello xmlns:h=\"http://local/\"><arg0>Duke</arg0></h:hello>";

    @BeforeAll
    static void deploy() throws Exception {
        SampleModules.deploy();
        // If anything listened on port 9, an HTTP call might not fail and the tests could not tell
        // the two transports apart.
        assertThrows(ConnectException.class, () -> new Socket("localhost", 9).close(), "nothing may listen on port 9");
    }

    @Test
    void callsTheDeployedEndpointWithoutHttpAndGetsItsFaults() throws Exception {
        Dispatch<Source> local = dispatch(ADDRESS, new LocalTransportFeature());
        String answer = call(local, HELLO);
        assertTrue(answer.contains("<return>Hello Duke</return>"), answer);

        // An operation the endpoint lacks comes back as a SOAP fault whose message names it.
        SOAPFaultException fault = assertThrows(SOAPFaultException.class, () -> call(local, "<h:bye xmlns:h=\"http://local/\"/>"));
        assertTrue(fault.getMessage().contains("bye"), fault.getMessage());
    }

    @Test
    void theSystemPropertyTurnsItOnForClientsWithoutTheFeature() throws Exception {
        Dispatch<Source> overHttp = dispatch(ADDRESS);
        // Without the feature or the property the call goes over HTTP and fails: a
        // WebServiceException caused by a ConnectException.
        assertInstanceOf(ConnectException.class, assertThrows(WebServiceException.class, () -> call(overHttp, HELLO)).getCause());

        // Set only around one call and cleared in finally, so other tests see the default.
        System.setProperty("jeus.webservices.jaxws.transport.local", "true");
        try {
            // A client built without the feature now reaches the endpoint.
            String answer = call(dispatch(ADDRESS), HELLO);
            assertTrue(answer.contains("<return>Hello Duke</return>"), answer);
        } finally {
            System.clearProperty("jeus.webservices.jaxws.transport.local");
        }
    }

    /** An address no endpoint is registered at is left to the HTTP transport, which fails. */
    @Test
    void anUnknownAddressFailsWithTheHttpTransportsError() throws Exception {
        Dispatch<Source> unknown = dispatch("http://localhost:9/local/Nowhere", new LocalTransportFeature());
        assertInstanceOf(ConnectException.class, assertThrows(WebServiceException.class, () -> call(unknown, HELLO)).getCause());
    }

    /**
     * Builds a client with no WSDL (null location) and no container, adding the port at the given
     * address; the features go to createDispatch.
     */
    private static Dispatch<Source> dispatch(String address, WebServiceFeature... features) {
        WSService.InitParams params = new WSService.InitParams();
        params.setContainer(Container.NONE);
        Service service = WSService.create(null, SERVICE, params);
        service.addPort(PORT, SOAPBinding.SOAP11HTTP_BINDING, address);
        return service.createDispatch(PORT, Source.class, Service.Mode.PAYLOAD, features);
    }
}

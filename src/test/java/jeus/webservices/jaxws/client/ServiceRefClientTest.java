/*
 * Tests deploy the sample modules once per JVM and exercise JAX-WS clients of the hello module.
 * One test parses a standard service-ref and a server-specific service-client with JAXB, binds the
 * pair through EWSProvider under java:comp/env while a DeploymentContext for a throwaway module is
 * current, then looks the port up through a JNDI InitialContext. The other creates plain Service
 * dispatches twice on one thread.
 */
package jeus.webservices.jaxws.client;

import static jeus.webservices.jaxws.SampleModules.get;
import static jeus.webservices.jaxws.SampleModules.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.bind.JAXB;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.soap.AddressingFeature;
import javax.xml.ws.soap.SOAPBinding;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.xml.ws.api.WSBinding;

import jeus.deploy.archivist.FileArchive;
import jeus.management.j2ee.DeploymentContext;
import jeus.management.j2ee.WebModule;
import jeus.webservices.api.EWSProvider;
import jeus.webservices.jaxws.SampleModules;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.jeusDD.ServiceClientType;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

/** JAX-WS service references bound into the server's naming service and looked up from it. */
class ServiceRefClientTest {
    private static final QName HELLO_SERVICE = new QName("http://sample/", "HelloService");

    @BeforeAll
    static void deploy() throws Exception {
        // Idempotent: SampleModules.deploy returns at once if another test class already deployed
        // the modules.
        SampleModules.deploy();
    }

    /**
     * The service-ref of a module names the WSDL in the module (whose address nothing serves),
     * MTOM, addressing and a handler chain; the server's descriptor gives the endpoint address as
     * a stub property.
     */
    @Test
    void boundServiceRefYieldsAPortWithTheDescriptorSettings() throws Exception {
        String address = url("/hello/HelloService");
        Path module = Files.createTempDirectory("client");
        Files.createDirectories(module.resolve("WEB-INF/wsdl"));
        // Every occurrence of the live address in the fetched WSDL is replaced. A successful call
        // can then only have used the address from the stub property.
        Files.writeString(module.resolve("WEB-INF/wsdl/hello.wsdl"), get("/hello/HelloService?wsdl").replace(address, "http://localhost:9/none"));
        ServiceRefType std = JAXB.unmarshal(new StringReader("<service-ref xmlns='http://java.sun.com/xml/ns/javaee'>"
                + "<service-ref-name>service/Hello</service-ref-name><service-interface>javax.xml.ws.Service</service-interface>"
                + "<wsdl-file>WEB-INF/wsdl/hello.wsdl</wsdl-file><service-qname xmlns:h='http://sample/'>h:HelloService</service-qname>"
                + "<port-component-ref><service-endpoint-interface>" + HelloPort.class.getName() + "</service-endpoint-interface>"
                + "<enable-mtom>true</enable-mtom><addressing><enabled>true</enabled></addressing></port-component-ref>"
                + "<handler-chains><handler-chain><handler><handler-name>Upper</handler-name>"
                + "<handler-class>" + UpperCaseHandler.class.getName() + "</handler-class></handler></handler-chain></handler-chains>"
                + "</service-ref>"), ServiceRefType.class);
        // The service-client matches the service-ref by the same service-ref-name and names the
        // same endpoint interface in its port-info.
        ServiceClientType ext = JAXB.unmarshal(new StringReader("<service-client xmlns='urn:jeus:xml:ns:jeus'>"
                + "<service-ref-name>service/Hello</service-ref-name><port-info>"
                + "<service-endpoint-interface>" + HelloPort.class.getName() + "</service-endpoint-interface>"
                + "<stub-property><name>" + BindingProvider.ENDPOINT_ADDRESS_PROPERTY + "</name><value>" + address + "</value></stub-property>"
                + "</port-info></service-client>"), ServiceClientType.class);

        // The current deployment context gives bindServiceRefs the module archive, where
        // WEB-INF/wsdl/hello.wsdl resolves. It is reset in finally so later code on this thread
        // does not see it.
        DeploymentContext.setCurrentContext(new DeploymentContext(null, new WebModule("client", new FileArchive(module.toFile()))));
        try {
            assertTrue(EWSProvider.getProvider().bindServiceRefs("java:comp/env", List.of(new ServiceRefPair(std, ext)),
                    getClass().getClassLoader()));
        } finally {
            DeploymentContext.setCurrentContext(null);
        }
        // The looked-up object is a port, not a Service, because the service-ref names the
        // endpoint interface in its port-component-ref.
        HelloPort port = (HelloPort) namingService().lookup("java:comp/env/service/Hello");

        // The upper-cased name shows the Upper handler from the service-ref ran on the exchange.
        assertEquals("Hello DUKE", port.hello("Duke"));
        BindingProvider provider = (BindingProvider) port;
        // The endpoint address from the server's descriptor ends up in the port's request context.
        assertEquals(address, provider.getRequestContext().get(BindingProvider.ENDPOINT_ADDRESS_PROPERTY));
        assertTrue(((SOAPBinding) provider.getBinding()).isMTOMEnabled());
        assertTrue(((WSBinding) provider.getBinding()).isFeatureEnabled(AddressingFeature.class));
    }

    /**
     * A client made by plain Service.create on a thread that has already run a client call gets
     * the module's container and works.
     */
    @Test
    void serviceCreatedAfterAClientCallWorks() throws Exception {
        String payload = "<h:hello xmlns:h=\"http://sample/\"><arg0>Duke</arg0></h:hello>";
        // The first pass makes this thread one that has run a client call; the second pass, on the
        // same thread, is the case under test.
        for (int i = 0; i < 2; i++) {
            Dispatch<Source> dispatch = Service.create(new java.net.URL(url("/hello/HelloService?wsdl")), HELLO_SERVICE)
                    .createDispatch(new QName("http://sample/", "HelloPort"), Source.class, Service.Mode.PAYLOAD);
            // Payload mode returns only the body content, so the reply is matched on its return
            // element.
            assertTrue(SampleModules.call(dispatch, payload).contains("<return>Hello Duke</return>"));
        }
    }

    private static Context namingService() throws Exception {
        Hashtable<String, String> env = new Hashtable<String, String>();
        // Naming the server's context factory makes the lookup go to its naming service, where
        // bindServiceRefs put the reference.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "jeus.jndi.JEUSContextFactory");
        return new InitialContext(env);
    }
}

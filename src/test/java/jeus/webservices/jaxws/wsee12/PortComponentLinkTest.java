/*
 * Tests how port-component-links in service references are resolved, in two ways. References of
 * the deployed "refs" module are looked up in JNDI and must point at that module's own endpoint
 * and be callable. PortComponentLinkProcessor is also run directly on an application written to
 * disk, and must write the linked servlet's WSDL port and address into the client descriptor. That
 * call runs with a current DeploymentContext naming the application and a client module, reset to
 * null in finally.
 */
package jeus.webservices.jaxws.wsee12;

import static jeus.webservices.jaxws.SampleModules.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.bind.JAXB;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jeus.deploy.archivist.FileArchive;
import jeus.deploy.deployer.EARDeployer;
import jeus.management.j2ee.AppClientModule;
import jeus.management.j2ee.DeploymentContext;
import jeus.management.j2ee.J2EEApplication;
import jeus.servlet.deployment.WebModuleDeployer;
import jeus.webservices.jaxws.SampleModules;
import jeus.webservices.ws4ee12.PortComponentLinkProcessor;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.jeusDD.NameValueType;
import jeus.xml.binding.jeusDD.PortInfoType;
import jeus.xml.binding.jeusDD.ServiceClientType;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

/** Service references whose port-component-link names a deployed port. */
class PortComponentLinkTest {
    @BeforeAll
    static void deploy() throws Exception {
        SampleModules.deploy();
    }

    /**
     * The "refs" sample module's service-refs name no WSDL; their port-component-links name the
     * module's own endpoint, deployed after the references were bound. Its jeus-web-dd.xml lists
     * the service-client of the second only.
     */
    @Test
    void linkedServiceRefGetsTheAddressOfTheDeployedPort() throws Exception {
        Hashtable<String, String> env = new Hashtable<String, String>();
        // Lookups go through the JEUS naming provider so java:comp/env resolves.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "jeus.jndi.JEUSContextFactory");
        // Both references must resolve alike, the one listed in jeus-web-dd.xml and the one that
        // is not.
        for (String ref : new String[] {"service/Quote", "service/QuoteToo"}) {
            Service service = (Service) new InitialContext(env).lookup("java:comp/env/" + ref);

            // With no WSDL named in the reference, its location is the linked endpoint's URL plus
            // "?wsdl".
            assertEquals(url("/refs/QuoteService") + "?wsdl", service.getWSDLDocumentLocation().toString());
            Dispatch<Source> dispatch = service.createDispatch(new QName("http://refs/", "QuotePort"), Source.class, Service.Mode.PAYLOAD);
            // The endpoint wraps its argument in brackets: "x" comes back as "[x]".
            String answer = SampleModules.call(dispatch, "<q:quote xmlns:q=\"http://refs/\"><arg0>x</arg0></q:quote>");
            assertTrue(answer.contains("<return>[x]</return>"), answer);
        }
    }

    /**
     * An application client's link "web.war#HelloPort" to a servlet endpoint of the application
     * becomes the JAX-RPC endpoint address: the server, the web module's context root in
     * application.xml and the servlet's URL pattern in web.xml.
     */
    @Test
    void applicationClientLinkBecomesTheEndpointAddressOfTheLinkedServlet() throws Exception {
        // Writes an exploded EAR: application.xml gives web.war the context root "shop", web.xml
        // maps HelloServlet to "/hi", and webservices.xml declares the port component HelloPort
        // served by HelloServlet with WSDL port a:HelloPort.
        Path ear = Files.createTempDirectory("app");
        write(ear.resolve("META-INF/application.xml"), "<application xmlns='http://java.sun.com/xml/ns/javaee' version='6'>"
                + "<module><web><web-uri>web.war</web-uri><context-root>shop</context-root></web></module></application>");
        write(ear.resolve("web.war/WEB-INF/web.xml"), "<web-app xmlns='http://java.sun.com/xml/ns/javaee' version='3.0'>"
                + "<servlet><servlet-name>HelloServlet</servlet-name><servlet-class>a.Hello</servlet-class></servlet>"
                + "<servlet-mapping><servlet-name>HelloServlet</servlet-name><url-pattern>/hi</url-pattern></servlet-mapping></web-app>");
        write(ear.resolve("web.war/WEB-INF/webservices.xml"), "<webservices xmlns='http://java.sun.com/xml/ns/javaee' version='1.3'>"
                + "<webservice-description><webservice-description-name>Hello</webservice-description-name>"
                + "<port-component><port-component-name>HelloPort</port-component-name>"
                + "<wsdl-port xmlns:a='urn:a'>a:HelloPort</wsdl-port><service-endpoint-interface>a.HelloIF</service-endpoint-interface>"
                + "<service-impl-bean><servlet-link>HelloServlet</servlet-link></service-impl-bean></port-component>"
                + "</webservice-description></webservices>");
        // The web module deployer is registered under "web.war", the module part of the link.
        EARDeployer earDeployer = new EARDeployer(new FileArchive(ear.toFile()));
        earDeployer.addModuleDeployer("web.war", new WebModuleDeployer(new FileArchive(ear.resolve("web.war").toFile()),
                new FileArchive(Files.createTempDirectory("gen").toFile())));
        // The link "web.war#HelloPort" names the module path, then the port-component name.
        ServiceRefType std = JAXB.unmarshal(new StringReader("<service-ref xmlns='http://java.sun.com/xml/ns/javaee'>"
                + "<service-ref-name>service/Hello</service-ref-name><service-interface>javax.xml.rpc.Service</service-interface>"
                + "<port-component-ref><service-endpoint-interface>a.HelloIF</service-endpoint-interface>"
                + "<port-component-link>web.war#HelloPort</port-component-link></port-component-ref></service-ref>"), ServiceRefType.class);
        // The runtime counterpart starts with only the reference name; the processor is expected
        // to add its port-info.
        ServiceClientType ext = new ServiceClientType();
        ext.setServiceRefName("service/Hello");

        DeploymentContext.setCurrentContext(new DeploymentContext(new J2EEApplication(earDeployer), new AppClientModule("client.jar", null)));
        try {
            PortComponentLinkProcessor.link(new ServiceRefPair(std, ext));
        } finally {
            DeploymentContext.setCurrentContext(null);
        }

        PortInfoType portInfo = ext.getPortInfo().get(0);
        // The prefix a: in webservices.xml is bound to urn:a, so the QName carries that namespace.
        assertEquals(new QName("urn:a", "HelloPort"), portInfo.getWsdlPort());
        NameValueType address = portInfo.getStubProperty().get(0);
        assertEquals("javax.xml.rpc.service.endpoint.address", address.getName());
        // Server URL, then context root "shop", then URL pattern "/hi".
        assertEquals(url("/shop/hi"), address.getValue());
    }

    private static void write(Path file, String content) throws Exception {
        // The paths are nested, so parent directories are created before writing.
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
    }
}

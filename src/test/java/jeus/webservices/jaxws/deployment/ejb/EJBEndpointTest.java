/*
 * Tests web service endpoints of EJB modules on the example host, which SampleModules deploys once
 * before all tests. The tests cover the WSDL address, a stateless call, a counter bean that keeps
 * its count across calls, a one-way call that returns before the bean finishes, and two deployment
 * paths refused at the licence check. Calls send raw XML payloads through SampleModules.dispatch
 * and call, and answers are checked by substring.
 */
package jeus.webservices.jaxws.deployment.ejb;

import static jeus.webservices.jaxws.SampleModules.call;
import static jeus.webservices.jaxws.SampleModules.dispatch;
import static jeus.webservices.jaxws.SampleModules.get;
import static jeus.webservices.jaxws.SampleModules.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.ejb.Stateless;
import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.Dispatch;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.BeanContainer;
import jeus.ejb.EJBDeploymentException;
import jeus.ejb.SessionType;
import jeus.ejb.container3.StatelessSessionContainer;
import jeus.ejb.metadata.SessionBeanInfo;
import jeus.management.j2ee.EJBModule;
import jeus.servlet.engine.WebContainer;
import jeus.util.JeusRuntimeException;
import jeus.webservices.jaxws.Gate;
import jeus.webservices.jaxws.SampleModules;

/** The JAX-WS endpoints of EJB modules deployed on the example host. */
class EJBEndpointTest {
    @BeforeAll
    static void deploy() throws Exception {
        SampleModules.deploy();
    }

    /** The bean answers with the operation its container's WebServiceContext names. */
    @Test
    void servesTheWsdlAndACallThroughTheBeansContainer() throws Exception {
        // The WSDL must carry the endpoint's own absolute URL as its soap:address, so url() builds
        // the expected location.
        assertTrue(get("/HelloBeanService/HelloBean?wsdl").contains("<soap:address location=\"" + url("/HelloBeanService/HelloBean") + "\"/>"));

        String answer = call(dispatch("/HelloBeanService/HelloBean", new QName("http://ejbhello/", "HelloBeanService"),
                new QName("http://ejbhello/", "HelloBeanPort"), false),
                "<h:hello xmlns:h=\"http://ejbhello/\"><arg0>Duke</arg0></h:hello>");
        // The answer passed as the assertion message shows the whole reply when the check fails.
        assertTrue(answer.contains("<return>Hello Duke from hello</return>"), answer);
    }

    @Test
    void servesEveryCallOfASingletonByItsOneInstance() throws Exception {
        Dispatch<Source> counter = dispatch("/CounterBeanService/CounterBean", new QName("http://ejbhello/", "CounterBeanService"),
                new QName("http://ejbhello/", "CounterBeanPort"), false);
        String next = "<c:next xmlns:c=\"http://ejbhello/\"/>";

        // The count reads 1 and then 2 only if both calls reach the same bean instance. A new
        // instance per call would answer 1 twice.
        assertTrue(call(counter, next).contains("<return>1</return>"));
        assertTrue(call(counter, next).contains("<return>2</return>"));
    }

    /** The transport's back channel reaches the tubeline through the container: 202 before the bean runs. */
    @Test
    void answersAOneWayCallBeforeTheBeanIsDone() throws Exception {
        Dispatch<Source> nap = dispatch("/NapBeanService/NapBean", new QName("http://ejbhello/", "NapBeanService"),
                new QName("http://ejbhello/", "NapBeanPort"), false);
        // nanoTime measures elapsed time without depending on wall-clock changes.
        long start = System.nanoTime();

        // invokeOneWay returns once the transport has answered. The payload asks the bean to nap
        // with argument 4000, so a fast return shows the reply was sent before the bean finished.
        nap.invokeOneWay(new StreamSource(new StringReader("<n:nap xmlns:n=\"http://ejbhello/\"><arg0>4000</arg0></n:nap>")));

        // 2_000_000_000 ns is two seconds.
        assertTrue(System.nanoTime() - start < 2_000_000_000L);
    }

    @Test
    void refusesAModuleWithWebservicesXmlAtTheLicenceCheck() throws Exception {
        // The descriptor is added to this copy, named ejbdescribed, and not to ejbhello itself.
        Path module = SampleModules.copyModule("ejbhello", "ejbdescribed");
        // createDirectories returns the META-INF path and accepts an existing directory, so the
        // copy target resolves whether or not the module already has META-INF.
        Files.copy(Paths.get(EJBEndpointTest.class.getResource("/ejbmodules/webservices.xml").toURI()),
                Files.createDirectories(module.resolve("META-INF")).resolve("webservices.xml"));
        // The number of web contexts before deploying, kept to show afterwards that the refusal
        // left no context behind.
        int deployed = WebContainer.getInstance().getContainerManager().getSnapshotContextList().size();

        EJBDeploymentException refusal = assertThrows(EJBDeploymentException.class, () -> SampleModules.deployEjbModule(module));

        // The licence message sits on the innermost cause, so the loop walks the cause chain to
        // its end.
        Throwable cause = refusal;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        assertEquals("Invalid license", cause.getMessage());
        // An unchanged context count shows the refused module registered nothing with the web
        // container.
        assertEquals(deployed, WebContainer.getInstance().getContainerManager().getSnapshotContextList().size());
    }

    /** The older path the container takes after deploying a module (Gate.postDeploy). */
    @Test
    void refusesThePostDeployPathAtTheLicenceCheck() {
        // Builds a deployer and a container by hand for a module named old, so Gate.postDeploy can
        // be called directly.
        EJBModuleDeployer deployer = new EJBModuleDeployer(null, null, "old", EJBEndpointTest.class.getClassLoader(), null);
        // The container holds Endpoint, the annotated class below, as a stateless session bean.
        BeanContainer container = new StatelessSessionContainer(new SessionBeanInfo(Endpoint.class, "Endpoint", SessionType.STATELESS, null), deployer);

        // On this path the refusal is a JeusRuntimeException whose own message is checked, with no
        // cause chain to walk.
        JeusRuntimeException refusal = assertThrows(JeusRuntimeException.class,
                () -> Gate.postDeploy(new EJBModule("old", null, deployer), List.of(container)));
        assertEquals("Invalid license", refusal.getMessage());
    }

    /**
     * A class that is both a stateless session bean and a web service, with no operations. It
     * serves only as the bean class of the hand-built container.
     */
    @Stateless
    @WebService
    public static class Endpoint {
    }
}

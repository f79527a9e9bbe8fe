/*
 * Checks the JAX-RPC web service deployment of an EJB module. The module helper copies a sample
 * EJB module, with its WSDL and mapping, into a temporary directory and builds a module deployer
 * and a stateless session container for it. The first test replays by hand the deploy steps that
 * follow the licence check: it distributes the web app, loads the descriptors, generates the
 * service, deploys the web app and wires the servlet context and delegate. It then calls the
 * endpoint over HTTP and checks that the container saw one service-endpoint call. The other tests
 * check client stub generation for service-refs and the refused deploy.
 */
package jeus.webservices.jaxrpc.deployment.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.naming.NameNotFoundException;
import javax.servlet.ServletContext;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hello.HelloImpl;
import jeus.deploy.archivist.FileArchive;
import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.deploy.io.DeploymentDescriptorFile;
import jeus.ejb.EJB3Module;
import jeus.ejb.EJBDeploymentException;
import jeus.ejb.MethodInterfaceType;
import jeus.ejb.SessionType;
import jeus.ejb.container3.StatelessSessionContainer;
import jeus.ejb.interceptor.Interceptor;
import jeus.ejb.interceptor.Invocation;
import jeus.ejb.metadata.SessionBeanInfo;
import jeus.server.Server;
import jeus.servlet.engine.Context;
import jeus.util.JeusRuntimeException;
import jeus.webservices.jaxrpc.deployment.EJBEndpointPreDeployProcessor;
import jeus.webservices.jaxrpc.deployment.PreDeployProcessor;
import jeus.webservices.jaxrpc.server.http.ejb.EJBServletContext;
import jeus.webservices.jaxrpc.server.http.ejb.JAXRPCEJBRuntimeInfoProcessor;
import jeus.webservices.jaxrpc.server.http.ejb.JAXRPCEJBServlet;
import jeus.webservices.jaxrpc.server.http.ejb.JAXRPCEJBServletDelegate;
import jeus.webservices.jaxrpc.server.http.servlet.JAXRPCServletEndpointTest;
import jeus.webservices.jaxws.SampleModules;
import jeus.webservices.spi.EJBWebAppDeployer;
import jeus.xml.binding.j2ee.EjbJarType;

/**
 * JAX-RPC endpoints of an EJB module. The deployer refuses without a licence, so the runtime is
 * tried on the endpoint the deploy steps after the licence check prepared.
 */
class JAXRPCEJBWebServiceDeployerTest {
    /**
     * The shared sample host, fetched once before all tests; its port forms the endpoint address.
     */
    private static Server host;

    @BeforeAll
    static void start() throws Exception {
        host = SampleModules.host();
    }

    /**
     * The sample EJB module hello-ejb (ejb-jar.xml 2.1, bean HelloBean of hello.HelloImpl) as
     * dir/name with the sample WSDL and mapping, and its container, as the EJB container deploys it.
     */
    static StatelessSessionContainer module(Path dir, String name) throws Exception {
        Path from = Paths.get(JAXRPCEJBWebServiceDeployerTest.class.getResource("/jaxrpc/hello-ejb").toURI());
        Path root = dir.resolve(name);
        SampleModules.copy(from, root);
        // The WSDL and the mapping go under META-INF, where an EJB jar holds them, although the
        // mapping resource comes from the web sample's WEB-INF.
        Files.createDirectories(root.resolve("META-INF/wsdl"));
        Files.copy(Paths.get(JAXRPCEJBWebServiceDeployerTest.class.getResource("/jaxrpc/hello.wsdl").toURI()),
                root.resolve("META-INF/wsdl/hello.wsdl"));
        Files.copy(Paths.get(JAXRPCEJBWebServiceDeployerTest.class.getResource("/jaxrpc/hello-web/WEB-INF/hello-mapping.xml").toURI()),
                root.resolve("META-INF/hello-mapping.xml"));
        // createDirectories returns the classes directory, so getParent yields dir/name-generated;
        // for the name jaxrpc-hello-ejb that is dir/jaxrpc-hello-ejb-generated, the root handed to
        // the deployer as its generated archive.
        Path generated = Files.createDirectories(dir.resolve(name + "-generated/classes")).getParent();
        FileArchive archive = new FileArchive(root.toFile());
        // The trailing braces make an anonymous subclass that reads META-INF/ejb-jar.xml from the
        // archive into the j2ee binding package, under the javaee ejb-jar element name.
        EjbJarType ejbJar = (EjbJarType) new DeploymentDescriptorFile("jeus.xml.binding.j2ee",
                new QName("http://java.sun.com/xml/ns/javaee", "ejb-jar"), "META-INF", "ejb-jar.xml") {}.getDeploymentDescriptor(archive);
        // The loader sees both the module root and the generated classes directory, so classes
        // compiled there later resolve beside the bean's own; the parent is the test's loader.
        ClassLoader loader = new URLClassLoader(new URL[] {root.toUri().toURL(), generated.resolve("classes").toUri().toURL()},
                JAXRPCEJBWebServiceDeployerTest.class.getClassLoader());
        EJBModuleDeployer deployer = new EJBModuleDeployer(archive, new FileArchive(generated.toFile()), name, loader, ejbJar);
        // The bean's naming lookup throws NameNotFoundException for every entry, so the bean can
        // resolve no environment entry.
        StatelessSessionContainer container = new StatelessSessionContainer(new SessionBeanInfo(HelloImpl.class, "HelloBean",
                SessionType.STATELESS, entry -> {
                    throw new NameNotFoundException(entry);
                }), deployer);
        // The container is registered with the deployer and returned; callers reach the deployer
        // back through getModuleDeployer.
        deployer.addContainer(container);
        return container;
    }

    @Test
    void endpointCallsItsBeanThroughTheContainer(@TempDir Path dir) throws Exception {
        StatelessSessionContainer container = module(dir, "jaxrpc-hello-ejb");
        List<MethodInterfaceType> calls = new ArrayList<MethodInterfaceType>();
        // Records the interface type of each invocation before passing it down the chain, so the
        // test can see how the endpoint call reached the bean.
        container.getInterceptors().add(new Interceptor() {
            public String getName() {
                return "recorder";
            }

            public Object invoke(Invocation invocation) throws Exception {
                calls.add(invocation.getMethodInterfaceType());
                return invocation.invokeNext();
            }

            public int getPriority() {
                return 0;
            }
        });
        EJBModuleDeployer deployer = container.getModuleDeployer();

        // the deployer's steps after the licence check
        EJBWebAppDeployer webApps = new EJBWebAppDeployer("2.4", JAXRPCEJBServlet.className);
        // A servlet 2.4 web app hosting the EJB endpoint servlet is distributed for the container.
        // The descriptors are then loaded and the service generated with the deployer's loader,
        // all before the web app is deployed.
        webApps.distribute(container);
        PreDeployProcessor processor = new EJBEndpointPreDeployProcessor(deployer);
        assertTrue(processor.loadDescriptors());
        processor.generateService(deployer.getClassLoader(), deployer.isFastDeploy(), deployer.isKeepGenerated());
        webApps.deploy();
        ServletContext servletContext = webApps.getDeployedServletContext(container.getBeanInfo());
        // The servlet context gets the module deployer and the runtime info built from it, both
        // before the delegate is initialised from the HelloBean servlet's config.
        servletContext.setAttribute(EJBModuleDeployer.class.getName(), deployer);
        deployer.setServletContext(new EJBServletContext(servletContext));
        servletContext.setAttribute(JAXRPCEJBServlet.JAXRPC_RI_RUNTIME_INFO, new JAXRPCEJBRuntimeInfoProcessor(deployer).process());
        JAXRPCEJBServletDelegate delegate = new JAXRPCEJBServletDelegate();
        delegate.init(((Context) servletContext).getServletByName("HelloBean").getServletConfig());
        // The initialised delegate is stored as a context attribute under the servlet name.
        servletContext.setAttribute("HelloBean", delegate);

        String address = "http://localhost:" + host.getPort() + "/jaxrpc-ejb/hello";
        // The WSDL served on ?WSDL must name the deployed address as its location.
        assertTrue(JAXRPCServletEndpointTest.get(address + "?WSDL").contains("location=\"" + address + "\""));
        String answer = JAXRPCServletEndpointTest.post(address, "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
                + "<sayHello xmlns='urn:hello'><name>Duke</name></sayHello></s:Body></s:Envelope>");
        assertTrue(answer.contains(">Hello Duke</"), answer);
        // Exactly one invocation went through the container, of the ServiceEndpoint interface
        // type.
        assertEquals(List.of(MethodInterfaceType.ServiceEndpoint), calls);
    }

    /** The service-refs of an EJB 2.1 module get their client stubs; no licence check stands before. */
    @Test
    void prepareServiceRefsGeneratesTheClientStubs(@TempDir Path dir) throws Exception {
        StatelessSessionContainer container = module(dir, "jaxrpc-client-ejb");
        // prepareServiceRefs is called directly on a module wrapping the deployer, without going
        // through deploy.
        new JAXRPCEJBWebServiceDeployer().prepareServiceRefs(new EJB3Module("jaxrpc-client-ejb", container.getModuleDeployer()));
        // Files.walk is closed by the try block; the generated service implementation class must
        // appear somewhere under the generated root.
        try (Stream<Path> files = Files.walk(dir.resolve("jaxrpc-client-ejb-generated"))) {
            assertTrue(files.anyMatch(file -> file.endsWith("hello/HelloService_Impl.class")));
        }
    }

    @Test
    void deployRefusesWithoutLicence(@TempDir Path dir) throws Exception {
        StatelessSessionContainer container = module(dir, "jaxrpc-refused-ejb");
        EJB3Module module = new EJB3Module("jaxrpc-refused-ejb", container.getModuleDeployer());
        // deploy throws EJBDeploymentException, and its cause must be a JeusRuntimeException.
        EJBDeploymentException e = assertThrows(EJBDeploymentException.class, () -> new JAXRPCEJBWebServiceDeployer().deploy(module));
        assertTrue(e.getCause() instanceof JeusRuntimeException, String.valueOf(e.getCause()));
    }
}

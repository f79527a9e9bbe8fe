/*
 * Tests deploy copies of the sample hello-web module on the shared host from SampleModules.host
 * and check the JAX-RPC endpoint over raw HTTP, through a client that wsdl2java generates, in the
 * published WSDL directory and in the platform MBean server. Each test first builds its module
 * with module(dir, name) in its own temporary directory, then edits descriptors or the WSDL as
 * needed. Most tests deploy it with BEHIND_LICENCE as the initializer, so the pre-deploy processor
 * prepares the endpoint. The public static helpers (module, generatedService, call, get, post) are
 * also used from other test classes.
 */
package jeus.webservices.jaxrpc.server.http.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletContainerInitializer;
import javax.servlet.ServletException;
import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.Stub;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jeus.deploy.archivist.FileArchive;
import jeus.server.Server;
import jeus.servlet.deployment.WebModuleDeployer;
import jeus.servlet.engine.Context;
import jeus.util.JeusRuntimeException;
import jeus.webservices.jaxrpc.client.BasicService;
import jeus.webservices.jaxrpc.deployment.PreDeployProcessor;
import jeus.webservices.jaxrpc.deployment.ServletEndpointPreDeployProcessor;
import jeus.webservices.jaxrpc.naming.ServiceReferenceFactoryTest;
import jeus.webservices.jaxrpc.tools.wscompile.Wsdl2Java;
import jeus.webservices.jaxws.SampleModules;
import jeus.webservices.wssecurity.SecurityConfiguration;
import jeus.webservices.wssecurity.TestPasswords;

/**
 * JAX-RPC endpoints of a web module. The module's initializer refuses without a licence, so the
 * runtime is tried on the module the deploy steps after the licence check prepared.
 */
public class JAXRPCServletEndpointTest {
    /**
     * Set once before all tests; SampleModules.host returns the same Server.getInstance() for the
     * whole JVM, so every test of this class deploys on one running server.
     */
    private static Server host;

    /** The initializer's steps after the licence check. */
    public static final ServletContainerInitializer BEHIND_LICENCE = (classes, servletContext) -> {
        // The cast sits outside the try, so a ServletContext that is not the engine's Context
        // fails with a ClassCastException rather than a wrapped ServletException.
        Context context = (Context) servletContext;
        WebModuleDeployer deployer = context.getWebModuleDeployer();
        PreDeployProcessor processor = new ServletEndpointPreDeployProcessor(deployer, context);
        try {
            // Short-circuit order matters: generateService runs only after loadDescriptors
            // returned true, and the listener is added only when both succeed. A module whose
            // descriptors are not JAX-RPC ones, for which loadDescriptors returns false, gets no
            // listener and no error.
            if (processor.loadDescriptors()
                    && processor.generateService(context.getContextLoader(), deployer.isFastDeploy(), deployer.isKeepGenerated())) {
                context.addListener(JAXRPCContextListener.className);
            }
        } catch (Exception e) {
            // Checked exceptions from the processor are wrapped because
            // ServletContainerInitializer.onStartup may only throw ServletException; deploy then
            // fails with it, as the renamed-port test expects.
            throw new ServletException(e);
        }
    };

    /**
     * A URL string of the classpath resource, handed to wsdl2java when the client is generated;
     * the deployed module uses its own copy instead.
     */
    private static final String HELLO_WSDL = JAXRPCServletEndpointTest.class.getResource("/jaxrpc/hello.wsdl").toString();
    /**
     * The port QName that both SecurityConfiguration and the DII createCall are given in the
     * secured test.
     */
    private static final QName HELLO_PORT = new QName("urn:hello", "HelloIFPort");

    @BeforeAll
    static void start() throws Exception {
        // Only starts the host or reuses it; unlike SampleModules.deploy, no sample modules are
        // deployed here.
        host = SampleModules.host();
    }

    /** The sample module hello-web as dir/name, with the sample WSDL, publishing its WSDL under dir. */
    public static Path module(Path dir, String name) throws Exception {
        // Paths.get on the resource URI requires the resources to lie in a directory on the file
        // system.
        Path from = Paths.get(JAXRPCServletEndpointTest.class.getResource("/jaxrpc/hello-web").toURI());
        Path module = dir.resolve(name);
        // SampleModules.copy needs a target that does not exist yet, so each name may be used only
        // once per directory.
        SampleModules.copy(from, module);
        Files.createDirectories(module.resolve("WEB-INF/wsdl"));
        // The module gets its own WSDL copy, so a test can edit it without touching the classpath
        // resource.
        Files.copy(Paths.get(JAXRPCServletEndpointTest.class.getResource("/jaxrpc/hello.wsdl").toURI()),
                module.resolve("WEB-INF/wsdl/hello.wsdl"));
        Path dd = module.resolve("WEB-INF/jeus-webservices-dd.xml");
        // Every occurrence of the literal published-wsdl in the server descriptor becomes an
        // absolute path under dir, e.g. /tmp/x/published-wsdl. Publication therefore lands where
        // the tests read it back.
        Files.writeString(dd, Files.readString(dd).replace("published-wsdl", dir.resolve("published-wsdl").toString()));
        return module;
    }

    @Test
    void servesTheEndpointWhoseTiesTheDeployStepsGenerated(@TempDir Path dir) throws Exception {
        // The returned context path is used to build every address below.
        String contextPath = host.deploy(module(dir, "jaxrpc-hello").toFile(), null, BEHIND_LICENCE);
        String address = "http://localhost:" + host.getPort() + contextPath + "/hello";

        // The endpoint answers ?WSDL with the soap:address location rewritten to the address it
        // was actually reached at.
        String wsdl = get(address + "?WSDL");
        assertTrue(wsdl.contains("location=\"" + address + "\""), wsdl);

        // The first SOAP request: a hand-written SOAP 1.1 envelope sent by post.
        String answer = post(address, "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
                + "<sayHello xmlns='urn:hello'><name>Duke</name></sayHello></s:Body></s:Envelope>");
        assertTrue(answer.contains("<env:Envelope") && answer.contains(">Hello Duke</"), answer);
        // StampHandler's name appears in the reply, so the handler chain ran on this request.
        assertTrue(answer.contains(">StampHandler</"), answer);

        // The second SOAP request, through the generated stub. Its classes are generated into
        // dir/client.
        assertEquals("Hello Duke", call(generatedService(dir.resolve("client"), HELLO_WSDL), address, "sayHello", "Duke"));

        assertTrue(Files.readString(dir.resolve("published-wsdl/hello.wsdl")).contains(contextPath + "/hello\""));

        MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
        // The query pattern ends in ",*", so other key properties of the MBean name may vary;
        // exactly one match is required.
        Set<ObjectName> metrics = mbeans.queryNames(new ObjectName("JEUS:j2eeType=WebServiceMetrics,name=" + contextPath + "/hello,*"), null);
        assertEquals(1, metrics.size());
        ObjectName name = metrics.iterator().next();
        // 2 counts the raw POST and the stub call; the preceding ?WSDL GET is expected not to
        // count as a request.
        assertEquals(2L, mbeans.getAttribute(name, "NumberOfRequests"));
        assertEquals(List.of("hello.StampHandler"), mbeans.getAttribute(name, "HandlerChain"));
    }

    /** Schemas that import each other are each published once. */
    @Test
    void publishesSchemasThatImportEachOther(@TempDir Path dir) throws Exception {
        Path module = module(dir, "jaxrpc-cycle");
        Path wsdl = module.resolve("WEB-INF/wsdl/hello.wsdl");
        // The replace only acts if the WSDL's schema element ends with exactly this attribute
        // text; it adds an import of a.xsd inside that schema.
        Files.writeString(wsdl, Files.readString(wsdl).replace("elementFormDefault=\"qualified\">",
                "elementFormDefault=\"qualified\"><xsd:import namespace=\"urn:a\" schemaLocation=\"a.xsd\"/>"));
        // The first pass writes a.xsd importing urn:b from b.xsd, the second writes b.xsd
        // importing urn:a from a.xsd, forming a cycle.
        for (String[] names : new String[][] {{"a", "b"}, {"b", "a"}}) {
            Files.writeString(module.resolve("WEB-INF/wsdl/" + names[0] + ".xsd"), "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'"
                    + " targetNamespace='urn:" + names[0] + "'><xsd:import namespace='urn:" + names[1] + "' schemaLocation='"
                    + names[1] + ".xsd'/></xsd:schema>");
        }
        host.deploy(module.toFile(), null, BEHIND_LICENCE);
        // b.xsd is reachable only through a.xsd, so its presence shows publication followed the
        // import chain. A deploy that returns at all shows the cycle ended.
        assertTrue(Files.isRegularFile(dir.resolve("published-wsdl/b.xsd")));
    }

    /** The host runs the module's registered initializer, as for a module without JAX-WS endpoints. */
    @Test
    void initializerRefusesWithoutLicence(@TempDir Path dir) throws Exception {
        // The single-argument deploy passes no initializer override.
        ServletException e = assertThrows(ServletException.class, () -> host.deploy(module(dir, "jaxrpc-refused").toFile()));
        assertTrue(e.getCause() instanceof JeusRuntimeException, String.valueOf(e.getCause()));
        // status reads only the response code, so a 404 is returned here instead of thrown as
        // openStream would.
        assertEquals(404, status("http://localhost:" + host.getPort() + "/jaxrpc-refused/hello?WSDL"));
    }

    @Test
    void refusesAPortComponentTheServerDescriptorNamesOtherwiseByItsName(@TempDir Path dir) throws Exception {
        Path module = module(dir, "jaxrpc-other-port");
        Path dd = module.resolve("WEB-INF/jeus-webservices-dd.xml");
        // Only the text node >HelloPort< in the server descriptor changes; the deploy must then
        // fail with a message quoting 'HelloPort'.
        Files.writeString(dd, Files.readString(dd).replace(">HelloPort<", ">OtherPort<"));
        Exception e = assertThrows(Exception.class, () -> host.deploy(module.toFile(), null, BEHIND_LICENCE));
        assertTrue(String.valueOf(e).contains("'HelloPort'"), String.valueOf(e));
    }

    /** A description without a mapping file is one of JAX-WS endpoints: nothing to deploy. */
    @Test
    void leavesJaxWsDescriptionsAlone() throws Exception {
        FileArchive greeter = new FileArchive(Paths.get(getClass().getResource("/webapps/greeter").toURI()).toFile());
        // loadDescriptors is called with a null servlet context, and the greeter archive serves as
        // both archives given to the deployer.
        assertFalse(new ServletEndpointPreDeployProcessor(new WebModuleDeployer(greeter, greeter), null).loadDescriptors());
    }

    /**
     * A generated client configured through SecurityConfiguration calls an endpoint whose server
     * descriptor asks for a timestamp, a username token and a signature, checked with a password
     * callback class of the module, and stamps the reply: the call passes, and so does a DII call of
     * the service; a wrong password and a request without the signature are refused.
     */
    @Test
    void securedEndpointChecksTheClientsSecurity(@TempDir Path dir) throws Exception {
        Path module = module(dir, "jaxrpc-secured");
        Path dd = module.resolve("WEB-INF/jeus-webservices-dd.xml");
        // The callback class named in the secured descriptor is swapped for ModulePasswords. That
        // class exists only in the module's WEB-INF/classes, so the endpoint must load it through
        // the module's own class loader.
        Files.writeString(dd, TestPasswords.secure(Files.readString(dd)).replace(TestPasswords.class.getName() + "<", "ModulePasswords<"));
        Files.writeString(Files.createDirectories(dir.resolve("src")).resolve("ModulePasswords.java"),
                "public class ModulePasswords extends " + TestPasswords.class.getName() + " {}");
        // The one-line subclass is compiled before deploy, so it is present when the descriptor is
        // processed.
        SampleModules.compile(dir.resolve("src"), module.resolve("WEB-INF/classes"));
        String address = "http://localhost:" + host.getPort() + host.deploy(module.toFile(), null, BEHIND_LICENCE) + "/hello";

        assertEquals("Hello Duke", securedCall(dir, address, TestPasswords.class, true));
        Service service = securedService(dir, TestPasswords.class, true);
        // This service object carries the same security configuration as the stub calls, so the
        // DII call must satisfy the same timestamp, token and signature checks.
        ServiceReferenceFactoryTest.registerWrappers(service);
        assertEquals("Hello DII", ServiceReferenceFactoryTest.callSayHello(service.createCall(HELLO_PORT), address, "DII"));
        String wrongPassword = assertThrows(InvocationTargetException.class,
                () -> securedCall(dir, address, TestPasswords.WrongTokenPassword.class, true)).getCause().getMessage();
        assertTrue(wrongPassword.contains("could not be authenticated"), wrongPassword);
        String unsigned = assertThrows(InvocationTargetException.class,
                () -> securedCall(dir, address, TestPasswords.class, false)).getCause().getMessage();
        // The refusal message lists the actions the descriptor requires, in this order.
        assertTrue(unsigned.contains("not Timestamp UsernameToken Signature"), unsigned);
    }

    private static String securedCall(Path dir, String address, Class<? extends TestPasswords> passwords, boolean signed)
            throws Exception {
        // Each call builds a new service object, so each security configuration is independent.
        // The client classes are generated only on the first call, because dir/client exists
        // afterwards.
        return call(securedService(dir, passwords, signed), address, "sayHello", "Duke");
    }

    /** The generated service with the security of TestPasswords.configure on HelloIFPort. */
    private static Service securedService(Path dir, Class<? extends TestPasswords> passwords, boolean signed) throws Exception {
        Service service = (Service) generatedService(dir.resolve("client"), HELLO_WSDL);
        // The cast requires the generated service to be a BasicService, the client class
        // SecurityConfiguration works on.
        TestPasswords.configure(new SecurityConfiguration((BasicService) service, HELLO_PORT), passwords, signed);
        return service;
    }

    /** A service of the client that the wsdl2java command generates from the WSDL and compiles in dir, once. */
    public static Object generatedService(Path dir, String wsdl) throws Exception {
        // Only the directory's existence is checked. A later call with a different WSDL but the
        // same dir reuses the classes from the first WSDL, and a half-written dir is never
        // regenerated.
        if (!Files.exists(dir)) {
            Wsdl2Java.main(new String[] {"-gen:client", "-d", dir.toString(), "-package", "helloclient", "-compile", wsdl});
        }
        // A new loader on each call, with the test's loader as parent so generated classes see the
        // JAX-RPC runtime. Services from different calls therefore have distinct classes.
        URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, JAXRPCServletEndpointTest.class.getClassLoader());
        return loader.loadClass("helloclient.HelloService_Impl").getDeclaredConstructor().newInstance();
    }

    /** The operation called with the name through the service's generated stub of HelloIFPort. */
    public static String call(Object service, String address, String operation, String name) throws Exception {
        // Reflection is needed because helloclient classes exist only after generation at run
        // time.
        Object port = service.getClass().getMethod("getHelloIFPort").invoke(service);
        ((Stub) port)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, address);
        // The named operation must take one String and return a String. Exceptions it throws
        // surface as InvocationTargetException.
        return (String) port.getClass().getMethod(operation, String.class).invoke(port, name);
    }

    static int status(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    public static String get(String url) throws Exception {
        // openStream throws an IOException for an error status, so get suits only successful
        // responses.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String post(String url, String envelope) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // SOAP 1.1 over HTTP requires a SOAPAction header; here it is the quoted empty value.
        connection.setRequestProperty("SOAPAction", "\"\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
        }
        // For statuses of 400 and up, such as a SOAP fault with 500, the error stream is read, so
        // the fault body is returned as text instead of thrown.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

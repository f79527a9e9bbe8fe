/*
 * Exercises the Axis-based JAX-RPC web service path on the example host. A copy of the web module
 * "axis-hello" is deployed once with AXIS_DEPLOY, which does the endpoint generation the module's
 * own initializer does not reach; tests then call it over raw HTTP, through a client generated
 * from its WSDL, through a service-ref resolved by ServiceReferenceFactory, and with WS-Security
 * on a second copy. Other tests drive WsdlPublisher and IncompleteServiceRefRegistry directly on
 * fresh copies of the module. The static host and modules directory are set in deploy and read by
 * module, url and the tests.
 */
package jeus.webservices.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.servlet.ServletContainerInitializer;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;
import javax.xml.rpc.Stub;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.message.SOAPEnvelope;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hello.HelloIF;
import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.io.WebDeploymentDescriptorFile;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.server.Server;
import jeus.servlet.deployment.WebModuleDeployer;
import jeus.servlet.deployment.descriptor.ListenerDescriptor;
import jeus.servlet.deployment.descriptor.ServletDescriptor;
import jeus.servlet.loader.ContextLoader;
import jeus.webservices.deploy.service.IncompleteServiceRefRegistry;
import jeus.webservices.deploy.service.ServiceGenContext;
import jeus.webservices.deploy.service.ServiceGenerator;
import jeus.webservices.deploy.service.WsdlPublisher;
import jeus.webservices.jaxrpc.server.http.servlet.JAXRPCServletEndpointTest;
import jeus.webservices.jaxws.SampleModules;
import jeus.webservices.naming.ServiceReferenceFactory;
import jeus.webservices.server.http.WebservicesContextListener;
import jeus.webservices.server.http.WebservicesServlet;
import jeus.webservices.spi.EWSProviderImpl;
import jeus.webservices.wssecurity.SecurityConfiguration;
import jeus.webservices.wssecurity.TestPasswords;
import jeus.xml.binding.j2ee.FullyQualifiedClassType;
import jeus.xml.binding.j2ee.JndiNameType;
import jeus.xml.binding.j2ee.PortComponentRefType;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.ContextType;
import jeus.xml.binding.jeusDD.FilePublishType;
import jeus.xml.binding.jeusDD.JeusWebservicesClientDdType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.NameValueType;
import jeus.xml.binding.jeusDD.PortInfoType;
import jeus.xml.binding.jeusDD.ServiceClientType;
import jeus.xml.binding.jeusDD.WsdlPublishType;
import jeus.xml.binding.webservicesHelper.PortComponentRefPair;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;
import jeus.xml.binding.webservicesHelper.WebservicesPair;

/**
 * Axis mode: a web module whose endpoint is generated at deploy time and served by the example
 * host, and the service-ref of another module calling it.
 */
public class AxisModeTest {
    /**
     * SOAP 1.1 envelope for sayHello with the name "World", posted raw and also parsed into the
     * secured call.
     */
    private static final String SAY_HELLO = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<soapenv:Body><ns:sayHello xmlns:ns=\"urn:hello\"><name>World</name></ns:sayHello></soapenv:Body></soapenv:Envelope>";

    private static Server host;
    /**
     * Temporary directory holding each module copy under its own name; set once in deploy.
     */
    private static Path modules;

    /**
     * The module's servlet initializer stops at the licence check, so the test runs the steps
     * behind it on the module's context: the linked servlet becomes the Axis servlet, the
     * endpoint is generated, and the context gets the Axis listener and the descriptors.
     */
    private static final ServletContainerInitializer AXIS_DEPLOY = (classes, servletContext) -> {
        // The cast gives access to the module's deployer and descriptors, which the plain
        // ServletContext lacks.
        jeus.servlet.engine.Context context = (jeus.servlet.engine.Context) servletContext;
        WebModuleDeployer deployer = context.getWebModuleDeployer();
        ServletDescriptor servlet = context.getWebAppDesc().getServletDescriptors().get("HelloServlet");
        // Keeps the servlet's declared class under the servlet name as its endpoint interface
        // before that class is replaced.
        context.getServiceEndpointInterfaceMap().put(servlet.getServletName(), servlet.getServletClass());
        servlet.setServletClass(WebservicesServlet.class.getName());
        // Generates the endpoint in web-webservice mode on the module's own archive and class
        // loader.
        ServiceGenerator generator = new ServiceGenerator(deployer, deployer.getDeploymentRootArchive(),
                context.getContextLoader(), ServiceGenerator.WEB_WEBSERVICE, false, true, context, null);
        try {
            generator.generate();
        } catch (Exception e) {
            // The initializer may only throw ServletException, so the generation failure is
            // wrapped.
            throw new ServletException(e);
        }
        // Adds the Axis listener to the descriptor and hands it the generated descriptor pair
        // through the SERVICE_PAIR attribute.
        ListenerDescriptor listener = new ListenerDescriptor();
        listener.setListenerClass(WebservicesContextListener.class.getName());
        context.getWebAppDesc().addListenerDescriptor(listener);
        context.setAttribute(WebservicesContextListener.SERVICE_PAIR, generator.getGenContext().getWebservicesDDPair());
    };

    @BeforeAll
    static void deploy() throws Exception {
        host = SampleModules.host();
        modules = Files.createTempDirectory("axis");
        // The module "axis-hello" is deployed once and shared by the tests that call it.
        host.deploy(module("axis-hello", "webapp", "WEB-INF/wsdl/hello/Hello.wsdl").toFile(), null, AXIS_DEPLOY);
    }

    /** A copy of src/test/resources/axis/<resource> with axis/Hello.wsdl at wsdlPath. */
    static Path module(String name, String resource, String wsdlPath) throws Exception {
        // Resolved as a file path, so the test resources must sit in a directory on disk.
        Path from = Paths.get(AxisModeTest.class.getResource("/axis/" + resource).toURI());
        Path dir = modules.resolve(name);
        SampleModules.copy(from, dir);
        Files.createDirectories(dir.resolve(wsdlPath).getParent());
        // Hello.wsdl lies next to the resource directory under axis/ and is copied to wsdlPath in
        // the copy.
        Files.copy(from.resolve("../Hello.wsdl"), dir.resolve(wsdlPath));
        return dir;
    }

    /**
     * Uses the host's port for requests; publishedUrl gives the port the server writes into
     * published WSDLs.
     */
    static String url(String path) {
        return "http://localhost:" + host.getPort() + path;
    }

    /** The address the server publishes for the path: it learns its HTTP port once per JVM. */
    static String publishedUrl(String path) throws Exception {
        // Element 0 is the plain HTTP listener's port; publishedAddresses puts a secure port in
        // element 1.
        return "http://localhost:" + WsdlPublisher.getHttpPort()[0] + path;
    }

    @Test
    void endpointAnswersAndServesItsPublishedWsdl() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url("/axis-hello/Hello")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // SOAP 1.1 over HTTP sends a SOAPAction header; here its value is the empty quoted string.
        c.setRequestProperty("SOAPAction", "\"\"");
        try (OutputStream out = c.getOutputStream()) {
            out.write(SAY_HELLO.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        String answer = read(c.getInputStream());
        assertTrue(answer.contains("Hello World"), answer);

        // the address carries the port of the server's HTTP listener
        String wsdl = read(new URL(url("/axis-hello/Hello?wsdl")).openStream());
        // The location in the served WSDL is the published address, not the one the request used.
        assertTrue(wsdl.contains("location=\"" + publishedUrl("/axis-hello/Hello") + "\""), wsdl);
    }

    /** The endpoint answers in its WSDL's document/literal: a client generated from it reads both answers. */
    @Test
    void generatedClientReadsDocumentLiteralAnswers(@TempDir Path dir) throws Exception {
        // Generates a client from the live WSDL into a temporary directory; both operations must
        // decode.
        Object service = JAXRPCServletEndpointTest.generatedService(dir.resolve("client"), url("/axis-hello/Hello?wsdl"));
        assertEquals("Hello World", JAXRPCServletEndpointTest.call(service, url("/axis-hello/Hello"), "sayHello", "World"));
        assertEquals("Goodbye World", JAXRPCServletEndpointTest.call(service, url("/axis-hello/Hello"), "sayGoodbye", "World"));
    }

    @Test
    void serviceRefCallsTheEndpoint() throws Exception {
        // The client module gets its own WSDL copy and the mapping file taken from the deployed
        // module's directory.
        Path client = module("axis-client", "client", "WEB-INF/wsdl/Hello.wsdl");
        Files.copy(modules.resolve("axis-hello/WEB-INF/Hello-mapping.xml"), client.resolve("WEB-INF/Hello-mapping.xml"));
        FileArchive archive = FileArchiveFactory.openArchiveStatic(client.toString());
        WebAppType webApp = (WebAppType) new WebDeploymentDescriptorFile().getDeploymentDescriptor(archive);
        // Builds the jeus-web-dd service-client in code: reference name, endpoint interface, WSDL
        // port and the endpoint address as a stub property.
        ServiceClientType serviceClient = new ServiceClientType();
        serviceClient.setServiceRefName("service/AxisHello");
        PortInfoType portInfo = new PortInfoType();
        portInfo.setServiceEndpointInterface(HelloIF.class.getName());
        portInfo.setWsdlPort(new QName("urn:hello", "HelloIFPort"));
        NameValueType address = new NameValueType();
        address.setName(Stub.ENDPOINT_ADDRESS_PROPERTY);
        address.setValue(url("/axis-hello/Hello"));
        portInfo.getStubProperty().add(address);
        serviceClient.getPortInfo().add(portInfo);
        ContextType jeusWebDD = new ContextType();
        jeusWebDD.setServiceRef(new JeusWebservicesClientDdType());
        jeusWebDD.getServiceRef().getServiceClient().add(serviceClient);
        Path classes = Files.createDirectories(client.resolve("WEB-INF/classes"));

        // Generates stubs into WEB-INF/classes and records the generated service class on the
        // service-client.
        assertTrue(new EWSProviderImpl().generateWSStub(archive, webApp, jeusWebDD, classes.toString(), false, true));
        assertEquals("hello.HelloService_Impl", serviceClient.getServiceImplClass());

        // Pairs the web.xml service-ref with the service-client by name; the module has one.
        ServiceRefPair pair = (ServiceRefPair) ServiceRefPair.makePairList(archive, webApp, jeusWebDD).get(0);
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        // The factory loads the generated classes through the context loader, set here to one over
        // the client directory and restored in finally.
        thread.setContextClassLoader(new ContextLoader(client.toFile(), AxisModeTest.class.getClassLoader()));
        try {
            javax.xml.rpc.Service service = (javax.xml.rpc.Service) new ServiceReferenceFactory()
                    .getObjectInstance(pair.getServiceReference().getReference(), null, null, null);
            // The returned service implements the generated service interface first.
            assertEquals("hello.HelloService", service.getClass().getInterfaces()[0].getName());
            assertEquals("Hello World", ((HelloIF) service.getPort(HelloIF.class)).sayHello("World"));
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    /**
     * An Axis client configured through SecurityConfiguration calls an endpoint whose server
     * descriptor asks for a timestamp, a username token and a signature and stamps the reply: the
     * call passes, a wrong password and a request without the signature are refused.
     */
    @Test
    void securedEndpointChecksTheClientsSecurity() throws Exception {
        // A separate copy, so the security settings do not touch "axis-hello".
        Path dir = module("axis-secured", "webapp", "WEB-INF/wsdl/hello/Hello.wsdl");
        Path dd = dir.resolve("WEB-INF/jeus-webservices-dd.xml");
        // The server descriptor is rewritten to require security before the copy is deployed.
        Files.writeString(dd, TestPasswords.secure(Files.readString(dd)));
        host.deploy(dir.toFile(), null, AXIS_DEPLOY);

        assertTrue(securedCall(TestPasswords.class, true).contains("Hello World"));
        // A wrong token password is refused as not authenticated; an unsigned request is refused
        // with a message naming the required actions.
        String wrongPassword = assertThrows(AxisFault.class, () -> securedCall(TestPasswords.WrongTokenPassword.class, true)).getFaultString();
        assertTrue(wrongPassword.contains("could not be authenticated"), wrongPassword);
        String unsigned = assertThrows(AxisFault.class, () -> securedCall(TestPasswords.class, false)).getFaultString();
        assertTrue(unsigned.contains("not Timestamp UsernameToken Signature"), unsigned);
    }

    private static String securedCall(Class<? extends TestPasswords> passwords, boolean signed) throws Exception {
        // A client Service with no WSDL; SecurityConfiguration attaches the security settings for
        // the port, signed choosing whether a signature is sent.
        org.apache.axis.client.Service service = new org.apache.axis.client.Service();
        QName port = new QName("urn:hello", "HelloIFPort");
        TestPasswords.configure(new SecurityConfiguration(service, port), passwords, signed);
        Call call = (Call) service.createCall(port);
        call.setTargetEndpointAddress(url("/axis-secured/Hello"));
        // Sends the whole envelope parsed from SAY_HELLO and returns the response envelope as
        // text.
        return call.invoke(new SOAPEnvelope(new ByteArrayInputStream(SAY_HELLO.getBytes(StandardCharsets.UTF_8)))).toString();
    }

    /** The wsdl-url of an http-publish serves the WSDL published from a subdirectory of wsdl/. */
    @Test
    void wsdlUrlServesThePublishedWsdl() throws Exception {
        String uri = "/axis-hello/wsdl/Hello.wsdl";
        // Every method of this request proxy returns uri.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> uri);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Collects the written bytes; writes are blocking, so isReady is always true and the
        // listener is ignored.
        ServletOutputStream out = new ServletOutputStream() {
            public void write(int b) {
                bytes.write(b);
            }

            public boolean isReady() {
                return true;
            }

            public void setWriteListener(WriteListener listener) {
            }
        };
        // The response proxy returns the collecting stream for getOutputStream and null for every
        // other method.
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletResponse.class},
                (proxy, method, args) -> method.getName().equals("getOutputStream") ? out : null);

        // Runs the handler registered for the alternative URI.
        EjbEndpointRegistry.getRegistry().getAlternativeUriWrapper(uri).execute(request, response);
        assertTrue(bytes.toString("UTF-8").contains("location=\"" + publishedUrl("/axis-hello/Hello") + "\""), bytes.toString("UTF-8"));
    }

    /**
     * A wsdl-publish without children publishes at the server's own URL; a file-publish
     * server-url, with or without a port, gets the secure listener's port for its secure URL.
     */
    @Test
    void publishedAddresses() throws Exception {
        Path dir = module("axis-publish", "webapp", "WEB-INF/wsdl/hello/Hello.wsdl");
        FileArchive archive = FileArchiveFactory.openArchiveStatic(dir.toString());
        WebservicesType std = (WebservicesType) new WebservicesDeploymentDescriptorFile("WEB-INF").getDeploymentDescriptor(archive);
        JeusWebservicesDdType ext = (JeusWebservicesDdType) new WebservicesRuntimeDDFile("WEB-INF").getDeploymentDescriptor(archive);
        // Pairs the standard, runtime and web descriptors; the context "/ctx" becomes the path of
        // the published location.
        WebservicesPair pair = new WebservicesPair(std, ext, (WebAppType) new WebDeploymentDescriptorFile().getDeploymentDescriptor(archive));
        pair.setContext("/ctx");
        ServiceGenContext genContext = new ServiceGenContext(null, archive, null, ServiceGenerator.WEB_WEBSERVICE);
        genContext.setWebservicesDDPair(pair);
        WsdlPublishType wsdlPublish = ext.getService().get(0).getWsdlPublish();

        // Left with no children, the wsdl-publish publishes at the server's own URL.
        wsdlPublish.setHttpPublish(null);
        String published = new WsdlPublisher(genContext).publish(std.getWebserviceDescription().get(0));
        assertTrue(read(Files.newInputStream(Paths.get(published)))
                .contains("location=\"" + publishedUrl("/ctx/Hello") + "\""));

        FilePublishType filePublish = new FilePublishType();
        filePublish.setPublishPath("pub");
        wsdlPublish.setFilePublish(filePublish);
        // The cached HTTP ports are a private static field, replaced by reflection to fake a
        // secure listener and restored in finally so other tests see the real ports.
        Field cache = WsdlPublisher.class.getDeclaredField("_httpPort");
        cache.setAccessible(true);
        int[] ports = WsdlPublisher.getHttpPort();
        cache.set(null, new int[] {ports[0], 8443});   // a secure listener besides the plain one
        try {
            // Each round must give the same secure URL: https on the same host with the secure
            // port 8443, with or without :8080 in the server URL.
            for (String serverUrl : new String[] {"http://example.com", "http://example.com:8080"}) {
                filePublish.setServerUrl(serverUrl);
                // Cleared each round so the publisher computes the secure URL again instead of
                // keeping the previous one.
                filePublish.setSecureServerUrl(null);
                new WsdlPublisher(genContext).publish(std.getWebserviceDescription().get(0));
                assertEquals("https://example.com:8443", filePublish.getSecureServerUrl());
                // The file is published under publish path "pub" plus the subdirectory "hello" the
                // WSDL has under wsdl/; its location keeps the server URL as given.
                assertTrue(read(Files.newInputStream(dir.resolve("pub/hello/Hello.wsdl")))
                        .contains("location=\"" + serverUrl + "/ctx/Hello\""));
            }
        } finally {
            cache.set(null, ports);
        }
    }

    /** Schemas that import each other, as XML Schema allows, are published beside the WSDL. */
    @Test
    void publishesSchemasThatImportEachOther() throws Exception {
        Path dir = module("axis-cycle", "webapp", "WEB-INF/wsdl/hello/Hello.wsdl");
        Path wsdl = dir.resolve("WEB-INF/wsdl/hello/Hello.wsdl");
        // The first argument is the target namespace, the second the imported namespace, reused by
        // %2$s as the file name: format(schema, "a", "b") gives urn:a importing urn:b from b.xsd.
        String schema = "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:%s\">"
                + "<xsd:import namespace=\"urn:%s\" schemaLocation=\"%2$s.xsd\"/></xsd:schema>";
        // The inline schema urn:c imports a.xsd, a.xsd imports b.xsd and b.xsd imports a.xsd
        // again, closing a cycle.
        Files.writeString(wsdl, Files.readString(wsdl).replace("<types>", "<types>" + String.format(schema, "c", "a")));
        Files.writeString(wsdl.resolveSibling("a.xsd"), String.format(schema, "a", "b"));
        Files.writeString(wsdl.resolveSibling("b.xsd"), String.format(schema, "b", "a"));
        FileArchive archive = FileArchiveFactory.openArchiveStatic(dir.toString());
        WebservicesType std = (WebservicesType) new WebservicesDeploymentDescriptorFile("WEB-INF").getDeploymentDescriptor(archive);
        JeusWebservicesDdType ext = (JeusWebservicesDdType) new WebservicesRuntimeDDFile("WEB-INF").getDeploymentDescriptor(archive);
        ServiceGenContext genContext = new ServiceGenContext(null, archive, null, ServiceGenerator.WEB_WEBSERVICE);
        genContext.setWebservicesDDPair(new WebservicesPair(std, ext, (WebAppType) new WebDeploymentDescriptorFile().getDeploymentDescriptor(archive)));

        Path published = Paths.get(new WsdlPublisher(genContext).publish(std.getWebserviceDescription().get(0)));
        // Both schemas of the cycle must be written beside the published WSDL.
        assertTrue(Files.exists(published.resolveSibling("a.xsd")) && Files.exists(published.resolveSibling("b.xsd")));
    }

    /**
     * A port-info linked to a port component gets the address the port is published at, whether
     * its service-ref waits for the port or comes after it.
     */
    @Test
    void linkedPortInfoGetsThePublishedAddress() {
        IncompleteServiceRefRegistry registry = IncompleteServiceRefRegistry.getRegistry();
        QName port = new QName("urn:hello", "HelloIFPort");
        ServiceRefPair waiting = linkedServiceRef(port);
        ServiceRefPair late = linkedServiceRef(port);

        // "waiting" is registered before the port is published; "late" is updated only after
        // publication, when the address is known.
        registry.register("/apps/linked", waiting);
        registry.publishService("/apps/linked", "http://h:1/linked/Hello", new QName("urn:hello", "HelloService"), port);
        registry.updateServiceRefPair(late, "/apps/linked");
        for (ServiceRefPair pair : new ServiceRefPair[] {waiting, late}) {
            // The address is the first stub property of the first port-info.
            NameValueType address = pair.getExtRef().getPortInfo().get(0).getStubProperty().get(0);
            assertEquals(Stub.ENDPOINT_ADDRESS_PROPERTY, address.getName());
            assertEquals("http://h:1/linked/Hello", address.getValue());
        }
    }

    /** A service-ref whose port-component-ref links to HelloIFPort, the link resolved to port. */
    private static ServiceRefPair linkedServiceRef(QName port) {
        ServiceRefType ref = new ServiceRefType();
        ref.setServiceRefName(new JndiNameType());
        ref.getServiceRefName().setValue("service/Linked");
        PortComponentRefType pcRef = new PortComponentRefType();
        pcRef.setServiceEndpointInterface(new FullyQualifiedClassType());
        pcRef.getServiceEndpointInterface().setValue(HelloIF.class.getName());
        pcRef.setPortComponentLink(new jeus.xml.binding.j2ee.String());
        pcRef.getPortComponentLink().setValue("HelloIFPort");
        ref.getPortComponentRef().add(pcRef);
        ServiceClientType client = new ServiceClientType();
        client.setServiceRefName("service/Linked");
        ServiceRefPair pair = new ServiceRefPair(ref, client);
        ((PortComponentRefPair) pair.getPortComponentRefPairs().get(0)).getExtDD().setWsdlPort(port);
        return pair;
    }

    static String read(InputStream in) throws Exception {
        // Closes the stream after reading it all and decodes it as UTF-8.
        try (InputStream i = in) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

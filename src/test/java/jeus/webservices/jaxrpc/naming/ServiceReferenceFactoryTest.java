/*
 * Checks JAX-RPC service references. Setup deploys the hello-web sample with two service-refs to
 * its own endpoint, one for generated stubs and one for dynamic proxies, and runs the endpoint and
 * service-ref deploy steps inside the module's initializer. The tests build references from
 * descriptor objects and resolve them through NamingManager, or look up the deployed ones through
 * JNDI. They then call sayHello by stub, by proxy, and by dynamic invocation with and without a
 * WSDL. The static helpers are used by other tests too: deployHello deploys a module, and
 * registerWrappers with callSayHello make document/literal calls that carry the wrapper elements
 * as SOAP elements.
 */
package jeus.webservices.jaxrpc.naming;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.Reference;
import javax.naming.spi.NamingManager;
import javax.servlet.ServletException;
import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;
import javax.xml.rpc.Stub;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;
import com.sun.xml.rpc.encoding.literal.LiteralFragmentSerializer;

import hello.ProbeHandler;
import hello.StampHandler;
import jeus.server.Server;
import jeus.servlet.engine.Context;
import jeus.webservices.deploy.client.ServiceRefDeployer;
import jeus.webservices.descriptor.j2ee.client.Handler;
import jeus.webservices.descriptor.j2ee.client.InitParam;
import jeus.webservices.descriptor.j2ee.client.ServiceRef;
import jeus.webservices.descriptor.jeusdd.client.PortInfo;
import jeus.webservices.descriptor.jeusdd.client.ServiceClient;
import jeus.webservices.jaxrpc.ClientType;
import jeus.webservices.jaxrpc.client.BasicService;
import jeus.webservices.jaxrpc.client.HandlerChainImpl;
import jeus.webservices.jaxrpc.deployment.ClientStubGenerator;
import jeus.webservices.jaxrpc.server.http.servlet.JAXRPCServletEndpointTest;
import jeus.webservices.jaxrpc.tools.wscompile.Wsdl2Java;
import jeus.webservices.jaxws.SampleModules;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

/**
 * Service references of each kind, looked up through the factory their Reference names, call the
 * JAX-RPC endpoint of the hello-web sample on the example host.
 */
public class ServiceReferenceFactoryTest {
    /**
     * Names from the sample WSDL's urn:hello namespace; PORT also keys the handler-chain lookup.
     */
    private static final QName SERVICE = new QName("urn:hello", "HelloService");
    private static final QName PORT = new QName("urn:hello", "HelloIFPort");

    /**
     * Set in deploy before serviceClient and client read it, since both embed it as the stub
     * endpoint address.
     */
    private static String address;
    /**
     * File URI of the WSDL test resource, not of the deployed copy.
     */
    private static String wsdl;
    /**
     * Assigned each time deployHello runs, so it holds the context of the last module deployed
     * through it, including modules of other tests that call it.
     */
    private static Context context;

    /**
     * The module holds the endpoint and two service-refs to it, of generated stubs and of dynamic
     * proxies, whose service-clients give the endpoint address.
     */
    @BeforeAll
    static void deploy(@TempDir Path dir) throws Exception {
        Server host = SampleModules.host();
        address = "http://localhost:" + host.getPort() + "/jaxrpc-refs/hello";
        Path module = JAXRPCServletEndpointTest.module(dir, "jaxrpc-refs");
        Path webXml = module.resolve("WEB-INF/web.xml");
        // Two service-refs are appended before the closing web-app tag: service/Hello is typed by
        // the generated service interface, and service/HelloProxy by the generic Service
        // interface.
        Files.writeString(webXml, Files.readString(webXml).replace("</web-app>",
                serviceRef("service/Hello", "hello.HelloService") + serviceRef("service/HelloProxy", "javax.xml.rpc.Service") + "</web-app>"));
        // The server descriptor adds one service-client per reference, giving its endpoint
        // interface and the endpoint address.
        Files.writeString(module.resolve("WEB-INF/jeus-web-dd.xml"), "<jeus-web-dd xmlns='urn:jeus:xml:ns:jeus'><service-ref>"
                + serviceClient("service/Hello", "hello.HelloIF") + serviceClient("service/HelloProxy", HelloDoc.class.getName())
                + "</service-ref></jeus-web-dd>");
        // The returned context path is named after the module directory.
        assertEquals("/jaxrpc-refs", deployHello(host, module));
        wsdl = Paths.get(ServiceReferenceFactoryTest.class.getResource("/jaxrpc/hello.wsdl").toURI()).toUri().toString();
    }

    static String serviceRef(String name, String serviceInterface) {
        return "<service-ref><service-ref-name>" + name + "</service-ref-name><service-interface>" + serviceInterface
                + "</service-interface><wsdl-file>WEB-INF/wsdl/hello.wsdl</wsdl-file><jaxrpc-mapping-file>WEB-INF/hello-mapping.xml"
                + "</jaxrpc-mapping-file><service-qname xmlns:h='urn:hello'>h:HelloService</service-qname></service-ref>";
    }

    static String serviceClient(String name, String sei) {
        // The address travels as the standard stub endpoint-address property of the HelloIFPort
        // port-info.
        return "<service-client><service-ref-name>" + name + "</service-ref-name><port-info><service-endpoint-interface>" + sei
                + "</service-endpoint-interface><wsdl-port xmlns:h='urn:hello'>h:HelloIFPort</wsdl-port><stub-property><name>"
                + Stub.ENDPOINT_ADDRESS_PROPERTY + "</name><value>" + address + "</value></stub-property></port-info></service-client>";
    }

    /**
     * Deploys the module running the JAX-RPC initializer's steps after the licence check: those of
     * its endpoints, then those of its service-refs.
     */
    public static String deployHello(Server host, Path module) throws Exception {
        // The initializer first runs the endpoint steps of BEHIND_LICENCE, then pairs the standard
        // service-refs with the server's service-clients. A null list means there are no
        // references, so nothing is generated or bound. The context path of the deployed module is
        // returned.
        return host.deploy(module.toFile(), null, (classes, servletContext) -> {
            context = (Context) servletContext;
            JAXRPCServletEndpointTest.BEHIND_LICENCE.onStartup(classes, servletContext);
            try {
                List<ServiceRefPair> pairs = ServiceRefPair.makePairList(context.getWebModuleDeployer().getDeploymentRootArchive(),
                        context.getWebAppDesc().getWebApp(), context.getJeusWebDD());
                if (pairs != null) {
                    // Client stubs are generated for servlet clients first; then each pair is
                    // bound under the context's binding name with its context loader, where
                    // java:comp/env lookups later find it.
                    ClientStubGenerator.generate(context.getWebModuleDeployer(), pairs, ClientType.SERVLET_CLIENT, false, context.getJeusWebDD());
                    for (ServiceRefPair pair : pairs) {
                        ServiceRefDeployer.bindServiceRef(context.getBindingName(), pair, context.getContextLoader());
                    }
                }
            } catch (Exception e) {
                // Any failure is wrapped in ServletException and fails the deployment.
                throw new ServletException(e);
            }
        });
    }

    /** The service the naming manager builds with the factory the reference names. */
    static Service lookup(ServiceRef ref, ServiceClient client) throws Exception {
        // The descriptor pair becomes a JNDI Reference whose factory class must be
        // ServiceReferenceFactory; getObjectInstance then builds the Service with no name, context
        // or environment.
        Reference reference = new jeus.webservices.naming.ServiceReference(ref, client).getReference();
        assertEquals(ServiceReferenceFactory.className, reference.getFactoryClassName());
        return (Service) NamingManager.getObjectInstance(reference, null, null, null);
    }

    /**
     * The name and service QName are fixed. A null wsdlFile gives a service without WSDL, and a
     * null mappingFile gives one without a mapping.
     */
    static ServiceRef ref(String serviceInterface, String wsdlFile, String mappingFile) {
        ServiceRef ref = new ServiceRef();
        ref.setServiceRefName("service/Hello");
        ref.setServiceInterface(serviceInterface);
        ref.setWsdlFile(wsdlFile);
        ref.setJaxrpcMappingFile(mappingFile);
        ref.setServiceQName(SERVICE);
        return ref;
    }

    /** A service-client whose port-info points the HelloIF stubs at the host. */
    static ServiceClient client(String sei) {
        PortInfo portInfo = new PortInfo();
        portInfo.setServiceEndpointInterface(sei);
        portInfo.setWsdlPort(PORT);
        // The address is read when client is called, so it must run after deploy has set it.
        portInfo.getStubProperties().put(Stub.ENDPOINT_ADDRESS_PROPERTY, address);
        ServiceClient client = new ServiceClient();
        client.getPortInfoList().add(portInfo);
        return client;
    }

    /**
     * The params come in name/value pairs, and portNames is copied into a new list. In the stub
     * test, the handler with an empty list lands on HelloIFPort, while the one naming only
     * OtherPort does not.
     */
    static Handler handler(String name, String handlerClass, List<String> portNames, String... params) {
        Handler handler = new Handler();
        handler.setHandlerName(name);
        handler.setHandlerClass(handlerClass);
        handler.setPortNames(new ArrayList<String>(portNames));
        for (int i = 0; i < params.length; i += 2) {
            InitParam param = new InitParam();
            param.setParamName(params[i]);
            param.setParamValue(params[i + 1]);
            handler.getInitParams().add(param);
        }
        return handler;
    }

    @Test
    void generatedStubsGetThePortInfoAndHandlersOfTheReference(@TempDir Path dir) throws Exception {
        // wscompile generates and compiles client classes from the WSDL into dir under the package
        // helloclient, which the URLClassLoader below then serves.
        Wsdl2Java.main(new String[] {"-gen:client", "-d", dir.toString(), "-package", "helloclient", "-compile", wsdl});
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, getClass().getClassLoader())) {
            // The lookup and the calls run with the generated classes on the thread's context
            // loader, and the previous loader is restored in finally.
            Thread.currentThread().setContextClassLoader(loader);
            ServiceRef ref = ref("helloclient.HelloService", wsdl, "META-INF/hello-mapping.xml");
            ref.getHandlers().add(handler("Probe", ProbeHandler.class.getName(), List.of(), "mode", "client"));
            ref.getHandlers().add(handler("Stamp", StampHandler.class.getName(), List.of("OtherPort")));
            Service service = lookup(ref, client("helloclient.HelloIF"));
            assertEquals("helloclient.HelloService_Impl", service.getClass().getName());
            // the handlers of the port, by the local part of its name, with their init parameters and name
            List<HandlerInfo> chain = ((BasicService) service)._getHandlerRegistry().getHandlerChain(PORT);
            // Only Probe is in the chain for HelloIFPort, since Stamp names only OtherPort.
            assertEquals(1, chain.size());
            assertEquals(ProbeHandler.class, chain.get(0).getHandlerClass());
            // The handler config holds the init param plus the handler's name under HANDLER_NAME.
            assertEquals(Map.of("mode", "client", HandlerChainImpl.HANDLER_NAME, "Probe"), chain.get(0).getHandlerConfig());
            // Cleared so that the next assertion sees the version from this call alone.
            ProbeHandler.xmlVersion = null;
            Object port = service.getPort(loader.loadClass("helloclient.HelloIF"));
            assertEquals("Hello Duke", port.getClass().getMethod("sayHello", String.class).invoke(port, "Duke"));
            // The probe ran on the client call and saw XML version 1.0.
            assertEquals("1.0", ProbeHandler.xmlVersion);
            // a managed service keeps its handler registry to itself
            assertThrows(UnsupportedOperationException.class, service::getHandlerRegistry);
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }

    /** The endpoint interface of the WSDL's document/literal operation, wrapper element in and out. */
    public interface HelloDoc extends Remote {
        /**
         * Takes and returns the whole wrapper element, matching the SOAPElement types that
         * registerWrappers registers.
         */
        SOAPElement sayHello(SOAPElement parameters) throws RemoteException;
    }

    /**
     * The RI's dynamic calls keep document/literal wrappers whole: the wrapper elements travel as
     * SOAP elements.
     */
    public static void registerWrappers(Service service) {
        // The literal type mapping is looked up under the empty encoding-style key, the same value
        // callSayHello sets; it is created and registered if absent.
        TypeMapping mapping = service.getTypeMappingRegistry().getTypeMapping("");
        if (mapping == null) {
            mapping = service.getTypeMappingRegistry().createTypeMapping();
            service.getTypeMappingRegistry().register("", mapping);
        }
        // For both wrapper names, one literal fragment serializer serves as both serializer and
        // deserializer of SOAPElement, so each wrapper is sent and received as a SOAP element.
        for (String name : new String[] {"sayHello", "sayHelloResponse"}) {
            QName type = new QName("urn:hello", name);
            LiteralFragmentSerializer serializer = new LiteralFragmentSerializer(type, false, "");
            mapping.register(SOAPElement.class, type, new SingletonSerializerFactory(serializer), new SingletonDeserializerFactory(serializer));
        }
    }

    static SOAPElement sayHello(String name) throws Exception {
        // Builds h:sayHello with one h:name child holding the text, both in urn:hello.
        SOAPElement wrapper = SOAPFactory.newInstance().createElement("sayHello", "h", "urn:hello");
        wrapper.addChildElement("name", "h", "urn:hello").addTextNode(name);
        return wrapper;
    }

    static String result(Object response) {
        // Returns the text of the first result element in urn:hello; a response without one throws
        // NullPointerException, because item(0) is then null.
        return ((SOAPElement) response).getElementsByTagNameNS("urn:hello", "result").item(0).getTextContent();
    }

    /** The module's references, looked up where the deploy steps bound them, give stubs and proxies. */
    @Test
    void deployedReferencesOfGeneratedStubsAndOfDynamicProxies() throws Exception {
        Hashtable<String, String> env = new Hashtable<String, String>();
        // The JNDI environment names the server's context factory, and java:comp/env is resolved
        // with the deployed module's loader as the context loader.
        env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "jeus.jndi.JEUSContextFactory");
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        try {
            Thread.currentThread().setContextClassLoader(context.getContextLoader());
            Service stubs = (Service) new InitialContext(env).lookup("java:comp/env/service/Hello");
            // The stub reference yields the service class generated at deploy time into the
            // module.
            assertEquals("hello.HelloService_Impl", stubs.getClass().getName());
            Object port = stubs.getPort(context.getContextLoader().loadClass("hello.HelloIF"));
            assertEquals("Hello Stub", port.getClass().getMethod("sayHello", String.class).invoke(port, "Stub"));

            Service proxies = (Service) new InitialContext(env).lookup("java:comp/env/service/HelloProxy");
            assertTrue(proxies instanceof BasicService, proxies.getClass().getName());
            // The wrappers are registered so that the HelloDoc proxy passes its argument and
            // result as SOAP elements.
            registerWrappers(proxies);
            assertEquals("Hello Proxy", result(((HelloDoc) proxies.getPort(HelloDoc.class)).sayHello(sayHello("Proxy"))));
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }

    /** sayHello through a call that the caller describes (the RI leaves the classes of configured ones open). */
    public static String callSayHello(Call call, String address, String name) throws Exception {
        // Sets document style, the encoding style key registerWrappers uses, and a single IN
        // parameter and a return type typed by the wrapper element names. The service must
        // therefore have had registerWrappers called on it first.
        call.setTargetEndpointAddress(address);
        call.setProperty(Call.OPERATION_STYLE_PROPERTY, "document");
        call.setProperty(Call.ENCODINGSTYLE_URI_PROPERTY, "");
        call.setOperationName(new QName("urn:hello", "sayHello"));
        call.addParameter("parameters", new QName("urn:hello", "sayHello"), SOAPElement.class, ParameterMode.IN);
        call.setReturnType(new QName("urn:hello", "sayHelloResponse"), SOAPElement.class);
        return result(call.invoke(new Object[] {sayHello(name)}));
    }

    @Test
    void dynamicInvocationWithAndWithoutWsdl() throws Exception {
        // a WSDL path of the module is a resource of the web context of the looking-up module
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Service withWsdl;
        try {
            Thread.currentThread().setContextClassLoader(context.getContextLoader());
            withWsdl = lookup(ref("javax.xml.rpc.Service", "WEB-INF/wsdl/hello.wsdl", null), null);
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
        // The WSDL location resolves to the deployed module's copy.
        assertTrue(withWsdl.getWSDLDocumentLocation().getPath().endsWith("/jaxrpc-refs/WEB-INF/wsdl/hello.wsdl"));
        registerWrappers(withWsdl);
        // The first port the WSDL yields is HelloIFPort.
        assertEquals(PORT, withWsdl.getPorts().next());
        assertEquals("Hello DII", callSayHello(withWsdl.createCall(PORT), address, "DII"));

        // Without a WSDL, and without switching the context loader, the factory returns a plain
        // BasicService, and createCall() takes its whole description from callSayHello.
        Service withoutWsdl = lookup(ref("javax.xml.rpc.Service", null, null), null);
        assertEquals(BasicService.class, withoutWsdl.getClass());
        registerWrappers(withoutWsdl);
        assertEquals("Hello Plain", callSayHello(withoutWsdl.createCall(), address, "Plain"));
    }
}

package jeus.webservices.jaxrpc.naming;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.naming.Reference;
import javax.naming.spi.NamingManager;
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
import jeus.webservices.descriptor.j2ee.client.Handler;
import jeus.webservices.descriptor.j2ee.client.InitParam;
import jeus.webservices.descriptor.j2ee.client.ServiceRef;
import jeus.webservices.descriptor.jeusdd.client.PortInfo;
import jeus.webservices.descriptor.jeusdd.client.ServiceClient;
import jeus.webservices.jaxrpc.client.BasicService;
import jeus.webservices.jaxrpc.client.HandlerChainImpl;
import jeus.webservices.jaxrpc.server.http.servlet.JAXRPCServletEndpointTest;
import jeus.webservices.jaxrpc.tools.wscompile.Wsdl2Java;
import jeus.webservices.jaxws.SampleModules;

/**
 * Service references of each kind, looked up through the factory their Reference names, call the
 * JAX-RPC endpoint of the hello-web sample on the example host.
 */
public class ServiceReferenceFactoryTest {
    private static final QName SERVICE = new QName("urn:hello", "HelloService");
    private static final QName PORT = new QName("urn:hello", "HelloIFPort");

    private static String address;
    private static String wsdl;
    private static Context context;

    @BeforeAll
    static void deploy(@TempDir Path dir) throws Exception {
        Server host = SampleModules.host();
        address = "http://localhost:" + host.getPort() + deployHello(host, JAXRPCServletEndpointTest.module(dir, "jaxrpc-refs")) + "/hello";
        wsdl = Paths.get(ServiceReferenceFactoryTest.class.getResource("/jaxrpc/hello.wsdl").toURI()).toUri().toString();
    }

    /** Deploys the module running the JAX-RPC initializer's steps after the licence check. */
    public static String deployHello(Server host, Path module) throws Exception {
        return host.deploy(module.toFile(), null, (classes, servletContext) -> {
            context = (Context) servletContext;
            JAXRPCServletEndpointTest.BEHIND_LICENCE.onStartup(classes, servletContext);
        });
    }

    /** The service the naming manager builds with the factory the reference names. */
    static Service lookup(ServiceRef ref, ServiceClient client) throws Exception {
        Reference reference = new jeus.webservices.naming.ServiceReference(ref, client).getReference();
        assertEquals(ServiceReferenceFactory.className, reference.getFactoryClassName());
        return (Service) NamingManager.getObjectInstance(reference, null, null, null);
    }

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
        portInfo.getStubProperties().put(Stub.ENDPOINT_ADDRESS_PROPERTY, address);
        ServiceClient client = new ServiceClient();
        client.getPortInfoList().add(portInfo);
        return client;
    }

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
        Wsdl2Java.main(new String[] {"-gen:client", "-d", dir.toString(), "-package", "helloclient", "-compile", wsdl});
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, getClass().getClassLoader())) {
            Thread.currentThread().setContextClassLoader(loader);
            ServiceRef ref = ref("helloclient.HelloService", wsdl, "META-INF/hello-mapping.xml");
            ref.getHandlers().add(handler("Probe", ProbeHandler.class.getName(), List.of(), "mode", "client"));
            ref.getHandlers().add(handler("Stamp", StampHandler.class.getName(), List.of("OtherPort")));
            Service service = lookup(ref, client("helloclient.HelloIF"));
            assertEquals("helloclient.HelloService_Impl", service.getClass().getName());
            // the handlers of the port, by the local part of its name, with their init parameters and name
            List<HandlerInfo> chain = ((BasicService) service)._getHandlerRegistry().getHandlerChain(PORT);
            assertEquals(1, chain.size());
            assertEquals(ProbeHandler.class, chain.get(0).getHandlerClass());
            assertEquals(Map.of("mode", "client", HandlerChainImpl.HANDLER_NAME, "Probe"), chain.get(0).getHandlerConfig());
            ProbeHandler.xmlVersion = null;
            Object port = service.getPort(loader.loadClass("helloclient.HelloIF"));
            assertEquals("Hello Duke", port.getClass().getMethod("sayHello", String.class).invoke(port, "Duke"));
            assertEquals("1.0", ProbeHandler.xmlVersion);
            // a managed service keeps its handler registry to itself
            assertThrows(UnsupportedOperationException.class, service::getHandlerRegistry);
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }

    /** The endpoint interface of the WSDL's document/literal operation, wrapper element in and out. */
    public interface HelloDoc extends Remote {
        SOAPElement sayHello(SOAPElement parameters) throws RemoteException;
    }

    /**
     * The RI's dynamic calls keep document/literal wrappers whole: the wrapper elements travel as
     * SOAP elements.
     */
    static void registerWrappers(Service service) {
        TypeMapping mapping = service.getTypeMappingRegistry().getTypeMapping("");
        if (mapping == null) {
            mapping = service.getTypeMappingRegistry().createTypeMapping();
            service.getTypeMappingRegistry().register("", mapping);
        }
        for (String name : new String[] {"sayHello", "sayHelloResponse"}) {
            QName type = new QName("urn:hello", name);
            LiteralFragmentSerializer serializer = new LiteralFragmentSerializer(type, false, "");
            mapping.register(SOAPElement.class, type, new SingletonSerializerFactory(serializer), new SingletonDeserializerFactory(serializer));
        }
    }

    static SOAPElement sayHello(String name) throws Exception {
        SOAPElement wrapper = SOAPFactory.newInstance().createElement("sayHello", "h", "urn:hello");
        wrapper.addChildElement("name", "h", "urn:hello").addTextNode(name);
        return wrapper;
    }

    static String result(Object response) {
        return ((SOAPElement) response).getElementsByTagNameNS("urn:hello", "result").item(0).getTextContent();
    }

    @Test
    void dynamicProxyOfAPlainServiceInterface() throws Exception {
        Service service = lookup(ref("javax.xml.rpc.Service", wsdl, "META-INF/hello-mapping.xml"), client(HelloDoc.class.getName()));
        assertTrue(service instanceof BasicService, service.getClass().getName());
        registerWrappers(service);
        assertEquals("Hello Proxy", result(((HelloDoc) service.getPort(HelloDoc.class)).sayHello(sayHello("Proxy"))));
    }

    /** sayHello through a call that the caller describes (the RI leaves the classes of configured ones open). */
    static String callSayHello(Call call, String name) throws Exception {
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
        assertTrue(withWsdl.getWSDLDocumentLocation().getPath().endsWith("/jaxrpc-refs/WEB-INF/wsdl/hello.wsdl"));
        registerWrappers(withWsdl);
        assertEquals(PORT, withWsdl.getPorts().next());
        assertEquals("Hello DII", callSayHello(withWsdl.createCall(PORT), "DII"));

        Service withoutWsdl = lookup(ref("javax.xml.rpc.Service", null, null), null);
        assertEquals(BasicService.class, withoutWsdl.getClass());
        registerWrappers(withoutWsdl);
        assertEquals("Hello Plain", callSayHello(withoutWsdl.createCall(), "Plain"));
    }
}

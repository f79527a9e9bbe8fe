/*
 * Checks running a JAX-RPC tie through the JAX-WS Provider classes. The hello-web sample is
 * deployed with only the descriptor-loading and tie-generation steps. The tie is then loaded from
 * the module's loader, wrapped in an Implementor and put in the attributes of a proxy request,
 * which a hand-built WebServiceContext exposes. Each provider gets that context injected and is
 * invoked with a sayHello SOAP message. The servlet variant calls a HelloImpl target directly,
 * while the EJB variant goes through a stateless container carrying the JAX-RPC interceptor.
 */
package jeus.webservices.jaxrpc.server.http.servlet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.rmi.Remote;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.Provider;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import com.sun.xml.rpc.server.Tie;

import hello.HelloImpl;
import jeus.ejb.SessionType;
import jeus.ejb.container3.StatelessSessionContainer;
import jeus.ejb.metadata.SessionBeanInfo;
import jeus.server.Server;
import jeus.servlet.deployment.WebModuleDeployer;
import jeus.servlet.engine.Context;
import jeus.webservices.jaxrpc.deployment.PreDeployProcessor;
import jeus.webservices.jaxrpc.deployment.ServletEndpointPreDeployProcessor;
import jeus.webservices.jaxrpc.server.JAXRPCInterceptor;
import jeus.webservices.jaxrpc.server.http.ejb.Implementor;
import jeus.webservices.jaxws.SampleModules;

/**
 * The JAX-RPC tie of hello-web run by the JAX-WS Provider. Nothing in the module deploys the
 * Provider or sets the Implementor request attribute, so the WebServiceContext is made by hand.
 */
public class JAXRPCProviderTest {

    @Test
    void runsTheTieOverTheProvidersMessage(@TempDir Path dir) throws Exception {
        Server host = SampleModules.host();
        // A one-slot array lets the initializer lambda hand out the deployed context, since a
        // local it captures must be effectively final.
        ServletContext[] deployed = new ServletContext[1];
        host.deploy(JAXRPCServletEndpointTest.module(dir, "jaxrpc-provider").toFile(), null, (classes, servletContext) -> {
            // the initializer's steps after the licence check, which generate and compile the ties
            Context context = (Context) servletContext;
            WebModuleDeployer deployer = context.getWebModuleDeployer();
            PreDeployProcessor processor = new ServletEndpointPreDeployProcessor(deployer, context);
            try {
                // With &&, generation is skipped when the descriptors fail to load, and the
                // failing assertion then fails the deployment.
                assertTrue(processor.loadDescriptors()
                        && processor.generateService(context.getContextLoader(), deployer.isFastDeploy(), deployer.isKeepGenerated()));
            } catch (Exception e) {
                throw new ServletException(e);
            }
            deployed[0] = servletContext;
        });
        Context context = (Context) deployed[0];

        // the implementor the JAX-RPC servlet delegate makes for the endpoint
        ClassLoader loader = (ClassLoader) context.getContextLoader();
        // The tie and bean classes come from the module's loader, not the test's, and the tie's
        // target is a plain HelloImpl instance.
        Tie tie = (Tie) loader.loadClass("hello.HelloIF_HelloIFPort_Tie").getDeclaredConstructor().newInstance();
        tie.setTarget((Remote) loader.loadClass("hello.HelloImpl").getDeclaredConstructor().newInstance());
        Implementor implementor = new Implementor(context, tie);
        implementor.init();

        Map<String, Object> attributes = new HashMap<String, Object>();
        // The provider finds the implementor under the class name of the RI's Implementor.
        attributes.put(com.sun.xml.rpc.server.http.Implementor.class.getName(), implementor);
        // The proxy request answers getAttribute from the map and returns null for every other
        // method. A call to any method returning a primitive would therefore throw
        // NullPointerException when the null is unboxed.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class},
                (proxy, method, args) -> method.getName().equals("getAttribute") ? attributes.get(args[0]) : null);
        MessageContextMap messageContext = new MessageContextMap();
        // The message context holds nothing but the servlet request.
        messageContext.put(MessageContext.SERVLET_REQUEST, request);

        WebServiceContext wsContext = new WebServiceContext() {
            public MessageContext getMessageContext() {
                return messageContext;
            }

            public Principal getUserPrincipal() {
                return null;
            }

            public boolean isUserInRole(String role) {
                return false;
            }

            public EndpointReference getEndpointReference(Element... referenceParameters) {
                return null;
            }

            public <T extends EndpointReference> T getEndpointReference(Class<T> clazz, Element... referenceParameters) {
                return null;
            }
        };

        String answer = answer(inject(new JAXRPCProvider(), wsContext), "Duke");
        assertTrue(answer.contains(">Hello Duke</"), answer);

        // the EJB variant: a fresh tie without target, run by the JAX-RPC interceptor of the bean's
        // container on a new bean instance
        StatelessSessionContainer container = new StatelessSessionContainer(
                new SessionBeanInfo(HelloImpl.class, "HelloBean", SessionType.STATELESS, null), null);
        // The container gets no naming lookup and no module deployer, and only the JAX-RPC
        // interceptor is added to it.
        container.getInterceptors().add(new JAXRPCInterceptor());
        attributes.put(StatelessSessionContainer.class.getName(), container);
        // The implementor entry is replaced with one holding a fresh tie without a target, so the
        // answer can only come from a bean the interceptor supplies.
        attributes.put(com.sun.xml.rpc.server.http.Implementor.class.getName(),
                new Implementor(context, (Tie) tie.getClass().getDeclaredConstructor().newInstance()));
        answer = answer(inject(new jeus.webservices.jaxrpc.server.http.ejb.JAXRPCProvider(), wsContext), "Bean");
        assertTrue(answer.contains(">Hello Bean</"), answer);
    }

    /** The container's injection of the provider's {@code @Resource WebServiceContext}. */
    private static Provider<SOAPMessage> inject(Provider<SOAPMessage> provider, WebServiceContext wsContext) throws Exception {
        // getDeclaredField searches only the provider's own class, so a field declared in a
        // superclass would throw NoSuchFieldException.
        Field field = provider.getClass().getDeclaredField("wsContext");
        field.setAccessible(true);
        field.set(provider, wsContext);
        return provider;
    }

    private static String answer(Provider<SOAPMessage> provider, String name) throws Exception {
        // The envelope is parsed from UTF-8 with no MIME headers, and the name is inserted without
        // escaping. The reply is written back out as a UTF-8 string for text checks.
        SOAPMessage reply = provider.invoke(MessageFactory.newInstance().createMessage(null, new ByteArrayInputStream(
                ("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
                        + "<sayHello xmlns='urn:hello'><name>" + name + "</name></sayHello></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8))));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        reply.writeTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * A MessageContext backed by a HashMap: setScope does nothing, and every property reports
     * APPLICATION scope.
     */
    private static class MessageContextMap extends HashMap<String, Object> implements MessageContext {
        public void setScope(String name, Scope scope) {
        }

        public Scope getScope(String name) {
            return Scope.APPLICATION;
        }
    }
}

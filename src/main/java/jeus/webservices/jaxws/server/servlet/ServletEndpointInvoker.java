/*
 * Supplies servlet-hosted endpoints with implementation instances obtained per request from an
 * InstanceResolver. start must run first: it creates the resolver from the endpoint's
 * implementation class and starts it, and dispose releases it. invoke and invokeProvider resolve
 * an instance and call it. In a finally block they pass the instance to preDestroy when the
 * resolver is request-scoped, so it is torn down even when the call throws. invokeAsyncProvider
 * only resolves and calls the instance, with no such teardown.
 */
package jeus.webservices.jaxws.server.servlet;

import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.server.AsyncProvider;
import com.sun.xml.ws.api.server.AsyncProviderCallback;
import com.sun.xml.ws.api.server.InstanceResolver;
import com.sun.xml.ws.api.server.Invoker;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.api.server.WSWebServiceContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;

import javax.xml.ws.Provider;
import javax.xml.ws.WebServiceContext;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.server.AbstractScopeInstanceResolver;
import jeus.webservices.jaxws.server.RequestScopeInstanceResolver;
import jeus.webservices.util.message.JeusMessage_Webservices1;

public class ServletEndpointInvoker extends Invoker {

    private static final String LOGGER_NAME = ServletEndpointInvoker.class.getName();

    private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(LOGGER_NAME);

    /**
     * Null until start runs; every other method dereferences it.
     */
    private InstanceResolver<?> instanceResolver;

    public void start(WSWebServiceContext wsc, WSEndpoint endpoint) {
        instanceResolver = AbstractScopeInstanceResolver.createDefault(endpoint.getImplementationClass());
        instanceResolver.start(wsc, endpoint);
    }

    public void dispose() {
        instanceResolver.dispose();
    }

    public Object invoke(Packet p, Method m, Object... args) throws InvocationTargetException, IllegalAccessException {
        Object instance = instanceResolver.resolve(p);
        try {
            return m.invoke(instance, args);
        } finally {
            // The finally block runs whether m.invoke returns or throws, so a request-scoped
            // instance gets preDestroy in both cases.
            if (instanceResolver instanceof RequestScopeInstanceResolver) {
                ((RequestScopeInstanceResolver) instanceResolver).preDestroy(instance);
            }
        }
    }

    public <T> T invokeProvider(Packet p, T arg) throws IllegalAccessException, InvocationTargetException {
        Object instance = instanceResolver.resolve(p);
        try {
            // The resolved instance is cast to Provider, so an implementation class that is not a
            // Provider fails here with ClassCastException.
            return (T) ((Provider) instance).invoke(arg);
        } finally {
            if (instanceResolver instanceof RequestScopeInstanceResolver) {
                ((RequestScopeInstanceResolver) instanceResolver).preDestroy(instance);
            }
        }
    }

    /**
     * No request-scope teardown happens here; the provider answers later through cbak.
     */
    @Override
    public <T> void invokeAsyncProvider(Packet p, T arg, AsyncProviderCallback cbak, WebServiceContext ctxt) throws IllegalAccessException, InvocationTargetException {
        ((AsyncProvider) instanceResolver.resolve(p)).invoke(arg, cbak, ctxt);

        // The message naming the implementation class is logged only when FINEST is enabled.
        if (logger.isLoggable(Level.FINEST)) {
            logger.log(JeusMessage_Webservices1._6305_LEVEL, JeusMessage_Webservices1._6305, p.endpoint.getImplementationClass());
        }
    }
}

package jeus.webservices.jaxws.server.ejb;

import com.sun.istack.NotNull;
import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.server.AsyncProviderCallback;
import com.sun.xml.ws.api.server.Invoker;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.api.server.WSWebServiceContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.ws.WebServiceContext;

import jeus.ejb.interceptor.Invocation;

/**
 * The invoker of a session-bean endpoint. The EJB container runs the request through the bean's
 * interceptors and leaves the invocation in the packet's invocation properties; this invoker
 * takes it from there, gives it the arguments of the call and lets it proceed to the bean.
 */
public class EJBContainerInvoker extends Invoker {

    /** The bean instances are the container's, so the endpoint has nothing to start here. */
    @Override
    public void start(@NotNull WSWebServiceContext wsc, @NotNull WSEndpoint endpoint) {
    }

    @Override
    public Object invoke(@NotNull Packet packet, @NotNull Method m, @NotNull Object... args)
            throws InvocationTargetException, IllegalAccessException {
        return proceed(packet, args);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T invokeProvider(@NotNull Packet packet, @NotNull T arg) throws IllegalAccessException, InvocationTargetException {
        return (T) proceed(packet, new Object[] { arg });
    }

    /** The response goes through the callback, so the result of the call is dropped. */
    @Override
    public <T> void invokeAsyncProvider(@NotNull Packet packet, @NotNull T arg, @NotNull AsyncProviderCallback cbak,
            @NotNull WebServiceContext ctxt) throws IllegalAccessException, InvocationTargetException {
        proceed(packet, new Object[] { arg, cbak, ctxt });
    }

    /** A failure of the call is reported the way a reflective call reports it. */
    private static Object proceed(Packet packet, Object[] args) throws InvocationTargetException {
        Invocation invocation = (Invocation) packet.invocationProperties.remove(Invocation.classname);
        invocation.setParameters(args);
        try {
            return invocation.invokeNext();
        } catch (Exception ex) {
            throw new InvocationTargetException(ex);
        }
    }
}

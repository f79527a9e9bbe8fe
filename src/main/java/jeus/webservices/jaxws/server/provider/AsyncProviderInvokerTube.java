/*
 * Wraps the JAX-WS asynchronous provider invoker tube so that a response from an AsyncProvider
 * endpoint can either be returned at once or resume a suspended fiber. processRequest extracts the
 * parameter, builds a FiberResumer plus callback and context, and invokes the provider. Under the
 * callback's monitor it then checks whether a response already arrived. If none has, it records
 * the current fiber, clears that fiber's "synchronous" field through reflection, and suspends.
 * FiberResumer's fiber and response fields are the state shared between the invoking thread and
 * the thread that completes the callback.
 */
package jeus.webservices.jaxws.server.provider;

import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.pipe.Fiber;
import com.sun.xml.ws.api.pipe.NextAction;
import com.sun.xml.ws.api.server.Invoker;
import com.sun.xml.ws.server.provider.ProviderArgumentsBuilder;

import java.lang.reflect.Field;
import java.util.logging.Level;

import jeus.util.logging.JeusLogger;

public class AsyncProviderInvokerTube<T> extends com.sun.xml.ws.server.provider.AsyncProviderInvokerTube<T> {

    public static final String className = AsyncProviderInvokerTube.class.getName();

    private static final JeusLogger LOGGER = (JeusLogger) JeusLogger.getLogger(className);


    public AsyncProviderInvokerTube(Invoker invoker, ProviderArgumentsBuilder<T> argsBuilder) {
        super(invoker, argsBuilder);
    }

    @Override
    public NextAction processRequest(final Packet request) {
        T param = argsBuilder.getParameter(request);

        // begin work on the request
        final AsyncProviderInvokerTube<T>.FiberResumer resumer = new FiberResumer();
        // callback will end up resuming a fiber on a different thread
        com.sun.xml.ws.server.provider.AsyncProviderInvokerTube.AsyncProviderCallbackImpl callback =
                new AsyncProviderCallbackImpl(request, resumer);

        // MessageContext is used outside just the request processing work,
        // so the WebServiceContext will always be the one associated with the Fiber
        com.sun.xml.ws.server.provider.AsyncProviderInvokerTube.AsyncWebServiceContext ctxt =
                new AsyncWebServiceContext(getEndpoint(), request);
        LOGGER.fine("Invoking AsyncProvider Endpoint");

        try {
            // Any Throwable raised by the invoker is logged at SEVERE and turned into a throw
            // action, so the fiber fails instead of being suspended with no callback pending.
            getInvoker(request).invokeAsyncProvider(request, param, callback, ctxt);
        } catch (Throwable e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return doThrow(e);
        }
        // handling race between fireCallback and return from 'invoke'.
        synchronized (callback) {
            // If the provider completed the callback before invoke returned, onResume stored the
            // response while fiber was still null, so nothing was resumed; the response is
            // returned directly here.
            if (resumer.response != null)
                return doReturnWith(resumer.response);

            // mark the fiber as asynchronous before suspending it
            resumer.suspend();
            // The Runnable does nothing; the suspended fiber continues only when onResume calls
            // fiber.resume.
            return doSuspend(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /**
     * Receives the provider's response: onResume always stores it, and resumes the fiber only if
     * suspend has already run.
     */
    private class FiberResumer extends com.sun.xml.ws.server.provider.AsyncProviderInvokerTube.FiberResumer {
        private Fiber fiber = null;
        private Packet response = null;

        private void suspend() {
            fiber = Fiber.current();
            // The field is looked up with getDeclaredField on the fiber's runtime class, so it
            // must be declared on that exact class; otherwise the lookup fails and setFieldValue
            // logs the error.
            setFieldValue(fiber, "synchronous", false);
        }

        public void onResume(Packet response) {
            this.response = response;
            if (fiber != null)
                fiber.resume(response);
        }
    }

    /**
     * Sets a possibly private field, enabling access only for the write when it was not
     * accessible. Any exception is logged at SEVERE and swallowed, so the caller continues with
     * the field unchanged.
     */
    private void setFieldValue(Object targetObj, String fieldName, Object value) {
        try {
            Field field = targetObj.getClass().getDeclaredField(fieldName);
            if (!field.isAccessible()) {
                field.setAccessible(true);
                field.set(targetObj, value);
                field.setAccessible(false);
            } else {
                field.set(targetObj, value);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

}

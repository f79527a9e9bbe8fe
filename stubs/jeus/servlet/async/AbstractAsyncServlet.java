// Stand-in for the web engine's base class of asynchronous servlets (host class, not part of this module).
package jeus.servlet.async;

import java.io.IOException;

import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet that answers a request later, from another thread. The engine passes each request to
 * {@link #doRequest}, which may start the work elsewhere and return true; whoever finishes the
 * work calls {@link #notify}, and the engine then calls {@link #doResponse} on one of its threads
 * and completes the response. Without a notify in the request's timeout the engine calls
 * {@link #doTimeout} instead. A request the servlet does not take (false) is completed at once.
 * Runs on the container's Servlet 3.0 async support, so the servlet must be async-supported.
 */
public abstract class AbstractAsyncServlet extends javax.servlet.http.HttpServlet {

    protected abstract boolean doRequest(RequestResponseKey key) throws IOException, ServletException;

    protected abstract void doResponse(RequestResponseKey key, Object context) throws IOException, ServletException;

    protected abstract void doTimeout(RequestResponseKey key) throws IOException, ServletException;

    /** Has the engine answer the request of the key with doResponse(key, context). */
    public static void notify(RequestResponseKey key, Object context) throws IOException {
        key.respond(context);
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        final RequestResponseKey key = new RequestResponseKey(this, request.startAsync());
        key.getAsyncContext().addListener(new AsyncListener() {
            public void onTimeout(AsyncEvent event) {
                key.timeout();
            }

            public void onComplete(AsyncEvent event) {
            }

            public void onError(AsyncEvent event) {
            }

            public void onStartAsync(AsyncEvent event) {
            }
        });
        if (!doRequest(key)) {
            key.getAsyncContext().complete();
        }
    }
}

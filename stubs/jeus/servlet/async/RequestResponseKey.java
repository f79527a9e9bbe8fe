// Stand-in for the web engine's handle of one request of an asynchronous servlet (host class, not part of this module).
package jeus.servlet.async;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.AsyncContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * One request of an {@link AbstractAsyncServlet} that waits for its answer. It is answered once:
 * by the first of notify and the timeout.
 */
public class RequestResponseKey {
    private final AbstractAsyncServlet servlet;
    private final AsyncContext asyncContext;
    private final AtomicBoolean answered = new AtomicBoolean();

    RequestResponseKey(AbstractAsyncServlet servlet, AsyncContext asyncContext) {
        this.servlet = servlet;
        this.asyncContext = asyncContext;
    }

    public ServletRequest getRequest() {
        return asyncContext.getRequest();
    }

    public ServletResponse getResponse() {
        return asyncContext.getResponse();
    }

    /** The time in milliseconds the request waits for notify; the container's default otherwise. */
    public void setTimeout(int timeout) {
        asyncContext.setTimeout(timeout);
    }

    AsyncContext getAsyncContext() {
        return asyncContext;
    }

    void respond(final Object context) {
        if (answered.compareAndSet(false, true)) {
            asyncContext.start(new Runnable() {
                public void run() {
                    try {
                        servlet.doResponse(RequestResponseKey.this, context);
                    } catch (Exception e) {
                        fail(e);
                    } finally {
                        asyncContext.complete();
                    }
                }
            });
        }
    }

    void timeout() {
        if (answered.compareAndSet(false, true)) {
            try {
                servlet.doTimeout(this);
            } catch (Exception e) {
                fail(e);
            } finally {
                asyncContext.complete();
            }
        }
    }

    /** An exception of the servlet fails the request with 500, as one thrown by service does. */
    private void fail(Exception e) {
        servlet.log("The asynchronous request failed.", e);
        HttpServletResponse response = (HttpServletResponse) asyncContext.getResponse();
        if (!response.isCommitted()) {
            response.reset();
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }
}

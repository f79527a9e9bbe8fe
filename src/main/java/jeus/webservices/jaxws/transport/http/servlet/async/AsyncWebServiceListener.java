package jeus.webservices.jaxws.transport.http.servlet.async;

import java.io.IOException;

import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;
import javax.servlet.http.HttpServletResponse;

/**
 * Ends the async cycle of a web service request that the handler did not end: a request that
 * times out is answered 503, one that fails is completed as it stands.
 */
public class AsyncWebServiceListener implements AsyncListener {

    public void onComplete(AsyncEvent event) throws IOException {
    }

    public void onTimeout(AsyncEvent event) throws IOException {
        HttpServletResponse response = (HttpServletResponse) event.getAsyncContext().getResponse();
        if (!response.isCommitted()) {
            response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
        }
        event.getAsyncContext().complete();
    }

    public void onError(AsyncEvent event) throws IOException {
        event.getAsyncContext().complete();
    }

    public void onStartAsync(AsyncEvent event) throws IOException {
    }
}

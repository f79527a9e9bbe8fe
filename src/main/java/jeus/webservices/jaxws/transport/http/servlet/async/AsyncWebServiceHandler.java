/*
 * Runs one asynchronously started web service request on a container thread. It takes the request
 * and response held by the AsyncContext and hands them to the shared WSServletDelegate method that
 * matches the HTTP method. It then completes the async context, whether or not the dispatch
 * succeeded.
 */
package jeus.webservices.jaxws.transport.http.servlet.async;

import javax.servlet.AsyncContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jeus.webservices.jaxws.transport.http.servlet.WSServletDelegate;

public class AsyncWebServiceHandler implements Runnable {

    private final AsyncContext asyncContext;
    private final WSServletDelegate delegate;
    private final ServletContext context;

    public AsyncWebServiceHandler(AsyncContext asyncContext,
            WSServletDelegate delegate, ServletContext context) {
        this.asyncContext = asyncContext;
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public void run() {

        HttpServletRequest request = (HttpServletRequest) asyncContext
                .getRequest();
        HttpServletResponse response = (HttpServletResponse) asyncContext
                .getResponse();

        try {
            // Only HEAD, GET, POST, PUT and DELETE are dispatched; any other method falls through,
            // nothing is written, and the response is still completed below.
            if (request.getMethod().equals("HEAD"))
                delegate.doHead(request, response, context);
            else if (request.getMethod().equals("GET"))
                delegate.doGet(request, response, context);
            else if (request.getMethod().equals("POST"))
                delegate.doPost(request, response, context);
            else if (request.getMethod().equals("PUT"))
                delegate.doPut(request, response, context);
            else if (request.getMethod().equals("DELETE"))
                delegate.doDelete(request, response, context);

        } catch (ServletException ex) {
            ex.printStackTrace();
            // run() cannot throw checked exceptions, so a ServletException is wrapped in an
            // unchecked one.
            throw new RuntimeException(ex);
        } finally {
            // Without complete() the request would stay open until the async timeout expires.
            asyncContext.complete();
        }
    }

}

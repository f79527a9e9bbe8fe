/*
 * Serves web service endpoints through the servlet container's asynchronous mode. init looks up a
 * WSServletDelegate stored as a context attribute. Each HTTP handler resolves the request's
 * endpoint and either processes it synchronously through the delegate or starts async processing.
 * For async processing, invokeAsync registers a listener, applies the endpoint's timeout and hands
 * an AsyncWebServiceHandler to the container, which later dispatches to the same delegate and
 * completes the request. If no delegate was found, every handler returns without writing anything.
 */
package jeus.webservices.jaxws.transport.http.servlet.async;

import com.sun.xml.ws.api.WSBinding;

import java.io.IOException;

import javax.servlet.AsyncContext;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.ws.http.HTTPBinding;

import jeus.servlet.engine.Context;
import jeus.servlet.engine.ServletWrapper;
import jeus.servlet.loader.ServletReloader;
import jeus.webservices.jaxws.api.AsyncWebServiceFeature;
import jeus.webservices.jaxws.transport.http.EndpointAdapter;
import jeus.webservices.jaxws.transport.http.servlet.WSServletDelegate;

public class AsyncWebServiceServlet extends HttpServlet {

    private WSServletDelegate delegate;

    @Override
    public void init(ServletConfig servletConfig) throws ServletException {
        super.init(servletConfig);

        // The cast requires the servlet context to be the engine's own Context, which can look up
        // this servlet's wrapper by name.
        Context context = (Context) getServletConfig().getServletContext();
        String servletName = getServletName();
        ServletWrapper servletWrapper = context.getServletByName(servletName);

        ServletReloader servletReloader = servletWrapper.getReloader();
        // The servlet name is what is passed here as the web service implementation class name.
        servletReloader.setWebserviceImplClassName(servletName);

        // This may be null when the attribute is not set, and every request handler checks for
        // that.
        delegate = (WSServletDelegate) context
                .getAttribute(WSServletDelegate.className);
    }

    protected void doHead(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        if (delegate != null)
            delegate.doHead(request, response, getServletContext());
    }

    protected void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        if (delegate != null) {
            EndpointAdapter target = delegate.getTarget(request);
            WSBinding binding = target.getEndpoint().getBinding();
            // On GET, only HTTP-binding endpoints go asynchronous; other bindings are served on
            // the calling thread.
            if (binding instanceof HTTPBinding) {
                invokeAsync(request.startAsync(),
                        binding
                                .getFeature(AsyncWebServiceFeature.class));
            } else {
                delegate.doGet(request, response, getServletContext());
            }
        }
    }

    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        if (delegate != null) {
            EndpointAdapter target = delegate.getTarget(request);
            WSBinding binding = target.getEndpoint().getBinding();
            // POST goes asynchronous for every binding.
            invokeAsync(request.startAsync(),
                    binding
                            .getFeature(AsyncWebServiceFeature.class));
        }
    }

    protected void doPut(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        if (delegate != null) {
            EndpointAdapter target = delegate.getTarget(request);
            WSBinding binding = target.getEndpoint().getBinding();
            if (binding instanceof HTTPBinding) {
                invokeAsync(request.startAsync(),
                        binding
                                .getFeature(AsyncWebServiceFeature.class));
            } else {
                // PUT, and DELETE, which also comes here, is accepted only for HTTP-binding
                // endpoints; other bindings get 405.
                response.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
            }
        }
    }

    protected void doDelete(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        doPut(request, response);
    }

    public void destroy() {
        if (delegate != null)
            delegate.destroy();
    }

    private void invokeAsync(AsyncContext asyncContext,
            AsyncWebServiceFeature feature) {
        // The listener is added before start, so it is registered while the handler runs.
        asyncContext.addListener(new AsyncWebServiceListener());
        // Without the feature, the container's default async timeout stays in force.
        if (feature != null) {
            asyncContext.setTimeout(feature.getTimeout());
        }
        asyncContext.start(new AsyncWebServiceHandler(asyncContext, delegate,
                getServletContext()));
    }
}

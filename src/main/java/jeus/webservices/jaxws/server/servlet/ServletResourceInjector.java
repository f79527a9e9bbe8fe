/*
 * Injects resources into an endpoint instance in two passes: first the standalone JAX-WS injector,
 * then the web engine's annotation processor, built from the servlet context's loader and the
 * instance's class.
 */
package jeus.webservices.jaxws.server.servlet;

import com.sun.istack.NotNull;
import com.sun.xml.ws.api.server.ResourceInjector;
import com.sun.xml.ws.api.server.WSWebServiceContext;

import javax.servlet.ServletContext;

import jeus.servlet.engine.Context;
import jeus.servlet.loader.WebAnnotationProcessor;

public class ServletResourceInjector extends ResourceInjector {
    private ResourceInjector ri = ResourceInjector.STANDALONE;
    private ServletContext servletContext;

    public ServletResourceInjector(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    public void inject(@NotNull WSWebServiceContext context, @NotNull Object instance) {
        ri.inject(context, instance);
        // The servlet context is cast to the engine's Context. Any failure in this second pass,
        // including that cast, is only printed, so the first pass stays applied.
        try {
            WebAnnotationProcessor annotationProcessor
                    = new WebAnnotationProcessor(((Context) servletContext).getContextLoader(), instance.getClass());

            annotationProcessor.inject(instance);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}

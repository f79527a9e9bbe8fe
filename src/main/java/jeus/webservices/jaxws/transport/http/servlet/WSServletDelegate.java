package jeus.webservices.jaxws.transport.http.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.ws.http.HTTPBinding;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.transport.http.EndpointAdapter;

/**
 * Dispatches the requests of a web module's web service servlets to the endpoint adapters. A
 * request goes to the endpoint whose URL pattern equals its path in the context; otherwise to the
 * endpoint with the longest path pattern ("/x/*") the path falls under; otherwise it gets a 404
 * page. The delegate is kept as a context attribute named {@link #className}.
 */
public class WSServletDelegate {
    public static final String className = WSServletDelegate.class.getName();

    private static final JeusLogger logger = JeusLogger.getLogger(className);

    private final List<EndpointAdapter> adapters;

    private final Map<String, EndpointAdapter> fixedUrlPatternEndpoints = new HashMap<String, EndpointAdapter>();
    private final List<EndpointAdapter> pathUrlPatternEndpoints = new ArrayList<EndpointAdapter>();

    /**
     * Extension patterns ("*.ws") are not served; of two endpoints with the same pattern, the
     * first is kept.
     */
    public WSServletDelegate(List<EndpointAdapter> adapters, ServletContext context) {
        this.adapters = adapters;
        for (EndpointAdapter adapter : adapters) {
            String urlPattern = adapter.urlPattern;
            if (urlPattern.contains("*.")) {
                logger.warning("The endpoint " + adapter.name + " has the extension pattern " + urlPattern + ", which is not served.");
            } else if (urlPattern.endsWith("/*")) {
                pathUrlPatternEndpoints.add(adapter);
            } else if (fixedUrlPatternEndpoints.containsKey(urlPattern)) {
                logger.warning("The endpoint " + adapter.name + " has the URL pattern " + urlPattern + " of another endpoint and is not served.");
            } else {
                fixedUrlPatternEndpoints.put(urlPattern, adapter);
            }
        }
        Collections.sort(pathUrlPatternEndpoints, new Comparator<EndpointAdapter>() {
            public int compare(EndpointAdapter a, EndpointAdapter b) {
                return b.urlPattern.length() - a.urlPattern.length();
            }
        });
    }

    /** The endpoints the delegate serves. */
    public List<EndpointAdapter> getAdapters() {
        return adapters;
    }

    /** The endpoint that serves the request, or null. */
    public EndpointAdapter getTarget(HttpServletRequest request) {
        String path = request.getRequestURI().substring(request.getContextPath().length());
        EndpointAdapter target = fixedUrlPatternEndpoints.get(path);
        if (target == null) {
            for (EndpointAdapter candidate : pathUrlPatternEndpoints) {
                String prefix = candidate.getValidPath();
                if (path.equals(prefix) || path.startsWith(prefix + "/")) {
                    return candidate;
                }
            }
        }
        return target;
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response, ServletContext context) throws ServletException {
        handle(request, response, context, false);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response, ServletContext context) throws ServletException {
        handle(request, response, context, false);
    }

    /** PUT and DELETE are served by endpoints of the XML/HTTP binding only; others answer 405. */
    public void doPut(HttpServletRequest request, HttpServletResponse response, ServletContext context) throws ServletException {
        handle(request, response, context, true);
    }

    public void doDelete(HttpServletRequest request, HttpServletResponse response, ServletContext context) throws ServletException {
        handle(request, response, context, true);
    }

    public void doHead(HttpServletRequest request, HttpServletResponse response, ServletContext context) throws ServletException {
        handle(request, response, context, false);
    }

    private void handle(HttpServletRequest request, HttpServletResponse response, ServletContext context,
            boolean httpBindingOnly) throws ServletException {
        try {
            EndpointAdapter target = getTarget(request);
            if (target == null) {
                writeNotFoundErrorPage(response);
                return;
            }
            if (httpBindingOnly && !(target.getEndpoint().getBinding() instanceof HTTPBinding)) {
                response.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
                return;
            }
            if (logger.isLoggable(Level.FINEST)) {
                logger.finest("request for the endpoint " + target.name);
            }
            target.handle(context, request, response);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "The web service request " + request.getRequestURI() + " failed.", e);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    private void writeNotFoundErrorPage(HttpServletResponse response) throws IOException {
        response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        out.println("<html><head><title>Web Services</title></head>");
        out.println("<body><h1>404 Not Found</h1><p>No web service endpoint is deployed at this address.</p></body></html>");
    }

    /** Called when the servlets of the module are taken out of service. */
    public void destroy() {
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("The web service delegate of " + adapters + " is destroyed.");
        }
    }
}

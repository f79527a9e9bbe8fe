package jeus.webservices.server;

import javax.servlet.ServletContext;

/**
 * The endpoint of a port component implemented by a servlet of a web module. The module's
 * descriptors are read from its servlet context; the generated tie of each port extends this
 * class.
 */
public class WebEndpointTie extends EndpointTie {
    private final ServletContext servletContext;
    private final String portComponentName;

    public WebEndpointTie(ServletContext servletContext, String portComponentName) {
        this.servletContext = servletContext;
        this.portComponentName = portComponentName;
    }

    public String getServiceName() {
        return portComponentName;
    }

    public ServletContext getServletContext() {
        return servletContext;
    }
}

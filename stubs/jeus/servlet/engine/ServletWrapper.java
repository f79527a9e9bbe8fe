// Stand-in for the web engine's wrapper of one servlet of a deployed context (host class, not part of this module).
package jeus.servlet.engine;

import javax.servlet.ServletConfig;

import jeus.servlet.loader.ServletReloader;

public class ServletWrapper {
    private final ServletReloader reloader = new ServletReloader();
    private final ServletConfig servletConfig;

    public ServletWrapper(ServletConfig servletConfig) {
        this.servletConfig = servletConfig;
    }

    /** The servlet's name, context and init parameters, also before the servlet is loaded. */
    public ServletConfig getServletConfig() {
        return servletConfig;
    }

    public ServletReloader getReloader() {
        return reloader;
    }
}

/*
 * Adapts a web module's servlet context to the same ResourceLoader calls the EJB loader answers
 * from a deployment root, passing each call straight through.
 */
package jeus.webservices.jaxws.transport.http.servlet;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

import javax.servlet.ServletContext;

import jeus.webservices.jaxws.transport.http.ResourceLoader;

/**
 * The resources of a web module, read through its servlet context; the catalog is
 * WEB-INF/jax-ws-catalog.xml.
 */
public class ServletResourceLoader implements ResourceLoader {
    private final ServletContext context;

    public ServletResourceLoader(ServletContext context) {
        this.context = context;
    }

    public URL getResource(String path) throws MalformedURLException {
        return context.getResource(path);
    }

    public URL getCatalogFile() throws MalformedURLException {
        return getResource("/WEB-INF/jax-ws-catalog.xml");
    }

    /**
     * The servlet context lists the entries directly under the path, directory entries ending in
     * "/", and gives null when nothing lies there, as the EJB loader does.
     */
    public Set<String> getResourcePaths(String path) {
        return context.getResourcePaths(path);
    }
}

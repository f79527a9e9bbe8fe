package jeus.webservices.jaxws.transport.http.servlet;

import com.sun.xml.ws.api.server.Module;
import com.sun.xml.ws.api.server.ResourceInjector;

import javax.servlet.ServletContext;

import jeus.webservices.jaxws.api.server.AbstractContainer;
import jeus.webservices.jaxws.api.server.ServerModule;
import jeus.webservices.jaxws.server.servlet.ServletResourceInjector;
import jeus.webservices.jaxws.wsee12.WSEE12;

/**
 * The web container as the JAX-WS runtime sees it for the endpoints of one web module: the
 * module, the servlet context, and injection into endpoint instances through the web container.
 */
public class ServletContainer extends AbstractContainer {
    private final ServletContext servletContext;
    private final ServletModule module;

    public ServletContainer(ServletContext servletContext, ServletModule module) {
        super(new WSEE12());
        this.servletContext = servletContext;
        this.module = module;
    }

    @Override
    public <S> S getSPI(Class<S> spiType) {
        if (spiType == Module.class || spiType == ServerModule.class || spiType == ServletModule.class) {
            return spiType.cast(module);
        }
        if (spiType == ServletContext.class) {
            return spiType.cast(servletContext);
        }
        if (spiType == ResourceInjector.class) {
            return spiType.cast(new ServletResourceInjector(servletContext));
        }
        return super.getSPI(spiType);
    }
}

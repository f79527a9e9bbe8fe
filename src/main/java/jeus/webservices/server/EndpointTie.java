package jeus.webservices.server;

import org.apache.axis.AxisEngine;
import org.apache.axis.server.AxisServer;

import jeus.webservices.ext.configuration.ServerWsddDeploymentGenerator;

/**
 * One endpoint of a port component: the Axis engine that serves it, configured from the
 * module's descriptors, and the URL it is served at.
 */
public abstract class EndpointTie {
    private String url;
    private AxisEngine engine;

    /** The name of the endpoint's service in the engine: its port component's name. */
    public abstract String getServiceName();

    /**
     * Builds the endpoint's engine from its deployment (transport, service and handlers of the
     * port component) and records the URL the endpoint is served at.
     */
    public void init(String url) throws Exception {
        this.engine = new AxisServer(new ServerWsddDeploymentGenerator(this).makeNewDeployment());
        this.url = url;
    }

    /** Releases the engine; the endpoint serves no more requests. */
    public void destroy() {
        if (engine != null) {
            engine.cleanup();
            engine = null;
        }
    }

    /** The URL (context path and endpoint path) the endpoint is served at. */
    public String getUrl() {
        return url;
    }

    public AxisEngine getEngine() {
        return engine;
    }
}

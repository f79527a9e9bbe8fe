/*
 * Holds per-module endpoint bookkeeping in lists created once per instance: the bound endpoints
 * reported to the JAX-WS runtime, the SIB classes and the stateless session containers. The
 * getters return the live mutable lists, so callers add entries to them directly. The J2EE module
 * reference stays null until setJ2EEModule is called.
 */
package jeus.webservices.jaxws.api.server;

import com.sun.istack.NotNull;
import com.sun.xml.ws.api.server.BoundEndpoint;
import com.sun.xml.ws.api.server.Module;

import java.util.ArrayList;
import java.util.List;

import jeus.ejb.container3.StatelessSessionContainer;
import jeus.management.j2ee.J2EEModule;

public class ModuleImpl extends Module {
    private final List<BoundEndpoint> endpoints = new ArrayList<BoundEndpoint>();
    private final List<Class> sibClasses = new ArrayList<Class>();
    private final List<StatelessSessionContainer> statelessSessionContainers = new ArrayList<StatelessSessionContainer>();
    private J2EEModule j2eeModule;

    @Override
    @NotNull 
    public List<BoundEndpoint> getBoundEndpoints() {
        return endpoints;
    }
    
    public J2EEModule getJ2EEModule() {
        return this.j2eeModule;
    }
    
    public void setJ2EEModule(J2EEModule j2eeModule) {
        this.j2eeModule = j2eeModule;
    }

    public List<Class> getSIBClasses() {
        return sibClasses;
    }

    public List<StatelessSessionContainer> getStatelessSessionContainers() {
        return statelessSessionContainers;
    }
}

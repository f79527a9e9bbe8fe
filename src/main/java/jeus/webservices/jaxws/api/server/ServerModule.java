/*
 * A Module that keeps the deployer it was built with next to an endpoint list that starts empty.
 */
package jeus.webservices.jaxws.api.server;

import com.sun.istack.NotNull;
import com.sun.xml.ws.api.server.BoundEndpoint;
import com.sun.xml.ws.api.server.Module;

import java.util.ArrayList;
import java.util.List;

import jeus.deploy.deployer.ModuleDeployer;

/**
 * Implementation of {@link com.sun.xml.ws.api.server.Module} that also keeps
 * the {@link ModuleDeployer} of the module.
 */
public class ServerModule extends Module {

    /**
     * getBoundEndpoints returns this same mutable list rather than a copy, so callers register and
     * remove endpoints through it.
     */
    private final List<BoundEndpoint> endpoints = new ArrayList<BoundEndpoint>();

    private ModuleDeployer moduleDeployer;

    public ServerModule(ModuleDeployer moduleDeployer) {
        this.moduleDeployer = moduleDeployer;
    }

    @Override
    public
    @NotNull
    List<BoundEndpoint> getBoundEndpoints() {
        return endpoints;
    }

    public ModuleDeployer getModuleDeployer() {
        return moduleDeployer;
    }
}

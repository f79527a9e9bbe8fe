package jeus.webservices.jaxws.transport.http.servlet;

import jeus.deploy.deployer.ModuleDeployer;
import jeus.webservices.jaxws.api.server.ServerModule;

/**
 * The web module whose servlet endpoints are deployed.
 */
public class ServletModule extends ServerModule {
    public ServletModule(ModuleDeployer moduleDeployer) {
        super(moduleDeployer);
    }
}

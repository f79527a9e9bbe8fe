// Stand-in for the server's deployment service (host class, not part of this module).
package jeus.server.service.internal;

import java.io.File;

import jeus.deploy.deployer.description.ApplicationDeploymentDescription;
import jeus.server.Server;

/**
 * Deploys applications on the running server: a web module directory at the context path its
 * description gives.
 */
public class ServerDeploymentService {
    private static volatile ServerDeploymentService instance;

    private final Server server;

    private ServerDeploymentService(Server server) {
        this.server = server;
    }

    /** The service of the running server; null when none runs. */
    public static ServerDeploymentService getInstance() {
        return instance;
    }

    /** Set by the server when it starts; null when it stops. */
    public static void setServer(Server server) {
        instance = (server == null) ? null : new ServerDeploymentService(server);
    }

    public void deploy(ApplicationDeploymentDescription description) throws Exception {
        server.deploy(new File(description.getDASApplicationPath()), description.getContextPath());
    }

    public void undeploy(ApplicationDeploymentDescription description) throws Exception {
        server.undeploy(description.getContextPath());
    }
}

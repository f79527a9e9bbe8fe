package jeus.webservices.jaxws.transport.http.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.container3.SessionContainer;
import jeus.webservices.jaxws.api.server.ServerModule;

/**
 * The EJB module whose session beans are deployed as endpoints, with the containers of those
 * beans.
 */
public class EJBModule extends ServerModule {
    private final List<SessionContainer> sessionContainers;

    public EJBModule(EJBModuleDeployer moduleDeployer, Collection<SessionContainer> sessionContainers) {
        super(moduleDeployer);
        this.sessionContainers = new ArrayList<SessionContainer>(sessionContainers);
    }

    public List<SessionContainer> getSessionContainers() {
        return sessionContainers;
    }
}

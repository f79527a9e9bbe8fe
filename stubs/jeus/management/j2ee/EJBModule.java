// Stand-in for the server's managed object of a deployed EJB module (host class, not part of this module).
package jeus.management.j2ee;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.deployer.ModuleDeployer;

public class EJBModule extends J2EEModule {
    private final ModuleDeployer deployer;

    public EJBModule(String moduleUri, AbstractArchive rootArchive, ModuleDeployer deployer) {
        super(moduleUri, rootArchive);
        this.deployer = deployer;
    }

    public ModuleDeployer getDeployer() {
        return deployer;
    }
}

// Stand-in for the deployer of an enterprise application (EAR) (host class, not part of this module).
package jeus.deploy.deployer;

import java.util.HashMap;
import java.util.Map;

import jeus.deploy.archivist.FileArchive;

/**
 * An application being deployed: its root and the deployers of its modules by module URI.
 */
public class EARDeployer {
    private final FileArchive deploymentRootArchive;
    private final Map<String, ModuleDeployer> moduleDeployers = new HashMap<String, ModuleDeployer>();

    public EARDeployer(FileArchive deploymentRootArchive) {
        this.deploymentRootArchive = deploymentRootArchive;
    }

    public FileArchive getDeploymentRootArchive() {
        return deploymentRootArchive;
    }

    public void addModuleDeployer(String moduleUri, ModuleDeployer moduleDeployer) {
        moduleDeployers.put(moduleUri, moduleDeployer);
        moduleDeployer.setEARDeployer(this);
    }

    /** The deployer of the application's module with this URI, such as "web.war"; null if none. */
    public ModuleDeployer getModuleDeployer(String moduleUri) {
        return moduleDeployers.get(moduleUri);
    }
}

// Stand-in for the deployer of an application client module (host class, not part of this module).
package jeus.deploy.deployer;

import jeus.deploy.archivist.FileArchive;

public class AppClientModuleDeployer extends ModuleDeployer {
    public AppClientModuleDeployer(FileArchive deploymentRootArchive, FileArchive generationDirectoryArchive) {
        super(deploymentRootArchive, generationDirectoryArchive);
    }
}

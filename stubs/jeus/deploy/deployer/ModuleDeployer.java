// Stand-in for the deployer of one Java EE module (host class, not part of this module).
package jeus.deploy.deployer;

import jeus.deploy.archivist.FileArchive;

/**
 * Knows where a deployed module lies and where the server keeps the files it generates for it.
 */
public abstract class ModuleDeployer {
    private final FileArchive deploymentRootArchive;
    private final FileArchive generationDirectoryArchive;

    protected ModuleDeployer(FileArchive deploymentRootArchive, FileArchive generationDirectoryArchive) {
        this.deploymentRootArchive = deploymentRootArchive;
        this.generationDirectoryArchive = generationDirectoryArchive;
    }

    public FileArchive getDeploymentRootArchive() {
        return deploymentRootArchive;
    }

    public FileArchive getGenerationDirectoryArchive() {
        return generationDirectoryArchive;
    }
}

// Stand-in for the web container's deployer of a web module (host class, not part of this module).
package jeus.servlet.deployment;

import jeus.deploy.archivist.FileArchive;
import jeus.deploy.deployer.ModuleDeployer;

public class WebModuleDeployer extends ModuleDeployer {
    public WebModuleDeployer(FileArchive deploymentRootArchive, FileArchive generationDirectoryArchive) {
        super(deploymentRootArchive, generationDirectoryArchive);
    }
}

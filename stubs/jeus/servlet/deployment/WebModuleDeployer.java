// Stand-in for the web container's deployer of a web module (host class, not part of this module).
package jeus.servlet.deployment;

import jeus.deploy.archivist.FileArchive;
import jeus.deploy.deployer.ModuleDeployer;
import jeus.deploy.deployer.description.type.JeusModuleType;
import jeus.servlet.engine.Context;
import jeus.servlet.management.WebModuleInternal;

public class WebModuleDeployer extends ModuleDeployer {
    private Context context;

    public WebModuleDeployer(FileArchive deploymentRootArchive, FileArchive generationDirectoryArchive) {
        super(deploymentRootArchive, generationDirectoryArchive);
    }

    /** The deployer of the module's managed object, outside a deployment: its root is set later. */
    public WebModuleDeployer(WebModuleInternal module) {
        super(null, null);
    }

    @Override
    public void setDeploymentRootArchive(FileArchive deploymentRootArchive) {
        super.setDeploymentRootArchive(deploymentRootArchive);
    }

    /** The context the module is deployed as. */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public JeusModuleType getModuleType() {
        return JeusModuleType.WAR;
    }
}

// Stand-in for the server's managed object of a deployed Java EE application (host class, not part of this module).
package jeus.management.j2ee;

import java.util.LinkedHashMap;
import java.util.Map;

import jeus.deploy.deployer.EARDeployer;

/**
 * An application with its modules; a standalone module has none.
 */
public class J2EEApplication {
    private final DeploymentContext deploymentContext = new DeploymentContext(this, null);
    private final Map<String, J2EEModule> modules = new LinkedHashMap<String, J2EEModule>();
    private final EARDeployer earDeployer;

    public J2EEApplication() {
        this(null);
    }

    public J2EEApplication(EARDeployer earDeployer) {
        this.earDeployer = earDeployer;
    }

    public EARDeployer getEARDeployer() {
        return earDeployer;
    }

    /** The context of the whole application, shared by the deployments of its modules. */
    public DeploymentContext getDeploymentContext() {
        return deploymentContext;
    }

    public void addModule(J2EEModule module) {
        modules.put(module.getModuleUri(), module);
    }

    public J2EEModule getModule(String moduleUri) {
        return modules.get(moduleUri);
    }
}

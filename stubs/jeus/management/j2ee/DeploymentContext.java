// Stand-in for the server's context of an ongoing deployment (host class, not part of this module).
package jeus.management.j2ee;

import java.util.HashMap;
import java.util.Map;

import jeus.deploy.deployer.EARDeployer;
import jeus.deploy.deployer.ModuleDeployer;

/**
 * The application and module being deployed, with data deployers share for it. The server makes
 * a module's context current on the deploying thread while the module deploys.
 */
public class DeploymentContext {
    private static final ThreadLocal<DeploymentContext> current = new ThreadLocal<DeploymentContext>();

    private final J2EEApplication application;
    private final J2EEModule module;
    private final ModuleDeployer moduleDeployer;
    private final Map<String, Object> contextData = new HashMap<String, Object>();

    public DeploymentContext(J2EEApplication application, J2EEModule module) {
        this(application, module, null);
    }

    public DeploymentContext(J2EEApplication application, J2EEModule module, ModuleDeployer moduleDeployer) {
        this.application = application;
        this.module = module;
        this.moduleDeployer = moduleDeployer;
    }

    public static DeploymentContext currentContext() {
        return current.get();
    }

    /** Makes the context current on this thread; null ends the current deployment. */
    public static void setCurrentContext(DeploymentContext context) {
        if (context == null) {
            current.remove();
        } else {
            current.set(context);
        }
    }

    /** The application of the module, or null for a standalone module. */
    public J2EEApplication getJ2EEApplication() {
        return application;
    }

    public J2EEModule getJ2EEModule() {
        return module;
    }

    /** The deployer of the module being deployed. */
    public ModuleDeployer getModuleDeployer() {
        return moduleDeployer;
    }

    /** The deployer of the module's application; null for a standalone module. */
    public EARDeployer getEARDeployer() {
        return application != null ? application.getEARDeployer() : null;
    }

    public String getModuleName() {
        return module.getModuleUri();
    }

    public Object getContextData(String key) {
        return contextData.get(key);
    }

    public void setContextData(String key, Object value) {
        contextData.put(key, value);
    }
}

// Stand-in for the web container's managed object of a web module (host class, not part of this module).
package jeus.servlet.management;

import jeus.servlet.deployment.WebModuleDeployer;

public class WebModuleInternal {
    private WebModuleDeployer deployer;

    /** A new managed object of a web module; the arguments name its place among the server's managed objects. */
    public static Object createMBean(Object parent, Object name, Object module) {
        return new WebModuleInternal();
    }

    public void setDeployer(WebModuleDeployer deployer) {
        this.deployer = deployer;
    }
}

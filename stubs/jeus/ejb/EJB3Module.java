// Stand-in for the EJB container's deployed EJB module (host class, not part of this module).
package jeus.ejb;

import java.util.Map;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.metadata.ModuleInfo;

/**
 * A deployed EJB module: its deployer and the containers of its beans, as the EJB container hands
 * it to the deployers of web services.
 */
public class EJB3Module {
    private final String moduleId;
    private final EJBModuleDeployer ejbModuleDeployer;

    public EJB3Module(String moduleId, EJBModuleDeployer ejbModuleDeployer) {
        this.moduleId = moduleId;
        this.ejbModuleDeployer = ejbModuleDeployer;
    }

    public String getModuleId() {
        return moduleId;
    }

    public EJBModuleDeployer getEJBModuleDeployer() {
        return ejbModuleDeployer;
    }

    public ModuleInfo getModuleInfo() {
        return ejbModuleDeployer.getModuleInfo();
    }

    /** Bean name to its container, in the order the beans were deployed. */
    public Map<String, BeanContainer> getBeanContainerList() {
        return ejbModuleDeployer.getContainers();
    }
}

// Stand-in for the EJB container of one bean (host class, not part of this module).
package jeus.ejb;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.metadata.BeanInfo;

/**
 * The container of one enterprise bean of a deployed EJB module.
 */
public abstract class BeanContainer {
    private final BeanInfo beanInfo;
    private final EJBModuleDeployer moduleDeployer;

    protected BeanContainer(BeanInfo beanInfo, EJBModuleDeployer moduleDeployer) {
        this.beanInfo = beanInfo;
        this.moduleDeployer = moduleDeployer;
    }

    public BeanInfo getBeanInfo() {
        return beanInfo;
    }

    public String getBeanName() {
        return beanInfo.getBeanName();
    }

    public EJBModuleDeployer getModuleDeployer() {
        return moduleDeployer;
    }
}

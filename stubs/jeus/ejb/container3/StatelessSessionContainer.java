// Stand-in for the EJB container of stateless session beans (host class, not part of this module).
package jeus.ejb.container3;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.metadata.SessionBeanInfo;

/** Each call is served by a new bean instance. */
public class StatelessSessionContainer extends SessionContainer {
    public StatelessSessionContainer(SessionBeanInfo beanInfo, EJBModuleDeployer moduleDeployer) {
        super(beanInfo, moduleDeployer);
    }

    @Override
    protected Object getBean() throws Exception {
        return createBean();
    }
}

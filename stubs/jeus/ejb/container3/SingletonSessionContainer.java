// Stand-in for the EJB container of singleton session beans (host class, not part of this module).
package jeus.ejb.container3;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.metadata.SessionBeanInfo;

/**
 * Every call is served by the one bean instance, created at the first call. The container is
 * one of stateless beans that share their instance, so the hooks the web-services module offers
 * the containers of stateless beans serve it too.
 */
public class SingletonSessionContainer extends StatelessSessionContainer {
    private Object bean;

    public SingletonSessionContainer(SessionBeanInfo beanInfo, EJBModuleDeployer moduleDeployer) {
        super(beanInfo, moduleDeployer);
    }

    @Override
    protected synchronized Object getBean() throws Exception {
        if (bean == null) {
            bean = createBean();
        }
        return bean;
    }
}

// Stand-in for the EJB container's metadata of one session bean (host class, not part of this module).
package jeus.ejb.metadata;

import jeus.container.namingenv.NamingEnvironment;
import jeus.ejb.EnterpriseBeanType;
import jeus.ejb.SessionType;

public class SessionBeanInfo extends BeanInfo {
    private final SessionType sessionType;
    private final NamingEnvironment namingEnvironment;

    public SessionBeanInfo(Class<?> beanClass, String beanName, SessionType sessionType, NamingEnvironment namingEnvironment) {
        super(beanClass, beanName, EnterpriseBeanType.SESSION);
        this.sessionType = sessionType;
        this.namingEnvironment = namingEnvironment;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    /** This container runs stateless and singleton session beans only. */
    public boolean isStateful() {
        return false;
    }

    /**
     * The bean's JAX-RPC service endpoint interface: the interface it implements that extends
     * java.rmi.Remote; null when it implements none.
     */
    public String getServiceEndpointClassName() {
        for (Class<?> c = getBeanClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                if (java.rmi.Remote.class.isAssignableFrom(i) && i != java.rmi.Remote.class) {
                    return i.getName();
                }
            }
        }
        return null;
    }

    /** The bean's environment (java:comp/env). */
    public NamingEnvironment getBeanNamingEnvironment() {
        return namingEnvironment;
    }
}

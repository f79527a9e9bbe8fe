// Stand-in for the EJB container's context of one session bean instance (host class, not part of this module).
package jeus.ejb.baseimpl;

public class SessionContextImpl {
    private final Object bean;

    public SessionContextImpl(Object bean) {
        this.bean = bean;
    }

    public Object getBean() {
        return bean;
    }
}

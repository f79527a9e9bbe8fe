// Stand-in for the EJB container of session beans (host class, not part of this module).
package jeus.ejb.container3;

import jeus.ejb.interceptor.InvocationRequest;

public abstract class SessionContainer {
    public abstract Object invoke(InvocationRequest request) throws Exception;
}

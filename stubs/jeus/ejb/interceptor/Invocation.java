// Stand-in for the EJB container's invocation of a bean method (host class, not part of this module).
package jeus.ejb.interceptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One call of a business method on a bean instance; whoever holds it sets the arguments and
 * proceeds with the call.
 */
public class Invocation {
    /** The key under which the invocation travels with a request. */
    public static final String classname = Invocation.class.getName();

    private final Object bean;
    private final Method method;
    private Object[] parameters;

    public Invocation(Object bean, Method method) {
        this.bean = bean;
        this.method = method;
    }

    public void setParameters(Object[] parameters) {
        this.parameters = parameters;
    }

    /** Calls the method; an exception the method throws is rethrown as it is. */
    public Object invokeNext() throws Exception {
        try {
            return method.invoke(bean, parameters);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            }
            throw e;
        }
    }
}

// Stand-in for the EJB container's invocation of a bean method (host class, not part of this module).
package jeus.ejb.interceptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import jeus.ejb.MethodInterfaceType;

/**
 * One call of a business method on a bean instance: it runs the container's interceptors in turn
 * and then the method; whoever holds it may set the arguments before proceeding.
 */
public class Invocation {
    /** The key under which the invocation travels with a request. */
    public static final String classname = Invocation.class.getName();

    private final Object bean;
    private final InvocationRequest request;
    private final List<Interceptor> interceptors;
    private int next;
    private Object[] parameters;

    /** @param interceptors the chain, in the order it runs */
    public Invocation(Object bean, InvocationRequest request, List<Interceptor> interceptors) {
        this.bean = bean;
        this.request = request;
        this.interceptors = interceptors;
        this.parameters = request.getArguments();
    }

    public void setParameters(Object[] parameters) {
        this.parameters = parameters;
    }

    /** The bean instance the call runs on. */
    public Object getInstance() {
        return bean;
    }

    public MethodInterfaceType getMethodInterfaceType() {
        return request.getMethodInterfaceType();
    }

    /** A value the caller of the container gave the request. */
    public Object getContext(String key) {
        return request.getContext(key);
    }

    /** The message context of a call that came in as a web service request, else null. */
    public Map getMessageContext() {
        return request.getMessageContext();
    }

    /**
     * Runs the next interceptor, or the method when none is left; an exception the method
     * throws is rethrown as it is.
     */
    public Object invokeNext() throws Exception {
        if (next < interceptors.size()) {
            return interceptors.get(next++).invoke(this);
        }
        Method method = request.getMethod();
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

// Stand-in for the EJB container's invocation request (host class, not part of this module).
package jeus.ejb.interceptor;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import jeus.ejb.MethodInterfaceType;

/**
 * A call a client asks the container to make: the method, its arguments, the interface it came
 * through, and values for the interceptors.
 */
public class InvocationRequest {
    private final InvocationType invocationType;
    private final Object primaryKey;
    private final Method method;
    private final Object[] arguments;
    private MethodInterfaceType methodInterfaceType;
    private Map messageContext;
    private final Map<String, Object> context = new HashMap<String, Object>();

    private InvocationRequest(InvocationType invocationType, Object primaryKey, Method method, Object[] arguments) {
        this.invocationType = invocationType;
        this.primaryKey = primaryKey;
        this.method = method;
        this.arguments = arguments;
    }

    public static InvocationRequest create(InvocationType invocationType, Object primaryKey, Method method,
            Object[] arguments) {
        return new InvocationRequest(invocationType, primaryKey, method, arguments);
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArguments() {
        return arguments;
    }

    public MethodInterfaceType getMethodInterfaceType() {
        return methodInterfaceType;
    }

    public void setMethodInterfaceType(MethodInterfaceType methodInterfaceType) {
        this.methodInterfaceType = methodInterfaceType;
    }

    public Map getMessageContext() {
        return messageContext;
    }

    public void setMessageContext(Map messageContext) {
        this.messageContext = messageContext;
    }

    public Object getContext(String key) {
        return context.get(key);
    }

    public void setContext(String key, Object value) {
        context.put(key, value);
    }
}

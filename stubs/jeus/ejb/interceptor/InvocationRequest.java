// Stand-in for the EJB container's invocation request (host class, not part of this module).
package jeus.ejb.interceptor;

import java.lang.reflect.Method;
import java.util.Map;

import jeus.ejb.MethodInterfaceType;

public class InvocationRequest {
    private final InvocationType invocationType;
    private final Object primaryKey;
    private final Method method;
    private final Object[] arguments;
    private MethodInterfaceType methodInterfaceType;
    private Map messageContext;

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

    public void setMethodInterfaceType(MethodInterfaceType methodInterfaceType) {
        this.methodInterfaceType = methodInterfaceType;
    }

    public void setMessageContext(Map messageContext) {
        this.messageContext = messageContext;
    }
}

// Stand-in for an interceptor of the EJB container's invocation chain (host class, not part of this module).
package jeus.ejb.interceptor;

/**
 * One step of the chain every call of a bean runs through; it proceeds with
 * {@link Invocation#invokeNext()}. Steps of lower priority run first.
 */
public abstract class Interceptor {
    public abstract String getName();

    public abstract Object invoke(Invocation invocation) throws Exception;

    public abstract int getPriority();
}

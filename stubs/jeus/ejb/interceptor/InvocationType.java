// Stand-in for the EJB container's kinds of invocations (host class, not part of this module).
package jeus.ejb.interceptor;

public enum InvocationType {
    BUSINESS_METHOD
}

// Stand-in for the EJB container's kinds of session beans (host class, not part of this module).
package jeus.ejb;

public enum SessionType {
    STATELESS, SINGLETON
}

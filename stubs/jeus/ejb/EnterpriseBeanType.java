// Stand-in for the EJB container's kinds of enterprise beans (host class, not part of this module).
package jeus.ejb;

public enum EnterpriseBeanType {
    SESSION
}

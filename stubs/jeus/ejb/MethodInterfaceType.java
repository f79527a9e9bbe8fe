// Stand-in for the EJB container's kinds of method interfaces (host class, not part of this module).
package jeus.ejb;

public enum MethodInterfaceType {
    ServiceEndpoint
}

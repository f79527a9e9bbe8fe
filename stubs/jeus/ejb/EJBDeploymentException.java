// Stand-in for the EJB container's deployment failure (host class, not part of this module).
package jeus.ejb;

public class EJBDeploymentException extends Exception {
    public EJBDeploymentException(Throwable cause) {
        super(cause);
    }
}

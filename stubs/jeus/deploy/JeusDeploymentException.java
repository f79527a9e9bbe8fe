// Stand-in for the deployer's checked deployment failure (host class, not part of this module).
package jeus.deploy;

public class JeusDeploymentException extends Exception {
    public JeusDeploymentException(String message) {
        super(message);
    }

    public JeusDeploymentException(Throwable cause) {
        super(cause);
    }

    public JeusDeploymentException(String message, Throwable cause) {
        super(message, cause);
    }
}

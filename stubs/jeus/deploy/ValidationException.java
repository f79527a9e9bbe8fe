// Stand-in for the deployer's failure of a module that is not valid (host class, not part of this module).
package jeus.deploy;

public class ValidationException extends JeusDeploymentException {
    public ValidationException(String message) {
        super(message);
    }
}

package jeus.webservices.deploy;

/**
 * A web service of a module cannot be deployed. Unchecked, so it passes through the deployment
 * steps that do not declare it.
 */
public class WebservicesDeploymentException extends RuntimeException {
    public WebservicesDeploymentException(String message) {
        super(message);
    }

    public WebservicesDeploymentException(Throwable cause) {
        super(cause);
    }

    public WebservicesDeploymentException(String message, Throwable cause) {
        super(message, cause);
    }
}

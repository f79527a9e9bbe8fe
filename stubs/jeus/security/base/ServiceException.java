// Stand-in for the security service's failure (host class, not part of this module).
package jeus.security.base;

/** The security service could not do its work, e.g. read a domain's accounts. */
public class ServiceException extends Exception {
    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}

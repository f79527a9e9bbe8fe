// Stand-in for the security service's refusal (host class, not part of this module).
package jeus.security.base;

/** The security service refused a subject, e.g. for an unknown user or a wrong password. */
public class SecurityException extends Exception {
    public SecurityException(String message) {
        super(message);
    }
}

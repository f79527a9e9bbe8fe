package jeus.uddi.judy.auth;

import org.apache.juddi.auth.Authenticator;

/**
 * The registry's authenticators: jUDDI loads the class named by <code>juddi.auth</code> as an
 * {@link Authenticator}, which maps a user ID and credential to a publisher ID.
 */
public interface BaseAuthenticator extends Authenticator {
}

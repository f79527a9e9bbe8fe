// Stand-in for the server's callback handler of message-authentication modules (host class, not part of this module).
package jeus.security.jmac.callback;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.message.callback.PasswordValidationCallback;

import com.sun.security.auth.UserPrincipal;

import jeus.security.base.SecurityException;
import jeus.security.base.ServiceException;
import jeus.security.base.Subject;
import jeus.security.spi.LoginService;
import jeus.server.JeusEnvironment;
import jeus.server.ServerContext;

/**
 * Validates user names and passwords for authentication modules: a password validation logs the
 * user in to the security service, in the domain of the running server. The result tells whether
 * the login succeeded; on success the user becomes a principal of the callback's subject.
 */
public class ContainerCallbackHandler implements CallbackHandler {
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        for (Callback callback : callbacks) {
            if (!(callback instanceof PasswordValidationCallback)) {
                throw new UnsupportedCallbackException(callback);
            }
            PasswordValidationCallback validation = (PasswordValidationCallback) callback;
            ServerContext server = JeusEnvironment.currentServerContext();
            Subject subject = Subject.makeSubject(server == null ? null : server.getDomainName(),
                    validation.getUsername(), new String(validation.getPassword()));
            try {
                LoginService.login(subject);
                validation.setResult(true);
                if (validation.getSubject() != null) {
                    validation.getSubject().getPrincipals().add(new UserPrincipal(validation.getUsername()));
                }
            } catch (SecurityException e) {
                validation.setResult(false);
            } catch (ServiceException e) {
                throw new IOException(e);
            } finally {
                LoginService.logout();
            }
        }
    }
}

// Stand-in for the security service's login (host class, not part of this module).
package jeus.security.spi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jeus.security.base.SecurityException;
import jeus.security.base.ServiceException;
import jeus.security.base.Subject;

/**
 * Logs a subject in when the accounts of its domain know the user with that password. A
 * domain's accounts are the <code>user=password</code> lines of
 * <code>${jeus.home}/config/&lt;domain&gt;/security/accounts.properties</code>.
 */
public class LoginService {
    public static void login(Subject subject) throws ServiceException, SecurityException {
        File file = new File(System.getProperty("jeus.home"), "config" + File.separator + subject.getDomainName()
                + File.separator + "security" + File.separator + "accounts.properties");
        Properties accounts = new Properties();
        try {
            InputStream in = new FileInputStream(file);
            try {
                accounts.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new ServiceException("Cannot read the accounts of the domain " + subject.getDomainName(), e);
        }
        String password = accounts.getProperty(subject.getName());
        if (password == null || !password.equals(subject.getPassword())) {
            throw new SecurityException("Login failed for " + subject.getName());
        }
    }

    /**
     * This stand-in keeps no logged-in subject, so there is nothing to log out.
     */
    public static void logout() {
    }
}

// Stand-in for the security service's password encryption utility (host class, not part of this module).
package jeus.security.util;

import jeus.security.base.DecryptionException;

/**
 * Passwords in descriptors are stored as plain text in this server, so decrypting one gives it
 * back as it is.
 */
public class EncryptionUtil {
    public static String decryptPassword(String password) throws DecryptionException {
        return password;
    }
}

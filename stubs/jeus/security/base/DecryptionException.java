// Stand-in for the security service's failure to decrypt a stored secret (host class, not part of this module).
package jeus.security.base;

public class DecryptionException extends Exception {
    private static final long serialVersionUID = 1L;
}

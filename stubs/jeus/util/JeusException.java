// Stand-in for the application server's checked exception (host class, not part of this module).
package jeus.util;

public class JeusException extends Exception {
    public JeusException(String message) {
        super(message);
    }
}

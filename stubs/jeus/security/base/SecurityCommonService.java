// Stand-in for the server's security service (host class, not part of this module).
package jeus.security.base;

public class SecurityCommonService {
    /**
     * No subject is ever logged in with this stand-in, so there is nothing to log out.
     */
    public static void logout() {
    }
}

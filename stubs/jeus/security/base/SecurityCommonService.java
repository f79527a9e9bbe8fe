// Stand-in for the server's security service (host class, not part of this module).
package jeus.security.base;

public class SecurityCommonService {
    /**
     * No subject is ever logged in with this stand-in, so there is nothing to log out.
     */
    public static void logout() {
    }

    /**
     * The server's own (code) subject is what its management calls run under. The example host's
     * management server checks no subject, so there is nothing to log in.
     */
    public static void loginCodeSubjectWithRuntimeException() {
    }

    /** Undoes loginCodeSubjectWithRuntimeException: nothing is logged in, so nothing to log out. */
    public static void logoutWithRuntimeException() {
    }
}

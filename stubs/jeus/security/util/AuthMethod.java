// Stand-in for the security service's authentication methods (host class, not part of this module).
package jeus.security.util;

public enum AuthMethod {
    BASIC, DIGEST, FORM, CLIENT_CERT;

    /** The method of a login-config auth-method such as "BASIC" or "CLIENT-CERT". */
    public static AuthMethod getAuthMethod(String authMethod) {
        return valueOf(authMethod.trim().toUpperCase().replace('-', '_'));
    }
}

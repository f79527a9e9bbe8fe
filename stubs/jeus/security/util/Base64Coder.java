// Stand-in for the security service's Base64 coder (host class, not part of this module).
package jeus.security.util;

public class Base64Coder {
    public static String byteArrayToBase64(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}

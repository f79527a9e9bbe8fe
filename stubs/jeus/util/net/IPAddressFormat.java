// Stand-in for the server's address-format helper (host class, not part of this module).
package jeus.util.net;

public class IPAddressFormat {
    /** True for an IPv6 address literal such as "::1"; host names and IPv4 addresses hold no ':'. */
    public static boolean isIPv6LiteralAddress(String address) {
        return address != null && address.indexOf(':') >= 0;
    }
}

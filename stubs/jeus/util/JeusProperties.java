// Stand-in for the server's system settings (host class, not part of this module).
package jeus.util;

public class JeusProperties {
    /** The server runs the Java EE compatibility test suite (-Djeus.cts=true). */
    public static final boolean CTS_ENABLED = Boolean.getBoolean("jeus.cts");
}

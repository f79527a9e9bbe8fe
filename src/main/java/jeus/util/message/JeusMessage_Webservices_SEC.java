/*
 * Holds the WSVC log messages of security processing, each a number with its java.util.logging
 * Level and text, registered with ErrorMsgManager at class initialization.
 */
package jeus.util.message;

import java.util.logging.Level;

import jeus.util.ErrorMsgManager;

/** Catalog of WSVC log messages. */
public class JeusMessage_Webservices_SEC extends JeusMessage {
    public static final String moduleName = "WSVC";

    /** WSVC-6008. */
    public static int _6008;
    public static final Level _6008_LEVEL = Level.WARNING;
    public static final String _6008_MSG = "Timestamp validation failed: {0}";

    /** WSVC-6021. */
    public static int _6021;
    public static final Level _6021_LEVEL = Level.WARNING;
    /**
     * {0} is the key alias whose password could not be read.
     */
    public static final String _6021_MSG = "Cannot get the key password for the alias {0}.";

    /** WSVC-6031. */
    public static int _6031;
    public static final Level _6031_LEVEL = Level.FINE;
    /**
     * A FINE pass-through for security details, with the detail text as the only argument.
     */
    public static final String _6031_MSG = "Security processing detail: {0}";

    static {
        ErrorMsgManager.init(JeusMessage_Webservices_SEC.class);
    }
}

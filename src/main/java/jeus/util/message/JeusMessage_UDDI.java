/*
 * Holds the UDDI module's log messages: each message number has an int field, a java.util.logging
 * Level and a text, tied together by the shared _NNNN prefix. The static block passes the class to
 * ErrorMsgManager.init once, when the class is first initialized.
 */
package jeus.util.message;

import java.util.logging.Level;

import jeus.util.ErrorMsgManager;

/** Catalog of UDDI log messages. */
public class JeusMessage_UDDI extends JeusMessage {
    public static final String moduleName = "UDDI";

    /** UDDI-0001. */
    public static int _0001;
    public static final Level _0001_LEVEL = Level.FINE;
    /**
     * The text is only the placeholder, so the whole logged message is the first argument the
     * caller gives.
     */
    public static final String _0001_MSG = "{0}";

    /** UDDI-2001. */
    public static int _2001;
    public static final Level _2001_LEVEL = Level.INFO;
    public static final String _2001_MSG = "Initializing the UDDI registry servlet.";

    /** UDDI-2002. */
    public static int _2002;
    public static final Level _2002_LEVEL = Level.INFO;
    public static final String _2002_MSG = "Destroying the UDDI registry servlet.";

    /** UDDI-2003. */
    public static int _2003;
    public static final Level _2003_LEVEL = Level.INFO;
    public static final String _2003_MSG = "The default tModels are not set up ({0}); creating them.";

    /** UDDI-2005. */
    public static int _2005;
    public static final Level _2005_LEVEL = Level.WARNING;
    public static final String _2005_MSG = "Failed to write the UDDI registry property file {0}.";

    /** UDDI-4001. */
    public static int _4001;
    public static final Level _4001_LEVEL = Level.FINE;
    public static final String _4001_MSG = "UDDI configuration directory: {0}";

    /** UDDI-9006. */
    public static int _9006;
    public static final Level _9006_LEVEL = Level.WARNING;
    public static final String _9006_MSG = "A registry error occurred in {0}.";

    /** UDDI-9091. */
    public static int _9091;
    public static final Level _9091_LEVEL = Level.SEVERE;
    public static final String _9091_MSG = "An unexpected error occurred in {0}.";

    static {
        // This block sits after every field, so by Java's textual order of static initialization
        // the Level fields are already assigned when init reads the class.
        ErrorMsgManager.init(JeusMessage_UDDI.class);
    }
}

/*
 * Holds one WSVC log message, a WARNING about merging the RPC elements of a SOAP body, registered
 * with ErrorMsgManager when the class is initialized.
 */
package jeus.util.message;

import java.util.logging.Level;

import jeus.util.ErrorMsgManager;

/** Catalog of WSVC log messages. */
public class JeusMessage_Webservices0 extends JeusMessage {
    public static final String moduleName = "WSVC";

    /** WSVC-5383. */
    public static int _5383;
    public static final Level _5383_LEVEL = Level.WARNING;
    public static final String _5383_MSG = "Failed to combine the RPC elements of the SOAP body into one element.";

    static {
        ErrorMsgManager.init(JeusMessage_Webservices0.class);
    }
}

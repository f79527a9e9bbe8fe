// Stand-in for the application server's security message catalog (host class, not part of this module).
package jeus.util.message;

import java.util.logging.Level;

import jeus.util.ErrorMsgManager;

public class JeusMessage_Security extends JeusMessage {
    public static final String moduleName = "SECURITY";

    public static int _73;
    public static final Level _73_LEVEL = Level.WARNING;
    public static final String _73_MSG = "Failed to decrypt the keystore password.";

    static {
        ErrorMsgManager.init(JeusMessage_Security.class);
    }
}

// Stand-in for the application server's management message catalog (host class, not part of this module).
package jeus.util.message;

import java.util.logging.Level;

import jeus.util.ErrorMsgManager;

public class JeusMessage_JMX extends JeusMessage {
    public static final String moduleName = "JMX";

    public static int JMX_55;
    public static final Level JMX_55_LEVEL = Level.SEVERE;
    public static final String JMX_55_MSG = "Invalid object name for the EJB module {0} and bean {1}.";

    public static int JMX_56;
    public static final Level JMX_56_LEVEL = Level.SEVERE;
    public static final String JMX_56_MSG = "Invalid or ambiguous managed object name.";

    public static int JMX_124;
    public static final Level JMX_124_LEVEL = Level.SEVERE;
    public static final String JMX_124_MSG = "No servlet {1} in the web module {0} on {2}.";

    static {
        ErrorMsgManager.init(JeusMessage_JMX.class);
    }
}

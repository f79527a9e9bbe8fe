// Stand-in for the security service's logger holder (host class, not part of this module).
package jeus.security.util;

import jeus.util.logging.JeusLogger;

public class LoggerUtil {
    public static final JeusLogger logger = JeusLogger.getLogger("jeus.security");
}

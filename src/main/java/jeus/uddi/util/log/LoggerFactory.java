package jeus.uddi.util.log;

import java.util.logging.Logger;

/**
 * Gives the UDDILogger of a class.
 */
public class LoggerFactory {
    private LoggerFactory() {
    }

    public static UDDILogger getLogger(Class clazz) {
        return new UDDILogger(Logger.getLogger(clazz.getName()));
    }
}

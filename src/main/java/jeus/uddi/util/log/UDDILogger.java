/*
 * Wraps one java.util.logging Logger and maps debug to FINE, warn to WARNING and error to SEVERE.
 */
package jeus.uddi.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The UDDI classes' logger, on a java.util.logging logger named after the class. Debug is FINE.
 */
public class UDDILogger {
    private final Logger logger;

    /**
     * Package-private, so instances come from LoggerFactory.getLogger, which names the Logger
     * after the class.
     */
    UDDILogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Lets a caller skip building a debug message when FINE is off.
     */
    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public void debug(String message) {
        logger.log(Level.FINE, message);
    }

    public void debug(String message, Throwable thrown) {
        logger.log(Level.FINE, message, thrown);
    }

    public void warn(String message, Throwable thrown) {
        logger.log(Level.WARNING, message, thrown);
    }

    public void error(String message, Throwable thrown) {
        logger.log(Level.SEVERE, message, thrown);
    }
}

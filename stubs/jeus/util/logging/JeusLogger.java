// Stand-in for the application server's logger (host class, not part of this module).
package jeus.util.logging;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import jeus.util.ErrorMsgManager;

/**
 * A java.util.logging logger that also logs catalog messages by id: the record's message is the
 * catalog text behind its printed id, such as "[WSVC-2103] text", with the given arguments.
 */
public class JeusLogger extends Logger {
    private static final Map<String, JeusLogger> loggers = new HashMap<>();

    protected JeusLogger(String name) {
        super(name, null);
    }

    public static synchronized JeusLogger getLogger(String name) {
        JeusLogger logger = loggers.get(name);
        if (logger == null) {
            logger = new JeusLogger(name);
            if (!LogManager.getLogManager().addLogger(logger)) {
                logger.setParent(Logger.getLogger(""));
            }
            loggers.put(name, logger);
        }
        return logger;
    }

    public void log(Level level, int id) {
        log(level, id, null, null);
    }

    public void log(Level level, int id, Object param) {
        log(level, id, new Object[] {param}, null);
    }

    public void log(Level level, int id, Object[] params) {
        log(level, id, params, null);
    }

    public void log(Level level, int id, Throwable thrown) {
        log(level, id, null, thrown);
    }

    public void log(Level level, int id, Object param, Throwable thrown) {
        log(level, id, new Object[] {param}, thrown);
    }

    public void log(Level level, int id, Object[] params, Throwable thrown) {
        if (!isLoggable(level)) {
            return;
        }
        LogRecord record = new LogRecord(level, ErrorMsgManager.getIdentifiedPattern(id));
        record.setParameters(params);
        record.setThrown(thrown);
        record.setLoggerName(getName());
        log(record);
    }
}

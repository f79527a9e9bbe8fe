/*
 * Formats each log record as [HH:mm:ss.SSS][UDDI][class][method], then the message and a newline,
 * then the stack trace of any thrown exception. format is synchronized because every call reuses
 * one Date field and a static date format.
 */
package jeus.uddi.util.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
* Used to change the default log format. 
*/ 
public class LogFormatter extends SimpleFormatter {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
	private Date date = new Date();

	/**
	 * Constructor 
	 */
	public LogFormatter() {
		super();
	}

	/**
	* Returns record as a text string 
	* @param record LogRecord object 
	* @return string format of Log Record 
	*/ 
	@Override
	public synchronized String format(LogRecord record) {
		StringBuffer logMessage = new StringBuffer();
		logMessage.append("[");
		date.setTime(record.getMillis());
		dateFormat.format(date, logMessage, new FieldPosition(0));
		logMessage.append("]");
		logMessage.append("[UDDI]");
		
		if (record.getSourceClassName() != null) {
			String className = record.getSourceClassName();
			// Keeps only the simple class name, so jeus.uddi.util.log.LogFormatter gives
			// LogFormatter; a name without dots gives lastIndexOf -1, so substring(0) keeps it
			// whole.
			className = className.substring(className.lastIndexOf(".") + 1);
			logMessage.append("[").append(className).append("]");
		}
		
		if (record.getSourceMethodName() != null) {
			logMessage.append("[").append(record.getSourceMethodName()).append("]");
		}

		// Appends the raw message; any parameters in the record are not substituted into it.
		logMessage.append(record.getMessage());
		logMessage.append("\n");

		if (record.getThrown() != null) {
			try {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				record.getThrown().printStackTrace(pw);
				logMessage.append(sw.toString() + "\n");
				sw.close();			
				pw.close();			
			} catch (Exception ex) {
			}
		}
		return logMessage.toString();
	}
}

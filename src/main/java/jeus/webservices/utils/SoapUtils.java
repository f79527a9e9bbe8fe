/*
 * Prints SOAP messages to standard output when the system property jeus.webservices.soap.verbose
 * is "true". The no-argument and MessageContext overloads build a caption from the current context
 * and pass it on. The caption/message overload serializes the message, decodes it with its
 * declared character set and frames it with a timestamp.
 */
package jeus.webservices.utils;

import org.apache.axis.MessageContext;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.soap.SOAPMessage;

public class SoapUtils {

	/**
	 * SimpleDateFormat is not thread-safe, so every use of this shared instance synchronizes on
	 * it.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

	public static void logMessage(String caption, SOAPMessage message) {
		if ("true".equals(System.getProperty("jeus.webservices.soap.verbose"))) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(baos);
			try {
				message.writeTo(bos);
				bos.flush();
				String encoding = (String) message.getProperty(SOAPMessage.CHARACTER_SET_ENCODING);
				// A charset property written as "\"UTF-8\"" has its surrounding quotes stripped so
				// that baos.toString accepts the name.
				if (encoding != null && encoding.startsWith("\"") && encoding.endsWith("\"")) {
					encoding = encoding.substring(1, encoding.length() - 1);
				}
				String timestamp;
				synchronized (DATE_FORMAT) {
					timestamp = DATE_FORMAT.format(new Date());
				}
				String traceMsg = "[" + timestamp + "]" + caption + " ==============\n"
						+ (encoding == null ? baos.toString() : baos.toString(encoding))
						+ "\n==========================================================================";
				System.out.println(traceMsg);
			} catch (Exception e) {
				// Any failure while writing or decoding is printed and swallowed, so logging never
				// breaks message processing.
				e.printStackTrace();
			}
		}
	}
	
    public static void logMessage() {
        MessageContext currentContext = MessageContext.getCurrentContext();
        if (currentContext != null) {
            logMessage(currentContext);
        }
    }
	
	public static void logMessage(MessageContext context) {
		SOAPMessage message = context.getMessage();
		if (message == null) {
			return;
		}
		// Example: a server-side context past its pivot yields "[Web Service] Response SOAP
		// Message".
		String caption = "[Web Service";
		if (context.isClient()) {
			caption += " Client] ";
		} else {
			caption += "] ";
		}
		if (context.getPastPivot()) {
			caption += "Response";
		} else {
			caption += "Request";
		}
		caption += " SOAP Message";
		logMessage(caption, message);
	}
}

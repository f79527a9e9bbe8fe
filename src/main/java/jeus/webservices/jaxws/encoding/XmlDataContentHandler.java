/*
 * Serves as the activation content handler for text/xml and application/xml, writing DataSource,
 * StreamSource or String objects to a byte stream. init registers the class in the default
 * MailcapCommandMap at most once per class load. writeTo validates the MIME type, then copies raw
 * bytes, transcodes characters from a reader, or encodes a string, taking the charset from the
 * type's parameter.
 */
package jeus.webservices.jaxws.encoding;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;

import javax.activation.CommandMap;
import javax.activation.DataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;
import javax.xml.transform.stream.StreamSource;

public class XmlDataContentHandler extends com.sun.xml.ws.encoding.XmlDataContentHandler {

    /**
     * The flag is set in the finally block, so registration is attempted only once, even when it
     * throws.
     */
    private static boolean isInitialized = false;

    public XmlDataContentHandler() throws ClassNotFoundException {
    }

    //for xml/streamsource transport
    public static void init() {
        if (isInitialized == false) {
            try {
                CommandMap map = CommandMap.getDefaultCommandMap();
                // Only a MailcapCommandMap supports addMailcap. With any other map nothing is
                // registered, but the flag is still set.
                if (map instanceof MailcapCommandMap) {
                    // Register this class as the content handler for
                    // text/xml and application/xml
                    MailcapCommandMap mailMap = (MailcapCommandMap) map;
                    // Each entry has the mailcap form "type;;x-java-content-handler=classname".
                    String hndlrStr = ";;x-java-content-handler=";
                    mailMap.addMailcap("text/xml" + hndlrStr + XmlDataContentHandler.class.getName());
                    mailMap.addMailcap("application/xml" + hndlrStr + XmlDataContentHandler.class.getName());
                }
            } catch (Throwable t) {
                // Ignore; the default command map stays unchanged
            } finally {
                isInitialized = true;
            }
        }
    }

    public void writeTo(Object obj, String mimeType, OutputStream os) throws IOException {
        String baseType;
        String charset;
        try {
            // For example, "text/xml; charset=UTF-8" gives the base type "text/xml" and the
            // charset "UTF-8".
            ContentType contentType = new ContentType(mimeType);
            baseType = contentType.getBaseType();
            charset = contentType.getParameter("charset");
        } catch (ParseException e) {
            // An unparseable type string is compared whole against the two accepted base types.
            baseType = mimeType;
            charset = null;
        }
        if (!baseType.equals("text/xml") && !baseType.equals("application/xml")) {
            throw new IOException("Invalid content type \"" + mimeType + "\" for XmlDCH");
        }

        InputStream is = null;
        Reader reader = null;

        // For a StreamSource, its input stream takes precedence, and the reader is used only when
        // there is no stream.
        if (obj instanceof DataSource) {
            is = ((DataSource) obj).getInputStream();

        } else if (obj instanceof StreamSource) {
            is = ((StreamSource) obj).getInputStream();
            if (is == null)
                reader = ((StreamSource) obj).getReader();
        }

        if (is != null) {
            // Bytes are copied unchanged in chunks of 8192, and any charset parameter is ignored.
            byte buf[] = new byte[8192];
            int bytes_read;

            try {
                while ((bytes_read = is.read(buf)) > 0)
                    os.write(buf, 0, bytes_read);

            } finally {
                // The input is closed even if a write fails; the output stream stays open for the
                // caller.
                is.close();
                is = null;
            }
        } else if (reader != null) {

            // Character data from a reader defaults to UTF-8 when no charset is given.
            if (charset == null)
                charset = "utf-8";

            // MIME charset names are mapped to Java charset names before the writer is built.
            charset = MimeUtility.javaCharset(charset);

            char chars[] = new char[4096];
            int chars_read;
            try {
                OutputStreamWriter osw = new OutputStreamWriter(os, charset);

                while ((chars_read = reader.read(chars)) > 0)
                    osw.write(chars, 0, chars_read);

                // Flushing pushes the writer's buffered bytes into os; the writer is not closed,
                // so os stays open.
                osw.flush();
            } finally {
                reader.close();
                reader = null;
            }
        } else {
            // any other object is written as a String

            if (charset == null)
                charset = "us-ascii";

            charset = MimeUtility.javaCharset(charset);

            OutputStreamWriter osw = new OutputStreamWriter(os, charset);
            // Any other object, or a StreamSource with neither a stream nor a reader, reaches this
            // cast and fails with a ClassCastException unless it is a String.
            String s = (String) obj;
            osw.write(s, 0, s.length());

            // push the buffered characters to the stream
            osw.flush();
        }
    }
}

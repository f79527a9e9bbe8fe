package jeus.webservices.jaxws.tools;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Texts of the wsgen and wsimport front ends, from messages.properties beside this class.
 */
public class Messages {
    private static final ResourceBundle bundle =
            ResourceBundle.getBundle("jeus.webservices.jaxws.tools.messages");

    public static String getString(String key) {
        return bundle.getString(key);
    }

    public static String getString(String key, Object arg) {
        return MessageFormat.format(bundle.getString(key), arg);
    }
}

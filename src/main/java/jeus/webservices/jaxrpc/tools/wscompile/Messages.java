package jeus.webservices.jaxrpc.tools.wscompile;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Texts of the JAX-RPC wsdl2java and java2wsdl front ends, from messages.properties beside this
 * class.
 */
public class Messages {
    private static final ResourceBundle bundle =
            ResourceBundle.getBundle("jeus.webservices.jaxrpc.tools.wscompile.messages");

    public static String getString(String key) {
        return bundle.getString(key);
    }

    public static String getString(String key, Object arg) {
        return MessageFormat.format(bundle.getString(key), arg);
    }
}

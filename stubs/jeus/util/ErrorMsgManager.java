// Stand-in for the application server's message-catalog manager (host class, not part of this module).
package jeus.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Gives every message id field of a catalog (a public static non-final int named _N or JMX_N)
 * a unique value and keeps its module name, number and text for the loggers and exceptions.
 */
public class ErrorMsgManager {
    private static final List<String[]> messages = new ArrayList<>();

    public static synchronized void init(Class<?> catalog) {
        try {
            String module = (String) catalog.getField("moduleName").get(null);
            for (Field field : catalog.getFields()) {
                int mod = field.getModifiers();
                String name = field.getName();
                if (field.getType() != int.class || !Modifier.isStatic(mod) || Modifier.isFinal(mod)
                        || !name.matches("[A-Z]*_\\d+")) {
                    continue;
                }
                String text;
                try {
                    text = (String) catalog.getField(name + "_MSG").get(null);
                } catch (NoSuchFieldException e) {
                    text = "";
                }
                messages.add(new String[] {module, name.substring(name.indexOf('_') + 1), text});
                field.setInt(null, messages.size());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a message catalog: " + catalog.getName(), e);
        }
    }

    /** The text of the message, with its arguments filled in when there are any; its apostrophes are text. */
    public static String getLocalizedString(int id, Object... args) {
        String text = message(id)[2];
        return args == null || args.length == 0 ? text : MessageFormat.format(text.replace("'", "''"), args);
    }

    /**
     * The text of the message behind its printed id, such as "[WSVC-2103] text", as the pattern
     * that a log formatter fills in: with placeholders, its apostrophes are doubled to stay text.
     */
    public static String getIdentifiedPattern(int id) {
        String[] message = message(id);
        String text = message[2].matches("(?s).*\\{\\d.*") ? message[2].replace("'", "''") : message[2];
        return "[" + message[0] + "-" + message[1] + "] " + text;
    }

    private static synchronized String[] message(int id) {
        return id > 0 && id <= messages.size() ? messages.get(id - 1) : new String[] {"", String.valueOf(id), ""};
    }
}

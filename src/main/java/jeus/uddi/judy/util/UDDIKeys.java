package jeus.uddi.judy.util;

import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.juddi.datatype.CategoryBag;
import org.apache.juddi.datatype.KeyedReference;
import org.apache.juddi.datatype.tmodel.TModel;

/**
 * Rules of UDDI v3 keys. A domain key is "uddi:" and a domain name ("uddi:tempuri.org"); a key
 * derived from it adds ":"-separated parts ("uddi:tempuri.org:svc"). The key generator of a key
 * partition is the tModel whose key is the partition's key followed by ":keygenerator". Keys
 * are compared without regard to case.
 */
public class UDDIKeys {
    private static final String SCHEME = "uddi:";
    private static final String KEY_GENERATOR = "keygenerator";
    private static final String TYPES_TMODEL_KEY = "uddi:uddi.org:categorization:types";
    private static final String KEY_GENERATOR_VALUE = "keyGenerator";
    private static final Pattern UUID_PATTERN =
            Pattern.compile("\\p{XDigit}{8}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{12}");

    private UDDIKeys() {
    }

    /** True for a domain key or a key derived from one; false for "uddi:" + UUID keys and others. */
    public static boolean hasDomainKey(String key) {
        if (key == null || !key.toLowerCase().startsWith(SCHEME)) {
            return false;
        }
        String rest = key.substring(SCHEME.length());
        int colon = rest.indexOf(':');
        String domain = colon < 0 ? rest : rest.substring(0, colon);
        return domain.trim().length() > 0 && !UUID_PATTERN.matcher(domain).matches();
    }

    public static boolean isKeyGeneratorKey(String key) {
        return key != null && key.toLowerCase().endsWith(":" + KEY_GENERATOR);
    }

    /** A key generator tModel is categorized as keyGenerator in uddi:uddi.org:categorization:types. */
    public static boolean isValidKeyGeneratorTModel(TModel tModel) {
        CategoryBag categoryBag = tModel.getCategoryBag();
        Vector keyedRefs = categoryBag == null ? null : categoryBag.getKeyedReferenceVector();
        if (keyedRefs == null) {
            return false;
        }
        for (int i = 0; i < keyedRefs.size(); i++) {
            KeyedReference keyedRef = (KeyedReference) keyedRefs.elementAt(i);
            if (TYPES_TMODEL_KEY.equalsIgnoreCase(keyedRef.getTModelKey())
                    && KEY_GENERATOR_VALUE.equals(keyedRef.getKeyValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The key generator of the partition the key belongs to: the last part of a derived key is
     * replaced ("uddi:tempuri.org:svc" gives "uddi:tempuri.org:keygenerator"), a domain key gets
     * ":keygenerator" appended.
     */
    public static String getKeyGeneratorKey(String key) {
        String rest = key.substring(SCHEME.length());
        int colon = rest.lastIndexOf(':');
        String partition = colon < 0 ? key : key.substring(0, SCHEME.length() + colon);
        return partition + ":" + KEY_GENERATOR;
    }
}

package jeus.uddi.judy.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The UDDI v3 keys of the built-in tModels whose v2 keys are not derived from the v3 key, with
 * their v2 (format) keys. Other v3 keys map to name-based UUIDs (see MultiVersionSupport).
 */
public class TModelKeys {
    private static final Map<String, String> formatKeys = new HashMap<String, String>();
    private static final Map<String, String> uddiKeys = new HashMap<String, String>();

    static {
        put("uddi:uddi.org:categorization:types", "C1ACF26D-9672-4404-9D70-39B756E62AB4");
        put("uddi:uddi.org:categorization:general_keywords", "A035A07C-F362-44DD-8F95-E2B134BF43B4");
        put("uddi:uddi.org:categorization:owningbusiness", "4064C064-6D14-4F35-8953-9652106476A9");
        put("uddi:uddi.org:relationships", "807A2C6A-EE22-470D-ADC7-E0424A337C03");
        put("uddi:uddi.org:identifier:isreplacedby", "E59AE320-77A5-11D5-B898-0004AC49CC1E");
        put("uddi:uddi.org:categorization:nodes", "327A56F0-3299-4461-BC23-5CD513E95C55");
        put("uddi:uddi.org:transport:http", "68DE9E80-AD09-469D-8A37-088422BFBC36");
    }

    private static void put(String uddiKey, String uuid) {
        formatKeys.put(uddiKey, MultiVersionSupport.SCHEME_UUID + uuid);
        uddiKeys.put(MultiVersionSupport.SCHEME_UUID + uuid, uddiKey);
    }

    private TModelKeys() {
    }

    /** "uuid:" and the upper-case UUID of a built-in v3 key, or null. */
    public static String getFormatKey(String uddiKey) {
        return uddiKey == null ? null : formatKeys.get(uddiKey.toLowerCase());
    }

    /** The v3 key of a built-in tModel's format key, or null. */
    public static String getUDDIKey(String formatKey) {
        if (formatKey == null || !formatKey.toLowerCase().startsWith(MultiVersionSupport.SCHEME_UUID)) {
            return null;
        }
        return uddiKeys.get(MultiVersionSupport.SCHEME_UUID + formatKey.substring(MultiVersionSupport.SCHEME_UUID.length()).toUpperCase());
    }
}

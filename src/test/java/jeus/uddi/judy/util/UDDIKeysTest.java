/*
 * Checks the static helpers of UDDIKeys: which key strings count as domain keys, how a key
 * generator key is recognised and derived from another key, and when a TModel qualifies as a key
 * generator tModel.
 */
package jeus.uddi.judy.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.juddi.datatype.KeyedReference;
import org.apache.juddi.datatype.tmodel.TModel;
import org.junit.jupiter.api.Test;

/** The v3 key rules SaveTModelFunction rests on. */
public class UDDIKeysTest {

    @Test
    void domainKeysAndTheirKeyGenerators() {
        // The uddi prefix is matched regardless of case, while a uuid-shaped part after it, a
        // uuid: scheme, an empty part or null all give false.
        assertTrue(UDDIKeys.hasDomainKey("uddi:tempuri.org"));
        assertTrue(UDDIKeys.hasDomainKey("UDDI:tempuri.org:svc"));
        assertFalse(UDDIKeys.hasDomainKey("uddi:5de0d2b4-ce18-318a-a7fa-64692c42dc25"));
        assertFalse(UDDIKeys.hasDomainKey("uuid:5de0d2b4-ce18-318a-a7fa-64692c42dc25"));
        assertFalse(UDDIKeys.hasDomainKey("uddi:"));
        assertFalse(UDDIKeys.hasDomainKey(null));

        // The keygenerator suffix matches regardless of case, but it must be the whole last
        // segment, so a trailing s fails.
        assertTrue(UDDIKeys.isKeyGeneratorKey("uddi:tempuri.org:KeyGenerator"));
        assertFalse(UDDIKeys.isKeyGeneratorKey("uddi:tempuri.org:keygenerators"));
        // The last segment is replaced by a lower-case keygenerator, so a:b becomes
        // a:keygenerator, while a bare domain key simply gains the suffix.
        assertEquals("uddi:tempuri.org:keygenerator", UDDIKeys.getKeyGeneratorKey("uddi:tempuri.org:svc"));
        assertEquals("uddi:tempuri.org:a:keygenerator", UDDIKeys.getKeyGeneratorKey("uddi:tempuri.org:a:b"));
        assertEquals("uddi:tempuri.org:keygenerator", UDDIKeys.getKeyGeneratorKey("uddi:tempuri.org"));
    }

    @Test
    void keyGeneratorTModelIsCategorizedAsKeyGenerator() {
        TModel tModel = new TModel("kg", "uddi:tempuri.org:keygenerator");
        assertFalse(UDDIKeys.isValidKeyGeneratorTModel(tModel));
        // A category under the types key counts only when its value is keyGenerator, so the
        // categorization value still leaves the tModel invalid.
        tModel.addCategory(new KeyedReference("uddi:uddi.org:categorization:types", "types", "categorization"));
        assertFalse(UDDIKeys.isValidKeyGeneratorTModel(tModel));
        tModel.addCategory(new KeyedReference("uddi:uddi.org:categorization:types", "types", "keyGenerator"));
        assertTrue(UDDIKeys.isValidKeyGeneratorTModel(tModel));
    }
}

/*
 * Runs the main methods of KeyMapper and UUIDTransformer with System.out captured, and compares
 * what they print with version 3 UUIDs computed by the JDK. expected hashes the namespace UUID's
 * sixteen bytes followed by the name's bytes. printed swaps System.out for a buffer and restores
 * it afterwards.
 */
package jeus.uddi.judy.uuidgen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class UuidgenTest {
    /** The version 3 UUID of the name in the namespace of the v3 keys, by the JDK. */
    private static String expected(String name) {
        java.util.UUID ns = java.util.UUID.fromString("14e3a2b1-3bd8-4cf5-afa6-0d141bf32076");
        byte[] nameBytes = name.getBytes();
        ByteBuffer bytes = ByteBuffer.allocate(16 + nameBytes.length);
        bytes.putLong(ns.getMostSignificantBits()).putLong(ns.getLeastSignificantBits()).put(nameBytes);
        return java.util.UUID.nameUUIDFromBytes(bytes.array()).toString();
    }

    private static String printed(Runnable main) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            main.run();
        } finally {
            // Restored in finally so that a throwing main still leaves System.out as it was for
            // later tests.
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    void bothCommandsPrintTheNameBasedUuidsOfTheV3Keys() {
        String n = System.lineSeparator();
        // KeyMapper prints one uuid= line for the domain key and one for its key generator key,
        // each ending in the platform line separator.
        assertEquals("uuid=" + expected("uddi:tempuri.org") + n + "uuid=" + expected("uddi:tempuri.org:keygenerator") + n,
                printed(() -> KeyMapper.main(new String[0])));
        // Only the second printed line of UUIDTransformer is compared, and it carries the UUID in
        // upper case inside brackets.
        assertEquals("v3UDDIkey=[uddi:tempuri.org:keygenerator], uuid=["
                + expected("uddi:tempuri.org:keygenerator").toUpperCase() + "]",
                printed(() -> UUIDTransformer.main(new String[0])).split(n)[1]);
    }
}

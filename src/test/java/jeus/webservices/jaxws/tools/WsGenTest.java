/*
 * Runs the WsGen and WsImport command-line tools in process and checks the files they write. run
 * swaps System.out and System.err for one shared buffer and restores them afterwards, so tests can
 * read the tools' messages. testClasses and resource turn class and resource locations into file
 * paths the tools accept, and WsImportTest reuses these helpers.
 */
package jeus.webservices.jaxws.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WsGenTest {
    static String testClasses() throws Exception {
        // The code source of demo.Hello is the test-classes location, passed to wsgen as its
        // classpath.
        return Paths.get(demo.Hello.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    }

    static String resource(String name) throws Exception {
        // getResource returns null for a missing name, in which case toURI throws
        // NullPointerException.
        return Paths.get(WsGenTest.class.getResource(name).toURI()).toString();
    }

    /** Runs the command and returns what it printed on standard output and error. */
    static String run(boolean wsgen, String... args) {
        // The original streams are saved so that finally can restore them even if the tool throws.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Both streams write into one autoflushing buffer, so messages appear in the order they
        // were printed.
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(printed, true));
        try {
            if (wsgen) {
                WsGen.main(args);
            } else {
                WsImport.main(args);
            }
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // The buffer is decoded with the platform default charset.
        return printed.toString();
    }

    @Test
    void writesTheServiceAndItsWsitDescriptor(@TempDir Path dir) throws Exception {
        // -d and -r both point at dir, so the generated classes and the wsit descriptor land in
        // the same directory.
        run(true, "-cp", testClasses(), "-d", dir.toString(), "-r", dir.toString(),
                "-policy", resource("/tools/hello-policy.xml"), "demo.Hello");

        assertTrue(Files.exists(dir.resolve("demo/jaxws/SayHello.class")));
        String wsit = Files.readString(dir.resolve("wsit-demo.Hello.xml"));
        for (String assertion : new String[] {"UsingAddressing", "RMAssertion", "SymmetricBinding", "X509Token",
                "SignedSupportingTokens", "UsernameToken", "KeyStore", "ATAlwaysCapability"}) {
            // Passing the assertion name as the failure message shows which element is missing.
            assertTrue(wsit.contains("<" + assertion), assertion);
        }
        // the WS-AT namespace that Metro reads
        assertTrue(wsit.contains("<ATAlwaysCapability xmlns=\"http://schemas.xmlsoap.org/ws/2004/10/wsat\""));
    }

    @Test
    void answersAPolicyFileThatIsNoConfigurationAndAnUnknownOption(@TempDir Path dir) throws Exception {
        String printed = run(true, "-cp", testClasses(), "-d", dir.toString(),
                "-policy", resource("/descriptors/jeus-webservices-dd.xml"), "demo.Hello", "extra");

        // The stray argument extra after the class name is expected in the same message text the
        // tool formats through Messages.
        assertTrue(printed.contains(Messages.getString("wsgen.checkpolicy.unrecognized", "extra")), printed);
        assertTrue(printed.contains(Messages.getString("wsgen.generatewsit")), printed);
        // A deployment descriptor given as the policy file yields no wsit file.
        assertFalse(Files.exists(dir.resolve("wsit-demo.Hello.xml")));
    }

    @Test
    void writesNoDescriptorWhenWsgenFails(@TempDir Path dir) throws Exception {
        run(true, "-cp", testClasses(), "-d", dir.toString(),
                "-policy", resource("/tools/hello-policy.xml"), "demo.NoSuchClass");

        // A class that cannot be found leaves dir empty, with neither classes nor a descriptor.
        assertEquals(0, dir.toFile().list().length);
    }
}

/*
 * Tests run the wsdl2java tool in-process through Wsdl2Java.main and inspect the sources, class
 * files and mapping file it writes into a temporary directory, or the text it prints. resource and
 * printed are also used by Java2WsdlTest.
 */
package jeus.webservices.jaxrpc.tools.wscompile;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Wsdl2JavaTest {
    static String resource(String name) throws Exception {
        // getResource returns null for a missing resource, so a wrong name fails here with a
        // NullPointerException.
        return Paths.get(Wsdl2JavaTest.class.getResource(name).toURI()).toString();
    }

    /** Runs the command and returns what it printed on standard output and error. */
    static String printed(Runnable command) {
        // The original streams are kept so the finally block restores them even when the command
        // throws. Otherwise later tests would print into this buffer.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // Both streams write to one autoflushing buffer, so standard output and error appear
        // interleaved in the order they were printed.
        System.setErr(new PrintStream(printed, true));
        try {
            command.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // Decoded with the platform default charset, the same one the PrintStreams encoded with.
        return printed.toString();
    }

    static String run(String... args) {
        return printed(() -> Wsdl2Java.main(args));
    }

    @Test
    void generatesAndCompilesTheServerSideWithAMappingFile(@TempDir Path dir) throws Exception {
        // With -compile the class files must appear next to the sources. -outputmapping writes the
        // JAX-RPC mapping file to the given path.
        run("-gen:server", "-d", dir.toString(), "-package", "com.example.hello", "-compile",
                "-outputmapping", dir.resolve("mapping.xml").toString(), resource("/jaxrpc/hello.wsdl"));

        Path pkg = dir.resolve("com/example/hello");
        for (String cls : new String[] {"HelloIF", "HelloIF_HelloIFPort_Tie", "SayHello", "SayHelloResponse"}) {
            assertTrue(Files.exists(pkg.resolve(cls + ".class")), cls);
        }
        assertTrue(Files.readString(pkg.resolve("HelloIF_HelloIFPort_Tie.java"))
                .contains("extends jeus.webservices.jaxrpc.server.TieBase"));
        assertTrue(Files.readString(dir.resolve("mapping.xml")).contains("<service-endpoint-interface>com.example.hello.HelloIF<"));
    }

    @Test
    void answersHelpAMissingWsdlAndConflictingOptions(@TempDir Path dir) throws Exception {
        String usage = Messages.getString("wsdl2java.usage");
        assertTrue(run("-help").startsWith(usage));
        // A command without a WSDL argument answers with the usage text.
        assertTrue(run("-gen:client", "-d", dir.toString()).startsWith(usage));

        // -inputmapping together with -package is refused with the validate.1 message, and no
        // package directory p is generated.
        String printed = run("-gen:client", "-d", dir.toString(), "-inputmapping", "m.xml", "-package", "p",
                resource("/jaxrpc/hello.wsdl"));
        assertTrue(printed.contains(Messages.getString("wsdl2java.validate.1")), printed);
        assertFalse(Files.exists(dir.resolve("p")));
    }
}

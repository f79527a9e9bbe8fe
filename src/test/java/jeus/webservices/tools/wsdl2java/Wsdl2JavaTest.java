/*
 * Drives the Axis-mode wsdl2java through run, which captures everything it prints, and checks what
 * lands in temporary directories. It covers client generation and compilation with the RI class
 * names, and server ties with mapping and web descriptors. It also covers package choice from an
 * input mapping, overridden by -ns2pkg, and the messages printed for a -soapver without a value
 * and for a missing WSDL argument.
 */
package jeus.webservices.tools.wsdl2java;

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
        return Paths.get(Wsdl2JavaTest.class.getResource(name).toURI()).toString();
    }

    /** Runs the Axis-mode wsdl2java and returns what it printed. */
    static String run(String... args) {
        // Both streams are saved before they are redirected, so the finally block can restore them
        // even if main throws.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // Standard error shares the buffer with standard output, so errors and usage text can be
        // checked in one string, in the order they were printed.
        System.setErr(new PrintStream(printed, true));
        try {
            Wsdl2Java.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // toString decodes with the platform default charset, which is the same charset the
        // PrintStreams, made without one, used to encode.
        return printed.toString();
    }

    @Test
    void generatesAndCompilesTheClientWithRiNames(@TempDir Path dir) throws Exception {
        run("-gen:client", "-compile", "-d", dir.toString(), resource("/axis/Hello.wsdl"));

        Path pkg = dir.resolve("hello");
        // Each of the four generated types must exist as a class file, which is what -compile
        // adds.
        for (String cls : new String[] {"HelloIF", "HelloService", "HelloService_Impl", "HelloIFBinding_Stub"}) {
            assertTrue(Files.exists(pkg.resolve(cls + ".class")), cls);
        }
        assertTrue(Files.readString(pkg.resolve("HelloService_Impl.java"))
                .contains("extends jeus.webservices.client.ConfiguredService implements hello.HelloService"));
    }

    @Test
    void writesTheTieMappingAndWebDescriptorsOfTheServer(@TempDir Path dir) throws Exception {
        Path mapping = dir.resolve("Hello-mapping.xml");
        // -outputmapping names the mapping file, and -ddgen web adds web.xml and webservices.xml.
        // The mapping file's name then appears under WEB-INF in webservices.xml.
        run("-gen:server", "-d", dir.toString(), "-outputmapping", mapping.toString(), "-ddgen", "web",
                resource("/axis/Hello.wsdl"));

        assertTrue(Files.readString(dir.resolve("hello/HelloIF_Tie.java"))
                .contains("extends jeus.webservices.server.WebEndpointTie"));
        // Server generation writes no client stub.
        assertFalse(Files.exists(dir.resolve("hello/HelloIFBinding_Stub.java")));
        assertTrue(Files.readString(mapping).contains("<wsdl-message-part-name>name</wsdl-message-part-name>"));
        assertTrue(Files.readString(dir.resolve("web.xml")).contains("<servlet-class>hello.HelloIFImpl</servlet-class>"));
        assertTrue(Files.readString(dir.resolve("webservices.xml")).contains("<jaxrpc-mapping-file>WEB-INF/Hello-mapping.xml<"));
    }

    @Test
    void packagesComeFromTheInputMappingUnlessNs2pkgNamesTheNamespace(@TempDir Path dir) throws Exception {
        Path mapped = Files.createDirectory(dir.resolve("mapped"));
        // -import:client writes the interfaces without the implementation classes, so
        // HelloService_Impl is absent. The package comes from the input mapping.
        run("-import:client", "-d", mapped.toString(), "-inputmapping", resource("/axis/Hello-mapping-j2ee14.xml"),
                resource("/axis/Hello.wsdl"));
        assertTrue(Files.exists(mapped.resolve("com/example/mapped/HelloIF.java")));
        assertFalse(Files.exists(mapped.resolve("com/example/mapped/HelloService_Impl.java")));

        Path cli = Files.createDirectory(dir.resolve("cli"));
        // The input mapping is the same, but -ns2pkg maps urn:hello to another package, and that
        // mapping wins.
        run("-import:client", "-d", cli.toString(), "-inputmapping", resource("/axis/Hello-mapping-j2ee14.xml"),
                "-ns2pkg", "urn:hello=com.example.cli", resource("/axis/Hello.wsdl"));
        assertTrue(Files.exists(cli.resolve("com/example/cli/HelloIF.java")));
    }

    @Test
    void rejectsSoapverWithoutValueAndAMissingWsdl(@TempDir Path dir) throws Exception {
        // -soapver is followed by another option rather than a version, so the tool reports the
        // missing value.
        String noVersion = run("-gen:client", "-d", dir.toString(), "-soapver", "-compile", resource("/axis/Hello.wsdl"));
        assertTrue(noVersion.contains("[ERROR] No SOAP version for '-soapver' is specified."), noVersion);

        String noWsdl = run("-gen:client", "-d", dir.toString());
        assertTrue(noWsdl.contains("Usage: wsdl2java"), noWsdl);
        // A missing WSDL prints the usage text and not the separate "no 'wsdl' specified" message.
        assertFalse(noWsdl.contains("no 'wsdl' specified"), noWsdl);
    }
}

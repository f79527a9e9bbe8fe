/*
 * Runs WsImport through WsGenTest.run and checks its output files. A client generated with a
 * policy file gains a policy-bearing WSDL copy and a wsit-client.xml. A WSDL 2.0 description is
 * converted before import, and the generated service points at the original file.
 */
package jeus.webservices.jaxws.tools;

import static jeus.webservices.jaxws.tools.WsGenTest.resource;
import static jeus.webservices.jaxws.tools.WsGenTest.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WsImportTest {
    @Test
    void writesTheClientAndItsPolicyDescriptors(@TempDir Path dir) throws Exception {
        // -keep with -Xnocompile keeps the generated sources and skips compiling them, so the test
        // looks for .java files.
        run(false, "-d", dir.toString(), "-keep", "-Xnocompile",
                "-policy", resource("/tools/hello-policy-client.xml"), resource("/tools/HelloService.wsdl"));

        assertTrue(Files.exists(dir.resolve("demo/HelloService.java")));
        assertTrue(Files.readString(dir.resolve("HelloService-policy.wsdl")).contains("<RMAssertion"));
        assertTrue(Files.readString(dir.resolve("wsit-client.xml")).contains("<UsingAddressing"));
    }

    @Test
    void convertsAWsdl20DescriptionBeforeImporting(@TempDir Path dir) throws Exception {
        String wsdl20 = resource("/wsdl20/greath.wsdl");
        run(false, "-d", dir.toString(), "-extension", "-keep", "-Xnocompile", "-wsdlVersion", "2.0", wsdl20);

        assertTrue(Files.exists(dir.resolve("greath.wsdl.wsdl")));
        String service = Files.readString(dir.resolve("com/example/greath/_2004/wsdl/ressvc/ReservationService.java"));
        assertTrue(service.contains("wsdlLocation = \"" + Path.of(wsdl20).toUri().toASCIIString().replace("file:///", "file:/")), service);
    }
}

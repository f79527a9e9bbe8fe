/*
 * Runs the java2wsdl target of the shared test build file into a temporary directory and checks
 * that the WSDL, the mapping file and the standard and JEUS web descriptors all appear under calc.
 */
package jeus.util.ant.webservices;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Java2WsdlTaskTest {
    @Test
    void writesWsdlMappingAndDescriptorsWithoutAClasspathElement(@TempDir Path out) throws Exception {
        Wsdl2JavaTaskTest.project(out).executeTarget("java2wsdl");

        Path calc = out.resolve("calc");
        for (String file : new String[] {"CalcService.wsdl", "CalcService-mapping.xml", "webservices.xml", "web.xml",
                "jeus-webservices-dd.xml", "jeus-web-dd.xml"}) {
            assertTrue(Files.exists(calc.resolve(file)), file);
        }
    }
}

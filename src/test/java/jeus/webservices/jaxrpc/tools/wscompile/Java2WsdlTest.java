/*
 * Tests run the java2wsdl tool in-process through Java2Wsdl.main and check the files it writes
 * into a temporary output directory, or its console output, which Wsdl2JavaTest.printed captures.
 * The classpath given to the tool is the location the compiled sample classes were loaded from, so
 * it can load the endpoint interfaces named in the configuration.
 */
package jeus.webservices.jaxrpc.tools.wscompile;

import static jeus.webservices.jaxrpc.tools.wscompile.Wsdl2JavaTest.resource;
import static jeus.webservices.jaxrpc.tools.wscompile.Wsdl2JavaTest.printed;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Java2WsdlTest {
    /**
     * Returns only the captured output; the tool's outcome is judged from the files or text
     * afterwards.
     */
    static String run(String... args) {
        return printed(() -> Java2Wsdl.main(args));
    }

    @Test
    void writesWsdlMappingAndDescriptorsMergedIntoExistingOnes(@TempDir Path dir) throws Exception {
        // A web.xml already present in the output directory with an unrelated servlet. Afterwards
        // it must hold both that servlet and the generated one, so it is merged rather than
        // overwritten.
        Files.writeString(dir.resolve("web.xml"), "<web-app version=\"2.5\" xmlns=\"http://java.sun.com/xml/ns/javaee\">"
                + "<servlet><servlet-name>Other</servlet-name><servlet-class>x.Other</servlet-class></servlet></web-app>");
        // The code-source location of Calc, a directory or jar of compiled test classes, becomes
        // the tool's -cp.
        String classes = Paths.get(com.example.calc.Calc.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();

        run("-cp", classes, "-d", dir.toString(), resource("/jaxrpc/calc-config.xml"));

        assertTrue(Files.readString(dir.resolve("CalcService.wsdl")).contains("<portType name=\"Calc\">"));
        assertTrue(Files.exists(dir.resolve("CalcService-mapping.xml")));
        assertTrue(Files.readString(dir.resolve("webservices.xml")).contains("<servlet-link>CalcServlet</servlet-link>"));
        String web = Files.readString(dir.resolve("web.xml"));
        assertTrue(web.contains("<servlet-name>Other</servlet-name>") && web.contains("<servlet-class>com.example.calc.CalcImpl</servlet-class>"), web);
        assertTrue(Files.readString(dir.resolve("jeus-web-dd.xml")).contains("<jeus-web-dd xmlns=\"urn:jeus:xml:ns:jeus\">"));
        assertTrue(Files.readString(dir.resolve("jeus-webservices-dd.xml")).contains("<jeus-webservices-dd xmlns=\"urn:jeus:xml:ns:jeus\">"));
    }

    @Test
    void renamesThePortTypeAndAOneWayOperation(@TempDir Path dir) throws Exception {
        // The inline configuration renames the port type to Greeter and maps sayGoodbye to the
        // WSDL name leave, marked one-way.
        Path config = Files.writeString(dir.resolve("hello-config.xml"), "<web-services-config xmlns=\"urn:jeus:xml:ns:jeus\"><service>"
                + "<service-name>HelloService</service-name><target-namespace>urn:hello</target-namespace><interface>"
                + "<endpoint-interface-class>hello.HelloIF</endpoint-interface-class><wsdl-port-type-name>Greeter</wsdl-port-type-name>"
                + "<operation><java-method-name>sayGoodbye</java-method-name><wsdl-name>leave</wsdl-name><one-way>true</one-way>"
                + "</operation></interface></service></web-services-config>");
        String classes = Paths.get(hello.HelloIF.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();

        run("-cp", classes, "-d", dir.toString(), config.toString());

        String wsdl = Files.readString(dir.resolve("HelloService.wsdl"));
        assertTrue(wsdl.contains("<portType name=\"Greeter\">") && wsdl.contains("<operation name=\"leave\""), wsdl);
    }

    @Test
    void answersHelpAndAMissingConfigurationFile() {
        assertTrue(run("-help").startsWith(Messages.getString("java2wsdl.usage")));
        // Without a configuration file the tool prints the validation message instead of throwing;
        // an exception from main would fail the test, since printed does not catch it.
        assertTrue(run("-d", "out").contains(Messages.getString("java2wsdl.validate")));
    }
}

/*
 * Runs WebServicesDDInit twice on a WAR directory. On the first run only WEB-INF/webservices.xml
 * exists, and the run must write WEB-INF/jeus-webservices-dd.xml carrying that file's description
 * and port-component names. On the second run that file has been replaced by a minimal one, and it
 * must come out unchanged.
 */
package jeus.webservices.tools.ddinit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebServicesDDInitTest {
    @Test
    void writesTheDefaultDescriptorOnlyWhereNoneIs(@TempDir Path war) throws Exception {
        Path webInf = Files.createDirectories(war.resolve("WEB-INF"));
        // The file holds one description with one port component, and its two names are what the
        // generated descriptor is checked for.
        Files.writeString(webInf.resolve("webservices.xml"),
                "<webservices xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"1.1\"><webservice-description>"
                + "<webservice-description-name>HelloService</webservice-description-name>"
                + "<wsdl-file>WEB-INF/wsdl/Hello.wsdl</wsdl-file><jaxrpc-mapping-file>WEB-INF/Hello-mapping.xml</jaxrpc-mapping-file>"
                + "<port-component><port-component-name>HelloIFPort</port-component-name>"
                + "<wsdl-port xmlns:h=\"urn:hello\">h:HelloIFPort</wsdl-port>"
                + "<service-endpoint-interface>hello.HelloIF</service-endpoint-interface>"
                + "<service-impl-bean><servlet-link>HelloServlet</servlet-link></service-impl-bean></port-component>"
                + "</webservice-description></webservices>");

        // The only argument is the root of the exploded WAR, and the tool reads and writes under
        // its WEB-INF.
        WebServicesDDInit.main(new String[] {war.toString()});
        Path dd = webInf.resolve("jeus-webservices-dd.xml");
        String written = Files.readString(dd);
        assertTrue(written.contains("<webservice-description-name>HelloService</webservice-description-name>"), written);
        assertTrue(written.contains("<port-component-name>HelloIFPort</port-component-name>"), written);

        // This is content the tool would not write itself, so an unchanged file after the second
        // run shows it was left alone rather than regenerated.
        Files.writeString(dd, "<jeus-webservices-dd xmlns=\"urn:jeus:xml:ns:jeus\"/>");
        WebServicesDDInit.main(new String[] {war.toString()});
        assertEquals("<jeus-webservices-dd xmlns=\"urn:jeus:xml:ns:jeus\"/>", Files.readString(dd));
    }
}

/*
 * Converts a WSDL 2.0 description that imports another one into WSDL 1.1 files in a temporary
 * directory. It reads the result back with a WSDL4J reader to check that the import points at the
 * converted imported file and that the binding lands in the imported definition. It also checks
 * that an endpoint becomes a port with its binding and a SOAP 1.2 address.
 */
package jeus.webservices.wsdl.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Port;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WSDL20to11ConverterTest {
    private static final String RES = "http://greath.example.com/2004/wsdl/resSvc";

    @Test
    void convertsADescriptionAndTheDescriptionItImports(@TempDir Path dir) throws Exception {
        URI wsdl20 = getClass().getResource("/wsdl20/greath-service.wsdl").toURI();

        File wsdl11 = new WSDL20to11Converter().convert(wsdl20, dir.toString());

        // The output name is the input file name with .wsdl appended, so greath-service.wsdl
        // becomes greath-service.wsdl.wsdl.
        assertEquals(dir.resolve("greath-service.wsdl.wsdl").toFile(), wsdl11);
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        // Turns off the reader's progress output.
        reader.setFeature("javax.wsdl.verbose", false);
        Definition definition = reader.readWSDL(wsdl11.getPath());
        Import imported = (Import) definition.getImports(RES).get(0);
        // The import location is relative and follows the same naming as the main file.
        assertEquals("greath.wsdl.wsdl", imported.getLocationURI());
        Definition importedDefinition = imported.getDefinition();
        assertNotNull(importedDefinition.getBinding(new QName(RES, "reservationSOAPBinding")));

        // The service sits in the target namespace with /service appended, while the binding keeps
        // the plain target namespace.
        Port port = definition.getService(new QName(RES + "/service", "reservationBackupService"))
                .getPort("backupEndpoint");
        assertEquals(new QName(RES, "reservationSOAPBinding"), port.getBinding().getQName());
        assertEquals("http://backup.greath.example.com/2004/reservation",
                ((SOAP12Address) port.getExtensibilityElements().get(0)).getLocationURI());
    }
}

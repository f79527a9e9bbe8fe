/*
 * Deploys the sample modules once for the class and checks how WSDL documents are published and
 * served. It checks that the greeter module's file publishing writes the WSDL, with the endpoint
 * address, together with its schema. It checks that FileWSDLPublisher follows imports that form a
 * cycle. It also checks that a WSDL 2.0 document of the hello module is served on ?wsdl as WSDL
 * 1.1 while its endpoint still answers a dispatch call.
 */
package jeus.webservices.ws4ee12;

import static jeus.webservices.jaxws.SampleModules.call;
import static jeus.webservices.jaxws.SampleModules.dispatch;
import static jeus.webservices.jaxws.SampleModules.get;
import static jeus.webservices.jaxws.SampleModules.module;
import static jeus.webservices.jaxws.SampleModules.url;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Set;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jeus.webservices.jaxws.SampleModules;
import jeus.webservices.jaxws.transport.http.ResourceLoader;
import jeus.xml.binding.jeusDD.FilePublishType;

/** The WSDL documents of a module as they are published and served. */
class WsdlPublishTest {
    @BeforeAll
    static void deploy() throws Exception {
        // This runs once before all tests of the class, so the greeter module's published-wsdl
        // directory already exists when the first test reads it.
        SampleModules.deploy();
    }

    @Test
    void filePublishWritesTheWsdlAndItsImportsWithTheEndpointAddress() throws Exception {
        Path published = module("greeter").resolve("published-wsdl");
        String wsdl = Files.readString(published.resolve("Greeter.wsdl"));
        // The soap address location must be the URL of the deployed endpoint.
        assertTrue(wsdl.contains("location=\"" + url("/greeter/greeter") + "\""), wsdl);
        assertTrue(Files.exists(published.resolve("Greeter.xsd")));
    }

    /** Two WSDL documents that import each other are each published once. */
    @Test
    void filePublishWritesDocumentsThatImportEachOther(@TempDir Path root) throws Exception {
        // The loader below resolves every path against this root.
        Path wsdlDir = Files.createDirectories(root.resolve("WEB-INF/wsdl"));
        // A imports B and B imports A, so publishing A reaches B and then A again.
        Files.writeString(wsdlDir.resolve("A.wsdl"), "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' targetNamespace='urn:a'>"
                + "<import namespace='urn:b' location='B.wsdl'/></definitions>");
        Files.writeString(wsdlDir.resolve("B.wsdl"), "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' targetNamespace='urn:b'>"
                + "<import namespace='urn:a' location='A.wsdl'/></definitions>");
        ResourceLoader loader = new ResourceLoader() {
            public URL getResource(String path) throws MalformedURLException {
                // Requested paths start with a slash, which is cut so the path resolves under root
                // and not at the file system root. A missing file yields null.
                Path file = root.resolve(path.substring(1));
                return Files.exists(file) ? file.toUri().toURL() : null;
            }

            public URL getCatalogFile() {
                return null;
            }

            public Set<String> getResourcePaths(String path) {
                // The publish call here relies on getResource, and the catalog and
                // directory-listing methods return null.
                return null;
            }
        };
        FilePublishType filePublish = new FilePublishType();
        filePublish.setPublishPath("published");

        new FileWSDLPublisher("/cycle", loader).publish(filePublish, "WEB-INF/wsdl/A.wsdl", Collections.emptyMap());
        // Both documents must be written under root/published, which shows the import of B was
        // followed from A.
        assertTrue(Files.exists(root.resolve("published/A.wsdl")) && Files.exists(root.resolve("published/B.wsdl")));
    }

    @Test
    void aWsdl20DocumentIsServedAsWsdl11() throws Exception {
        String wsdl = get("/hello/EchoService?wsdl");
        // The served document uses the WSDL 1.1 namespace and element names.
        assertTrue(wsdl.contains("<wsdl:definitions") && wsdl.contains("xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\""), wsdl);
        assertTrue(wsdl.contains("<soap:address location=\"" + url("/hello/EchoService") + "\"/>"), wsdl);

        // The converted endpoint must still answer, returning the payload ping inside
        // echoResponse.
        String answer = call(dispatch("/hello/EchoService", new QName("urn:echo", "EchoService"), new QName("urn:echo", "EchoPort"), false),
                "<echo xmlns=\"urn:echo\">ping</echo>");
        assertTrue(answer.contains(">ping</echoResponse>"), answer);
    }
}

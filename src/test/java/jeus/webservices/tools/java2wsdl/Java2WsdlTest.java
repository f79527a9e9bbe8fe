/*
 * Runs Java2Wsdl on a descriptor resource, with the compiled test classes given through -cp. It
 * checks the files written into a temporary directory: the WSDL and JAX-RPC mapping named after
 * the service, webservices.xml, web.xml and jeus-webservices-dd.xml. Two further cases cover
 * merging into an existing web.xml and an operation mapping that renames the WSDL operation and
 * its part, while the mapping file keeps the Java method name.
 */
package jeus.webservices.tools.java2wsdl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hello.HelloIF;

class Java2WsdlTest {
    /**
     * Turns a classpath resource into a file system path. This fails if the resource is missing or
     * does not lie in a plain directory.
     */
    static String resource(String name) throws Exception {
        return Paths.get(Java2WsdlTest.class.getResource(name).toURI()).toString();
    }

    static String classes() throws Exception {
        // The location of the code source holding HelloIF is the test classes root, which lets the
        // tool load the hello classes.
        return Paths.get(HelloIF.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    }

    @Test
    void writesTheWsdlMappingAndDescriptors(@TempDir Path dir) throws Exception {
        Java2Wsdl.main(new String[] {"-cp", classes(), "-d", dir.toString(), resource("/axis/jws.xml")});

        assertTrue(Files.readString(dir.resolve("HelloService.wsdl")).contains("<wsdl:portType name=\"HelloIF\">"));
        assertTrue(Files.readString(dir.resolve("HelloService-mapping.xml"))
                .contains("<service-endpoint-interface>hello.HelloIF</service-endpoint-interface>"));
        assertTrue(Files.readString(dir.resolve("webservices.xml")).contains("<servlet-link>HelloServlet</servlet-link>"));
        assertTrue(Files.readString(dir.resolve("web.xml")).contains("<servlet-class>hello.HelloImpl</servlet-class>"));
        assertTrue(Files.readString(dir.resolve("jeus-webservices-dd.xml")).contains("<port-component-name>Port1<"));
    }

    @Test
    void keepsTheServletsOfAnExistingWebXml(@TempDir Path dir) throws Exception {
        // This web.xml has one unrelated servlet and no servlet-mapping, so exactly one mapping
        // afterwards means the tool added a mapping only for its own servlet.
        Files.writeString(dir.resolve("web.xml"), "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\">"
                + "<servlet><servlet-name>Other</servlet-name><servlet-class>x.Other</servlet-class></servlet></web-app>");

        Java2Wsdl.main(new String[] {"-cp", classes(), "-d", dir.toString(), resource("/axis/jws.xml")});

        String web = Files.readString(dir.resolve("web.xml"));
        assertTrue(web.contains("<servlet-class>x.Other</servlet-class>"), web);
        assertTrue(web.contains("<servlet-class>hello.HelloImpl</servlet-class>"), web);
        // With limit -1, split keeps trailing empty strings, so the number of pieces minus one is
        // the number of occurrences. For example, one occurrence gives two pieces, and 2 - 1 = 1.
        assertEquals(1, web.split("<servlet-mapping>", -1).length - 1, web);
    }

    @Test
    void operationMappingRenamesTheOperationAndItsParameter(@TempDir Path dir) throws Exception {
        Java2Wsdl.main(new String[] {"-cp", classes(), "-d", dir.toString(), resource("/axis/jws-operation.xml")});

        String wsdl = Files.readString(dir.resolve("GreetService.wsdl"));
        assertTrue(wsdl.contains("<wsdl:operation name=\"greet\">"), wsdl);
        assertTrue(wsdl.contains("name=\"who\""), wsdl);
        // The Java method name survives only in the mapping file, which ties the WSDL operation
        // greet to the method sayHello.
        assertFalse(wsdl.contains("sayHello"), wsdl);
        String mapping = Files.readString(dir.resolve("GreetService-mapping.xml"));
        assertTrue(mapping.contains("<java-method-name>sayHello</java-method-name>"), mapping);
        assertTrue(mapping.contains("<wsdl-operation>greet</wsdl-operation>"), mapping);
        // With this descriptor the tool writes no web.xml.
        assertFalse(Files.exists(dir.resolve("web.xml")));
    }
}

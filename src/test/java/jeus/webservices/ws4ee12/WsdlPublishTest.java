package jeus.webservices.ws4ee12;

import static jeus.webservices.jaxws.SampleModules.call;
import static jeus.webservices.jaxws.SampleModules.dispatch;
import static jeus.webservices.jaxws.SampleModules.get;
import static jeus.webservices.jaxws.SampleModules.module;
import static jeus.webservices.jaxws.SampleModules.url;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jeus.webservices.jaxws.SampleModules;

/** The WSDL documents of a module as they are published and served. */
class WsdlPublishTest {
    @BeforeAll
    static void deploy() throws Exception {
        SampleModules.deploy();
    }

    @Test
    void filePublishWritesTheWsdlAndItsImportsWithTheEndpointAddress() throws Exception {
        Path published = module("greeter").resolve("published-wsdl");
        String wsdl = Files.readString(published.resolve("Greeter.wsdl"));
        assertTrue(wsdl.contains("location=\"" + url("/greeter/greeter") + "\""), wsdl);
        assertTrue(Files.exists(published.resolve("Greeter.xsd")));
    }

    @Test
    void aWsdl20DocumentIsServedAsWsdl11() throws Exception {
        String wsdl = get("/hello/EchoService?wsdl");
        assertTrue(wsdl.contains("<wsdl:definitions") && wsdl.contains("xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\""), wsdl);
        assertTrue(wsdl.contains("<soap:address location=\"" + url("/hello/EchoService") + "\"/>"), wsdl);

        String answer = call(dispatch("/hello/EchoService", new QName("urn:echo", "EchoService"), new QName("urn:echo", "EchoPort"), false),
                "<echo xmlns=\"urn:echo\">ping</echo>");
        assertTrue(answer.contains(">ping</echoResponse>"), answer);
    }
}

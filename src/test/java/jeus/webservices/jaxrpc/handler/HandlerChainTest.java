/*
 * Checks the handler chain of a JAX-RPC servlet endpoint. Setup copies the hello-web sample, adds
 * an order element that no operation uses to its WSDL schema, and replaces the handlers in
 * webservices.xml with four: an XML version changer, a namespace changer, an element reorderer and
 * a probe that keeps what it saw. Each test posts a SOAP envelope over HTTP, then checks the reply
 * and the probe's static fields.
 */
package jeus.webservices.jaxrpc.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Node;

import hello.ProbeHandler;
import jeus.server.Server;
import jeus.webservices.jaxrpc.naming.ServiceReferenceFactoryTest;
import jeus.webservices.jaxrpc.server.http.servlet.JAXRPCServletEndpointTest;
import jeus.webservices.jaxws.SampleModules;

/**
 * The message handlers for users, in the handler chain of the hello-web endpoint on the example
 * host, configured by init parameters as users name them in webservices.xml.
 */
public class HandlerChainTest {
    /**
     * Endpoint address shared by all tests, set once by deploy.
     */
    private static String address;

    @BeforeAll
    static void deploy(@TempDir Path dir) throws Exception {
        Server host = SampleModules.host();
        Path module = JAXRPCServletEndpointTest.module(dir, "jaxrpc-handlers");
        // a schema element no operation uses, for the reordering
        Path wsdl = module.resolve("WEB-INF/wsdl/hello.wsdl");
        // The order element declares children a, b and c in that sequence, with only b nillable,
        // plus an id attribute; the reorder tests send children out of this order.
        Files.writeString(wsdl, Files.readString(wsdl).replace("</xsd:schema>",
                "<xsd:element name='order'><xsd:complexType><xsd:sequence><xsd:element name='a' type='xsd:string'/>"
                        + "<xsd:element name='b' type='xsd:string' nillable='true'/><xsd:element name='c' type='xsd:string'/>"
                        + "</xsd:sequence><xsd:attribute name='id' type='xsd:string'/></xsd:complexType></xsd:element></xsd:schema>"));
        Path descriptor = module.resolve("WEB-INF/webservices.xml");
        // With (?s) the greedy .* spans line breaks, so everything from the first handler start
        // tag to the last handler end tag is replaced. quoteReplacement keeps any $ or backslash
        // in the built XML literal. The namespace handler is told that urn:hello is the target and
        // urn:old the actual namespace, with prefix h.
        Files.writeString(descriptor, Files.readString(descriptor).replaceAll("(?s)<handler>.*</handler>", Matcher.quoteReplacement(
                handler("Version", XmlVersionChangeHandler.class)
                        + handler("Namespace", NamespaceChangeHandler.class, "Target_Namespace", "urn:hello",
                                "Actual_Namespace", "urn:old", "Namespace_Prefix", "h")
                        + handler("Reorder", XmlElementReorderHandler.class)
                        + handler("Probe", ProbeHandler.class))));
        address = "http://localhost:" + host.getPort() + ServiceReferenceFactoryTest.deployHello(host, module) + "/hello";
    }

    /**
     * Builds one handler element from pairs of init-param name and value, so an odd count of
     * params throws ArrayIndexOutOfBoundsException. For example, handler("N", C.class, "k", "v")
     * gives one init-param with name k and value v.
     */
    static String handler(String name, Class<?> handlerClass, String... params) {
        StringBuilder handler = new StringBuilder("<handler><handler-name>" + name + "</handler-name><handler-class>"
                + handlerClass.getName() + "</handler-class>");
        for (int i = 0; i < params.length; i += 2) {
            handler.append("<init-param><param-name>" + params[i] + "</param-name><param-value>" + params[i + 1]
                    + "</param-value></init-param>");
        }
        return handler.append("</handler>").toString();
    }

    static String post(String envelope) throws Exception {
        return JAXRPCServletEndpointTest.post(address, envelope);
    }

    @Test
    void requestsOfTheActualNamespaceAreServedInItAndReadAsXml11() throws Exception {
        String answer = post("<?xml version='1.0' encoding='utf-8'?><s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'>"
                + "<s:Body><o:sayHello xmlns:o='urn:old'><o:name>Duke</o:name></o:sayHello></s:Body></s:Envelope>");
        // A request in urn:old is answered in urn:old, under the prefix h given to the namespace
        // handler.
        assertTrue(answer.matches("(?s).*<h:sayHelloResponse xmlns:h=\"urn:old\"><h:result>Hello Duke</h:result>.*"), answer);
        // Although the request declared version 1.0, the probe saw 1.1.
        assertEquals("1.1", ProbeHandler.xmlVersion);

        // without a declaration the request gets one of version 1.1 before its headers are read
        answer = post("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'>"
                + "<s:Body><sayHello xmlns='urn:hello'><name>Ann&#x1;</name></sayHello></s:Body></s:Envelope>");
        // The character reference &#x1; stands for U+0001, which XML 1.0 forbids even as a
        // reference and XML 1.1 allows. The request is therefore answered only because it was read
        // as 1.1, and the reply carries the reference back as &#1;.
        assertTrue(answer.contains(">Hello Ann&#1;</"), answer);
        assertEquals("1.1", ProbeHandler.xmlVersion);
    }

    @Test
    void payloadChildrenAreReorderedToTheSchemaWithNilForMissingNillableOnes() throws Exception {
        String answer = post("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'>"
                + "<s:Body><order xmlns='urn:hello'><c>3</c><a>1</a></order></s:Body></s:Envelope>");
        // Sent as c then a, the reply holds a, then b as an empty element with xsi:nil="1", then
        // c. The optional prefix groups accept any namespace prefix.
        assertTrue(answer.matches("(?s).*<(\\w+:)?a\\b[^>]*>1</(\\w+:)?a>\\s*<(\\w+:)?b\\b[^>]*xsi:nil=\"1\"[^>]*/>\\s*<(\\w+:)?c\\b[^>]*>3</.*"), answer);
        // the handlers after the reordering read the nil element with its xsi prefix bound
        Node nil = ProbeHandler.order.getElementsByTagNameNS("*", "b").item(0);
        // The probe's order element must resolve the xsi prefix to the XML Schema instance
        // namespace.
        assertEquals("http://www.w3.org/2001/XMLSchema-instance", nil.lookupNamespaceURI("xsi"));
    }

    @Test
    void payloadWithADeclaredAttributeIsReorderedAndKeepsIt() throws Exception {
        String answer = post("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'>"
                + "<s:Body><order xmlns='urn:hello' id='7'><c>3</c><b>2</b><a>1</a></order></s:Body></s:Envelope>");
        // After reordering, the id attribute stays on order, and a is its first child.
        assertTrue(answer.matches("(?s).*<(\\w+:)?order\\b[^>]*\\bid=\"7\"[^>]*>\\s*<(\\w+:)?a\\b[^>]*>1</.*"), answer);
    }
}

/*
 * Checks web-module endpoints on the example host, deployed once by SampleModules. The tests cover
 * the WSDL address and a payload call to HelloService, and the handler chain declared in
 * webservices.xml around the greeter endpoint. They also cover a copied greeter module whose
 * webservices.xml has lost its wsdl-port. The greeter test exchanges whole SOAPMessage objects, so
 * it can read the header a handler adds.
 */
package jeus.webservices.jaxws.transport.http.servlet;

import static jeus.webservices.jaxws.SampleModules.call;
import static jeus.webservices.jaxws.SampleModules.dispatch;
import static jeus.webservices.jaxws.SampleModules.get;
import static jeus.webservices.jaxws.SampleModules.service;
import static jeus.webservices.jaxws.SampleModules.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jeus.webservices.jaxws.SampleModules;

/** The JAX-WS endpoints of web modules deployed on the example host. */
class ServletEndpointTest {
    @BeforeAll
    static void deploy() throws Exception {
        SampleModules.deploy();
    }

    @Test
    void servesTheWsdlWithTheEndpointAddressAndAnswersACall() throws Exception {
        assertTrue(get("/hello/HelloService?wsdl").contains("<soap:address location=\"" + url("/hello/HelloService") + "\"/>"));

        String answer = call(dispatch("/hello/HelloService", new QName("http://sample/", "HelloService"),
                new QName("http://sample/", "HelloPort"), false),
                "<h:hello xmlns:h=\"http://sample/\"><arg0>Duke</arg0></h:hello>");
        assertTrue(answer.contains("<return>Hello Duke</return>"), answer);
    }

    @Test
    void runsTheHandlerChainOfWebservicesXml() throws Exception {
        // MESSAGE mode sends and returns the full envelope, which makes the response header
        // readable.
        Dispatch<SOAPMessage> greeter = service("/greeter/greeter", new QName("urn:greet", "GreeterService")).createDispatch(new QName("urn:greet", "GreeterPort"), SOAPMessage.class, Service.Mode.MESSAGE);
        SOAPMessage request = MessageFactory.newInstance().createMessage();
        // Builds the body <g:greet xmlns:g="urn:greet"><name>Duke</name></g:greet>, where name is
        // added without a namespace.
        request.getSOAPBody().addChildElement("greet", "g", "urn:greet").addChildElement("name").addTextNode("Duke");

        SOAPMessage response = greeter.invoke(request);

        // greeting is looked up by tag name, with no namespace given.
        assertEquals("Good day, Duke", response.getSOAPBody().getElementsByTagName("greeting").item(0).getTextContent());
        // The stamp header in urn:greet with the text StampHandler is what the check expects the
        // declared handler chain to add to the response.
        assertEquals("StampHandler", response.getSOAPHeader().getElementsByTagNameNS("urn:greet", "stamp").item(0).getTextContent());
    }

    /** Without a wsdl-port in webservices.xml, the endpoint takes the port of its WSDL. */
    @Test
    void takesThePortOfTheWsdlWhenWebservicesXmlNamesNone() throws Exception {
        Path dir = SampleModules.copyModule("greeter", "greeterport");
        Path dd = dir.resolve("WEB-INF/webservices.xml");
        // The regex removes the wsdl-port element only if it sits on one line, since . does not
        // match line breaks here.
        Files.writeString(dd, Files.readString(dd).replaceAll("<wsdl-port .*</wsdl-port>", ""));
        // The copy deploys under the context greeterport, apart from the original greeter module.
        SampleModules.host().deploy(dir.toFile());

        assertTrue(get("/greeterport/greeter?wsdl").contains("location=\"" + url("/greeterport/greeter") + "\""));
    }
}

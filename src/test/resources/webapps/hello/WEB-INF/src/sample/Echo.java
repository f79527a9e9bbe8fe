/*
 * A payload-mode provider endpoint: it copies the request payload into a DOM, takes the text of
 * the payload's root element and returns it inside an echoResponse element in urn:echo.
 */
package sample;

import java.io.StringReader;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.transform.TransformerFactory;
import javax.xml.ws.Provider;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceProvider;

/** The port of a WSDL 2.0 description: answers the text of its echo request. */
@WebServiceProvider(serviceName = "EchoService", portName = "EchoPort", targetNamespace = "urn:echo",
        wsdlLocation = "WEB-INF/wsdl/echo.wsdl")
@ServiceMode(Service.Mode.PAYLOAD)
public class Echo implements Provider<Source> {
    public Source invoke(Source request) {
        try {
            DOMResult dom = new DOMResult();
            TransformerFactory.newInstance().newTransformer().transform(request, dom);
            // getNode() is the Document, and its first child is the payload's root element; its
            // text content joins the text of all its descendants.
            String text = dom.getNode().getFirstChild().getTextContent();
            return new StreamSource(new StringReader("<echoResponse xmlns=\"urn:echo\">" + text + "</echoResponse>"));
        } catch (Exception e) {
            // Any transform or parse failure is passed on unchecked, because invoke cannot declare
            // checked exceptions.
            throw new RuntimeException(e);
        }
    }
}

/*
 * Hands its observations to the tests through static fields, and for an order request takes the
 * endpoint's place by building the response itself.
 */
package hello;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * The chain's last handler: it notes the XML version of each request and the payload of the last
 * request for {urn:hello}order, and answers that request itself with the payload.
 */
public class ProbeHandler extends GenericHandler {
    /**
     * Volatile so that a read from another thread sees the last value written by handleRequest.
     */
    public static volatile String xmlVersion;
    public static volatile SOAPBodyElement order;

    public QName[] getHeaders() {
        return new QName[0];
    }

    public boolean handleRequest(MessageContext context) {
        try {
            SOAPMessage request = ((SOAPMessageContext) context).getMessage();
            xmlVersion = request.getSOAPPart().getEnvelope().getOwnerDocument().getXmlVersion();
            // The payload is the first child element of the request body.
            SOAPBodyElement payload = (SOAPBodyElement) request.getSOAPBody().getChildElements().next();
            if (!"order".equals(payload.getLocalName())) {
                // Returning true lets any other request go on along the chain to the endpoint.
                return true;
            }
            order = payload;
            SOAPMessage response = MessageFactory.newInstance().createMessage();
            // importNode copies the payload with all its children into the response's own
            // document, because a node can only be appended within the document that owns it.
            response.getSOAPBody().appendChild(response.getSOAPPart().importNode(payload, true));
            ((SOAPMessageContext) context).setMessage(response);
            // Returning false stops the request chain, so the endpoint is not called and the
            // message set above goes back as the response.
            return false;
        } catch (SOAPException e) {
            // handleRequest cannot throw a checked exception, so the SAAJ failure is wrapped in
            // the unchecked JAXRPCException.
            throw new JAXRPCException(e);
        }
    }
}

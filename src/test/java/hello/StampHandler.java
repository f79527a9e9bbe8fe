/*
 * Acts only on the response path; requests pass through GenericHandler's default handleRequest.
 */
package hello;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

/** A JAX-RPC handler: it stamps each answer with the header {urn:stamp}stamp. */
public class StampHandler extends GenericHandler {
    public QName[] getHeaders() {
        return new QName[0];
    }

    public boolean handleResponse(MessageContext context) {
        try {
            SOAPMessage message = ((SOAPMessageContext) context).getMessage();
            SOAPHeader header = message.getSOAPHeader();
            // A response may have no header element, so one is added to the envelope before the
            // stamp goes in.
            if (header == null) {
                header = message.getSOAPPart().getEnvelope().addHeader();
            }
            // The stamp's text is the simple class name, "StampHandler".
            header.addChildElement("stamp", "s", "urn:stamp").addTextNode(getClass().getSimpleName());
            return true;
        } catch (SOAPException e) {
            throw new JAXRPCException(e);
        }
    }
}

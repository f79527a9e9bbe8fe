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
 * The chain's last handler: it notes the XML version of each request and answers a request
 * for {urn:hello}order itself with the payload it received.
 */
public class ProbeHandler extends GenericHandler {
    public static volatile String xmlVersion;

    public QName[] getHeaders() {
        return new QName[0];
    }

    public boolean handleRequest(MessageContext context) {
        try {
            SOAPMessage request = ((SOAPMessageContext) context).getMessage();
            xmlVersion = request.getSOAPPart().getEnvelope().getOwnerDocument().getXmlVersion();
            SOAPBodyElement payload = (SOAPBodyElement) request.getSOAPBody().getChildElements().next();
            if (!"order".equals(payload.getLocalName())) {
                return true;
            }
            SOAPMessage response = MessageFactory.newInstance().createMessage();
            response.getSOAPBody().appendChild(response.getSOAPPart().importNode(payload, true));
            ((SOAPMessageContext) context).setMessage(response);
            return false;
        } catch (SOAPException e) {
            throw new JAXRPCException(e);
        }
    }
}

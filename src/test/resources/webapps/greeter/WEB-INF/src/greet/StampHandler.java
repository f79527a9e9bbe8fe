/*
 * A JAX-WS SOAP handler that adds a urn:greet stamp header to outbound messages only; its text is
 * the handler's simple class name. Inbound messages and faults pass through unchanged, and close
 * does nothing.
 */
package greet;

import java.util.Collections;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/** Stamps each response with a header naming this handler. */
public class StampHandler implements SOAPHandler<SOAPMessageContext> {
    public static final QName STAMP = new QName("urn:greet", "stamp");

    public boolean handleMessage(SOAPMessageContext context) {
        // The outbound property is true only for outgoing messages, so requests are left
        // untouched.
        if (Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY))) {
            try {
                SOAPHeader header = context.getMessage().getSOAPHeader();
                // A message may have no header element, so one is added to the envelope before the
                // stamp is appended.
                if (header == null) {
                    header = context.getMessage().getSOAPPart().getEnvelope().addHeader();
                }
                header.addHeaderElement(STAMP).addTextNode(getClass().getSimpleName());
            } catch (SOAPException e) {
                // handleMessage cannot throw the checked SOAPException, so it is wrapped in the
                // unchecked WebServiceException.
                throw new WebServiceException(e);
            }
        }
        // Returning true lets the handler chain carry on with the message.
        return true;
    }

    public boolean handleFault(SOAPMessageContext context) {
        return true;
    }

    public void close(MessageContext context) {
    }

    public Set<QName> getHeaders() {
        return Collections.emptySet();
    }
}

/*
 * Upper-cases the request argument in outgoing SOAP messages on the client side. The handler acts
 * only when the message context marks the message as outbound, and it changes the first child of
 * the body's first child. Inbound messages and faults pass along the chain unchanged, and the
 * handler claims no headers.
 */
package jeus.webservices.jaxws.client;

import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.w3c.dom.Node;

/** A client handler: upper-cases the argument of each outgoing request. */
public class UpperCaseHandler implements SOAPHandler<SOAPMessageContext> {
    public boolean handleMessage(SOAPMessageContext context) {
        if (Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY))) {
            try {
                // For a body of <hello><arg0>duke</arg0></hello>, this node is arg0. Setting its
                // text content replaces its children with one text node, DUKE.
                Node argument = context.getMessage().getSOAPBody().getFirstChild().getFirstChild();
                argument.setTextContent(argument.getTextContent().toUpperCase());
            } catch (SOAPException e) {
                // SOAPException is checked, so it is wrapped in the unchecked WebServiceException
                // that a handler may throw.
                throw new WebServiceException(e);
            }
        }
        return true;
    }

    public boolean handleFault(SOAPMessageContext context) {
        return true;
    }

    public void close(MessageContext context) {
    }

    public Set<QName> getHeaders() {
        return null;
    }
}

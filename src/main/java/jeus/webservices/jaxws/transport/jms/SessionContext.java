/*
 * Pairs one JMS session with its destination and creates message producers on it lazily, one bound
 * to the destination and one unbound, each reused on later calls.
 */
package jeus.webservices.jaxws.transport.jms;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;

public class SessionContext {

    private Session session;

    private Destination destination;

    private MessageProducer messageProducer;

    private MessageProducer unboundProducer;

    public SessionContext(Session session, Destination destination) {
	this.session = session;
	this.destination = destination;
    }

    public Session getSession() {
	return session;
    }

    public Destination getDestination() {
	return destination;
    }

    public MessageProducer getMessageProducer() throws JMSException {
	if (messageProducer == null) {
	    messageProducer = session.createProducer(destination);
	}
	return messageProducer;
    }

    public MessageProducer getUnboundProducer() throws JMSException {
	if (unboundProducer == null) {
	    // A null destination gives a producer whose every send must name its own destination.
	    unboundProducer = session.createProducer(null);
	}
	return unboundProducer;
    }

    public void destroy() throws JMSException {
	try {
	    if (messageProducer != null) {
		messageProducer.close();
	    }

	    if (unboundProducer != null) {
		unboundProducer.close();
	    }
	} finally {
	    // The session is closed even when closing a producer throws.
	    session.close();
	}
    }
}

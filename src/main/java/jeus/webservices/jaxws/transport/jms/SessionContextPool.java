/*
 * Supplies pooled JMS session contexts for one connection and destination; the base Pool calls
 * create when it needs a new one.
 */
package jeus.webservices.jaxws.transport.jms;

import com.sun.xml.ws.util.Pool;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Session;
import javax.xml.ws.WebServiceException;

public final class SessionContextPool extends Pool<SessionContext> {

    private Connection connection;

    private Destination destination;

    private int acknowledgeMode;

    public SessionContextPool(Connection connection, Destination destination) {
        this(connection, destination, Session.AUTO_ACKNOWLEDGE);
    }

    public SessionContextPool(Connection connection, Destination destination,
            int acknowledgeMode) {
        this.connection = connection;
        this.destination = destination;
        this.acknowledgeMode = acknowledgeMode;
    }

    @Override
    protected SessionContext create() {
        try {
            // Sessions are non-transacted, so acknowledgeMode decides how received messages are
            // acknowledged.
            return new SessionContext(connection.createSession(false,
                    acknowledgeMode), destination);
        }
        catch (JMSException ex) {
            // create cannot throw checked exceptions, so the JMSException is wrapped in the
            // unchecked WebServiceException.
            throw new WebServiceException(ex);
        }
    }
}

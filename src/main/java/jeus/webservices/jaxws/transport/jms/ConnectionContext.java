/*
 * Holds one JMS connection together with a pool of sessions created on it for a single
 * destination; destroy closes the connection, which under JMS also closes the sessions created
 * from it.
 */
package jeus.webservices.jaxws.transport.jms;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;

public class ConnectionContext {

    private Connection connection;

    private SessionContextPool sessionContextPool;

    public ConnectionContext(Connection connection, Destination destination) {
	this.connection = connection;
	this.sessionContextPool = new SessionContextPool(connection,
		destination);
    }

    public Connection getConnection() {
	return connection;
    }

    public SessionContextPool getSessionContextPool() {
	return sessionContextPool;
    }

    public void destroy() throws JMSException {
	connection.close();
    }
}

/*
 * Sets up JMS reception for one endpoint. It looks up the connection factory and destination by
 * JNDI name, opens a connection and creates a session context pool. It then adds a consumer whose
 * selector admits only messages whose SOAPJMS_targetService equals the endpoint's path, and starts
 * the connection. Each delivered message is passed to the delegate, which queues it on the
 * adapter's thread pool. destroy closes the consumer, session and connection in that order.
 */
package jeus.webservices.jaxws.transport.jms.server;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.xml.ws.WebServiceException;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.transport.jms.SessionContextPool;
import jeus.webservices.util.message.JeusMessage_Webservices1;

public class WSJMSListener implements MessageListener {

    public static final String className = WSJMSListener.class.getName();

    private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

    private JMSAdapter adapter;

    private ConnectionFactory connectionFactory;
    private Destination destination;
    private Connection connection;
    private Session session;
    private SessionContextPool sessionContextPool;
    private MessageConsumer consumer;

    private WSJMSDelegate delegate;

    public WSJMSListener(JMSAdapter adapter)
            throws NamingException, JMSException {
        this.adapter = adapter;
        // The delegate is copied at construction, so JMSAdapter.init has to assign it before
        // building this listener.
        this.delegate = adapter.delegate;

        ServletContext context = adapter.endpointAdapter.getEndpoint().getContainer().getSPI(ServletContext.class);
        String targetService;
        // Inside a servlet container the context path is prefixed, so "/shop" and "/order" give
        // "/shop/order"; otherwise only the URL pattern is used.
        if (context != null) {
            targetService = context.getContextPath() + adapter.endpointAdapter.urlPattern;
        } else {
            targetService = adapter.endpointAdapter.urlPattern;
        }
        logger.log(JeusMessage_Webservices1._6307_LEVEL, JeusMessage_Webservices1._6307, targetService);

        // create jndi context
        Context jndiContext = new InitialContext();

        connectionFactory = (ConnectionFactory) jndiContext.lookup(adapter.getConnectionFactoryName());
        destination = (Destination) jndiContext.lookup(adapter.getDestinationName());

        // open a connection
        connection = connectionFactory.createConnection();

        try {
            // create session context pool
            sessionContextPool = new SessionContextPool(connection, destination);

            // create a session and consumer
            session = sessionContextPool.take().getSession();
            // The selector is a quoted string literal built by concatenating the target service.
            consumer = session.createConsumer(destination, "SOAPJMS_targetService='" + targetService + "'");
            consumer.setMessageListener(this);

            // start processing messages
            connection.start();
        } catch (JMSException | RuntimeException e) {
            // closing the connection also closes its sessions; the pool's take wraps a JMS error
            // in a WebServiceException
            try {
                // Errors while closing are ignored so the original exception is the one thrown.
                connection.close();
            } catch (JMSException ignored) {
            }
            throw e;
        }
    }

    @Override
    public void onMessage(Message message) {
        // A message that is not a BytesMessage fails the cast and, like any other failure here, is
        // rethrown as a WebServiceException on the delivery thread.
        try {
            // invoke webservice
            delegate.doProcess(adapter, (BytesMessage) message);
        } catch (Exception ex) {
            throw new WebServiceException(ex);
        }
    }

    /**
     * Called by JMSAdapter.destroy after its thread pool has drained; closing the connection also
     * closes any other sessions it created.
     */
    public void destroy() throws JMSException {
        // close a consumer, a session and a connection
        consumer.close();
        session.close();
        connection.close();

        logger.log(JeusMessage_Webservices1._6308_LEVEL, JeusMessage_Webservices1._6308);
    }

    public SessionContextPool getSessionContextPool() {
        return sessionContextPool;
    }
}

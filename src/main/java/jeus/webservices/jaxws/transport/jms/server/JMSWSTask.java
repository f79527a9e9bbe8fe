/*
 * Processes one JMS request on a pool thread. It runs the endpoint over the connection wrapper,
 * then sends the captured status, headers and body back as a BytesMessage to the request's
 * JMSReplyTo, correlated by the request's message ID. Failures in either step are logged and not
 * rethrown.
 */
package jeus.webservices.jaxws.transport.jms.server;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.util.logging.Level;

import javax.jms.BytesMessage;
import javax.jms.MessageProducer;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.transport.http.EndpointAdapter;
import jeus.webservices.jaxws.transport.jms.JMSConstants;
import jeus.webservices.jaxws.transport.jms.SessionContext;
import jeus.webservices.jaxws.transport.jms.SessionContextPool;
import jeus.webservices.util.message.JeusMessage_Webservices1;

public class JMSWSTask implements Runnable {

    public static final String className = JMSWSTask.class.getName();

    private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

    private EndpointAdapter endpointAdapter;
    private WSJMSConnectionImpl connection;
    private SessionContextPool sessionContextPool;

    public JMSWSTask(EndpointAdapter endpointAdapter, WSJMSConnectionImpl connection, SessionContextPool sessionContextPool) {
        this.endpointAdapter = endpointAdapter;
        this.connection = connection;
        this.sessionContextPool = sessionContextPool;
    }

    public void run() {
        try {
            // handle fills in the connection's status, response headers and output, which reply
            // reads afterwards.
            endpointAdapter.handle(connection);
            reply();
        } catch (Exception ex) {
            if (logger.isLoggable(Level.FINEST))
                logger.log(JeusMessage_Webservices1._6907_LEVEL, JeusMessage_Webservices1._6907, new Object[]{ex.getClass().getName(), ex.getMessage()}, ex);
            else
                logger.log(JeusMessage_Webservices1._6908_LEVEL, JeusMessage_Webservices1._6908, new Object[]{ex.getClass().getName(), ex.getMessage()});
        }
    }

    private void reply() {
        // A 202 Accepted status marks a one-way exchange, so no reply message is sent.
        if (connection.getStatus() == HttpURLConnection.HTTP_ACCEPTED) {
            // nothing to do
            return;
        }

        int status = connection.getStatus();
        BytesMessage request = connection.getRequestMessage();
        // The session comes from the pool shared with the listener; the finally block returns it
        // even when sending fails.
        SessionContext sessionContext = sessionContextPool.take();

        try {
            BytesMessage response = sessionContext.getSession().createBytesMessage();
            // The client matches the reply to its request through this correlation ID.
            response.setJMSCorrelationID(request.getJMSMessageID());

            // populate response header
            response.setIntProperty(JMSConstants.RESPONSE_STATUS_PROPERTY, status);
            // The status travels as an int property and the response headers as string properties.
            connection.populateResponseHeaders(response);

            // populate response body
            ByteArrayOutputStream outputStream = (ByteArrayOutputStream) connection.getOutput();
            // getOutput creates an empty buffer if the endpoint never wrote one, so the reply then
            // carries no body bytes; the cast above relies on WSJMSConnectionImpl returning a
            // ByteArrayOutputStream.
            if (outputStream.size() > 0) {
                response.writeBytes(outputStream.toByteArray());
            }

            // An unbound producer takes its destination on each send, so one producer can answer
            // requests with different reply queues.
            MessageProducer producer = sessionContext.getUnboundProducer();
            producer.send(request.getJMSReplyTo(), response);
        } catch (Exception ex) {
            if (logger.isLoggable(Level.FINEST))
                logger.log(JeusMessage_Webservices1._6909_LEVEL, JeusMessage_Webservices1._6909, new Object[]{ex.getClass().getName(), ex.getMessage()}, ex);
            else
                logger.log(JeusMessage_Webservices1._6910_LEVEL, JeusMessage_Webservices1._6910, new Object[]{ex.getClass().getName(), ex.getMessage()});
        } finally {
            sessionContextPool.recycle(sessionContext);
        }
    }
}

package jeus.webservices.jaxws.transport.jms.client;

import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.developer.JAXWSProperties;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.naming.NamingException;
import javax.xml.ws.WebServiceException;

import jeus.webservices.jaxws.transport.jms.ConnectionContext;
import jeus.webservices.jaxws.transport.jms.ConnectionContextCache;
import jeus.webservices.jaxws.transport.jms.JMSConstants;
import jeus.webservices.jaxws.transport.jms.JMSURI;
import jeus.webservices.jaxws.transport.jms.SessionContext;
import jeus.webservices.jaxws.transport.jms.SessionContextPool;
import jeus.webservices.jaxws.transport.jms.SoapJmsConstants;

/**
 * One SOAP/JMS exchange of a client: the request goes as a BytesMessage to the destination the
 * endpoint address names, its headers as string properties plus the SOAP/JMS properties; a reply
 * is awaited on a temporary queue, matched by the request's message id. The endpoint's listener
 * selects the messages of its target service. The status of the reply follows HTTP: 202 means a
 * one-way exchange.
 */
public class JMSClientTransport {

    private static final String BINDING_VERSION = "1.0";

    private final Packet packet;
    private final Map<String, String> requestHeaders;
    private final ConnectionContextCache connectionContextCache;
    private final JMSURI jmsURI;

    private int status;
    private Map<String, String> responseHeaders;

    public JMSClientTransport(Packet packet, Map<String, String> requestHeaders, ConnectionContextCache connectionContextCache) {
        this.packet = packet;
        this.requestHeaders = requestHeaders;
        this.connectionContextCache = connectionContextCache;
        this.jmsURI = new JMSURI(packet.endpointAddress.getURI());
    }

    /**
     * Sends the request and returns the body of the reply, or null without a reply. A message
     * bridge of the domain that forwards from a local destination to the address's destination
     * is used in place of the address (store and forward).
     */
    public byte[] send(byte[] body, boolean expectReply) throws NamingException, JMSException {
        SAFContext safContext = SAFContext.getInstance(jmsURI);
        if (safContext.isAvailable()) {
            ConnectionFactory connectionFactory = (ConnectionFactory) safContext.getLocalInitialContext()
                    .lookup(safContext.getLocalConnectionFactoryName());
            Destination destination = (Destination) safContext.getLocalInitialContext()
                    .lookup(safContext.getLocalDestinationName());
            ConnectionContext connectionContext = new ConnectionContext(connectionFactory.createConnection(), destination);
            try {
                return send(connectionContext, body, expectReply);
            } finally {
                connectionContext.destroy();
            }
        }
        return send(connectionContextCache.getConnectionContext(jmsURI), body, expectReply);
    }

    private byte[] send(ConnectionContext connectionContext, byte[] body, boolean expectReply) throws JMSException {
        SessionContextPool sessionContextPool = connectionContext.getSessionContextPool();
        SessionContext sessionContext = sessionContextPool.take();
        try {
            Session session = sessionContext.getSession();
            BytesMessage request = createRequest(session, body);
            if (!expectReply) {
                sessionContext.getMessageProducer().send(request);
                status = JMSConstants.ONEWAY;
                return null;
            }
            TemporaryQueue replyQueue = session.createTemporaryQueue();
            try {
                request.setJMSReplyTo(replyQueue);
                sessionContext.getMessageProducer().send(request);
                // replies are received only on a started connection
                connectionContext.getConnection().start();
                MessageConsumer consumer = session.createConsumer(replyQueue,
                        "JMSCorrelationID='" + request.getJMSMessageID() + "'");
                try {
                    Message reply = consumer.receive(getTimeout());
                    if (reply == null) {
                        throw new WebServiceException("No reply from " + jmsURI + " within " + getTimeout() + " ms");
                    }
                    return readReply((BytesMessage) reply);
                } finally {
                    consumer.close();
                }
            } finally {
                replyQueue.delete();
            }
        } finally {
            sessionContextPool.recycle(sessionContext);
        }
    }

    private BytesMessage createRequest(Session session, byte[] body) throws JMSException {
        BytesMessage request = session.createBytesMessage();
        for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
            request.setStringProperty(header.getKey(), header.getValue());
        }
        request.setStringProperty(SoapJmsConstants.SOAPJMS_bindingVersion, BINDING_VERSION);
        request.setStringProperty(SoapJmsConstants.SOAPJMS_targetService, jmsURI.getTargetService());
        request.setStringProperty(SoapJmsConstants.SOAPJMS_requestURI, jmsURI.toString());
        String contentType = requestHeaders.get(JMSConstants.CONTENT_TYPE_PROPERTY);
        if (contentType != null) {
            request.setStringProperty(SoapJmsConstants.SOAPJMS_contentType, contentType);
        }
        // the SOAP/JMS property holds the action without the quotes of the HTTP header
        String soapAction = requestHeaders.get(JMSConstants.SOAPACTION_PROPERTY);
        if (soapAction != null) {
            request.setStringProperty(SoapJmsConstants.SOAPJMS_soapAction, soapAction.replace("\"", ""));
        }
        request.writeBytes(body);
        return request;
    }

    private byte[] readReply(BytesMessage reply) throws JMSException {
        responseHeaders = new HashMap<String, String>();
        Enumeration<?> names = reply.getPropertyNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            responseHeaders.put(name, reply.getStringProperty(name));
        }
        status = reply.propertyExists(JMSConstants.RESPONSE_STATUS_PROPERTY)
                ? reply.getIntProperty(JMSConstants.RESPONSE_STATUS_PROPERTY) : 200;
        byte[] body = new byte[(int) reply.getBodyLength()];
        reply.readBytes(body);
        return body;
    }

    /** The request timeout of the request context in milliseconds; 0 waits without end. */
    private long getTimeout() {
        Object timeout = packet.invocationProperties.get(JAXWSProperties.REQUEST_TIMEOUT);
        return (timeout != null) ? Long.parseLong(timeout.toString()) : 0;
    }

    public boolean isOneWay() {
        return status == JMSConstants.ONEWAY;
    }

    public int getStatus() {
        return status;
    }

    public Map<String, String> getHeaders() {
        return responseHeaders;
    }

    public String getContentType() {
        return (responseHeaders != null) ? responseHeaders.get(JMSConstants.CONTENT_TYPE_PROPERTY) : null;
    }
}

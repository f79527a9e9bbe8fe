package jeus.webservices.jaxws.transport.jms;

import static jeus.webservices.jaxws.SampleModules.call;
import static jeus.webservices.jaxws.SampleModules.get;
import static jeus.webservices.jaxws.SampleModules.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.soap.SOAPFaultException;

import com.sun.xml.ws.developer.JAXWSProperties;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jeus.webservices.jaxws.SampleModules;

/**
 * SOAP over JMS: the @JMSWebService endpoint of the sample module "jms", on the example host's
 * embedded broker.
 */
class SoapJmsTest {
    /**
     * Namespace of the service and port QNames and of every payload element sent here.
     */
    private static final String NS = "http://sample/";
    /**
     * Tail of the JNDI parameters the published soap:address must end with; the WSDL check escapes
     * each & as &amp; because the value sits inside an XML attribute.
     */
    private static final String JNDI = "&jndiConnectionFactoryName=ConnectionFactory"
            + "&jndiInitialContextFactory=org.apache.activemq.jndi.ActiveMQInitialContextFactory&jndiURL=vm://localhost";
    /**
     * Name of the int message property that carries a reply's response status; a SOAP fault reply
     * is expected to carry 500.
     */
    private static final String STATUS = "jeus.webservices.jaxws.transport.jms.response.status";

    @BeforeAll
    static void deploy() throws Exception {
        SampleModules.deploy();
    }

    @Test
    void answersAJmsClientWithResultsFaultsAndOneWayCalls() throws Exception {
        // PAYLOAD mode means call sends only the body element and gets back only the body's
        // content.
        Dispatch<Source> dispatch = service("/jms/JmsHelloService", new QName(NS, "JmsHelloService"))
                .createDispatch(new QName(NS, "JmsHelloPort_jms"), Source.class, Service.Mode.PAYLOAD);
        // Bounds each wait for a reply to 10 seconds, so a lost reply fails the test instead of
        // hanging it.
        dispatch.getRequestContext().put(JAXWSProperties.REQUEST_TIMEOUT, 10000);

        assertTrue(call(dispatch, "<h:hello xmlns:h=\"http://sample/\"><arg0>Duke</arg0></h:hello>").contains("<return>Hello Duke</return>"));
        // An empty arg0 comes back as a SOAP fault with the fault string "no name".
        SOAPFaultException fault = assertThrows(SOAPFaultException.class,
                () -> call(dispatch, "<h:hello xmlns:h=\"http://sample/\"><arg0></arg0></h:hello>"));
        assertEquals("no name", fault.getFault().getFaultString());

        // A one-way call has no response to check, so its effect is read afterwards through
        // lastNote; the kept note is the argument followed by " (JMS)".
        dispatch.invokeOneWay(new StreamSource(new StringReader("<h:note xmlns:h=\"http://sample/\"><arg0>n1</arg0></h:note>")));
        assertLastNote(dispatch, "n1 (JMS)");
    }

    @Test
    void publishesTheJmsPortAndRepliesWithTheStatusToItsTargetServiceOnly() throws Exception {
        // The WSDL must publish the JMS port with a jms:jndi address naming the queue, the target
        // service and the JNDI settings.
        assertTrue(get("/jms/JmsHelloService?wsdl").contains("<port name=\"JmsHelloPort_jms\" binding=\"tns:JmsHelloPortBinding_jms\">"
                + "\n<soap:address location=\"jms:jndi:dynamicQueues/WSQueue?targetService=/jms/JmsHelloService"
                + JNDI.replace("&", "&amp;") + "\"/>"));

        // create=false makes the vm transport join the existing broker rather than start a new,
        // empty one.
        Connection connection = new ActiveMQConnectionFactory("vm://localhost?create=false").createConnection();
        try {
            // A JMS connection delivers no messages to consumers until it is started.
            connection.start();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Queue queue = session.createQueue("WSQueue");
            // A temporary queue as JMSReplyTo means only replies to this test's requests reach the
            // consumer.
            TemporaryQueue replies = session.createTemporaryQueue();
            MessageConsumer consumer = session.createConsumer(replies);

            // A body that is not XML cannot be parsed, so the endpoint is expected to answer with
            // a fault.
            BytesMessage bad = request(session, "/jms/JmsHelloService", replies, "not xml");
            session.createProducer(queue).send(bad);
            BytesMessage reply = (BytesMessage) consumer.receive(10000);
            // The message ID is assigned by send, so it is read after sending; the reply must
            // correlate to it.
            assertEquals(bad.getJMSMessageID(), reply.getJMSCorrelationID());
            assertEquals(500, reply.getIntProperty(STATUS));
            // getBodyLength returns a long; the cast is fine for a small fault envelope.
            byte[] body = new byte[(int) reply.getBodyLength()];
            reply.readBytes(body);
            assertTrue(new String(body, "UTF-8").contains("<faultcode>S:Client</faultcode>"));

            // one-way (202) and another target service: no reply; the other's request stays queued
            session.createProducer(queue).send(request(session, "/jms/JmsHelloService", replies,
                    "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><h:note xmlns:h=\"http://sample/\"><arg0>n2</arg0></h:note></S:Body></S:Envelope>"));
            // This request names a different target service, which this endpoint must leave on the
            // queue.
            session.createProducer(queue).send(request(session, "/jms/OtherService", replies, "<x/>"));
            // Neither request may produce a reply: the note is one-way (status 202) and the other
            // service's request is not taken.
            assertNull(consumer.receive(1000));
            // A browser with a selector counts messages without consuming them: exactly one
            // request for the other service is still queued.
            assertEquals(1, Collections.list(session.createBrowser(queue, "SOAPJMS_targetService='/jms/OtherService'").getEnumeration()).size());
            // Consumes the leftover request so no stray message for /jms/OtherService stays on the
            // broker.
            session.createConsumer(queue, "SOAPJMS_targetService='/jms/OtherService'").receive(1000);
        } finally {
            // Closing the connection also closes its session, producers and consumer and deletes
            // the temporary queue.
            connection.close();
        }
    }

    @Test
    void callsThroughAJmsBindingThatHoldsAPolicy() throws Exception {
        String wsdl = get("/jms/JmsHelloService?wsdl");
        // $1 re-emits the matched binding and soap:binding start tags, so the policy lands just
        // inside the JMS binding; a policy of one ExactlyOne holding an empty All asserts nothing.
        String withPolicy = wsdl.replaceFirst("(<binding name=\"JmsHelloPortBinding_jms\"[^>]*>\\s*<soap:binding[^>]*>)",
                "$1<wsp:Policy xmlns:wsp=\"http://www.w3.org/ns/ws-policy\"><wsp:ExactlyOne><wsp:All/></wsp:ExactlyOne></wsp:Policy>");
        // Fails, showing the WSDL, if the pattern matched nothing and the copy is unchanged.
        assertTrue(!withPolicy.equals(wsdl), wsdl);
        // Service.create reads the WSDL by URL, so the rewritten text is written to a temporary
        // file.
        Path file = Files.createTempFile("jms", ".wsdl");
        Files.write(file, withPolicy.getBytes("UTF-8"));

        // The port's address still comes from the WSDL, so the call still goes over JMS.
        Dispatch<Source> dispatch = Service.create(file.toUri().toURL(), new QName(NS, "JmsHelloService"))
                .createDispatch(new QName(NS, "JmsHelloPort_jms"), Source.class, Service.Mode.PAYLOAD);
        dispatch.getRequestContext().put(JAXWSProperties.REQUEST_TIMEOUT, 10000);
        assertTrue(call(dispatch, "<h:hello xmlns:h=\"http://sample/\"><arg0>Duke</arg0></h:hello>").contains("<return>Hello Duke</return>"));
    }

    /**
     * Builds, without sending, a request as a plain JMS client would: SOAPJMS_targetService
     * selects the endpoint, Content-Type marks SOAP 1.1 XML, replies go to the given queue and the
     * body is the UTF-8 bytes.
     */
    private static BytesMessage request(Session session, String targetService, TemporaryQueue replies, String body) throws Exception {
        BytesMessage request = session.createBytesMessage();
        request.setStringProperty("SOAPJMS_targetService", targetService);
        request.setStringProperty("Content-Type", "text/xml");
        request.setJMSReplyTo(replies);
        request.writeBytes(body.getBytes("UTF-8"));
        return request;
    }

    /** The one-way call is served on its own; the note is read once it has been kept. */
    private static void assertLastNote(Dispatch<Source> dispatch, String note) throws Exception {
        String answer = "";
        // Polls lastNote every 50 ms until the answer holds the note or 10 seconds pass; the loop
        // ends either way, and the assertion below reports the last answer.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !answer.contains(note); Thread.sleep(50)) {
            answer = call(dispatch, "<h:lastNote xmlns:h=\"http://sample/\"/>");
        }
        assertTrue(answer.contains("<return>" + note + "</return>"), answer);
    }
}

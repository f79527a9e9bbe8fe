/*
 * Sends a JAX-WS request packet over JMS and turns any reply into a response packet, acting as the
 * last tube on the client side. processRequest runs the synchronous process method and hands its
 * result back with doReturnWith, so processResponse and processException are not expected to run
 * and throw. process encodes the packet with the codec into a byte buffer and fills a string
 * header map with content type, length, Accept and SOAPAction. It then sends the bytes through a
 * new JMSClientTransport and decodes a reply with the same codec. Each tube owns one
 * ConnectionContextCache, which is passed to every transport it creates and cleared by preDestroy
 * or finalize.
 */
package jeus.webservices.jaxws.transport.jms.client;

import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.pipe.Codec;
import com.sun.xml.ws.api.pipe.ContentType;
import com.sun.xml.ws.api.pipe.NextAction;
import com.sun.xml.ws.api.pipe.TubeCloner;
import com.sun.xml.ws.api.pipe.helper.AbstractTubeImpl;
import com.sun.xml.ws.util.ByteArrayBuffer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.xml.ws.WebServiceException;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.transport.jms.ConnectionContextCache;
import jeus.webservices.jaxws.transport.jms.JMSConstants;

public class JMSTransportTube extends AbstractTubeImpl {
    private final Codec codec;

    /**
     * Each tube instance gets its own cache, including copies made through the cloner, because the
     * field initializer runs again in the copy constructor.
     */
    private ConnectionContextCache connectionContextCache = new ConnectionContextCache();

    public JMSTransportTube(Codec codec) {
        this.codec = codec;
    }

    private JMSTransportTube(JMSTransportTube that, TubeCloner cloner) {
        // The copy gets its own codec instance and a fresh, empty connection cache.
        this(that.codec.copy());
        // Registering the pair lets the cloner map references to the original tube onto this copy.
        cloner.add(that, this);
    }

    public JMSTransportTube copy(TubeCloner cloner) {
        return new JMSTransportTube(this, cloner);
    }

    public void preDestroy() {
        connectionContextCache.clear();
    }

    public NextAction processException(Throwable t) {
        throw new IllegalStateException("JMSTransportTube's processException shouldn't be called.");
    }

    public NextAction processRequest(Packet request) {
        return doReturnWith(process(request));
    }

    public NextAction processResponse(Packet response) {
        throw new IllegalStateException("JMSTransportTube's processResponse shouldn't be called.");
    }

    public Packet process(Packet request) {
        // Headers the caller placed under REQUEST_HEADERS_PROPERTY are used and modified in place;
        // the map is handed to the transport before the content headers below are put into it.
        Map<String, String> requestHeaders = (Map<String, String>) request.invocationProperties.get(JMSConstants.REQUEST_HEADERS_PROPERTY);
        if (requestHeaders == null) {
            requestHeaders = new HashMap<String, String>();
        }
        JMSClientTransport transport = new JMSClientTransport(request, requestHeaders, connectionContextCache);
        // A codec may have no static content type; in that case the one returned by encode is
        // used.
        ContentType contentType = codec.getStaticContentType(request);
        try {
            ByteArrayBuffer buf = new ByteArrayBuffer();
            ContentType dynamicContentType = codec.encode(request, buf);
            if (contentType == null) {
                contentType = dynamicContentType;
            }
            // The length is the encoded byte count, so a 1024-byte envelope gives "1024".
            requestHeaders.put("Content-Length", Integer.toString(buf.size()));
            requestHeaders.put("Content-Type", contentType.getContentType());
            if (contentType.getAcceptHeader() != null) {
                requestHeaders.put("Accept", contentType.getAcceptHeader());
            }
            // A missing SOAP action is sent as a quoted empty string rather than being left out.
            writeSOAPAction(requestHeaders, contentType.getSOAPActionHeader());
            if (dump || logger.isLoggable(Level.FINEST)) {
                dump(buf, "JMS request - " + request.endpointAddress, requestHeaders);
            }

            // Only an explicit false means no reply; a null expectReply is treated as a
            // request-response call.
            boolean expectReply = request.expectReply == null || request.expectReply;

            byte[] receivedMessage = transport.send(buf.toByteArray(), expectReply);

            // One-way calls produce a response packet with a null message and nothing is decoded.
            if (transport.isOneWay() || !expectReply) {
                return request.createClientResponse(null);
            } else {
                //convert message byte[] to inputstream
                InputStream respInputStream = new ByteArrayInputStream(receivedMessage);

                if (dump || logger.isLoggable(Level.FINEST)) {
                    ByteArrayBuffer _buf = new ByteArrayBuffer();
                    // Dumping consumes the stream, so the bytes are buffered and decoding reads a
                    // new stream from that buffer.
                    _buf.write(respInputStream);
                    dump(_buf, "JMS response " + transport.getStatus(), transport.getHeaders());
                    respInputStream = _buf.newInputStream();
                }
                String contentTypeStr = transport.getContentType();
                // The codec needs the reply's content type to decode, so a reply without one fails
                // here.
                if (contentTypeStr == null) {
                    throw new WebServiceException("No Content-Type in the header!");
                }
                Packet response = request.createClientResponse(null);
                codec.decode(respInputStream, contentTypeStr, response);
                return response;
            }
        } catch (WebServiceException wex) {
            // WebServiceExceptions pass through unchanged; any other failure, such as an
            // IOException from encoding, is wrapped below.
            throw wex;
        } catch (Exception ex) {
            throw new WebServiceException(ex);
        }
    }

    /**
     * SOAPAction is always put into the map, as the real value or as "\"\"".
     */
    private void writeSOAPAction(Map<String, String> requestHeaders, String soapAction) {
        if (soapAction != null)
            requestHeaders.put("SOAPAction", soapAction);
        else
            requestHeaders.put("SOAPAction", "\"\"");
    }

    /**
     * Output goes to System.out, not the logger, even when it was triggered by FINEST logging.
     */
    public static void dump(ByteArrayBuffer buf, String caption, Map<String, String> headers) throws IOException {
        System.out.println("---[" + caption + "]---");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            System.out.println(header.getKey() + ": " + header.getValue());
        }
        buf.writeTo(System.out);

        System.out.println("\n--------------------");
    }

    @Override
    protected void finalize() throws Throwable {
        // The cache is also cleared when this tube is garbage-collected, in case preDestroy was not called.
        connectionContextCache.clear();
    }

    public static final String clasName = JMSTransportTube.class.getName();

    private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(JMSTransportTube.clasName);

    /**
     * Read once when the class loads; Boolean.getBoolean is true only when the property equals
     * "true", ignoring case.
     */
    private static boolean dump = Boolean.getBoolean("jeus.webservices.jaxws.transport.jms.client.verbose");
}

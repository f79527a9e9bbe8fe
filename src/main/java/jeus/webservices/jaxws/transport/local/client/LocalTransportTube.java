/*
 * Ends the client tubeline for endpoints deployed in the same JVM. processRequest encodes the
 * packet into bytes with the codec and adds HTTP-style headers. It wraps both in a
 * LocalConnectionImpl, lets the endpoint's HttpAdapter handle that connection, and turns the
 * connection's status, content type and body into the reply packet. Because handle returns with
 * the answer complete, processRequest returns the reply directly, and processResponse and
 * processException throw. Copies share the address and adapter but each gets its own codec copy.
 */
package jeus.webservices.jaxws.transport.local.client;

import com.sun.xml.ws.api.SOAPVersion;
import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.pipe.Codec;
import com.sun.xml.ws.api.pipe.ContentType;
import com.sun.xml.ws.api.pipe.NextAction;
import com.sun.xml.ws.api.pipe.TubeCloner;
import com.sun.xml.ws.api.pipe.helper.AbstractTubeImpl;
import com.sun.xml.ws.transport.Headers;
import com.sun.xml.ws.transport.http.WSHTTPConnection;
import com.sun.xml.ws.util.ByteArrayBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;

import jeus.webservices.jaxws.transport.http.HttpAdapter;

/**
 * The client transport that hands each request to the adapter of an endpoint deployed in this
 * JVM, without a network connection: the message is encoded as for HTTP, served by the adapter
 * on an in-memory connection on the caller's thread, and the answer decoded.
 */
public class LocalTransportTube extends AbstractTubeImpl {
    private final URI address;
    private final HttpAdapter adapter;
    private final Codec codec;

    public LocalTransportTube(URI address, HttpAdapter adapter, Codec codec) {
        this.address = address;
        this.adapter = adapter;
        this.codec = codec;
    }

    private LocalTransportTube(LocalTransportTube that, TubeCloner cloner) {
        super(that, cloner);
        this.address = that.address;
        this.adapter = that.adapter;
        // a codec serves one message at a time
        this.codec = that.codec.copy();
    }

    @Override
    public LocalTransportTube copy(TubeCloner cloner) {
        return new LocalTransportTube(this, cloner);
    }

    @SuppressWarnings("unchecked")
    public NextAction processRequest(Packet request) {
        try {
            Headers headers = new Headers();
            // Headers the application placed in the request context go in first, so the
            // Content-Type, Accept and SOAPAction set below replace any of the same name.
            Map<String, List<String>> userHeaders = (Map<String, List<String>>) request.invocationProperties.get(MessageContext.HTTP_REQUEST_HEADERS);
            if (userHeaders != null) {
                headers.putAll(userHeaders);
            }
            ByteArrayBuffer message = new ByteArrayBuffer();
            // The codec writes the message into the buffer and returns its content type, with any
            // Accept and SOAPAction values it derives.
            ContentType contentType = codec.encode(request, message);
            headers.put("Content-Type", Collections.singletonList(contentType.getContentType()));
            if (contentType.getAcceptHeader() != null) {
                headers.put("Accept", Collections.singletonList(contentType.getAcceptHeader()));
            }
            if (contentType.getSOAPActionHeader() != null) {
                headers.put("SOAPAction", Collections.singletonList(contentType.getSOAPActionHeader()));
            }

            LocalConnectionImpl con = new LocalConnectionImpl(address, headers, message.toByteArray());
            // The adapter runs on this thread, so once handle returns the connection holds the
            // whole answer.
            adapter.handle(con);

            // doReturnWith sends the reply back up the tubeline instead of passing the request on.
            return doReturnWith(readResponse(request, con));
        } catch (IOException e) {
            // I/O failures while encoding or decoding are wrapped in the unchecked
            // WebServiceException, since processRequest declares no checked exceptions.
            throw new WebServiceException(e);
        }
    }

    /**
     * The answer as HTTP gives it: none for an accepted one-way request, the message of a 200
     * answer or of a fault (500 for SOAP 1.1, any error status otherwise); any other status
     * fails the call.
     */
    private Packet readResponse(Packet request, LocalConnectionImpl con) throws IOException {
        int status = con.getStatus();
        InputStream in = con.getResponse();
        String contentType = con.getResponseContentType();
        // The reply is tied to the request but starts with no message; decode fills it in when
        // there is a body.
        Packet reply = request.createClientResponse(null);
        reply.wasTransportSecure = con.isSecure();

        // Example: for a SOAP 1.1 endpoint, a 500 answer with a body is decoded as a fault, while
        // a 500 answer without a body, or a 404 answer with one, throws. For SOAP 1.2, a 404
        // answer with a body is decoded, since any status from 400 counts.
        boolean answered = status == WSHTTPConnection.OK || status == WSHTTPConnection.ONEWAY;
        boolean fault = (adapter.getEndpoint().getBinding().getSOAPVersion() == SOAPVersion.SOAP_11)
                ? status == WSHTTPConnection.INTERNAL_ERR : status >= 400;
        if (!answered && !(fault && in != null)) {
            throw new WebServiceException("The endpoint at " + address + " answered with the HTTP status " + status + ".");
        }
        // No body, as for an accepted one-way request, gives a reply without a message.
        if (in == null) {
            return reply;
        }
        if (contentType == null) {
            throw new WebServiceException("The endpoint at " + address + " answered without a Content-Type.");
        }
        codec.decode(in, contentType, reply);
        return reply;
    }

    public NextAction processResponse(Packet response) {
        throw new IllegalStateException("LocalTransportTube is the last tube of the client tubeline");
    }

    public NextAction processException(Throwable t) {
        throw new IllegalStateException("LocalTransportTube is the last tube of the client tubeline");
    }

    public void preDestroy() {
    }
}

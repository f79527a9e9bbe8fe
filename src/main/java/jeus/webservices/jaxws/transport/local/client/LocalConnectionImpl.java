/*
 * Serves as both the HTTP connection and the web service context delegate that an endpoint adapter
 * sees during one local call; LocalTransportTube builds it from the encoded request bytes and
 * headers. The adapter reads the request from an in-memory stream and takes the URI parts from the
 * address. It then sets the status and response headers and writes the body into a buffer created
 * on first use. Afterwards the tube reads them back through getStatus, getResponseContentType and
 * getResponse. The @Property annotations expose headers, status, method and query to message
 * contexts through the static property map.
 */
package jeus.webservices.jaxws.transport.local.client;

import com.sun.istack.NotNull;
import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.api.server.WebServiceContextDelegate;
import com.sun.xml.ws.transport.Headers;
import com.sun.xml.ws.transport.http.WSHTTPConnection;
import com.sun.xml.ws.util.ByteArrayBuffer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.security.Principal;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.ws.handler.MessageContext;

/**
 * The in-memory connection of one call over the local transport: the endpoint's adapter reads the
 * request as an HTTP POST to the endpoint address and writes its answer into memory. There is no
 * authenticated caller.
 */
final class LocalConnectionImpl extends WSHTTPConnection implements WebServiceContextDelegate {
    private final URI address;
    private final Headers requestHeaders;
    private final byte[] request;
    private Headers responseHeaders;
    /**
     * Stays 0 until the adapter calls setStatus; LocalTransportTube treats 0 as neither a success
     * nor a fault status and fails the call.
     */
    private int status;
    /**
     * Null until getOutput is first called; getResponse treats that the same as an empty body.
     */
    private ByteArrayBuffer response;

    LocalConnectionImpl(URI address, Headers requestHeaders, byte[] request) {
        this.address = address;
        this.requestHeaders = requestHeaders;
        this.request = request;
    }

    @Override
    @Property({MessageContext.HTTP_REQUEST_HEADERS, Packet.INBOUND_TRANSPORT_HEADERS})
    public @NotNull Map<String, List<String>> getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public @NotNull Set<String> getRequestHeaderNames() {
        return requestHeaders.keySet();
    }

    @Override
    public List<String> getRequestHeaderValues(@NotNull String headerName) {
        return requestHeaders.get(headerName);
    }

    @Override
    public String getRequestHeader(@NotNull String headerName) {
        return requestHeaders.getFirst(headerName);
    }

    @Override
    public void setResponseHeaders(Map<String, List<String>> headers) {
        // A null map clears all response headers; otherwise the entries are put into a fresh
        // Headers, so later additions to or removals from the caller's map do not reach this
        // connection.
        if (headers == null) {
            responseHeaders = null;
        } else {
            responseHeaders = new Headers();
            responseHeaders.putAll(headers);
        }
    }

    @Override
    public void setResponseHeader(String key, List<String> value) {
        // Created on first use, so a single header can be set without a prior setResponseHeaders;
        // put replaces any earlier values under the same key.
        if (responseHeaders == null) {
            responseHeaders = new Headers();
        }
        responseHeaders.put(key, value);
    }

    @Override
    @Property({MessageContext.HTTP_RESPONSE_HEADERS, Packet.OUTBOUND_TRANSPORT_HEADERS})
    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public void setContentTypeResponseHeader(@NotNull String value) {
        setResponseHeader("Content-Type", Collections.singletonList(value));
    }

    /** The Content-Type of the answer, or null when the endpoint sent none. */
    String getResponseContentType() {
        return (responseHeaders == null) ? null : responseHeaders.getFirst("Content-Type");
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    @Property(MessageContext.HTTP_RESPONSE_CODE)
    public int getStatus() {
        return status;
    }

    @Override
    public @NotNull InputStream getInput() {
        // Each call returns a new stream at the first request byte, so the request can be read
        // more than once.
        return new ByteArrayInputStream(request);
    }

    @Override
    public @NotNull OutputStream getOutput() {
        // Later calls return the same buffer, so everything the adapter writes builds one answer.
        if (response == null) {
            response = new ByteArrayBuffer();
        }
        return response;
    }

    /** The answer the endpoint wrote, or null when it wrote nothing. */
    InputStream getResponse() {
        // An empty buffer counts as no answer, so a one-way call whose adapter opened the output
        // but wrote nothing still yields an empty reply.
        return (response == null || response.size() == 0) ? null : response.newInputStream();
    }

    @Override
    public @NotNull WebServiceContextDelegate getWebServiceContextDelegate() {
        return this;
    }

    /**
     * No caller is authenticated on this transport, so there is no principal and no role is
     * granted.
     */
    public Principal getUserPrincipal(@NotNull Packet request) {
        return null;
    }

    public boolean isUserInRole(@NotNull Packet request, String role) {
        return false;
    }

    /** The endpoint is reached at the address it is registered with. */
    public @NotNull String getEPRAddress(@NotNull Packet request, @NotNull WSEndpoint endpoint) {
        return address.toString();
    }

    public String getWSDLAddress(@NotNull Packet request, @NotNull WSEndpoint endpoint) {
        return (endpoint.getPort() != null) ? address + "?wsdl" : null;
    }

    @Override
    @Property(MessageContext.HTTP_REQUEST_METHOD)
    public @NotNull String getRequestMethod() {
        // Fixed at POST, since every call carries a request body.
        return "POST";
    }

    @Override
    @Property(MessageContext.QUERY_STRING)
    public String getQueryString() {
        // Raw means percent escapes are kept as written in the address; the result is null when
        // the address has no query.
        return address.getRawQuery();
    }

    @Override
    @Property(MessageContext.PATH_INFO)
    public String getPathInfo() {
        return null;
    }

    @Override
    public @NotNull String getRequestURI() {
        return address.getRawPath();
    }

    @Override
    public @NotNull String getRequestScheme() {
        return address.getScheme();
    }

    @Override
    public @NotNull String getServerName() {
        // getHost is null for an address without a host.
        return address.getHost();
    }

    @Override
    public int getServerPort() {
        // -1 when the address names no port.
        return address.getPort();
    }

    @Override
    public boolean isSecure() {
        // The flag follows the address scheme alone.
        return "https".equalsIgnoreCase(address.getScheme());
    }

    @Override
    protected PropertyMap getPropertyMap() {
        return model;
    }

    private static final PropertyMap model = parse(LocalConnectionImpl.class);
}

/*
 * Adapts one servlet request/response pair to the JAX-WS runtime's connection contract. Request
 * headers are copied once from the servlet request into a cached map. Status and response headers
 * are held in fields and written to the servlet response together, on the first call to getOutput,
 * so they must be set before it. The @Property getters are collected once into a static property
 * map, through which the runtime reads message context properties. Endpoint and WSDL addresses are
 * resolved per request from the adapter list that owns the endpoint's adapter.
 */
package jeus.webservices.jaxws.transport.http;

import com.sun.istack.NotNull;
import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.server.PortAddressResolver;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.api.server.WebServiceContextDelegate;
import com.sun.xml.ws.developer.JAXWSProperties;
import com.sun.xml.ws.transport.Headers;
import com.sun.xml.ws.transport.http.WSHTTPConnection;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;

/**
 * One servlet request and its response, as the JAX-WS runtime reads and writes them. It is also
 * the endpoint's WebServiceContext delegate for the request (caller principal, roles,
 * addresses), and exposes the servlet objects as message context properties.
 */
public class WSHTTPConnectionImpl extends WSHTTPConnection implements WebServiceContextDelegate {
    private final EndpointAdapter adapter;
    private final ServletContext context;
    private final HttpServletRequest request;
    private final HttpServletResponse response;
    /**
     * Stays 0 until setStatus is called; only getOutput passes it to the servlet response.
     */
    private int status;
    /**
     * Built on the first getRequestHeaders call and reused for the rest of the request.
     */
    private Headers requestHeaders;
    /**
     * Null until headers are set, and then getResponseHeaders also returns null.
     */
    private Headers responseHeaders;
    /**
     * Non-null once getOutput has run, which means the status and headers are already committed.
     */
    private OutputStream out;

    public WSHTTPConnectionImpl(@NotNull EndpointAdapter adapter, ServletContext context,
            HttpServletRequest request, HttpServletResponse response) {
        this.adapter = adapter;
        this.context = context;
        this.request = request;
        this.response = response;
    }

    @Override
    @Property({MessageContext.HTTP_REQUEST_HEADERS, Packet.INBOUND_TRANSPORT_HEADERS})
    public @NotNull Map<String, List<String>> getRequestHeaders() {
        // Header names come from the servlet request as it reports them, so a header sent twice
        // becomes one key with a two-element list.
        if (requestHeaders == null) {
            requestHeaders = new Headers();
            Enumeration<String> names = request.getHeaderNames();
            while (names.hasMoreElements()) {
                String name = names.nextElement();
                // Copied into an ArrayList so the list can be changed; a name with no values is
                // left out of the map.
                List<String> values = new ArrayList<String>(Collections.list(request.getHeaders(name)));
                if (!values.isEmpty()) {
                    requestHeaders.put(name, values);
                }
            }
        }
        return requestHeaders;
    }

    @Override
    public @NotNull Set<String> getRequestHeaderNames() {
        return getRequestHeaders().keySet();
    }

    @Override
    public List<String> getRequestHeaderValues(@NotNull String headerName) {
        return getRequestHeaders().get(headerName);
    }

    @Override
    public String getRequestHeader(@NotNull String headerName) {
        // Reads the servlet request directly rather than the cached map, so it yields a single
        // value even when the header repeats.
        return request.getHeader(headerName);
    }

    @Override
    public void setResponseHeaders(Map<String, List<String>> headers) {
        // Null clears every pending header; otherwise the entries are copied into a new map that
        // replaces any earlier one.
        if (headers == null) {
            responseHeaders = null;
        } else {
            responseHeaders = new Headers();
            responseHeaders.putAll(headers);
        }
    }

    @Override
    public void setResponseHeader(String key, List<String> value) {
        // Created on first use, so single headers can be added without calling setResponseHeaders
        // first.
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

    /** The status is written to the response when the output is first requested. */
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
    public void setContentTypeResponseHeader(@NotNull String value) {
        response.setContentType(value);
    }

    @Override
    public void setContentLengthResponseHeader(int value) {
        response.setContentLength(value);
    }

    @Override
    public @NotNull InputStream getInput() throws IOException {
        return request.getInputStream();
    }

    /**
     * Commits the status and the response headers, except Content-Type and Content-Length, which
     * the runtime sets through their own calls.
     */
    @Override
    public @NotNull OutputStream getOutput() throws IOException {
        // Only the first call commits the status and headers; setStatus or header changes made
        // later never reach the response.
        if (out == null) {
            response.setStatus(status);
            if (responseHeaders != null) {
                for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
                    String name = entry.getKey();
                    // Entries with a null name are skipped as well.
                    if (name == null || name.equalsIgnoreCase("Content-Type") || name.equalsIgnoreCase("Content-Length")) {
                        continue;
                    }
                    // Each value is added on its own, so a key with two values produces two header
                    // lines.
                    for (String value : entry.getValue()) {
                        response.addHeader(name, value);
                    }
                }
            }
            // FilterOutputStream writes arrays one byte at a time by default; this override sends
            // the whole block to the servlet stream. Inside it, out is the filter's own wrapped
            // stream, which shadows the field of the enclosing class.
            out = new FilterOutputStream(response.getOutputStream()) {
                @Override
                public void write(byte[] buf, int start, int len) throws IOException {
                    out.write(buf, start, len);
                }
            };
        }
        return out;
    }

    @Override
    public @NotNull WebServiceContextDelegate getWebServiceContextDelegate() {
        return this;
    }

    /**
     * The packet is ignored; the answer comes from the servlet container's authentication of this
     * request.
     */
    @Override
    public Principal getUserPrincipal(Packet p) {
        return request.getUserPrincipal();
    }

    @Override
    public boolean isUserInRole(Packet p, String role) {
        return request.isUserInRole(role);
    }

    @Override
    public @NotNull String getEPRAddress(Packet p, WSEndpoint endpoint) {
        // The owner's resolver is built from this request's base address, so the address follows
        // the host the client used; the port is looked up by service name and port local name.
        PortAddressResolver resolver = adapter.owner.createPortAddressResolver(getBaseAddress(), endpoint.getImplementationClass());
        String address = resolver.getAddressFor(endpoint.getServiceName(), endpoint.getPortName().getLocalPart());
        if (address == null) {
            throw new WebServiceException("no address is known for the port " + endpoint.getPortName());
        }
        return address;
    }

    @Override
    public String getWSDLAddress(@NotNull Packet p, @NotNull WSEndpoint endpoint) {
        return (adapter.getEndpoint().getPort() != null) ? getEPRAddress(p, endpoint) + "?wsdl" : null;
    }

    @Override
    @Property(MessageContext.HTTP_REQUEST_METHOD)
    public @NotNull String getRequestMethod() {
        return request.getMethod();
    }

    @Override
    @Property(MessageContext.QUERY_STRING)
    public String getQueryString() {
        return request.getQueryString();
    }

    @Override
    @Property(MessageContext.PATH_INFO)
    public String getPathInfo() {
        return request.getPathInfo();
    }

    @Override
    public @NotNull String getRequestURI() {
        return request.getRequestURI();
    }

    @Override
    public @NotNull String getRequestScheme() {
        return request.getScheme();
    }

    @Override
    public @NotNull String getServerName() {
        return request.getServerName();
    }

    @Override
    public int getServerPort() {
        return request.getServerPort();
    }

    @Override
    public @NotNull String getContextPath() {
        return request.getContextPath();
    }

    /** The scheme, host and context path the client used, e.g. "http://127.0.0.1:8088/hello". */
    @Override
    public @NotNull String getBaseAddress() {
        String host = request.getHeader("Host");
        if (host == null) {
            host = request.getServerName() + ":" + request.getServerPort();
        }
        return request.getScheme() + "://" + host + request.getContextPath();
    }

    @Override
    public boolean isSecure() {
        return request.isSecure();
    }

    @Override
    public Principal getUserPrincipal() {
        return request.getUserPrincipal();
    }

    @Override
    public boolean isUserInRole(String role) {
        return request.isUserInRole(role);
    }

    @Override
    public Object getRequestAttribute(String key) {
        return request.getAttribute(key);
    }

    @Override
    @Property(MessageContext.SERVLET_CONTEXT)
    public ServletContext getContext() {
        return context;
    }

    @Property(MessageContext.SERVLET_REQUEST)
    public HttpServletRequest getRequest() {
        return request;
    }

    @Property(MessageContext.SERVLET_RESPONSE)
    public HttpServletResponse getResponse() {
        return response;
    }

    @Property(JAXWSProperties.HTTP_REQUEST_URL)
    public String getRequestURL() {
        return request.getRequestURL().toString();
    }

    @Override
    public String getProtocol() {
        return request.getProtocol();
    }

    @Override
    public String getCookie(String name) {
        // The servlet API returns null when the request has no cookies; the first cookie with a
        // matching name wins.
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie.getName().equals(name)) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    @Override
    public void setCookie(String name, String value) {
        // Each call adds a new cookie with only a name and a value; a cookie set earlier under the
        // same name is not replaced.
        response.addCookie(new Cookie(name, value));
    }

    @Override
    protected PropertyMap getPropertyMap() {
        // The runtime resolves message context property names such as SERVLET_REQUEST through this
        // map to the annotated getters.
        return model;
    }

    private static final PropertyMap model = parse(WSHTTPConnectionImpl.class);
}

/*
 * Adapts a received JMS BytesMessage to the WSHTTPConnection API so the HTTP endpoint adapter can
 * process it. Request headers are read from the message's properties and the body from its bytes.
 * The endpoint's response status, headers and body are held in fields until JMSWSTask copies them
 * onto the reply through getStatus, populateResponseHeaders and getOutput. The class is also its
 * own WebServiceContextDelegate, reporting no principal, no roles and a non-secure transport.
 */
package jeus.webservices.jaxws.transport.jms.server;

import com.oracle.webservices.api.message.BasePropertySet;
import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.api.server.WebServiceContextDelegate;
import com.sun.xml.ws.transport.Headers;
import com.sun.xml.ws.transport.http.WSHTTPConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.xml.ws.WebServiceException;

public final class WSJMSConnectionImpl extends WSHTTPConnection implements WebServiceContextDelegate {

    private final BytesMessage request;
    private Headers requestHeaders;
    private int status;
    private Map<String, List<String>> responseHeaders;
    /**
     * Single-valued header map that populateResponseHeaders writes as JMS string properties;
     * Content-Type reaches it only through setContentTypeResponseHeader.
     */
    private Map<String, String> jmsResponseHeaders;
    private ByteArrayOutputStream outputStream;

    protected WSJMSConnectionImpl(BytesMessage request) {
        this.request = request;
    }

    protected BytesMessage getRequestMessage() {
        return request;
    }

    public InputStream getInput() throws IOException {
        try {
            // The whole body is read into one array sized from the message's body length.
            byte[] msgBuf = new byte[(int) request.getBodyLength()];
            request.readBytes(msgBuf);
            return new ByteArrayInputStream(msgBuf);
        } catch (JMSException ex) {
            ex.printStackTrace();
            // Only the message text of the JMS error is carried into the IOException.
            throw new IOException(ex.getMessage());
        }
    }

    public OutputStream getOutput() throws IOException {
        // Created lazily and then kept, so the endpoint and JMSWSTask.reply work on the same
        // buffer.
        if (outputStream == null) {
            outputStream = new ByteArrayOutputStream();
        }
        return outputStream;
    }

    public String getBaseAddress() {
        try {
            // Built from the SOAPJMS_targetService property, the same property the listener's
            // message selector filters on.
            return "jms://..." + request.getStringProperty("SOAPJMS_targetService");
        } catch (JMSException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String getPathInfo() {
        return null;
    }

    public String getQueryString() {
        return null;
    }

    public String getRequestHeader(String headerName) {
        try {
            // Header names are looked up directly as JMS property names.
            return request.getStringProperty(headerName);
        } catch (JMSException ex) {
            throw new RuntimeException(ex);
        }
    }

    public Set<String> getRequestHeaderNames() {
        // TODO: not implemented yet
        return null;
    }

    public List<String> getRequestHeaderValues(String headerName) {
        // TODO: not implemented yet
        return null;
    }

    public Map<String, List<String>> getRequestHeaders() {
        // Built once and cached; each message property becomes a header with a one-element value
        // list.
        if (requestHeaders == null) {
            requestHeaders = new Headers();
            try {
                Enumeration enums = request.getPropertyNames();
                while (enums.hasMoreElements()) {
                    String headerName = (String) enums.nextElement();
                    String headerValue = request.getStringProperty(headerName);
                    List<String> values = requestHeaders.get(headerName);
                    if (values == null) {
                        values = new ArrayList<String>();
                        requestHeaders.put(headerName, values);
                    }
                    values.add(headerValue);
                }
            } catch (JMSException ex) {
                throw new WebServiceException(ex);
            }
        }
        return requestHeaders;
    }

    public String getRequestMethod() {
        // "JMS" is reported in place of an HTTP method.
        return "JMS";
    }

    public String getRequestURI() {
        return null;
    }

    public String getRequestScheme() {
        return null;
    }

    public String getServerName() {
        return null;
    }

    public int getServerPort() {
        return 0;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeader(String key, List<String> value) {
    }

    public void setResponseHeaders(Map<String, List<String>> headers) {
        // The raw map is kept for getResponseHeaders; a null map returns before conversion and
        // leaves existing JMS headers in place.
        responseHeaders = headers;
        if (headers == null) {
            return;
        }
        if (jmsResponseHeaders == null) {
            jmsResponseHeaders = new HashMap<String, String>();
        }

        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String name = entry.getKey();
            // These two are skipped in any letter case; Content-Type reaches the reply through
            // setContentTypeResponseHeader instead.
            if (name.equalsIgnoreCase("Content-Type") || name.equalsIgnoreCase("Content-Length")) continue;

            List<String> values = entry.getValue();
            for (String value : values) {
                // put overwrites, so with several values the last one wins: ["a", "b"] is sent as
                // "b".
                jmsResponseHeaders.put(name, value);
            }
        }
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public WebServiceContextDelegate getWebServiceContextDelegate() {
        return this;
    }

    public Principal getUserPrincipal(Packet request) {
        return null;
    }

    public boolean isUserInRole(Packet request, String role) {
        return false;
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    @Override
    public void setContentTypeResponseHeader(String value) {
        if (jmsResponseHeaders == null) {
            jmsResponseHeaders = new HashMap<String, String>();
        }

        jmsResponseHeaders.put("Content-Type", value);
    }

    protected BasePropertySet.PropertyMap getPropertyMap() {
        return model;
    }

    /**
     * The property map is built by parse once, when the class loads, and getPropertyMap returns
     * it.
     */
    private static final BasePropertySet.PropertyMap model = parse(WSJMSConnectionImpl.class);

    public String getEPRAddress(Packet request, WSEndpoint endpoint) {
        return null;
    }

    public String getWSDLAddress(Packet request, WSEndpoint endpoint) {
        return null;
    }

    /**
     * With no headers recorded, an empty map is created and nothing is copied onto the message.
     */
    protected void populateResponseHeaders(Message message) throws JMSException {
        if (jmsResponseHeaders == null) {
            jmsResponseHeaders = new HashMap<String, String>();
        }

        for (Map.Entry<String, String> entry : jmsResponseHeaders.entrySet()) {
            message.setStringProperty(entry.getKey(), entry.getValue());
        }
    }
}

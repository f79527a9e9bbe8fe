package jeus.webservices.jaxws.transport.http;

import com.sun.xml.ws.api.server.PortAddressResolver;
import com.sun.xml.ws.api.server.SDDocument;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.transport.http.WSHTTPConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jeus.webservices.jaxws.api.JMSWebServiceFeature;
import jeus.webservices.jaxws.server.ejb.EJBEndpoint;
import jeus.webservices.jaxws.server.ejb.EJBEndpointInvoker;
import jeus.webservices.jaxws.transport.jms.server.JMSAdapter;
import jeus.webservices.jaxws.transport.jms.server.JMSPortAddressResolver;
import jeus.xml.binding.jeusDD.EjbLoginConfigType;

/**
 * The HTTP adapter of one deployed endpoint: serves the requests for its URL pattern, SOAP or
 * HTTP messages and metadata requests such as ?wsdl.
 */
public class EndpointAdapter extends HttpAdapter {
    /** The endpoint's name: the port name of the implementation, or its simple class name. */
    public final String name;

    /** The JMS side of an endpoint with @JMSWebService, else null. */
    private final JMSAdapter jmsAdapter;

    protected EndpointAdapter(String name, String urlPattern, WSEndpoint<?> endpoint, EndpointAdapterList owner) {
        super(endpoint, owner, urlPattern);
        this.name = name;
        JMSWebServiceFeature jmsFeature = endpoint.getBinding().getFeature(JMSWebServiceFeature.class);
        jmsAdapter = (jmsFeature != null && jmsFeature.isEnabled()) ? new JMSAdapter(this, jmsFeature) : null;
    }

    /** The JMS adapter of the endpoint, which its servlet starts; null without @JMSWebService. */
    public JMSAdapter getJMSAdapter() {
        return jmsAdapter;
    }

    /**
     * Serves a WSDL document of the endpoint; for a JMS endpoint the address of each "_jms" port
     * becomes its SOAP/JMS address.
     */
    @Override
    public void publishWSDL(WSHTTPConnection connection) throws IOException {
        SDDocument document = wsdls.get(connection.getQueryString());
        if (jmsAdapter == null || document == null) {
            super.publishWSDL(connection);
            return;
        }
        connection.getInput().close();
        PortAddressResolver portAddressResolver = getPortAddressResolver(connection.getBaseAddress());
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        new JMSPortAddressResolver(getEndpoint()).resolve(document, portAddressResolver,
                getDocumentAddressResolver(portAddressResolver), buffer);
        connection.setStatus(HttpURLConnection.HTTP_OK);
        connection.setContentTypeResponseHeader("text/xml;charset=utf-8");
        connection.setContentLengthResponseHeader(buffer.size());
        OutputStream out = connection.getOutput();
        buffer.writeTo(out);
        out.close();
    }

    /** The invoker through the bean's container, for the endpoint of a session bean; else null. */
    public EJBEndpointInvoker getEJBEndpointInvoker() {
        return (endpoint instanceof EJBEndpoint) ? ((EJBEndpoint<?>) endpoint).getEJBEndpointInvoker() : null;
    }

    /** The ejb-login-config of a session bean's port; null when its requests are not authenticated. */
    public EjbLoginConfigType getLoginConfig() {
        EJBEndpointInvoker invoker = getEJBEndpointInvoker();
        return (invoker != null) ? invoker.getLoginConfig() : null;
    }

    /** Serves one servlet request. */
    public void handle(ServletContext context, HttpServletRequest request, HttpServletResponse response) throws IOException {
        handle(new WSHTTPConnectionImpl(this, context, request, response));
    }

    /** Releases the endpoint; the adapter serves no request after this. */
    public void destroy() {
        getEndpoint().dispose();
    }

    @Override
    public String toString() {
        return super.toString() + "[name=" + name + ']';
    }
}

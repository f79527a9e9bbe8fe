package jeus.webservices.jaxws.transport.http;

import com.sun.xml.ws.api.server.WSEndpoint;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The HTTP adapter of one deployed endpoint: serves the requests for its URL pattern, SOAP or
 * HTTP messages and metadata requests such as ?wsdl.
 */
public class EndpointAdapter extends HttpAdapter {
    /** The endpoint's name: the port name of the implementation, or its simple class name. */
    public final String name;

    protected EndpointAdapter(String name, String urlPattern, WSEndpoint<?> endpoint, EndpointAdapterList owner) {
        super(endpoint, owner, urlPattern);
        this.name = name;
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

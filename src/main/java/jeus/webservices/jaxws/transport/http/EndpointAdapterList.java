package jeus.webservices.jaxws.transport.http;

import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.transport.http.HttpAdapterList;

/**
 * The adapters of the endpoints deployed from one module; it creates them for the deployment
 * and resolves the addresses of their ports.
 */
public class EndpointAdapterList extends HttpAdapterList<EndpointAdapter> {
    @Override
    protected EndpointAdapter createHttpAdapter(String name, String urlPattern, WSEndpoint<?> endpoint) {
        return new EndpointAdapter(name, urlPattern, endpoint, this);
    }
}

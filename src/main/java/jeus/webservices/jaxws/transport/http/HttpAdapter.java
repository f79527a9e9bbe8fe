package jeus.webservices.jaxws.transport.http;

import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.transport.http.HttpAdapterList;

/**
 * The server's HTTP adapter of one endpoint: the base of the adapters the module deploys, which
 * the local transport finds by address.
 */
public abstract class HttpAdapter extends com.sun.xml.ws.transport.http.HttpAdapter {
    protected HttpAdapter(WSEndpoint<?> endpoint,
            HttpAdapterList<? extends com.sun.xml.ws.transport.http.HttpAdapter> owner, String urlPattern) {
        super(endpoint, owner, urlPattern);
    }
}

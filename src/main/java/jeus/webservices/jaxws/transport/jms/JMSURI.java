package jeus.webservices.jaxws.transport.jms;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a URI and reads connectionFactory and destination from its query string.
 */
public class JMSURI {

    private final URI uri;

    private String connectionFactory;

    private String destination;

    private Map<String, String> queryMap;

    public JMSURI(URI uri) {
        queryMap = new HashMap<String, String>();
        this.uri = uri;
        parseQuery();
    }

    public String getScheme() {
        return uri.getScheme();
    }

    public String getAuthority() {
        return uri.getAuthority();
    }

    public String getHost() {
        return uri.getHost();
    }

    public int getPort() {
        return uri.getPort();
    }

    public String getPath() {
        return uri.getPath();
    }

    public String getConnectionFactory() {
        return connectionFactory;
    }

    public String getDestination() {
        return destination;
    }

    /**
     * The target service is the URI path.
     */
    public String getTargetService() {
        return getPath();
    }

    public String toString() {
        return uri.toString();
    }

    private void parseQuery() {
        String _query = uri.getQuery();
        if (_query != null) {
            // XML-escaped separators are turned back into "&" before splitting, so "a=1&amp;b=2"
            // yields the pairs a=1 and b=2.
            _query = _query.replaceAll("&amp;", "&");
            for (String keyValues : _query.split("&")) {
                // A pair without "=" makes keyValue[1] throw ArrayIndexOutOfBoundsException from
                // the constructor. For "k=a=b" the value kept is "a".
                String[] keyValue = keyValues.split("=");
                queryMap.put(keyValue[0], keyValue[1]);
            }
            // With no query string, both fields stay null.
            connectionFactory = queryMap.get("connectionFactory");
            destination = queryMap.get("destination");
        }
    }

}

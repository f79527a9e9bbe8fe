package jeus.webservices.jaxws.transport.jms;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a JMS address and reads its parameters. Two forms are read: the SOAP/JMS form
 * "jms:jndi:<destination>?targetService=..&jndiConnectionFactoryName=..", which the module's WSDL
 * generator writes (an opaque URI, so the destination and the query come from the
 * scheme-specific part), and the form "jms://<host:port>/<path>?connectionFactory=..&destination=..".
 */
public class JMSURI {

    private static final String JNDI_VARIANT = "jndi:";

    private final URI uri;

    private String connectionFactory;

    private String destination;

    private String destinationName;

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
     * The JNDI name of the connection factory: the jndiConnectionFactoryName parameter, else the
     * connectionFactory parameter.
     */
    public String getJndiConnectionFactoryName() {
        String name = queryMap.get("jndiConnectionFactoryName");
        return (name != null) ? name : connectionFactory;
    }

    /**
     * The JNDI name of the destination: the one after "jms:jndi:", else the destination
     * parameter.
     */
    public String getDestinationName() {
        return (destinationName != null) ? destinationName : destination;
    }

    /** The JNDI provider URL: the jndiURL parameter, else the URI authority. */
    public String getJndiURL() {
        String url = queryMap.get("jndiURL");
        return (url != null) ? url : getAuthority();
    }

    /** The jndiInitialContextFactory parameter, or null. */
    public String getJndiInitialContextFactory() {
        return queryMap.get("jndiInitialContextFactory");
    }

    /**
     * The targetService parameter, else the URI path.
     */
    public String getTargetService() {
        String targetService = queryMap.get("targetService");
        return (targetService != null) ? targetService : getPath();
    }

    public String toString() {
        return uri.toString();
    }

    private void parseQuery() {
        String _query;
        if (uri.isOpaque()) {
            // "jndi:<destination>?<query>": the query is not split off an opaque URI.
            String part = uri.getSchemeSpecificPart();
            int q = part.indexOf('?');
            _query = (q >= 0) ? part.substring(q + 1) : null;
            String path = (q >= 0) ? part.substring(0, q) : part;
            if (path.startsWith(JNDI_VARIANT)) {
                destinationName = path.substring(JNDI_VARIANT.length());
            }
        } else {
            _query = uri.getQuery();
        }
        if (_query != null) {
            // XML-escaped separators are turned back into "&" before splitting, so "a=1&amp;b=2"
            // yields the pairs a=1 and b=2.
            _query = _query.replaceAll("&amp;", "&");
            for (String keyValues : _query.split("&")) {
                // The value is everything after the first "=", so "k=a=b" keeps "a=b"; a pair
                // without "=" has an empty value.
                String[] keyValue = keyValues.split("=", 2);
                queryMap.put(keyValue[0], (keyValue.length > 1) ? keyValue[1] : "");
            }
            // With no query string, both fields stay null.
            connectionFactory = queryMap.get("connectionFactory");
            destination = queryMap.get("destination");
        }
    }

}

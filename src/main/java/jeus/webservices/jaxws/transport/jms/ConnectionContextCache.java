package jeus.webservices.jaxws.transport.jms;

import com.sun.jmx.remote.util.CacheMap;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;

/**
 * Caches connection contexts per JMS endpoint, keyed by URI authority plus path.
 */
public class ConnectionContextCache {

    private static final int MAX_CAPACITY = 5;

    private final Map<String, ConnectionContext> cache;

    public ConnectionContextCache() {
        cache = new CacheMap<String, ConnectionContext>(MAX_CAPACITY);
    }

    public ConnectionContext getConnectionContext(JMSURI jmsURI)
            throws NamingException, JMSException {
        String key = jmsURI.getAuthority() + jmsURI.getPath();
        ConnectionContext connectionContext = cache.get(key);
        // The unsynchronized lookup is a fast path; createConnectionContext repeats the lookup
        // under the lock.
        if (connectionContext == null) {
            connectionContext = createConnectionContext(jmsURI);
            cache.put(key, connectionContext);
        }
        return connectionContext;
    }

    public void clear() {
        Collection<ConnectionContext> values = cache.values();
        try {
            for (ConnectionContext connectionContext : values) {
                connectionContext.destroy();
            }
        } catch (JMSException e) {
            e.printStackTrace();
        }
    }

    private synchronized ConnectionContext createConnectionContext(
            JMSURI jmsURI) throws NamingException, JMSException {
        ConnectionContext connectionContext = cache.get(jmsURI.getAuthority()
                + jmsURI.getPath());
        if (connectionContext == null) {
            // The URI authority is used as the provider URL only when the fallback environment
            // below is needed.
            Context context = getContext(jmsURI.getAuthority());
            ConnectionFactory connectionFactory = (ConnectionFactory) context
                    .lookup(jmsURI.getConnectionFactory());
            // JMS creates connections stopped; sending through a producer works without start.
            Connection connection = connectionFactory.createConnection();
            Destination destination = (Destination) context.lookup(jmsURI
                    .getDestination());
            connectionContext = new ConnectionContext(connection, destination);
        }
        return connectionContext;
    }

    private static Context getContext(String providerURL) throws NamingException {
        Context context = new InitialContext();
        // InitialContext defers setup, so this call is what raises NoInitialContextException when
        // no initial context factory is configured.
        try {
            context.getEnvironment();
        }
        catch (NoInitialContextException ex) {
            // try again with default context factory
            Hashtable env = (Hashtable) DEFAULT_PROPS.clone();
            env.put(Context.PROVIDER_URL, providerURL);
            context = new InitialContext(env);
        }
        return context;
    }

    /**
     * default context factory.
     */
    private static final Properties DEFAULT_PROPS = new Properties();
    static {
        // These defaults are used only in the fallback path of getContext.
        DEFAULT_PROPS.put(Context.INITIAL_CONTEXT_FACTORY,
                               "jeus.jndi.JEUSContextFactory");
        DEFAULT_PROPS.put("java.naming.factory.url.pkgs",
                               "jeus.jndi.jns.url");
    }
}

/*
 * Returns a ready JMS connection context for a JMS address, creating it on first use. The
 * connection factory and destination are looked up through JNDI, a connection is opened, and the
 * result is cached under a key built from the address. The cache is an access-ordered
 * LinkedHashMap wrapped as a synchronized map, and its eviction hook closes each connection it
 * drops. clear closes and removes everything.
 */
package jeus.webservices.jaxws.transport.jms;

import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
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
 * Caches connection contexts per JMS endpoint, keyed by JNDI provider URL, connection factory and
 * destination name; the least recently used one is dropped beyond MAX_CAPACITY.
 */
public class ConnectionContextCache {

    private static final int MAX_CAPACITY = 5;

    private final Map<String, ConnectionContext> cache;

    public ConnectionContextCache() {
        // The third argument, true, makes the map access-ordered, so each get moves its entry to
        // the end and the eldest entry is the least recently used one.
        cache = Collections.synchronizedMap(new LinkedHashMap<String, ConnectionContext>(16, .75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, ConnectionContext> eldest) {
                // This is called after each put: putting a sixth distinct key makes size 6 > 5, so
                // the least recently used context is closed and removed.
                boolean evict = size() > MAX_CAPACITY;
                if (evict) {
                    try {
                        eldest.getValue().destroy();
                    } catch (JMSException e) {
                        e.printStackTrace();
                    }
                }
                return evict;
            }
        });
    }

    public ConnectionContext getConnectionContext(JMSURI jmsURI)
            throws NamingException, JMSException {
        String key = getKey(jmsURI);
        ConnectionContext connectionContext = cache.get(key);
        // The lookup here is unlocked; a miss goes to the synchronized create, which checks again
        // so that two threads missing together open only one connection for the key.
        if (connectionContext == null) {
            connectionContext = createConnectionContext(jmsURI);
        }
        return connectionContext;
    }

    public void clear() {
        // Holding the synchronized map's own lock keeps other map calls out while the values view
        // is iterated.
        synchronized (cache) {
            Collection<ConnectionContext> values = cache.values();
            for (ConnectionContext connectionContext : values) {
                try {
                    // A failure closing one connection is printed, and the loop goes on with the
                    // rest.
                    connectionContext.destroy();
                } catch (JMSException e) {
                    e.printStackTrace();
                }
            }
            cache.clear();
        }
    }

    private synchronized ConnectionContext createConnectionContext(
            JMSURI jmsURI) throws NamingException, JMSException {
        // This is the second check, made under this object's lock; see getConnectionContext.
        ConnectionContext connectionContext = cache.get(getKey(jmsURI));
        if (connectionContext == null) {
            Context context = getContext(jmsURI);
            try {
                ConnectionFactory connectionFactory = (ConnectionFactory) context
                        .lookup(jmsURI.getJndiConnectionFactoryName());
                Connection connection = connectionFactory.createConnection();
                Destination destination;
                try {
                    destination = (Destination) context.lookup(jmsURI
                            .getDestinationName());
                } catch (NamingException e) {
                    // The connection opened above is closed so that a failed destination lookup
                    // does not leave it open.
                    connection.close();
                    throw e;
                }
                connectionContext = new ConnectionContext(connection, destination);
                cache.put(getKey(jmsURI), connectionContext);
            } finally {
                // The JNDI context is closed on every outcome, including failed lookups.
                context.close();
            }
        }
        return connectionContext;
    }

    private static String getKey(JMSURI jmsURI) {
        // Null parts become the text "null". For example, jndiURL "host:1234", factory "CF" and
        // destination "Q" give "host:1234|CF|Q".
        return jmsURI.getJndiURL() + "|" + jmsURI.getJndiConnectionFactoryName() + "|" + jmsURI.getDestinationName();
    }

    /**
     * The JNDI context the address names (jndiInitialContextFactory with jndiURL), else the
     * default one; the JNDI URL is the provider URL only in the fallback environment below.
     */
    private static Context getContext(JMSURI jmsURI) throws NamingException {
        String providerURL = jmsURI.getJndiURL();
        if (jmsURI.getJndiInitialContextFactory() != null) {
            Hashtable<String, String> env = new Hashtable<String, String>();
            env.put(Context.INITIAL_CONTEXT_FACTORY, jmsURI.getJndiInitialContextFactory());
            if (providerURL != null) {
                env.put(Context.PROVIDER_URL, providerURL);
            }
            return new InitialContext(env);
        }
        Context context = new InitialContext();
        try {
            // Probing the environment makes the default context show whether a factory is
            // configured; if none is, NoInitialContextException is thrown.
            context.getEnvironment();
        }
        catch (NoInitialContextException ex) {
            // try again with default context factory
            Hashtable env = (Hashtable) DEFAULT_PROPS.clone();
            if (providerURL != null) {
                env.put(Context.PROVIDER_URL, providerURL);
            }
            context = new InitialContext(env);
        }
        return context;
    }

    /**
     * default context factory.
     */
    private static final Properties DEFAULT_PROPS = new Properties();
    static {
        DEFAULT_PROPS.put(Context.INITIAL_CONTEXT_FACTORY,
                               "jeus.jndi.JEUSContextFactory");
        DEFAULT_PROPS.put("java.naming.factory.url.pkgs",
                               "jeus.jndi.jns.url");
    }
}

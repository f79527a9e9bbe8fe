/*
 * Process-wide singleton map from endpoint address strings to HTTP adapters, filled through
 * register and unregister and read through the static find used by the client tube factory.
 * register and unregister are synchronized against each other, while find reads the concurrent map
 * without that lock.
 */
package jeus.webservices.jaxws.transport.local.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.transport.http.EndpointAdapter;
import jeus.webservices.jaxws.transport.http.HttpAdapter;
import jeus.webservices.util.message.JeusMessage_Webservices1;

public class WSEndpointAdapterRegistry {
    public static final String className = WSEndpointAdapterRegistry.class.getName();
	private static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);
	private static WSEndpointAdapterRegistry registry = new WSEndpointAdapterRegistry();

	private Map<String, HttpAdapter> endpointMap = new ConcurrentHashMap<String, HttpAdapter>();

	private WSEndpointAdapterRegistry() {
	}

	public static WSEndpointAdapterRegistry getRegistry() {
		return registry;
	}

	public synchronized void register(String address, HttpAdapter adapter) {
		// An adapter already stored under any address is ignored, without logging, so each adapter
		// has at most one address; a new adapter under an existing address replaces the old one.
		if (!endpointMap.containsValue(adapter)) {
			endpointMap.put(address, adapter);
			logger.log(JeusMessage_Webservices1._6806_LEVEL, JeusMessage_Webservices1._6806,
					new Object[]{address, adapter});
		}
	}

	public synchronized void unregister(EndpointAdapter adapter) {
		// Removes every address mapped to the adapter; ConcurrentHashMap iteration tolerates
		// removal during the loop.
		for (Map.Entry<String, HttpAdapter> entry : endpointMap.entrySet()) {
			if (entry.getValue().equals(adapter)) {
				HttpAdapter _adapter = endpointMap.remove(entry.getKey());
				logger.log(JeusMessage_Webservices1._6807_LEVEL, JeusMessage_Webservices1._6807,
						new Object[]{entry.getKey(), adapter});
			}
		}
	}

	public static HttpAdapter find(String address) {
		// The empty check short-circuits the get, which on a ConcurrentHashMap throws for a null
		// address.
		HttpAdapter adapter = (!registry.endpointMap.isEmpty()) ? registry.endpointMap.get(address) : null;
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(JeusMessage_Webservices1._6310_LEVEL, JeusMessage_Webservices1._6310,
					new Object[]{address, adapter});
		}
		return adapter;
	}
}

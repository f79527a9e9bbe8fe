package jeus.webservices.deploy.service;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The registry between published ports and the service references that link to them. Each port
 * published from a module's WSDL is recorded under the module's archive with its address, for
 * the references that are resolved against it.
 */
public class IncompleteServiceRefRegistry {
    private static final IncompleteServiceRefRegistry registry = new IncompleteServiceRefRegistry();

    // archive URI -> "{service}port" -> published address
    private final Map<String, Map<String, String>> publishedAddresses = new HashMap<String, Map<String, String>>();

    private IncompleteServiceRefRegistry() {
    }

    public static IncompleteServiceRefRegistry getRegistry() {
        return registry;
    }

    /** Records the address at which the port of the service in the archive is published. */
    public synchronized void publishService(String archiveUri, String url, QName service, QName port) {
        Map<String, String> addresses = publishedAddresses.get(archiveUri);
        if (addresses == null) {
            addresses = new HashMap<String, String>();
            publishedAddresses.put(archiveUri, addresses);
        }
        addresses.put(service + port.getLocalPart(), url);
    }
}

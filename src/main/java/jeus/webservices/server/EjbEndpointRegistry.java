package jeus.webservices.server;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jeus.servlet.engine.ExecutionWrapper;
import jeus.webservices.server.http.ResourceRouterWrapper;

/**
 * The alternative URIs at which the published WSDL of a module is served (the wsdl-url of an
 * http-publish), each with the wrapper that serves the file.
 */
public class EjbEndpointRegistry {
    private static final EjbEndpointRegistry registry = new EjbEndpointRegistry();

    private final Map<String, ExecutionWrapper> alternativeUris = new ConcurrentHashMap<String, ExecutionWrapper>();

    private EjbEndpointRegistry() {
    }

    public static EjbEndpointRegistry getRegistry() {
        return registry;
    }

    /**
     * Serves requests for the URI with the published WSDL of the archive: the file
     * relativeWsdlDir names below the archive's publish directory.
     */
    public void registerAlternativeUri(String uri, String archiveUri, String relativeWsdlDir) {
        alternativeUris.put(uri, new ResourceRouterWrapper(archiveUri, relativeWsdlDir, null, null));
    }

    /** The wrapper serving the URI; null when none is registered for it. */
    public ExecutionWrapper getAlternativeUriWrapper(String uri) {
        return alternativeUris.get(uri);
    }

    /** Drops the URIs that start with the prefix, e.g. those of a context "/ctx/". */
    public void unregisterAlternativeUriByPrefix(String prefix) {
        for (Iterator<String> i = alternativeUris.keySet().iterator(); i.hasNext();) {
            if (i.next().startsWith(prefix)) {
                i.remove();
            }
        }
    }
}

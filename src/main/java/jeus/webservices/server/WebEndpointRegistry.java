package jeus.webservices.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The endpoints of the deployed web modules, by the URL (context path and endpoint path) they
 * are served at.
 */
public class WebEndpointRegistry {
    private static final WebEndpointRegistry registry = new WebEndpointRegistry();

    private final Map<String, WebEndpointTie> ties = new ConcurrentHashMap<String, WebEndpointTie>();

    private WebEndpointRegistry() {
    }

    public static WebEndpointRegistry getRegistry() {
        return registry;
    }

    /** Registers the endpoint at the URL, replacing one registered there before. */
    public void register(String url, WebEndpointTie tie) {
        ties.put(url, tie);
    }

    /** The endpoint served at the URL; null when there is none. */
    public WebEndpointTie getWebEndpointTie(String url) {
        return ties.get(url);
    }

    /**
     * The endpoints served below the context path, e.g. "/hello" gives those at "/hello/..." but
     * not those of "/hello2".
     */
    public List<WebEndpointTie> getTiesByUrlPrefix(String contextPath) {
        String prefix = contextPath.endsWith("/") ? contextPath : contextPath + "/";
        List<WebEndpointTie> found = new ArrayList<WebEndpointTie>();
        for (Map.Entry<String, WebEndpointTie> entry : ties.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                found.add(entry.getValue());
            }
        }
        return found;
    }

    public void unregister(String url) {
        ties.remove(url);
    }
}

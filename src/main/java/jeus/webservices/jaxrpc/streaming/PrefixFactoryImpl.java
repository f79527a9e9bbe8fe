package jeus.webservices.jaxrpc.streaming;

import java.util.HashMap;
import java.util.Map;

import com.sun.xml.rpc.streaming.PrefixFactory;

/**
 * Makes namespace prefixes from a base and a counter: "ns1", "ns2" and so on for the base "ns".
 * With reuse on, a namespace URI keeps the prefix it got first; with reuse off, every call gives
 * a new prefix.
 */
public class PrefixFactoryImpl implements PrefixFactory {
    private final String base;
    private final boolean reuse;
    private final Map<String, String> prefixes = new HashMap<String, String>();
    private int next = 1;

    public PrefixFactoryImpl(String base, boolean reuse) {
        this.base = base;
        this.reuse = reuse;
    }

    public String getPrefix(String uri) {
        if (reuse) {
            String prefix = prefixes.get(uri);
            if (prefix == null) {
                prefix = base + next++;
                prefixes.put(uri, prefix);
            }
            return prefix;
        }
        return base + next++;
    }
}

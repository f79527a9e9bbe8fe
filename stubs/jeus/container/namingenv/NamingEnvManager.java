// Stand-in for the manager of the naming environment of a web context (host class, not part of this module).
package jeus.container.namingenv;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * The entries of the context's environment (java:comp/env), which other components' environments
 * are merged into before they are bound.
 */
public class NamingEnvManager {
    private final Map<String, Object> entries = new LinkedHashMap<String, Object>();

    private final NamingEnvironment environment = new NamingEnvironment() {
        public Object lookup(String name) throws NamingException {
            if (!entries.containsKey(name)) {
                throw new NameNotFoundException(name);
            }
            return entries.get(name);
        }

        public Set<String> getEntryNames() {
            return entries.keySet();
        }

        public void mergeWith(NamingEnvironment other) throws DuplicateEntryException {
            for (String name : other.getEntryNames()) {
                if (entries.containsKey(name)) {
                    throw new DuplicateEntryException(name);
                }
                try {
                    entries.put(name, other.lookup(name));
                } catch (NamingException e) {
                    throw new IllegalStateException(name, e);
                }
            }
        }
    };

    public NamingEnvironment getNamingEnvironment() {
        return environment;
    }

    /** Binds each entry at "java:comp/env/" and its name in the naming context. */
    public void bindAllEntries(Context context) throws NamingException, EnvironmentException {
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            context.rebind("java:comp/env/" + entry.getKey(), entry.getValue());
        }
    }
}

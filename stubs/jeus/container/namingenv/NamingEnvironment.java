// Stand-in for the naming environment of a Java EE component (host class, not part of this module).
package jeus.container.namingenv;

import java.util.Collections;
import java.util.Set;

import javax.naming.NamingException;

/**
 * The entries of a component's environment (java:comp/env), by their names relative to it.
 */
public interface NamingEnvironment {
    Object lookup(String name) throws NamingException;

    /** The names of the entries; an environment without a list of them has none. */
    default Set<String> getEntryNames() {
        return Collections.emptySet();
    }

    /**
     * Takes the entries of the other environment, a name both have being a
     * DuplicateEntryException; only an environment that keeps entries takes them.
     */
    default void mergeWith(NamingEnvironment other) throws DuplicateEntryException {
        throw new UnsupportedOperationException("This environment takes no entries.");
    }
}

// Stand-in for the naming environment of a Java EE component (host class, not part of this module).
package jeus.container.namingenv;

import javax.naming.NamingException;

/**
 * The entries of a component's environment (java:comp/env), by their names relative to it.
 */
public interface NamingEnvironment {
    Object lookup(String name) throws NamingException;
}

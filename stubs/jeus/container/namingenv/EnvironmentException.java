// Stand-in for the naming environment's exception for an entry that cannot be read (host class, not part of this module).
package jeus.container.namingenv;

public class EnvironmentException extends Exception {
    public EnvironmentException(String name, Throwable cause) {
        super(name, cause);
    }
}

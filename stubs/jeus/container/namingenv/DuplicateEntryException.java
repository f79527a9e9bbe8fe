// Stand-in for the naming environment's exception for an entry given twice (host class, not part of this module).
package jeus.container.namingenv;

public class DuplicateEntryException extends Exception {
    public DuplicateEntryException(String name) {
        super(name);
    }
}

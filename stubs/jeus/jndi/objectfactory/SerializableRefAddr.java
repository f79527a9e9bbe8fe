// Stand-in for the naming service's address entry that carries any object (host class, not part of this module).
package jeus.jndi.objectfactory;

import javax.naming.RefAddr;

/**
 * An entry of a Reference whose content is an object; it stays serializable as long as the
 * object is.
 */
public class SerializableRefAddr extends RefAddr {
    private static final long serialVersionUID = 1L;

    private final Object content;

    public SerializableRefAddr(String addrType, Object content) {
        super(addrType);
        this.content = content;
    }

    public Object getContent() {
        return content;
    }
}

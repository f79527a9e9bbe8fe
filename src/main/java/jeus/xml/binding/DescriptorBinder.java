package jeus.xml.binding;

import javax.xml.bind.Binder;
import javax.xml.bind.JAXBElement;

import org.w3c.dom.Node;

/**
 * A descriptor read with a JAXB binder: the bound root object together with the binder that
 * still ties it to the DOM it was read from.
 */
public class DescriptorBinder {
    private final Binder<Node> binder;
    private final Object object;

    public DescriptorBinder(Binder<Node> binder, Object root) {
        this.binder = binder;
        this.object = root instanceof JAXBElement ? ((JAXBElement<?>) root).getValue() : root;
    }

    public Binder<Node> getBinder() {
        return binder;
    }

    /** The root value of the descriptor. */
    public Object getObject() {
        return object;
    }
}

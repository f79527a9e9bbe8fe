/*
 * Converts one direction's shared relationships between the JAXB binding type and this object.
 * construct copies the direction as read, without checking it, and wraps each keyed reference and
 * publisher assertion in order. getMarshallingObject is stricter: it first requires direction to
 * equal one of the two constants exactly, then at least one keyed reference, and only then
 * marshals the references and the optional assertions. A value read from a document can therefore
 * fail when written back.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.KeyedReference;
import jeus.uddi.v3.datatype.assertion.PublisherAssertion;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.SharedRelationshipsType;

import org.w3c.dom.Element;

/**
 * The relationships a related business shares with the business asked about, in one direction
 * ("fromKey" or "toKey"): their keyed references (at least one) and the assertions behind them.
 *
 * @see SharedRelationshipsType
 */
public class SharedRelationships extends AbstractRegistryObject {
    /**
     * These are the only two direction values getMarshallingObject accepts; the comparison is
     * exact and case-sensitive, so "FromKey" is rejected.
     */
    public static final String DIRECTION_FROM_KEY = "fromKey";
    public static final String DIRECTION_TO_KEY = "toKey";

    private String direction;
    /**
     * KeyedReference objects; marshalling needs at least one entry.
     */
    private Vector keyedReferenceVector = new Vector();
    /**
     * PublisherAssertion objects, optional; a null or empty vector writes no assertions.
     */
    private Vector publisherAssertionVector = new Vector();

    /**
     * Leaves direction null and the reference vector empty, so such an instance fails
     * getMarshallingObject until both are set.
     */
    public SharedRelationships() {
    }

    public SharedRelationships(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public SharedRelationships(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        SharedRelationshipsType sharedRelationships = (SharedRelationshipsType) object;
        setDirection(sharedRelationships.getDirection());
        List list = sharedRelationships.getKeyedReference();
        for (int i = 0; i < list.size(); i++)
            keyedReferenceVector.add(new KeyedReference(list.get(i)));
        // The same local list is pointed at the assertion list next; the keyed references have
        // already been copied by then.
        list = sharedRelationships.getPublisherAssertion();
        for (int i = 0; i < list.size(); i++)
            publisherAssertionVector.add(new PublisherAssertion(list.get(i)));
    }

    public SharedRelationshipsType getMarshallingObject() throws BindException {
        SharedRelationshipsType sharedRelationships = getObjectFactory().createSharedRelationshipsType();
        // Calling equals on the constants handles a null direction: both tests are then true and
        // BindException is thrown, as for any other string.
        if (!DIRECTION_FROM_KEY.equals(direction) && !DIRECTION_TO_KEY.equals(direction)) {
            throw new BindException("The attribute 'direction' is either expressed as 'fromKey' or 'toKey'.");
        }
        sharedRelationships.setDirection(direction);
        if (keyedReferenceVector == null || keyedReferenceVector.isEmpty()) {
            throw new BindException("The element 'keyedReference' must appear at least once.");
        }
        List list = sharedRelationships.getKeyedReference();
        for (int i = 0; i < keyedReferenceVector.size(); i++)
            list.add(((KeyedReference) keyedReferenceVector.get(i)).getMarshallingObject());
        if (publisherAssertionVector != null) {
            list = sharedRelationships.getPublisherAssertion();
            for (int i = 0; i < publisherAssertionVector.size(); i++)
                list.add(((PublisherAssertion) publisherAssertionVector.get(i)).getMarshallingObject());
        }
        return sharedRelationships;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createSharedRelationships(getMarshallingObject());
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void addKeyedReference(KeyedReference keyedReference) {
        if (keyedReferenceVector == null)
            keyedReferenceVector = new Vector();
        keyedReferenceVector.add(keyedReference);
    }

    public Vector getKeyedReferenceVector() {
        return keyedReferenceVector;
    }

    public void setKeyedReferenceVector(Vector keyedReferenceVector) {
        this.keyedReferenceVector = keyedReferenceVector;
    }

    public Vector getPublisherAssertionVector() {
        return publisherAssertionVector;
    }

    public void setPublisherAssertionVector(Vector publisherAssertionVector) {
        this.publisherAssertionVector = publisherAssertionVector;
    }
}

/*
 * Holds the publisher's assertions as PublisherAssertion objects. It accepts either of two binding
 * types when reading and always produces a PublisherAssertionsType when writing. Entries are
 * converted one by one in list order in both directions, and an empty list is allowed both ways.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.assertion.PublisherAssertion;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.PublisherAssertionsResponseType;
import jeus.uddi.xmlbinding.v3.datatype.PublisherAssertionsType;

import org.w3c.dom.Element;

/**
 * Response of get_publisherAssertions and set_publisherAssertions: the publisher's whole set of
 * assertions. Registries name the get answer publisherAssertions or publisherAssertionsResponse;
 * both are read. It is written as publisherAssertions.
 *
 * @see PublisherAssertionsType
 */
public class PublisherAssertions extends AbstractRegistryObject {
    /**
     * This class has no add method and no truncated flag. Entries are added through the Vector
     * returned by getPublisherAssertionVector, or the whole Vector is replaced with
     * setPublisherAssertionVector.
     */
    private Vector publisherAssertionVector = new Vector();

    public PublisherAssertions() {
    }

    public PublisherAssertions(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public PublisherAssertions(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        List list;
        // The response type is tested first. Any object that is neither type fails the cast in the
        // else branch with ClassCastException.
        if (object instanceof PublisherAssertionsResponseType) {
            list = ((PublisherAssertionsResponseType) object).getPublisherAssertion();
        } else {
            list = ((PublisherAssertionsType) object).getPublisherAssertion();
        }
        for (int i = 0; i < list.size(); i++)
            publisherAssertionVector.add(new PublisherAssertion(list.get(i)));
    }

    public PublisherAssertionsType getMarshallingObject() throws BindException {
        PublisherAssertionsType publisherAssertions = getObjectFactory().createPublisherAssertionsType();
        // A null vector writes an empty element, just as an empty one does. For example, three
        // assertions read in are written back as three entries in the same order.
        if (publisherAssertionVector != null) {
            List list = publisherAssertions.getPublisherAssertion();
            for (int i = 0; i < publisherAssertionVector.size(); i++)
                list.add(((PublisherAssertion) publisherAssertionVector.get(i)).getMarshallingObject());
        }
        return publisherAssertions;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createPublisherAssertions(getMarshallingObject());
    }

    public PublisherAssertion getPublisherAssertion(int index) {
        return (PublisherAssertion) publisherAssertionVector.get(index);
    }

    public Vector getPublisherAssertionVector() {
        return publisherAssertionVector;
    }

    public void setPublisherAssertionVector(Vector publisherAssertionVector) {
        this.publisherAssertionVector = publisherAssertionVector;
    }

    /**
     * Returns 0 when the vector has been set to null.
     */
    public int size() {
        return publisherAssertionVector == null ? 0 : publisherAssertionVector.size();
    }
}

/*
 * Holds an add_publisherAssertions request as an optional AuthInfo and a vector of
 * PublisherAssertion objects, and converts it to and from the bound AddPublisherAssertionsType.
 * Reading goes from an Element or a bound object through construct, which wraps each bound
 * assertion in a PublisherAssertion. Writing goes from getMarshallingJAXBElement through
 * getMarshallingObject, which rejects an empty vector and asks each assertion for its own
 * marshalling object. The vector is shared by reference through its getter and setter, so caller
 * edits show up at the next marshal.
 */
package jeus.uddi.v3.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.assertion.PublisherAssertion;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.AddPublisherAssertionsType;

import org.w3c.dom.Element;

/**
 * The add_publisherAssertions message adds relationship assertions to the publisher's set; a
 * relationship is complete once both businesses' publishers assert it.<br/>
 * authInfo is optional; at least one publisherAssertion is required.
 *
 * @see jeus.uddi.v3.datatype.assertion.PublisherAssertion
 */
public class AddPublisherAssertions extends AbstractRegistryObject {
    private AuthInfo authInfo;
    /**
     * Starts empty so that construct and addPublisherAssertion can append to it at once; the
     * setter may replace it with null, which marshalling rejects.
     */
    private Vector publisherAssertionVector = new Vector(); /* required */

    public AddPublisherAssertions() {
    }

    /**
     * A null or blank authInfo leaves the field null, because the string setter ignores it; the
     * vector is kept as passed, even when null.
     */
    public AddPublisherAssertions(String authInfo, Vector publisherAssertionVector) {
        setAuthInfo(authInfo);
        setPublisherAssertionVector(publisherAssertionVector);
    }

    public AddPublisherAssertions(Element base) throws BindException {
        // The inherited getUnmarshalledObject first turns the element into a bound object, and any
        // BindException it raises reaches the caller.
        construct(getUnmarshalledObject(base));
    }

    public AddPublisherAssertions(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        AddPublisherAssertionsType addPublisherAssertions = (AddPublisherAssertionsType) object;
        if (addPublisherAssertions.getAuthInfo() != null) {
            // The bound string is wrapped directly, without the blank check of the string setter,
            // so a blank value read from XML is kept.
            setAuthInfo(new AuthInfo(addPublisherAssertions.getAuthInfo()));
        }
        List list = addPublisherAssertions.getPublisherAssertion();
        for (int i = 0; i < list.size(); i++) {
            // Bound assertions are appended in list order after any entries already present, so
            // three bound assertions give three entries.
            publisherAssertionVector.add(new PublisherAssertion(list.get(i)));
        }
    }

    public AddPublisherAssertionsType getMarshallingObject() throws BindException {
        AddPublisherAssertionsType addPublisherAssertions = getObjectFactory().createAddPublisherAssertionsType();
        if (authInfo != null && authInfo.getValue() != null) {
            addPublisherAssertions.setAuthInfo(authInfo.getValue());
        }
        // The check runs after authInfo is copied, but the new object is dropped when it throws,
        // so nothing half-built is returned.
        if (publisherAssertionVector == null || publisherAssertionVector.isEmpty()) {
            throw new BindException("The element 'publisherAssertion' must appear at least once.");
        }
        List list = addPublisherAssertions.getPublisherAssertion();
        for (int i = 0; i < publisherAssertionVector.size(); i++) {
            // Elements are cast to PublisherAssertion, so a null or other element stops
            // marshalling with a runtime exception, not a BindException.
            list.add(((PublisherAssertion) publisherAssertionVector.get(i)).getMarshallingObject());
        }
        return addPublisherAssertions;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createAddPublisherAssertions(getMarshallingObject());
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public String getAuthInfoString() {
        return authInfo == null ? null : authInfo.getValue();
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Null or blank input keeps the previous value.
     */
    public void setAuthInfo(String authInfo) {
        if (authInfo == null || authInfo.trim().length() == 0)
            return;
        this.authInfo = new AuthInfo(authInfo);
    }

    /**
     * Recreates the vector if it was set to null.
     */
    public void addPublisherAssertion(PublisherAssertion publisherAssertion) {
        if (publisherAssertionVector == null)
            publisherAssertionVector = new Vector();
        publisherAssertionVector.add(publisherAssertion);
    }

    /**
     * Returns the live vector, not a copy.
     */
    public Vector getPublisherAssertionVector() {
        return publisherAssertionVector;
    }

    /**
     * Stored by reference; every element must be a PublisherAssertion.
     */
    public void setPublisherAssertionVector(Vector publisherAssertionVector) {
        this.publisherAssertionVector = publisherAssertionVector;
    }
}

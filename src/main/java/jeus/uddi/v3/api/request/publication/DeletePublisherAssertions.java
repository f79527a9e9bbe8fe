/*
 * Holds a delete_publisherAssertions request as an optional AuthInfo and a vector of
 * PublisherAssertion objects, and converts it to and from the bound DeletePublisherAssertionsType.
 * Unmarshalling runs from an Element or bound object into construct, which wraps each bound
 * assertion. Marshalling runs from getMarshallingJAXBElement into getMarshallingObject, which
 * needs at least one assertion and delegates each to its own getMarshallingObject. Callers share
 * the vector by reference.
 */
package jeus.uddi.v3.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.assertion.PublisherAssertion;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.DeletePublisherAssertionsType;

import org.w3c.dom.Element;

/**
 * The delete_publisherAssertions message removes the given assertions from the publisher's set.<br/>
 * authInfo is optional; at least one publisherAssertion is required.
 *
 * @see jeus.uddi.v3.datatype.assertion.PublisherAssertion
 */
public class DeletePublisherAssertions extends AbstractRegistryObject {
    private AuthInfo authInfo;
    /**
     * Begins as an empty vector so appends need no null check until a setter stores null.
     */
    private Vector publisherAssertionVector = new Vector(); /* required */

    public DeletePublisherAssertions() {
    }

    /**
     * A blank or null authInfo is ignored by the string setter, leaving authInfo null; the vector
     * reference is stored unchanged.
     */
    public DeletePublisherAssertions(String authInfo, Vector publisherAssertionVector) {
        setAuthInfo(authInfo);
        setPublisherAssertionVector(publisherAssertionVector);
    }

    public DeletePublisherAssertions(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public DeletePublisherAssertions(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // Anything other than a DeletePublisherAssertionsType fails this cast with a
        // ClassCastException.
        DeletePublisherAssertionsType deletePublisherAssertions = (DeletePublisherAssertionsType) object;
        if (deletePublisherAssertions.getAuthInfo() != null) {
            // This path skips the blank check of the string setter, so whatever string was bound
            // is kept.
            setAuthInfo(new AuthInfo(deletePublisherAssertions.getAuthInfo()));
        }
        List list = deletePublisherAssertions.getPublisherAssertion();
        for (int i = 0; i < list.size(); i++) {
            // Each bound entry becomes a new PublisherAssertion, appended in order to the existing
            // vector.
            publisherAssertionVector.add(new PublisherAssertion(list.get(i)));
        }
    }

    public DeletePublisherAssertionsType getMarshallingObject() throws BindException {
        DeletePublisherAssertionsType deletePublisherAssertions = getObjectFactory().createDeletePublisherAssertionsType();
        if (authInfo != null && authInfo.getValue() != null) {
            deletePublisherAssertions.setAuthInfo(authInfo.getValue());
        }
        // A null or empty vector throws here, so an empty request is never produced.
        if (publisherAssertionVector == null || publisherAssertionVector.isEmpty()) {
            throw new BindException("The element 'publisherAssertion' must appear at least once.");
        }
        List list = deletePublisherAssertions.getPublisherAssertion();
        for (int i = 0; i < publisherAssertionVector.size(); i++) {
            // The elements are cast to PublisherAssertion and must be non-null; each returned
            // object is added in vector order.
            list.add(((PublisherAssertion) publisherAssertionVector.get(i)).getMarshallingObject());
        }
        return deletePublisherAssertions;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createDeletePublisherAssertions(getMarshallingObject());
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public String getAuthInfoString() {
        // Gives null when no AuthInfo has been set.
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

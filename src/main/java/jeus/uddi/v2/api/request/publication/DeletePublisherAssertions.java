/*
 * Converts a delete_publisherAssertions request between its JAXB-bound
 * DeletePublisherAssertionsType and this object, which holds an AuthInfo and a Vector of
 * PublisherAssertion wrappers. The Element and Object constructors both pass the bound object to
 * construct, which copies the token and wraps each bound assertion in order. getMarshallingObject
 * checks that a token and at least one assertion are present, then builds a new bound object from
 * the current fields. getMarshallingJAXBElement wraps that result as the root element. Between
 * those steps, the setters, addPublisherAssertion and the live vector returned by the getter all
 * change what gets marshalled.
 */
package jeus.uddi.v2.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.v2.datatype.assertion.PublisherAssertion;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.DeletePublisherAssertionsType;

import org.w3c.dom.Element;

/**
 * The delete_publisherAssertions message removes the given assertions from the publisher's assertion collection.<br/>
 * 
 * <b>Java Element</b> delete_publisherAssertions.element, type: {@link DeletePublisherAssertionsType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="delete_publisherAssertions"> <sequence> <element ref="authInfo"/> <element
 * ref="publisherAssertion" maxOccurs="unbounded"/> </sequence> <attribute name="generic" type="string" use="required"/>
 * </complexType> </xmp></blockquote>
 * 
 * @see DeletePublisherAssertionsType
 */
public class DeletePublisherAssertions extends AbstractRegistryObject {
    /**
     * Stays null until a setter or construct fills it. Marshalling throws BindException if it or
     * its value is null.
     */
    private AuthInfo authInfo; /* required */
    /**
     * PublisherAssertion objects. Marshalling requires at least one.
     */
    private Vector publisherAssertionVector = new Vector(); /* required */

    public DeletePublisherAssertions() {
    }

    /**
     * getUnmarshalledObject may itself throw BindException. Its result must be a
     * DeletePublisherAssertionsType, or the cast in construct fails.
     */
    public DeletePublisherAssertions(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public DeletePublisherAssertions(Object object) {
        construct(object);
    }

    /**
     * Appends to the vector the field already holds, keeping the bound list's order: a bound list
     * of two assertions gives a vector of size two. A bound object without authInfo leaves the
     * field null.
     */
    private void construct(Object object) {
        DeletePublisherAssertionsType deletePublisherAssertions = (DeletePublisherAssertionsType) object;
        if (deletePublisherAssertions.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(deletePublisherAssertions.getAuthInfo()));
        }
        List list = deletePublisherAssertions.getPublisherAssertion();
        for (int i = 0; i < list.size(); i++) {
            publisherAssertionVector.add(new PublisherAssertion(list.get(i)));
        }
    }

    @Override
    public DeletePublisherAssertionsType getMarshallingObject() throws BindException {
        // Checks run in order: the token first, then the non-empty vector, then each entry's own
        // marshalling. The first failure stops the build with a BindException.
        DeletePublisherAssertionsType deletePublisherAssertions = getObjectFactory().createDeletePublisherAssertionsType();

        deletePublisherAssertions.setGeneric("2.0");
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        deletePublisherAssertions.setAuthInfo(authInfo.getValue());
        if (publisherAssertionVector == null || publisherAssertionVector.isEmpty()) {
            throw new BindException("The element 'publisherAssertion' must appear at least once.");
        }
        if (publisherAssertionVector != null) {
            List list = deletePublisherAssertions.getPublisherAssertion();
            // The list comes from a freshly created bound object, so after clearing it holds only
            // entries taken from the vector.
            list.clear();
            for (int i = 0; i < publisherAssertionVector.size(); i++) {
                // An element that is not a PublisherAssertion raises ClassCastException. A
                // BindException from an entry's own marshalling propagates and aborts the whole
                // request.
                list.add(((PublisherAssertion) publisherAssertionVector.get(i)).getMarshallingObject());
            }
        }
        return deletePublisherAssertions;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        // Every check in getMarshallingObject applies here too.
        return getObjectFactory().createDeletePublisherAssertions(getMarshallingObject());
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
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
     * Returns null both when no token is set and when the token holds a null value.
     */
    public String getAuthInfoString() {
        if (authInfo == null)
            return null;
        return authInfo.getValue();
    }

    /**
     * Unlike the String overload, this accepts null, which clears the token so a later marshal
     * fails.
     */
    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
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
     * Returns the field itself, so changes the caller makes show up in the next marshal.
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

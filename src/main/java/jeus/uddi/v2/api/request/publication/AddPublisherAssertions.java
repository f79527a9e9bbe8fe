/*
 * Holds an add_publisherAssertions publication request and converts it between the JAXB binding
 * type AddPublisherAssertionsType and this object model. construct wraps the authInfo string and
 * each binding assertion into AuthInfo and PublisherAssertion objects without checking them. The
 * required-field rules apply only in getMarshallingObject, which throws BindException when
 * authInfo or its value is null or when no assertion is present. The String setter ignores null or
 * blank input, while the AuthInfo setter stores whatever it is given, including null.
 */
package jeus.uddi.v2.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.v2.datatype.assertion.PublisherAssertion;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.AddPublisherAssertionsType;

import org.w3c.dom.Element;

/**
 * The add_publisherAssertions message adds relationship assertions to the publisher's assertion collection.<br/>
 * 
 * <b>Java Element</b> add_publisherAssertions.element, type: {@link AddPublisherAssertionsType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="add_publisherAssertions"> <sequence> <element ref="authInfo"/> <element
 * ref="publisherAssertion" maxOccurs="unbounded"/> </sequence> <attribute name="generic" type="string" use="required"/>
 * </complexType> </xmp></blockquote>
 * 
 * @see AddPublisherAssertionsType
 */
public class AddPublisherAssertions extends AbstractRegistryObject {
    /**
     * Required for marshalling; stays null until set, and construct leaves it null when the
     * binding object has no authInfo.
     */
    private AuthInfo authInfo; /* required */
    /**
     * PublisherAssertion objects. Marshalling requires at least one.
     */
    private Vector publisherAssertionVector = new Vector(); /* required */

    public AddPublisherAssertions() {
    }

    public AddPublisherAssertions(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public AddPublisherAssertions(Object object) {
        construct(object);
    }

    /**
     * Cast to AddPublisherAssertionsType, so a binding object of another message type fails with
     * ClassCastException; assertions keep their unmarshalled order.
     */
    private void construct(Object object) {
        AddPublisherAssertionsType addPublisherAssertions = (AddPublisherAssertionsType) object;
        if (addPublisherAssertions.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(addPublisherAssertions.getAuthInfo()));
        }
        List list = addPublisherAssertions.getPublisherAssertion();
        for (int i = 0; i < list.size(); i++) {
            publisherAssertionVector.add(new PublisherAssertion(list.get(i)));
        }
    }

    @Override
    public AddPublisherAssertionsType getMarshallingObject() throws BindException {
        AddPublisherAssertionsType addPublisherAssertions = getObjectFactory().createAddPublisherAssertionsType();

        addPublisherAssertions.setGeneric("2.0");
        // The authInfo check runs first, so a request missing both authInfo and assertions reports
        // only the authInfo error.
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        addPublisherAssertions.setAuthInfo(authInfo.getValue());
        if (publisherAssertionVector == null || publisherAssertionVector.isEmpty()) {
            throw new BindException("The element 'publisherAssertion' must appear at least once.");
        }
        if (publisherAssertionVector != null) {
            List list = addPublisherAssertions.getPublisherAssertion();
            // Filled in vector order; each element is cast to PublisherAssertion here, so a
            // foreign element placed through setPublisherAssertionVector fails only at marshalling
            // time.
            list.clear();
            for (int i = 0; i < publisherAssertionVector.size(); i++) {
                list.add(((PublisherAssertion) publisherAssertionVector.get(i)).getMarshallingObject());
            }
        }
        return addPublisherAssertions;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createAddPublisherAssertions(getMarshallingObject());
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

    public String getAuthInfoString() {
        // Returns null both when no AuthInfo is held and when the held one has a null value.
        if (authInfo == null)
            return null;
        return authInfo.getValue();
    }

    /**
     * Unlike the String overload, null is accepted and clears the value, after which marshalling
     * throws BindException.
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
     * Returns the live vector, so changes made through it are marshalled.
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

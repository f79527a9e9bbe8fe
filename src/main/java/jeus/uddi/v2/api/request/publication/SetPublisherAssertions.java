/*
 * Builds and reads the UDDI v2 set_publisherAssertions request. construct copies a bound
 * SetPublisherAssertionsType, given directly or read from an Element, into an AuthInfo and a
 * Vector of PublisherAssertion objects. getMarshallingObject turns that state back into a new
 * bound object, and getMarshallingJAXBElement wraps it in the set_publisherAssertions element.
 * authInfo must be set before marshalling, while the assertion vector may be empty or null.
 */
package jeus.uddi.v2.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.v2.datatype.assertion.PublisherAssertion;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.SetPublisherAssertionsType;

import org.w3c.dom.Element;

/**
 * The set_publisherAssertions message replaces the whole assertion collection of the publisher.<br/>
 * 
 * <b>Java Element</b> set_publisherAssertions.element, type: {@link SetPublisherAssertionsType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="set_publisherAssertions"> <sequence> <element ref="authInfo"/> <element
 * ref="publisherAssertion" minOccurs="0" maxOccurs="unbounded"/> </sequence> <attribute name="generic" type="string" use="required"/>
 * </complexType> </xmp></blockquote>
 * 
 * @see SetPublisherAssertionsType
 */
public class SetPublisherAssertions extends AbstractRegistryObject {
    /**
     * Required on output: marshalling throws BindException while this field is null or holds a
     * null value.
     */
    private AuthInfo authInfo; /* required */
    /**
     * PublisherAssertion objects. An empty vector is allowed: it asks the registry to remove every assertion of the publisher.
     */
    private Vector publisherAssertionVector = new Vector(); /* optional */

    public SetPublisherAssertions() {
    }

    public SetPublisherAssertions(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public SetPublisherAssertions(Object object) {
        construct(object);
    }

    /**
     * Runs only from the constructors, after the field initializer, so the vector starts empty and
     * each bound assertion is appended in list order.
     */
    private void construct(Object object) {
        SetPublisherAssertionsType setPublisherAssertions = (SetPublisherAssertionsType) object;
        // A missing authInfo leaves the field null, so the object can be read but not marshalled
        // again until authInfo is set.
        if (setPublisherAssertions.getAuthInfo() != null) {
            // Uses the AuthInfo overload, which stores the object as is, without the blank check
            // of the String overload.
            setAuthInfo(new AuthInfo(setPublisherAssertions.getAuthInfo()));
        }
        List list = setPublisherAssertions.getPublisherAssertion();
        for (int i = 0; i < list.size(); i++) {
            publisherAssertionVector.add(new PublisherAssertion(list.get(i)));
        }
    }

    @Override
    public SetPublisherAssertionsType getMarshallingObject() throws BindException {
        SetPublisherAssertionsType setPublisherAssertions = getObjectFactory().createSetPublisherAssertionsType();

        // The generic attribute is always written as "2.0", whatever the source object held.
        setPublisherAssertions.setGeneric("2.0");
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        setPublisherAssertions.setAuthInfo(authInfo.getValue());
        // A null vector writes the same empty collection as an empty one.
        if (publisherAssertionVector != null) {
            List list = setPublisherAssertions.getPublisherAssertion();
            // Clearing makes the output hold exactly this vector's assertions in order; two vector
            // entries give two publisherAssertion elements.
            list.clear();
            for (int i = 0; i < publisherAssertionVector.size(); i++) {
                // An entry of another type throws ClassCastException here, and a BindException
                // from any entry stops the whole request.
                list.add(((PublisherAssertion) publisherAssertionVector.get(i)).getMarshallingObject());
            }
        }
        return setPublisherAssertions;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createSetPublisherAssertions(getMarshallingObject());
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
        if (authInfo == null)
            return null;
        return authInfo.getValue();
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Recreates the vector when it was set to null, so adding works after
     * setPublisherAssertionVector(null).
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

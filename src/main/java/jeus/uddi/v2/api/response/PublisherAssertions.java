/*
 * Converts a publisher's assertion collection between the bound PublisherAssertionsType and this
 * object. Reading copies operator and authorizedName and wraps each bound entry as a
 * PublisherAssertion. Writing sets generic to "2.0", requires operator and then authorizedName,
 * and marshals each assertion in Vector order. An empty collection is allowed.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.assertion.PublisherAssertion;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.PublisherAssertionsType;

import org.w3c.dom.Element;

/**
 * Response to get_publisherAssertions and set_publisherAssertions: the operator, the publisher's
 * authorizedName and its whole assertion collection.
 */
public class PublisherAssertions extends AbstractRegistryObject {
    private String operator;
    private String authorizedName;
    /**
     * Starts empty so construct can append. An empty Vector is a valid response with no
     * assertions.
     */
    private Vector publisherAssertionVector = new Vector();

    public PublisherAssertions() {
    }

    public PublisherAssertions(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public PublisherAssertions(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        PublisherAssertionsType _assertions = (PublisherAssertionsType) obj;
        setOperator(_assertions.getOperator());
        setAuthorizedName(_assertions.getAuthorizedName());
        List list = _assertions.getPublisherAssertion();
        for (int i = 0; i < list.size(); i++) {
            this.publisherAssertionVector.add(new PublisherAssertion(list.get(i)));
        }
    }

    public PublisherAssertionsType getMarshallingObject() throws BindException {
        PublisherAssertionsType _assertions = getObjectFactory().createPublisherAssertionsType();
        _assertions.setGeneric("2.0");
        if (this.operator == null) {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }
        _assertions.setOperator(this.operator);
        // Checked after operator, so with both missing only the operator error is reported.
        if (this.authorizedName == null) {
            throw new BindException("The attribute 'authorizedName' is a required field.: 'authorizedName' must not be null.");
        }
        _assertions.setAuthorizedName(this.authorizedName);
        // Null only after setPublisherAssertionVector(null). Like an empty Vector, it writes no
        // assertions and throws nothing.
        if (this.publisherAssertionVector != null) {
            List list = _assertions.getPublisherAssertion();
            for (int i = 0; i < this.publisherAssertionVector.size(); i++) {
                // Entries must be PublisherAssertion, or ClassCastException is thrown. A
                // BindException from any assertion aborts the whole response.
                list.add(((PublisherAssertion) this.publisherAssertionVector.get(i)).getMarshallingObject());
            }
        }
        return _assertions;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createPublisherAssertions(getMarshallingObject());
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getAuthorizedName() {
        return this.authorizedName;
    }

    public void setAuthorizedName(String authorizedName) {
        this.authorizedName = authorizedName;
    }

    public Vector getPublisherAssertionVector() {
        return this.publisherAssertionVector;
    }

    /**
     * Keeps the caller's Vector itself, so later changes to it show up on the next marshalling.
     */
    public void setPublisherAssertionVector(Vector publisherAssertionVector) {
        this.publisherAssertionVector = publisherAssertionVector;
    }
}

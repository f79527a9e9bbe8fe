package jeus.uddi.v3.datatype.subscription;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * Holds the key of a subscription (a uddiKey the registry assigns on save_subscription). The
 * value is not checked, and null is marshalled unchanged.
 */
public class SubscriptionKey extends AbstractRegistryObject {
    private String value;

    public SubscriptionKey() {
    }

    public SubscriptionKey(String value) {
        setValue(value);
    }

    public SubscriptionKey(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public SubscriptionKey(Object object) {
        construct(object);
    }

    /**
     * The unmarshalled object must be a String, otherwise ClassCastException is thrown.
     */
    private void construct(Object object) {
        setValue((String) object);
    }

    public String getMarshallingObject() throws BindException {
        return value;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getSubscriptionObjectFactory().createSubscriptionKey(getMarshallingObject());
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

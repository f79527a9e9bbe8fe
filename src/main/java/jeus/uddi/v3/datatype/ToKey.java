/*
 * Wraps the toKey string of a relationship assertion so it can be built from a string, a DOM
 * element or a bound value, and marshalled back as a toKey element.
 */
package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * Holds the toKey string of a relationship assertion (a businessKey). The value is not checked,
 * and null is marshalled unchanged.
 */
public class ToKey extends AbstractRegistryObject {
    private String value;

    public ToKey() {
    }

    public ToKey(String value) {
        setValue(value);
    }

    public ToKey(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public ToKey(Object object) {
        construct(object);
    }

    /**
     * The bound value of this element is the plain string itself, so it is cast directly; any
     * other type throws ClassCastException.
     */
    private void construct(Object object) {
        setValue((String) object);
    }

    public String getMarshallingObject() throws BindException {
        return value;
    }

    /**
     * Whatever value holds is wrapped as is, with no check on it.
     */
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createToKey(getMarshallingObject());
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

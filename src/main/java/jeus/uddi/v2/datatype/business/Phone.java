/*
 * Copies a phone number and its optional useType between PhoneType and two strings, with no checks
 * on either. Each getMarshallingObject call builds a new PhoneType, and getMarshallingJAXBElement
 * wraps it as a phone element.
 */
package jeus.uddi.v2.datatype.business;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.PhoneType;

import org.w3c.dom.Element;

/**
 * A contact's phone with an optional useType. Neither field is checked.
 */
public class Phone extends AbstractRegistryObject
{
    private String value;
    private String useType;

    public Phone() {
    }

    public Phone(String value) {
        setValue(value);
    }

    public Phone(String value, String useType) {
        setValue(value);
        setUseType(useType);
    }

    /**
     * Unmarshals through the superclass, which may throw BindException. construct then needs a
     * PhoneType, or the cast throws ClassCastException.
     */
    public Phone(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public Phone(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        PhoneType phone = (PhoneType) object;
        setValue(phone.getValue());
        setUseType(phone.getUseType());
    }

    public PhoneType getMarshallingObject() throws BindException {
        PhoneType phone = getObjectFactory().createPhoneType();
        phone.setValue(value);
        phone.setUseType(useType);
        return phone;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createPhone(getMarshallingObject());
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }
}

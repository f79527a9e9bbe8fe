/*
 * Converts one telephone number between PhoneType and this object. construct copies the text and
 * useType as given, and getMarshallingObject copies them back after checking that the text is not
 * null. Contact builds and marshals one of these for each of its phone entries.
 */
package jeus.uddi.v3.datatype.business;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.PhoneType;

import org.w3c.dom.Element;

/**
 * A telephone number of a contact, with an optional useType such as "fax".
 * The text is required; the useType attribute is optional.
 *
 * @see PhoneType
 */
public class Phone extends AbstractRegistryObject {
    /**
     * Required at marshalling. Null here makes getMarshallingObject throw BindException, which
     * fails the enclosing Contact.
     */
    private String value;
    /**
     * Optional, and copied in both directions unchanged, null included.
     */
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

    public Phone(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public Phone(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // The object must be a PhoneType, or this cast throws ClassCastException.
        PhoneType phone = (PhoneType) object;
        setValue(phone.getValue());
        setUseType(phone.getUseType());
    }

    public PhoneType getMarshallingObject() throws BindException {
        PhoneType phone = getObjectFactory().createPhoneType();
        // Only the number text is checked; a null useType is written as is.
        if (value == null) {
            throw new BindException("The value of 'phone' is a required field.: 'phone' must not be null.");
        }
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

/*
 * Copies one address line between AddressLineType and three plain strings: the text, plus an
 * optional keyName and keyValue. Nothing is checked, so null values pass straight into the binding
 * object, and each call to getMarshallingObject builds a new one.
 */
package jeus.uddi.v2.datatype.business;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.AddressLineType;

import org.w3c.dom.Element;

/**
 * One line of an address, with an optional keyName and keyValue naming what the line holds.
 */
public class AddressLine extends AbstractRegistryObject
{
    private String value;
    private String keyName;
    private String keyValue;

    public AddressLine() {
    }

    public AddressLine(String value) {
        setValue(value);
    }

    public AddressLine(String value, String keyName, String keyValue) {
        setValue(value);
        setKeyName(keyName);
        setKeyValue(keyValue);
    }

    /**
     * Unmarshals the element through the superclass, which may throw BindException, then copies
     * its three fields.
     */
    public AddressLine(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public AddressLine(Object object) {
        construct(object);
    }

    /**
     * The argument must be an AddressLineType, otherwise the cast throws ClassCastException.
     */
    private void construct(Object object) {
        AddressLineType addressLine = (AddressLineType) object;
        setValue(addressLine.getValue());
        setKeyName(addressLine.getKeyName());
        setKeyValue(addressLine.getKeyValue());
    }

    public AddressLineType getMarshallingObject() throws BindException {
        AddressLineType addressLine = getObjectFactory().createAddressLineType();
        addressLine.setValue(value);
        addressLine.setKeyName(keyName);
        addressLine.setKeyValue(keyValue);
        return addressLine;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createAddressLine(getMarshallingObject());
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }
}

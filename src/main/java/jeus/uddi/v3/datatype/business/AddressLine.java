/*
 * Converts one address line between AddressLineType and this object: the line text plus optional
 * keyName and keyValue attributes. construct copies all three as given, and getMarshallingObject
 * copies them back after checking that the text is not null. Address creates one of these for each
 * JAXB line it reads and marshals each one when writing.
 */
package jeus.uddi.v3.datatype.business;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.AddressLineType;

import org.w3c.dom.Element;

/**
 * One line of an address. The text is required; keyName and keyValue may name the meaning of the
 * line in the tModel the address refers to.
 *
 * @see AddressLineType
 */
public class AddressLine extends AbstractRegistryObject {
    /**
     * The line text. Null is allowed while the object is being built but makes
     * getMarshallingObject throw BindException.
     */
    private String value;
    /**
     * Both key attributes are optional, and a null is passed to the JAXB object as null.
     */
    private String keyName;
    private String keyValue;

    public AddressLine() {
    }

    public AddressLine(String value) {
        setValue(value);
    }

    /**
     * Sets all three fields without checking any of them.
     */
    public AddressLine(String value, String keyName, String keyValue) {
        setValue(value);
        setKeyName(keyName);
        setKeyValue(keyValue);
    }

    public AddressLine(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public AddressLine(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // The object must be an AddressLineType, or this cast throws ClassCastException.
        AddressLineType addressLine = (AddressLineType) object;
        setValue(addressLine.getValue());
        setKeyName(addressLine.getKeyName());
        setKeyValue(addressLine.getKeyValue());
    }

    public AddressLineType getMarshallingObject() throws BindException {
        AddressLineType addressLine = getObjectFactory().createAddressLineType();
        // Only the text is checked; keyName and keyValue may both be null.
        if (value == null) {
            throw new BindException("The value of 'addressLine' is a required field.: 'addressLine' must not be null.");
        }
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

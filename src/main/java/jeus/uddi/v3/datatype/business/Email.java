/*
 * Converts one e-mail address between EmailType and this object. construct copies the text and
 * useType as given, and getMarshallingObject copies them back after checking that the text is not
 * null. Contact builds and marshals one of these for each of its e-mail entries.
 */
package jeus.uddi.v3.datatype.business;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.EmailType;

import org.w3c.dom.Element;

/**
 * An e-mail address of a contact, with an optional useType.
 * The text is required; the useType attribute is optional.
 *
 * @see EmailType
 */
public class Email extends AbstractRegistryObject {
    /**
     * Required at marshalling. Null here makes getMarshallingObject throw BindException, which
     * fails the enclosing Contact.
     */
    private String value;
    /**
     * Optional, and passed to the JAXB object unchanged, null included.
     */
    private String useType;

    public Email() {
    }

    public Email(String value) {
        setValue(value);
    }

    public Email(String value, String useType) {
        setValue(value);
        setUseType(useType);
    }

    public Email(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public Email(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // The object must be an EmailType, or this cast throws ClassCastException.
        EmailType email = (EmailType) object;
        setValue(email.getValue());
        setUseType(email.getUseType());
    }

    public EmailType getMarshallingObject() throws BindException {
        EmailType email = getObjectFactory().createEmailType();
        // Only the text is checked; a null useType is written as is.
        if (value == null) {
            throw new BindException("The value of 'email' is a required field.: 'email' must not be null.");
        }
        email.setValue(value);
        email.setUseType(useType);
        return email;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createEmail(getMarshallingObject());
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

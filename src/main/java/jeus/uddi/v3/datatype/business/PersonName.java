/*
 * Converts a contact person's name between PersonNameType and this object. construct copies the
 * text and lang as given, and getMarshallingObject copies them back after checking that the text
 * is not null. Contact requires at least one of these and marshals each one.
 */
package jeus.uddi.v3.datatype.business;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.PersonNameType;

import org.w3c.dom.Element;

/**
 * The name of a contact person, with its optional language (xml:lang).
 * The text is required; the lang attribute is optional.
 *
 * @see PersonNameType
 */
public class PersonName extends AbstractRegistryObject {
    /**
     * Required at marshalling. Null here throws BindException, and since Contact needs at least
     * one usable person name, the whole contact then fails.
     */
    private String value;
    /**
     * The optional language. Null is passed through unchanged.
     */
    private String lang;

    public PersonName() {
    }

    public PersonName(String value) {
        setValue(value);
    }

    /**
     * Sets both fields without any check.
     */
    public PersonName(String value, String lang) {
        setValue(value);
        setLang(lang);
    }

    public PersonName(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public PersonName(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // The object must be a PersonNameType, or this cast throws ClassCastException.
        PersonNameType personName = (PersonNameType) object;
        setValue(personName.getValue());
        setLang(personName.getLang());
    }

    public PersonNameType getMarshallingObject() throws BindException {
        PersonNameType personName = getObjectFactory().createPersonNameType();
        // Only the text is checked; the language may stay null.
        if (value == null) {
            throw new BindException("The value of 'personName' is a required field.: 'personName' must not be null.");
        }
        personName.setValue(value);
        personName.setLang(lang);
        return personName;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createPersonName(getMarshallingObject());
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}

/*
 * Wraps a completion status string, holding whatever value it is given and returning it unchanged
 * when marshalled.
 */
package jeus.uddi.v3.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * The completion status of a relationship assertion. The allowed values are the four constants;
 * GetAssertionStatusReport checks them when it is marshalled, this class does not.
 */
public class CompletionStatus extends AbstractRegistryObject {
    /**
     * The four status strings for an assertion: complete, incomplete on the fromKey side,
     * incomplete on the toKey side, or incomplete on both.
     */
    public static final String COMPLETE = "status:complete";
    public static final String FROM_KEY_INCOMPLETE = "status:fromKey_incomplete";
    public static final String TO_KEY_INCOMPLETE = "status:toKey_incomplete";
    public static final String BOTH_INCOMPLETE = "status:both_incomplete";

    private String value;

    public CompletionStatus() {
    }

    public CompletionStatus(String value) {
        setValue(value);
    }

    public CompletionStatus(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    /**
     * The argument must be a String, otherwise the cast in construct fails with
     * ClassCastException.
     */
    public CompletionStatus(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        setValue((String) object);
    }

    /**
     * Returns the raw value, null included. AssertionStatusItem checks for a null value itself
     * before using it.
     */
    public String getMarshallingObject() throws BindException {
        return value;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createCompletionStatus(getMarshallingObject());
    }

    public String getValue() {
        return value;
    }

    /**
     * The value is stored without any check against the constants.
     */
    public void setValue(String value) {
        this.value = value;
    }
}

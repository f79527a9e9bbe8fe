/*
 * Holds the completion status of an assertion as a single string, and converts it to and from its
 * bound form, which is that same string. Reading casts the bound object to String; writing returns
 * the stored value and wraps it in the completionStatus element.
 */
package jeus.uddi.v2.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * The completion status of a relationship assertion. The allowed values are the three constants;
 * get_assertionStatusReport checks them, this class does not.
 */
public class CompletionStatus extends AbstractRegistryObject {
    public static final String COMPLETE = "status:complete";
    public static final String FROM_KEY_INCOMPLETE = "status:fromKey_incomplete";
    public static final String TO_KEY_INCOMPLETE = "status:toKey_incomplete";

    /**
     * Any string, or null, is accepted. The three constants are not enforced here.
     */
    private String value;

    public CompletionStatus() {
    }

    public CompletionStatus(String value) {
        setValue(value);
    }

    public CompletionStatus(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public CompletionStatus(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        // The bound form is a plain String, so any other object type throws ClassCastException.
        setValue((String) obj);
    }

    /**
     * Returns the value unchecked, so null or a value outside the constants passes without
     * BindException.
     */
    public String getMarshallingObject() throws BindException {
        return this.value;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        // The element wraps whatever value is held, including null.
        return getObjectFactory().createCompletionStatus(getMarshallingObject());
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

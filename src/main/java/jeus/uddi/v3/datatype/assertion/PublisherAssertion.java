/*
 * Converts a publisher assertion between its bound PublisherAssertionType and a Java object that
 * holds the fromKey and toKey as FromKey and ToKey wrappers, plus a KeyedReference. The bound type
 * carries the keys as plain strings, so reading wraps them through setFromKeyString and
 * setToKeyString, and marshalling unwraps them through getFromKeyString and getToKeyString. Keys
 * can be set either as wrappers or as strings, and both routes land in the same two fields.
 */
package jeus.uddi.v3.datatype.assertion;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.FromKey;
import jeus.uddi.v3.datatype.KeyedReference;
import jeus.uddi.v3.datatype.ToKey;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.PublisherAssertionType;

import org.w3c.dom.Element;

/**
 * A relationship asserted between two businesses: fromKey and toKey name the businesses, the
 * keyedReference the kind of relationship. All three are required when marshalling. A
 * dsig:Signature read with the assertion is not kept; signatures are made and checked on the XML
 * (Signer, Verifier).
 *
 * @see PublisherAssertionType
 */
public class PublisherAssertion extends AbstractRegistryObject {
    /**
     * Null means no key; a FromKey whose value is null also counts as no key, since
     * getFromKeyString then returns null.
     */
    private FromKey fromKey;
    private ToKey toKey;
    private KeyedReference keyedReference;

    public PublisherAssertion() {
    }

    public PublisherAssertion(String fromKey, String toKey, KeyedReference keyedReference) {
        setFromKeyString(fromKey);
        setToKeyString(toKey);
        setKeyedReference(keyedReference);
    }

    public PublisherAssertion(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public PublisherAssertion(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        PublisherAssertionType publisherAssertion = (PublisherAssertionType) object;
        // A key missing from the bound object leaves the field null rather than holding a wrapper
        // around null.
        setFromKeyString(publisherAssertion.getFromKey());
        setToKeyString(publisherAssertion.getToKey());
        // The keyedReference is optional on reading, so an incomplete assertion can be held, but
        // getMarshallingObject rejects it until one is set.
        if (publisherAssertion.getKeyedReference() != null) {
            setKeyedReference(new KeyedReference(publisherAssertion.getKeyedReference()));
        }
    }

    public PublisherAssertionType getMarshallingObject() throws BindException {
        PublisherAssertionType publisherAssertion = getObjectFactory().createPublisherAssertionType();
        // Checks run in the order fromKey, toKey, keyedReference and stop at the first gap; e.g.
        // with both keys null only the fromKey message is reported. A FromKey set with a null
        // value also fails here.
        if (getFromKeyString() == null) {
            throw new BindException("The element 'fromKey' is a required field.: 'fromKey' must not be null.");
        }
        publisherAssertion.setFromKey(getFromKeyString());
        if (getToKeyString() == null) {
            throw new BindException("The element 'toKey' is a required field.: 'toKey' must not be null.");
        }
        publisherAssertion.setToKey(getToKeyString());
        if (keyedReference == null) {
            throw new BindException("The element 'keyedReference' is a required field.: 'keyedReference' must not be null.");
        }
        // Delegated to KeyedReference, whose own BindException passes up unchanged.
        publisherAssertion.setKeyedReference(keyedReference.getMarshallingObject());
        return publisherAssertion;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createPublisherAssertion(getMarshallingObject());
    }

    public FromKey getFromKey() {
        return fromKey;
    }

    public String getFromKeyString() {
        // Unwraps the key; returns null both when no FromKey is set and when its value is null.
        return fromKey == null ? null : fromKey.getValue();
    }

    public void setFromKey(FromKey fromKey) {
        this.fromKey = fromKey;
    }

    /**
     * Null clears the key.
     */
    public void setFromKeyString(String fromKey) {
        this.fromKey = fromKey == null ? null : new FromKey(fromKey);
    }

    public ToKey getToKey() {
        return toKey;
    }

    public String getToKeyString() {
        // Same unwrapping as getFromKeyString: null when no ToKey is set or when its value is
        // null.
        return toKey == null ? null : toKey.getValue();
    }

    public void setToKey(ToKey toKey) {
        this.toKey = toKey;
    }

    /**
     * Null clears the key.
     */
    public void setToKeyString(String toKey) {
        this.toKey = toKey == null ? null : new ToKey(toKey);
    }

    public KeyedReference getKeyedReference() {
        return keyedReference;
    }

    public void setKeyedReference(KeyedReference keyedReference) {
        this.keyedReference = keyedReference;
    }
}

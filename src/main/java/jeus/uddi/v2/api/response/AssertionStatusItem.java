/*
 * Converts one assertionStatusItem between its JAXB-bound AssertionStatusItemType and this object.
 * It holds two key strings and wrappers for the keyedReference, keysOwned and completionStatus
 * parts. construct copies a bound item, wrapping each nested part only when the bound item has it.
 * getMarshallingObject rebuilds a bound item and requires every part. AssertionStatusReport
 * creates and marshals these items as its entries.
 */
package jeus.uddi.v2.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.KeyedReference;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.AssertionStatusItemType;

import org.w3c.dom.Element;

/**
 * One assertion of an assertionStatusReport: its fromKey, toKey and keyedReference, the keys the
 * publisher owns and the completion status. All parts are required when marshalling.
 */
public class AssertionStatusItem extends AbstractRegistryObject {
    private String fromKey;
    private String toKey;
    private KeyedReference keyedReference;
    private KeysOwned keysOwned;
    private CompletionStatus completionStatus;

    public AssertionStatusItem() {
    }

    public AssertionStatusItem(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public AssertionStatusItem(Object obj) {
        construct(obj);
    }

    /**
     * Copies both keys as they are, null included. Nested parts absent from the bound item stay
     * null, so an incomplete item can be read in but not marshalled back.
     */
    private void construct(Object obj) {
        AssertionStatusItemType _item = (AssertionStatusItemType) obj;
        setFromKey(_item.getFromKey());
        setToKey(_item.getToKey());
        if (_item.getKeyedReference() != null) {
            setKeyedReference(new KeyedReference(_item.getKeyedReference()));
        }
        if (_item.getKeysOwned() != null) {
            setKeysOwned(new KeysOwned(_item.getKeysOwned()));
        }
        if (_item.getCompletionStatus() != null) {
            setCompletionStatus(new CompletionStatus(_item.getCompletionStatus()));
        }
    }

    /**
     * Checks run in field order: fromKey, toKey, keyedReference, keysOwned, then completionStatus.
     * The first missing one throws BindException. Nested getMarshallingObject calls can throw as
     * well. For completionStatus, a wrapper whose value is null counts as missing.
     */
    public AssertionStatusItemType getMarshallingObject() throws BindException {
        AssertionStatusItemType _item = getObjectFactory().createAssertionStatusItemType();
        if (this.fromKey == null) {
            throw new BindException("The element 'fromKey' is a required field.: 'fromKey' must not be null.");
        }
        _item.setFromKey(this.fromKey);
        if (this.toKey == null) {
            throw new BindException("The element 'toKey' is a required field.: 'toKey' must not be null.");
        }
        _item.setToKey(this.toKey);
        if (this.keyedReference == null) {
            throw new BindException("The element 'keyedReference' is a required field.: 'keyedReference' must not be null.");
        }
        _item.setKeyedReference(this.keyedReference.getMarshallingObject());
        if (this.keysOwned == null) {
            throw new BindException("The element 'keysOwned' is a required field.: 'keysOwned' must not be null.");
        }
        _item.setKeysOwned(this.keysOwned.getMarshallingObject());
        if (this.completionStatus == null || this.completionStatus.getValue() == null) {
            throw new BindException("The attribute 'completionStatus' is a required field.: 'completionStatus' must not be null.");
        }
        _item.setCompletionStatus(this.completionStatus.getValue());
        return _item;
    }

    /**
     * Wraps the validated bound item as an assertionStatusItem element, so the same checks apply.
     */
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createAssertionStatusItem(getMarshallingObject());
    }

    public String getFromKey() {
        return this.fromKey;
    }

    /**
     * Accepts null without checking. The requirement is enforced only when marshalling.
     */
    public void setFromKey(String fromKey) {
        this.fromKey = fromKey;
    }

    public String getToKey() {
        return this.toKey;
    }

    public void setToKey(String toKey) {
        this.toKey = toKey;
    }

    public KeyedReference getKeyedReference() {
        return this.keyedReference;
    }

    /**
     * Stored by reference. Later changes to the given KeyedReference affect what is marshalled.
     */
    public void setKeyedReference(KeyedReference keyedReference) {
        this.keyedReference = keyedReference;
    }

    public KeysOwned getKeysOwned() {
        return this.keysOwned;
    }

    public void setKeysOwned(KeysOwned keysOwned) {
        this.keysOwned = keysOwned;
    }

    public CompletionStatus getCompletionStatus() {
        return this.completionStatus;
    }

    public void setCompletionStatus(CompletionStatus completionStatus) {
        this.completionStatus = completionStatus;
    }
}

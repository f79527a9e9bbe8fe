/*
 * Wraps one assertionStatusItem, converting between AssertionStatusItemType and the datatype
 * wrappers for its completion status, keyed reference and owned keys. construct accepts partial
 * input and leaves any missing part null. getMarshallingObject demands every part and stops at the
 * first missing one. The completion status string is passed through here without being checked
 * against the allowed values.
 */
package jeus.uddi.v3.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.KeyedReference;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.AssertionStatusItemType;

import org.w3c.dom.Element;

/**
 * The status of one assertion involving the publisher's businesses: the two business keys, the
 * relationship, the keys the publisher owns and the completion status. All parts are required.
 *
 * @see AssertionStatusItemType
 */
public class AssertionStatusItem extends AbstractRegistryObject {
    private CompletionStatus completionStatus;
    private String fromKey;
    private String toKey;
    private KeyedReference keyedReference;
    private KeysOwned keysOwned;

    public AssertionStatusItem() {
    }

    public AssertionStatusItem(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public AssertionStatusItem(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // Nested parts are wrapped only when present, and fromKey and toKey are copied as given,
        // so any of the five fields may be null after construction.
        AssertionStatusItemType item = (AssertionStatusItemType) object;
        if (item.getCompletionStatus() != null) {
            setCompletionStatus(new CompletionStatus(item.getCompletionStatus()));
        }
        setFromKey(item.getFromKey());
        setToKey(item.getToKey());
        if (item.getKeyedReference() != null) {
            setKeyedReference(new KeyedReference(item.getKeyedReference()));
        }
        if (item.getKeysOwned() != null) {
            setKeysOwned(new KeysOwned(item.getKeysOwned()));
        }
    }

    public AssertionStatusItemType getMarshallingObject() throws BindException {
        AssertionStatusItemType item = getObjectFactory().createAssertionStatusItemType();
        // Checks run in schema order: completionStatus, fromKey, toKey, keyedReference, keysOwned.
        // A CompletionStatus whose value is null counts as missing. An item lacking both toKey and
        // keysOwned reports only toKey, and nothing is returned until all five parts are present.
        if (completionStatus == null || completionStatus.getValue() == null) {
            throw new BindException("The attribute 'completionStatus' is a required field.: 'completionStatus' must not be null.");
        }
        item.setCompletionStatus(completionStatus.getValue());
        if (fromKey == null) {
            throw new BindException("The element 'fromKey' is a required field.: 'fromKey' must not be null.");
        }
        item.setFromKey(fromKey);
        if (toKey == null) {
            throw new BindException("The element 'toKey' is a required field.: 'toKey' must not be null.");
        }
        item.setToKey(toKey);
        if (keyedReference == null) {
            throw new BindException("The element 'keyedReference' is a required field.: 'keyedReference' must not be null.");
        }
        // Any BindException from the nested marshalling passes up unchanged.
        item.setKeyedReference(keyedReference.getMarshallingObject());
        if (keysOwned == null) {
            throw new BindException("The element 'keysOwned' is a required field.: 'keysOwned' must not be null.");
        }
        item.setKeysOwned(keysOwned.getMarshallingObject());
        return item;
    }

    /**
     * Builds the content through getMarshallingObject, so the same required-field checks run
     * before the element is created.
     */
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createAssertionStatusItem(getMarshallingObject());
    }

    public CompletionStatus getCompletionStatus() {
        return completionStatus;
    }

    public void setCompletionStatus(CompletionStatus completionStatus) {
        this.completionStatus = completionStatus;
    }

    public String getFromKey() {
        return fromKey;
    }

    public void setFromKey(String fromKey) {
        this.fromKey = fromKey;
    }

    public String getToKey() {
        return toKey;
    }

    public void setToKey(String toKey) {
        this.toKey = toKey;
    }

    public KeyedReference getKeyedReference() {
        return keyedReference;
    }

    public void setKeyedReference(KeyedReference keyedReference) {
        this.keyedReference = keyedReference;
    }

    public KeysOwned getKeysOwned() {
        return keysOwned;
    }

    public void setKeysOwned(KeysOwned keysOwned) {
        this.keysOwned = keysOwned;
    }
}

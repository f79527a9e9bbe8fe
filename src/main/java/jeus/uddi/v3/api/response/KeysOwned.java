/*
 * Records which ends of an assertion the publisher owns, using two strings where null means that
 * key is not owned. Reading sorts a mixed list of named elements into the two fields. Writing puts
 * back only the keys that are set.
 */
package jeus.uddi.v3.api.response;

import java.util.List;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.KeysOwnedType;

import org.w3c.dom.Element;

/**
 * Which ends of an assertion the publisher owns: the fromKey, the toKey or both are present.
 *
 * @see KeysOwnedType
 */
public class KeysOwned extends AbstractRegistryObject {
    private String fromKey;
    private String toKey;

    public KeysOwned() {
    }

    public KeysOwned(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public KeysOwned(Object object) {
        construct(object);
    }

    /**
     * The content is a list of fromKey and toKey elements, told apart by their names.
     */
    private void construct(Object object) {
        KeysOwnedType keysOwned = (KeysOwnedType) object;
        List<JAXBElement<String>> list = keysOwned.getContent();
        for (int i = 0; i < list.size(); i++) {
            JAXBElement<String> key = list.get(i);
            // Elements are matched by local name only, so the namespace plays no part. Any other
            // name is skipped, and a repeated name keeps the last value read.
            if ("fromKey".equals(key.getName().getLocalPart())) {
                setFromKey(key.getValue());
            } else if ("toKey".equals(key.getName().getLocalPart())) {
                setToKey(key.getValue());
            }
        }
    }

    public KeysOwnedType getMarshallingObject() throws BindException {
        KeysOwnedType keysOwned = getObjectFactory().createKeysOwnedType();
        // With both keys null there is nothing to write, so marshalling fails. For example,
        // fromKey "a" with toKey null writes a single fromKey element.
        if (fromKey == null && toKey == null) {
            throw new BindException("The element 'fromKey' or the element 'toKey' must appear at least once.");
        }
        // fromKey is always added before toKey, so the content list has that order whatever order
        // the keys were read in.
        if (fromKey != null) {
            keysOwned.getContent().add(getObjectFactory().createFromKey(fromKey));
        }
        if (toKey != null) {
            keysOwned.getContent().add(getObjectFactory().createToKey(toKey));
        }
        return keysOwned;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createKeysOwned(getMarshallingObject());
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
}

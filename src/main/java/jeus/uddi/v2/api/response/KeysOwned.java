/*
 * Records which keys of an assertion the publisher owns, copying fromKey and toKey between this
 * object and the bound KeysOwnedType in both directions. Neither key is checked here.
 */
package jeus.uddi.v2.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.KeysOwnedType;

import org.w3c.dom.Element;

/**
 * Which ends of an assertion the publisher owns: the fromKey, the toKey or both are present.
 */
public class KeysOwned extends AbstractRegistryObject {
    private String fromKey;
    private String toKey;

    public KeysOwned() {
    }

    public KeysOwned(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public KeysOwned(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        KeysOwnedType _keysOwned = (KeysOwnedType) obj;
        setFromKey(_keysOwned.getFromKey());
        setToKey(_keysOwned.getToKey());
    }

    public KeysOwnedType getMarshallingObject() throws BindException {
        KeysOwnedType _keysOwned = getObjectFactory().createKeysOwnedType();
        // Both keys are copied as they are. Even with both null, no BindException is thrown.
        _keysOwned.setFromKey(this.fromKey);
        _keysOwned.setToKey(this.toKey);
        return _keysOwned;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createKeysOwned(getMarshallingObject());
    }

    public String getFromKey() {
        return this.fromKey;
    }

    public void setFromKey(String fromKey) {
        this.fromKey = fromKey;
    }

    public String getToKey() {
        return this.toKey;
    }

    public void setToKey(String toKey) {
        this.toKey = toKey;
    }
}

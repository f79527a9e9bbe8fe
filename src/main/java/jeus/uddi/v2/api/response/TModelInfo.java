/*
 * Pairs a required tModel key with an optional Name and converts the pair to and from
 * TModelInfoType. construct copies the key and wraps a name only when one is present.
 * getMarshallingObject rejects a null key and marshals the name only when one is held.
 */
package jeus.uddi.v2.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.Name;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.TModelInfoType;

import org.w3c.dom.Element;

public class TModelInfo extends AbstractRegistryObject {
    private String tModelKey;
    private Name name;

    public TModelInfo() {
    }

    /**
     * The name goes through setName(String), so a blank name leaves name null.
     */
    public TModelInfo(String tModelKey, String name) {
        setTModelKey(tModelKey);
        setName(name);
    }

    public TModelInfo(Element base) throws BindException {
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public TModelInfo(Object object) {
        construct(object);
    }

    private void construct(Object obj) {
        TModelInfoType _tModelInfo = (TModelInfoType) obj;

        setTModelKey(_tModelInfo.getTModelKey());
        // A missing name leaves name null; the key is copied even when null and is checked only on
        // marshalling.
        if (_tModelInfo.getName() != null) {
            setName(new Name(_tModelInfo.getName()));
        }
    }

    public TModelInfoType getMarshallingObject() throws BindException {
        TModelInfoType _tModelInfo = getObjectFactory().createTModelInfoType();
        if (this.tModelKey != null) {
            _tModelInfo.setTModelKey(this.tModelKey);
        } else {
            throw new BindException("The attribute 'tModelKey' is a required field.: 'tModelKey' must not be null.");
        }
        if (this.name != null) {
            _tModelInfo.setName(this.name.getMarshallingObject());
        }
        return _tModelInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createTModelInfo(getMarshallingObject());
    }

    public String getTModelKey() {
        return this.tModelKey;
    }

    public void setTModelKey(String tModelKey) {
        this.tModelKey = tModelKey;
    }

    public Name getName() {
        return this.name;
    }

    /**
     * Returns null when no name is held, otherwise the Name's text value.
     */
    public String getNameString() {
        if (name == null)
            return null;
        else
            return name.getValue();

    }

    public void setName(Name name) {
        this.name = name;
    }

    /**
     * Null, empty or whitespace-only text, for example "   ", is ignored and leaves any earlier
     * name in place rather than clearing it; setName(Name) with null is the way to clear it.
     */
    public void setName(String name) {
        if (name != null && name.trim().length() != 0) {
            this.name = new Name(name);
        }
    }
}

/*
 * Converts a tModel summary between its JAXB binding type and this object. construct copies the
 * key, wraps the name only when present, and wraps each description in order. getMarshallingObject
 * requires the key and then the name, throwing BindException on the first missing one, before
 * copying the descriptions back. Reading therefore accepts a summary without a name that writing
 * would refuse.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.Description;
import jeus.uddi.v3.datatype.Name;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.TModelInfoType;

import org.w3c.dom.Element;

/**
 * A short view of a tModel in a tModelList or registeredInfo: its key and name (both required)
 * and descriptions.
 *
 * @see TModelInfoType
 */
public class TModelInfo extends AbstractRegistryObject {
    private String tModelKey;
    /**
     * A single Name, unlike the name vector of a service summary; getNameString returns its value
     * or null.
     */
    private Name name;
    /**
     * Description objects in document order; optional, so an empty or null vector writes no
     * descriptions.
     */
    private Vector descriptionVector = new Vector();

    /**
     * Leaves key and name null, so the instance cannot be marshalled until both are set.
     */
    public TModelInfo() {
    }

    public TModelInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public TModelInfo(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        TModelInfoType tModelInfo = (TModelInfoType) object;
        setTModelKey(tModelInfo.getTModelKey());
        if (tModelInfo.getName() != null) {
            setName(new Name(tModelInfo.getName()));
        }
        List list = tModelInfo.getDescription();
        for (int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
    }

    public TModelInfoType getMarshallingObject() throws BindException {
        TModelInfoType tModelInfo = getObjectFactory().createTModelInfoType();
        // The key is checked first: with both key and name missing, the message names tModelKey.
        if (tModelKey == null) {
            throw new BindException("The attribute 'tModelKey' is a required field.: 'tModelKey' must not be null.");
        }
        tModelInfo.setTModelKey(tModelKey);
        if (name == null) {
            throw new BindException("The element 'name' is a required field.: 'name' must not be null.");
        }
        tModelInfo.setName(name.getMarshallingObject());
        if (descriptionVector != null) {
            List list = tModelInfo.getDescription();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        return tModelInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createTModelInfo(getMarshallingObject());
    }

    public String getTModelKey() {
        return tModelKey;
    }

    public void setTModelKey(String tModelKey) {
        this.tModelKey = tModelKey;
    }

    public Name getName() {
        return name;
    }

    public String getNameString() {
        return name == null ? null : name.getValue();
    }

    public void setName(Name name) {
        this.name = name;
    }

    public Vector getDescriptionVector() {
        return descriptionVector;
    }

    public void setDescriptionVector(Vector descriptionVector) {
        this.descriptionVector = descriptionVector;
    }
}

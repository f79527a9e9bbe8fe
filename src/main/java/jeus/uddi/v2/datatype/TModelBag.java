/*
 * Converts between the bound TModelBagType and a Vector of tModelKey strings. Keys come from a
 * bound object, an Element, a caller's Vector or addTModelKeyString. getMarshallingObject checks
 * them and copies them in order into a new bound object, which getMarshallingJAXBElement wraps in
 * the tModelBag element.
 */
package jeus.uddi.v2.datatype;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.TModelBagType;

import org.w3c.dom.Element;

/**
 * Holds tModelKey strings in insertion order (find_binding, find_business, find_service).
 * Marshalling requires at least one key.
 */
public class TModelBag extends AbstractRegistryObject
{
    private Vector tModelKeyStrings = new Vector();

    public TModelBag() {
    }

    /**
     * Keeps the given Vector by reference, not a copy.
     */
    public TModelBag(Vector tModelKeyStrings) {
        setTModelKeyStrings(tModelKeyStrings);
    }

    public TModelBag(Element element) throws BindException {
        construct(getUnmarshalledObject(element));
    }

    public TModelBag(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        TModelBagType tModelBagType = (TModelBagType) object;
        // Copies every bound key in order, and duplicates are kept.
        tModelKeyStrings.addAll(tModelBagType.getTModelKey());
    }

    public TModelBagType getMarshallingObject() throws BindException {
        TModelBagType tModelBag = getObjectFactory().createTModelBagType();
        // A null or empty bag fails here; so does a null key.
        if (tModelKeyStrings == null || tModelKeyStrings.isEmpty()) {
            throw new BindException("The element 'tModelKey' must appear at least once.");
        }
        List list = tModelBag.getTModelKey();
        list.clear();
        // Keys are checked in order, so with "a", null, "b" the null at index 1 throws after "a"
        // is copied, and the partly filled object is discarded.
        for (int i = 0; i < tModelKeyStrings.size(); i++) {
            if (tModelKeyStrings.get(i) == null) {
                throw new BindException("The element 'tModelKey' must not be null.");
            }
            list.add((String) tModelKeyStrings.get(i));
        }
        return tModelBag;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createTModelBag(getMarshallingObject());
    }

    /**
     * A null key is accepted here but makes marshalling throw BindException.
     */
    public void addTModelKeyString(String tModelKey) {
        if (tModelKeyStrings == null)
            tModelKeyStrings = new Vector();
        tModelKeyStrings.add(tModelKey);
    }

    /**
     * Returns the live vector of key strings.
     */
    public Vector getTModelKeyStrings() {
        return tModelKeyStrings;
    }

    /**
     * Stored by reference; every element must be a String.
     */
    public void setTModelKeyStrings(Vector tModelKeyStrings) {
        this.tModelKeyStrings = tModelKeyStrings;
    }

    /**
     * Counts the keys; the vector must not be null here.
     */
    public int size() {
        return tModelKeyStrings.size();
    }
}

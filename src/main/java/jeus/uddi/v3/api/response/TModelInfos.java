/*
 * Wraps the bound TModelInfosType list as a Vector of TModelInfo objects and back. Reading, from a
 * DOM element or an already unmarshalled object, converts each bound entry into a TModelInfo in
 * list order. getMarshallingObject turns each held entry back into its bound form, and
 * getMarshallingJAXBElement wraps that result as an element. The Vector is the only state, and
 * callers can reach it live through its getter and setter, so they can replace it or set it to
 * null.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.TModelInfosType;


import org.w3c.dom.Element;

/**
 * The TModelInfo entries of a tModelList or registeredInfo. At least one entry is required when marshalling.
 *
 * @see TModelInfosType
 */
public class TModelInfos extends AbstractRegistryObject {
    /**
     * Starts empty so reading can append to it directly; it may later become null through
     * setTModelInfoVector.
     */
    private Vector tModelInfoVector = new Vector();

    public TModelInfos() {
    }

    public TModelInfos(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public TModelInfos(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        TModelInfosType tModelInfos = (TModelInfosType) object;
        // Entries are appended to the existing vector, so the order of the bound list is kept.
        List list = tModelInfos.getTModelInfo();
        for (int i = 0; i < list.size(); i++)
            tModelInfoVector.add(new TModelInfo(list.get(i)));
    }

    public TModelInfosType getMarshallingObject() throws BindException {
        TModelInfosType tModelInfos = getObjectFactory().createTModelInfosType();
        // Checked before any entry is converted, so an empty or null vector fails at once, e.g. a
        // freshly constructed TModelInfos with nothing added.
        if (tModelInfoVector == null || tModelInfoVector.isEmpty()) {
            throw new BindException("The element 'tModelInfo' must appear at least once.");
        }
        List list = tModelInfos.getTModelInfo();
        // Every element must be a TModelInfo or the cast throws ClassCastException; a
        // BindException from any entry aborts the whole list.
        for (int i = 0; i < tModelInfoVector.size(); i++)
            list.add(((TModelInfo) tModelInfoVector.get(i)).getMarshallingObject());
        return tModelInfos;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createTModelInfos(getMarshallingObject());
    }

    public void addTModelInfo(TModelInfo tModelInfo) {
        if (tModelInfoVector == null)
            tModelInfoVector = new Vector();
        tModelInfoVector.add(tModelInfo);
    }

    /**
     * An index out of range throws ArrayIndexOutOfBoundsException.
     */
    public TModelInfo getTModelInfo(int index) {
        // Throws NullPointerException instead when the vector has been set to null.
        return (TModelInfo) tModelInfoVector.get(index);
    }

    public Vector getTModelInfoVector() {
        return tModelInfoVector;
    }

    public void setTModelInfoVector(Vector tModelInfoVector) {
        this.tModelInfoVector = tModelInfoVector;
    }

    public int size() {
        // Reports 0 after setTModelInfoVector(null), where getTModelInfo would throw.
        return tModelInfoVector == null ? 0 : tModelInfoVector.size();
    }
}

/*
 * Converts between the bound RelatedBusinessInfosType and a Vector of RelatedBusinessInfo objects.
 * construct appends each bound entry in order, getMarshallingObject rebuilds a new bound object
 * from the vector's current contents, and getMarshallingJAXBElement wraps that in the
 * relatedBusinessInfos element. The vector is handed out and taken in by reference, so outside
 * changes show up in the next marshalling.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.RelatedBusinessInfosType;

import org.w3c.dom.Element;

/**
 * Wraps a RelatedBusinessInfosType and keeps its entries as RelatedBusinessInfo objects in a
 * Vector, in list order.
 */
public class RelatedBusinessInfos extends AbstractRegistryObject {

    /**
     * Initialized here so that construct, which runs from the constructors, can append to it.
     */
    private Vector relatedBusinessInfoVector = new Vector();

    public RelatedBusinessInfos() {
    }

    public RelatedBusinessInfos(Element base) throws BindException {
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public RelatedBusinessInfos(Object obj) {
        construct(obj);
    }

    /**
     * Each bound entry becomes a RelatedBusinessInfo. An empty bound list leaves the Vector empty.
     */
    private void construct(Object obj) {
        // An object of any other type throws ClassCastException.
        RelatedBusinessInfosType _relatedBusinessInfos = (RelatedBusinessInfosType) obj;
        List relatedBusinessInfoTypes = _relatedBusinessInfos.getRelatedBusinessInfo();
        for (int i = 0; i < relatedBusinessInfoTypes.size(); i++) {
            this.relatedBusinessInfoVector.add(new RelatedBusinessInfo(relatedBusinessInfoTypes.get(i)));
        }
    }

    public RelatedBusinessInfosType getMarshallingObject() throws BindException {
        RelatedBusinessInfosType _relatedBusinessInfos = getObjectFactory().createRelatedBusinessInfosType();

        // The Vector is null only after setRelatedBusinessInfoVector(null). Then the element is written
        // with no entries.
        if (this.relatedBusinessInfoVector != null) {
            List list = _relatedBusinessInfos.getRelatedBusinessInfo();
            list.clear();
            for (int i = 0; i < this.relatedBusinessInfoVector.size(); i++) {
                // An entry of the wrong type throws ClassCastException when reached, and a
                // BindException from any entry stops the whole conversion.
                RelatedBusinessInfo info = (RelatedBusinessInfo) this.relatedBusinessInfoVector.get(i);
                list.add(info.getMarshallingObject());
            }
        }

        return _relatedBusinessInfos;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createRelatedBusinessInfos(getMarshallingObject());
    }

    /**
     * Recreates the vector when it was set to null, so adding works after
     * setRelatedBusinessInfoVector(null).
     */
    public void addRelatedBusinessInfo(RelatedBusinessInfo relatedBusinessInfo) {
        if (this.relatedBusinessInfoVector == null) {
            this.relatedBusinessInfoVector = new Vector();
        }
        this.relatedBusinessInfoVector.add(relatedBusinessInfo);
    }

    /**
     * The index is zero-based; out of range throws ArrayIndexOutOfBoundsException from Vector.get.
     */
    public RelatedBusinessInfo getRelatedBusinessInfo(int index) {
        return (RelatedBusinessInfo) this.relatedBusinessInfoVector.get(index);
    }

    /**
     * Removes the first equal entry and returns whether one was found.
     */
    public boolean removeRelatedBusinessInfo(RelatedBusinessInfo relatedBusinessInfo) {
        return this.relatedBusinessInfoVector.remove(relatedBusinessInfo);
    }

    public Vector getRelatedBusinessInfoVector() {
        return this.relatedBusinessInfoVector;
    }

    /**
     * Keeps the caller's Vector itself; its entries must be RelatedBusinessInfo for marshalling to
     * succeed.
     */
    public void setRelatedBusinessInfoVector(Vector vector) {
        this.relatedBusinessInfoVector = vector;
    }

    public int size() {
        return this.relatedBusinessInfoVector.size();
    }
}

/*
 * Holds the RelatedBusinessInfo entries of a related-businesses answer, in list order. Reading
 * wraps each binding entry. Writing requires at least one entry and marshals each in turn, so the
 * first invalid entry aborts the whole list with that entry's BindException. The vector can be
 * replaced or set to null through its setter; addRelatedBusinessInfo then creates a new one, and
 * size reports 0 for null.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.RelatedBusinessInfosType;


import org.w3c.dom.Element;

/**
 * The RelatedBusinessInfo entries of a relatedBusinessesList. At least one entry is required when marshalling.
 *
 * @see RelatedBusinessInfosType
 */
public class RelatedBusinessInfos extends AbstractRegistryObject {
    /**
     * Starts empty, so an instance built with the no-argument constructor cannot be marshalled
     * until at least one entry is added.
     */
    private Vector relatedBusinessInfoVector = new Vector();

    public RelatedBusinessInfos() {
    }

    public RelatedBusinessInfos(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public RelatedBusinessInfos(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        RelatedBusinessInfosType relatedBusinessInfos = (RelatedBusinessInfosType) object;
        List list = relatedBusinessInfos.getRelatedBusinessInfo();
        // Reading accepts an empty list, even though writing the same object back then throws
        // BindException.
        for (int i = 0; i < list.size(); i++)
            relatedBusinessInfoVector.add(new RelatedBusinessInfo(list.get(i)));
    }

    public RelatedBusinessInfosType getMarshallingObject() throws BindException {
        RelatedBusinessInfosType relatedBusinessInfos = getObjectFactory().createRelatedBusinessInfosType();
        // Null and empty are treated alike. For example, size 0 throws, and size 1 writes one
        // relatedBusinessInfo element.
        if (relatedBusinessInfoVector == null || relatedBusinessInfoVector.isEmpty()) {
            throw new BindException("The element 'relatedBusinessInfo' must appear at least once.");
        }
        List list = relatedBusinessInfos.getRelatedBusinessInfo();
        for (int i = 0; i < relatedBusinessInfoVector.size(); i++)
            list.add(((RelatedBusinessInfo) relatedBusinessInfoVector.get(i)).getMarshallingObject());
        return relatedBusinessInfos;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createRelatedBusinessInfos(getMarshallingObject());
    }

    public void addRelatedBusinessInfo(RelatedBusinessInfo relatedBusinessInfo) {
        if (relatedBusinessInfoVector == null)
            relatedBusinessInfoVector = new Vector();
        relatedBusinessInfoVector.add(relatedBusinessInfo);
    }

    /**
     * An index out of range throws ArrayIndexOutOfBoundsException.
     */
    public RelatedBusinessInfo getRelatedBusinessInfo(int index) {
        return (RelatedBusinessInfo) relatedBusinessInfoVector.get(index);
    }

    public Vector getRelatedBusinessInfoVector() {
        return relatedBusinessInfoVector;
    }

    public void setRelatedBusinessInfoVector(Vector relatedBusinessInfoVector) {
        this.relatedBusinessInfoVector = relatedBusinessInfoVector;
    }

    public int size() {
        return relatedBusinessInfoVector == null ? 0 : relatedBusinessInfoVector.size();
    }
}

/*
 * Converts between the bound BusinessInfosType and a Vector of BusinessInfo objects, the
 * businessInfos part of a response. construct copies each bound entry in order,
 * getMarshallingObject builds a fresh bound object from the vector's current contents, and
 * getMarshallingJAXBElement wraps that in the businessInfos element. The vector is shared with
 * callers through its getter and setter, so their changes show up in the next marshalling.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.BusinessInfosType;

import org.w3c.dom.Element;

/**
 * Holds BusinessInfo entries in a Vector, in list order.
 */
public class BusinessInfos extends AbstractRegistryObject {

    /**
     * Initialized here so that construct, run from the constructors, can append to it.
     */
    private Vector businessInfoVector = new Vector();

    public BusinessInfos() {
    }

    public BusinessInfos(Element base) throws BindException {
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public BusinessInfos(Object obj) {
        construct(obj);
    }

    /**
     * Each bound entry becomes a BusinessInfo. An empty bound list leaves the Vector empty.
     */
    private void construct(Object obj) {
        // An object of any other type throws ClassCastException.
        BusinessInfosType _businessInfos = (BusinessInfosType) obj;
        List businessInfoTypes = _businessInfos.getBusinessInfo();
        for (int i = 0; i < businessInfoTypes.size(); i++) {
            this.businessInfoVector.add(new BusinessInfo(businessInfoTypes.get(i)));
        }
    }

    public BusinessInfosType getMarshallingObject() throws BindException {
        BusinessInfosType _businessInfos = getObjectFactory().createBusinessInfosType();

        // The Vector is null only after setBusinessInfoVector(null). Then the element is written
        // with no entries.
        if (this.businessInfoVector != null) {
            List list = _businessInfos.getBusinessInfo();
            list.clear();
            for (int i = 0; i < this.businessInfoVector.size(); i++) {
                // Entries are cast one by one, so an entry of the wrong type fails only when
                // reached, after the earlier entries are converted.
                BusinessInfo info = (BusinessInfo) this.businessInfoVector.get(i);
                list.add(info.getMarshallingObject());
            }
        }

        return _businessInfos;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBusinessInfos(getMarshallingObject());
    }

    public void addBusinessInfo(BusinessInfo businessInfo) {
        if (this.businessInfoVector == null) {
            this.businessInfoVector = new Vector();
        }
        this.businessInfoVector.add(businessInfo);
    }

    /**
     * The index is zero-based; out of range throws ArrayIndexOutOfBoundsException from Vector.get.
     */
    public BusinessInfo getBusinessInfo(int index) {
        return (BusinessInfo) this.businessInfoVector.get(index);
    }

    /**
     * Removes the first entry equal to the argument and reports whether one was found.
     */
    public boolean removeBusinessInfo(BusinessInfo businessInfo) {
        return this.businessInfoVector.remove(businessInfo);
    }

    public Vector getBusinessInfoVector() {
        return this.businessInfoVector;
    }

    /**
     * Keeps the caller's Vector itself. Entries must be BusinessInfo, or marshalling throws
     * ClassCastException.
     */
    public void setBusinessInfoVector(Vector businessInfos) {
        this.businessInfoVector = businessInfos;
    }

    /**
     * Counts the vector's entries; the vector must not be null here.
     */
    public int size() {
        return this.businessInfoVector.size();
    }
}

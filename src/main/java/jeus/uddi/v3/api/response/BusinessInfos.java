/*
 * Wraps a businessInfos element as a vector of BusinessInfo, converting to and from
 * BusinessInfosType. construct wraps each bound entry in order and accepts an empty list.
 * getMarshallingObject rejects an empty or null vector before marshalling any entry, then marshals
 * each entry, which applies its own key and name checks.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.BusinessInfosType;


import org.w3c.dom.Element;

/**
 * The BusinessInfo entries of a businessList or registeredInfo. At least one entry is required when marshalling.
 *
 * @see BusinessInfosType
 */
public class BusinessInfos extends AbstractRegistryObject {
    private Vector businessInfoVector = new Vector();

    public BusinessInfos() {
    }

    public BusinessInfos(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public BusinessInfos(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        BusinessInfosType businessInfos = (BusinessInfosType) object;
        List list = businessInfos.getBusinessInfo();
        for (int i = 0; i < list.size(); i++)
            businessInfoVector.add(new BusinessInfo(list.get(i)));
    }

    public BusinessInfosType getMarshallingObject() throws BindException {
        BusinessInfosType businessInfos = getObjectFactory().createBusinessInfosType();
        // Checked before the loop, so an empty collection fails with this message rather than
        // producing an empty element. A container that found nothing should therefore hold no
        // BusinessInfos at all.
        if (businessInfoVector == null || businessInfoVector.isEmpty()) {
            throw new BindException("The element 'businessInfo' must appear at least once.");
        }
        List list = businessInfos.getBusinessInfo();
        for (int i = 0; i < businessInfoVector.size(); i++)
            list.add(((BusinessInfo) businessInfoVector.get(i)).getMarshallingObject());
        return businessInfos;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBusinessInfos(getMarshallingObject());
    }

    public void addBusinessInfo(BusinessInfo businessInfo) {
        // Recreates the vector if it was set to null.
        if (businessInfoVector == null)
            businessInfoVector = new Vector();
        businessInfoVector.add(businessInfo);
    }

    /**
     * An index out of range throws ArrayIndexOutOfBoundsException.
     */
    public BusinessInfo getBusinessInfo(int index) {
        return (BusinessInfo) businessInfoVector.get(index);
    }

    public Vector getBusinessInfoVector() {
        return businessInfoVector;
    }

    public void setBusinessInfoVector(Vector businessInfoVector) {
        this.businessInfoVector = businessInfoVector;
    }

    /**
     * Returns zero for a null vector, matching the marshalling check that treats null as empty.
     */
    public int size() {
        return businessInfoVector == null ? 0 : businessInfoVector.size();
    }
}

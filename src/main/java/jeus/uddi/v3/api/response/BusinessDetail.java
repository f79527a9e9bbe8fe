/*
 * Wraps a businessDetail response, made of a vector of BusinessEntity and a three-state truncated
 * flag, and converts it to and from BusinessDetailType. construct keeps the bound order of the
 * entities. getMarshallingObject marshals each entity through its own getMarshallingObject, so the
 * first entity that fails its checks aborts the whole response. No entity count is enforced here.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.business.BusinessEntity;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.BusinessDetailType;


import org.w3c.dom.Element;

/**
 * Response of get_businessDetail and save_business: the BusinessEntity structures, in the order
 * of the keys asked for.
 *
 * @see BusinessDetailType
 */
public class BusinessDetail extends AbstractRegistryObject {
    private Vector businessEntityVector = new Vector();
    /**
     * Null means the attribute was absent. Marshalling passes null through so the attribute stays
     * absent, while setTruncated(false) writes an explicit false.
     */
    private Boolean truncated;

    public BusinessDetail() {
    }

    public BusinessDetail(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public BusinessDetail(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        BusinessDetailType businessDetail = (BusinessDetailType) object;
        List list = businessDetail.getBusinessEntity();
        for (int i = 0; i < list.size(); i++)
            businessEntityVector.add(new BusinessEntity(list.get(i)));
        truncated = businessDetail.isTruncated();
    }

    public BusinessDetailType getMarshallingObject() throws BindException {
        BusinessDetailType businessDetail = getObjectFactory().createBusinessDetailType();
        // A null vector, set through setBusinessEntityVector, yields an empty list instead of an
        // error.
        if (businessEntityVector != null) {
            List list = businessDetail.getBusinessEntity();
            for (int i = 0; i < businessEntityVector.size(); i++)
                list.add(((BusinessEntity) businessEntityVector.get(i)).getMarshallingObject());
        }
        businessDetail.setTruncated(truncated);
        return businessDetail;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBusinessDetail(getMarshallingObject());
    }

    public void addBusinessEntity(BusinessEntity businessEntity) {
        // Rebuilds the vector if it was set to null, so adding works in any state.
        if (businessEntityVector == null)
            businessEntityVector = new Vector();
        businessEntityVector.add(businessEntity);
    }

    /**
     * An index out of range throws ArrayIndexOutOfBoundsException.
     */
    public BusinessEntity getBusinessEntity(int index) {
        return (BusinessEntity) businessEntityVector.get(index);
    }

    public Vector getBusinessEntityVector() {
        return businessEntityVector;
    }

    public void setBusinessEntityVector(Vector businessEntityVector) {
        this.businessEntityVector = businessEntityVector;
    }

    /**
     * Returns zero for a null vector.
     */
    public int size() {
        return businessEntityVector == null ? 0 : businessEntityVector.size();
    }

    /**
     * True when the registry cut the result short; false when the attribute is absent.
     */
    public boolean isTruncated() {
        return truncated != null && truncated.booleanValue();
    }

    public void setTruncated(boolean truncated) {
        this.truncated = Boolean.valueOf(truncated);
    }
}

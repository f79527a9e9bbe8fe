/*
 * Holds the business services of a detail response and converts them to and from the JAXB binding
 * type. construct wraps each bound service in a BusinessService, keeps list order, and keeps the
 * truncated flag. getMarshallingObject walks the vector in the same order to rebuild the binding
 * list. The getter and setter share the Vector itself, so changes made through the returned Vector
 * show up in the next marshalling.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.service.BusinessService;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.ServiceDetailType;


import org.w3c.dom.Element;

/**
 * Response of get_serviceDetail and save_service: the BusinessService structures.
 *
 * @see ServiceDetailType
 */
public class ServiceDetail extends AbstractRegistryObject {
    /**
     * Raw Vector of BusinessService objects; marshalling casts each entry, so anything else placed
     * here fails with ClassCastException there. It starts empty, but setBusinessServiceVector can
     * make it null, which the adder and size guard against.
     */
    private Vector businessServiceVector = new Vector();
    /**
     * Null means the truncated attribute is absent; getMarshallingObject passes null through so it
     * stays absent.
     */
    private Boolean truncated;

    public ServiceDetail() {
    }

    public ServiceDetail(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public ServiceDetail(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        ServiceDetailType serviceDetail = (ServiceDetailType) object;
        List list = serviceDetail.getBusinessService();
        // Appends to the vector made by the field initializer, which runs before the constructor
        // body calls construct.
        for (int i = 0; i < list.size(); i++)
            businessServiceVector.add(new BusinessService(list.get(i)));
        truncated = serviceDetail.isTruncated();
    }

    public ServiceDetailType getMarshallingObject() throws BindException {
        ServiceDetailType serviceDetail = getObjectFactory().createServiceDetailType();
        if (businessServiceVector != null) {
            List list = serviceDetail.getBusinessService();
            for (int i = 0; i < businessServiceVector.size(); i++)
                list.add(((BusinessService) businessServiceVector.get(i)).getMarshallingObject());
        }
        serviceDetail.setTruncated(truncated);
        return serviceDetail;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createServiceDetail(getMarshallingObject());
    }

    public void addBusinessService(BusinessService businessService) {
        if (businessServiceVector == null)
            businessServiceVector = new Vector();
        businessServiceVector.add(businessService);
    }

    /**
     * An index out of range throws ArrayIndexOutOfBoundsException.
     */
    public BusinessService getBusinessService(int index) {
        return (BusinessService) businessServiceVector.get(index);
    }

    public Vector getBusinessServiceVector() {
        return businessServiceVector;
    }

    public void setBusinessServiceVector(Vector businessServiceVector) {
        this.businessServiceVector = businessServiceVector;
    }

    public int size() {
        return businessServiceVector == null ? 0 : businessServiceVector.size();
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

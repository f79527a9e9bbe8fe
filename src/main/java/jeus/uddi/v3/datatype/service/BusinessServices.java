/*
 * Holds the businessService entries of a businessEntity as a vector of BusinessService wrappers.
 * construct wraps each bound entry in a BusinessService; getMarshallingObject checks that at least
 * one entry exists, then marshals them in order into a fresh BusinessServicesType.
 */
package jeus.uddi.v3.datatype.service;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.BusinessServicesType;

import org.w3c.dom.Element;

/**
 * The BusinessService entries of a businessEntity. At least one is required when marshalling.
 *
 * @see BusinessServicesType
 */
public class BusinessServices extends AbstractRegistryObject {
    /**
     * Entries are cast to BusinessService when marshalling and by getBusinessService.
     */
    private Vector businessServiceVector = new Vector();

    public BusinessServices() {
    }

    public BusinessServices(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public BusinessServices(Object object) {
        construct(object);
    }

    /**
     * Appends one wrapper per bound entry, keeping their order; an empty bound list yields an
     * empty vector, which reads fine but cannot be written back.
     */
    private void construct(Object object) {
        BusinessServicesType businessServices = (BusinessServicesType) object;
        List list = businessServices.getBusinessService();
        for (int i = 0; i < list.size(); i++)
            businessServiceVector.add(new BusinessService(list.get(i)));
    }

    public BusinessServicesType getMarshallingObject() throws BindException {
        BusinessServicesType businessServices = getObjectFactory().createBusinessServicesType();
        // Null and empty both fail here, before any entry is marshalled.
        if (businessServiceVector == null || businessServiceVector.isEmpty()) {
            throw new BindException("The element 'businessService' must appear at least once.");
        }
        List list = businessServices.getBusinessService();
        for (int i = 0; i < businessServiceVector.size(); i++)
            list.add(((BusinessService) businessServiceVector.get(i)).getMarshallingObject());
        return businessServices;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBusinessServices(getMarshallingObject());
    }

    public void addBusinessService(BusinessService businessService) {
        if (businessServiceVector == null)
            businessServiceVector = new Vector();
        businessServiceVector.add(businessService);
    }

    /**
     * An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException from Vector.get.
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

    /**
     * After setBusinessServiceVector(null) this throws NullPointerException, whereas
     * addBusinessService recreates the vector.
     */
    public int size() {
        return businessServiceVector.size();
    }
}

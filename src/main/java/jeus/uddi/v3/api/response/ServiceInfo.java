/*
 * Converts a service summary between its JAXB binding type and this object. construct copies both
 * keys and wraps every bound name in a Name, keeping order. getMarshallingObject checks serviceKey
 * and then businessKey, throwing BindException on the first missing one, before copying the names
 * back in the same order. getNameString reads only the first name, so with several names the
 * result depends on their order.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.Name;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.ServiceInfoType;

import org.w3c.dom.Element;

/**
 * A short view of a service in a serviceList or businessInfo: its serviceKey and businessKey
 * (both required) and names.
 *
 * @see ServiceInfoType
 */
public class ServiceInfo extends AbstractRegistryObject {
    private String serviceKey;
    private String businessKey;
    /**
     * Vector of Name objects in document order; setNameVector may make it null, which addName,
     * getNameString and marshalling all allow for.
     */
    private Vector nameVector = new Vector();

    public ServiceInfo() {
    }

    public ServiceInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public ServiceInfo(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        ServiceInfoType serviceInfo = (ServiceInfoType) object;
        setServiceKey(serviceInfo.getServiceKey());
        setBusinessKey(serviceInfo.getBusinessKey());
        List list = serviceInfo.getName();
        for (int i = 0; i < list.size(); i++)
            nameVector.add(new Name(list.get(i)));
    }

    public ServiceInfoType getMarshallingObject() throws BindException {
        ServiceInfoType serviceInfo = getObjectFactory().createServiceInfoType();
        // This check runs before any other field is copied, so a missing serviceKey is reported
        // even when businessKey is missing too.
        if (serviceKey == null) {
            throw new BindException("The attribute 'serviceKey' is a required field.: 'serviceKey' must not be null.");
        }
        serviceInfo.setServiceKey(serviceKey);
        if (businessKey == null) {
            throw new BindException("The attribute 'businessKey' is a required field.: 'businessKey' must not be null.");
        }
        serviceInfo.setBusinessKey(businessKey);
        // A null vector produces no name elements rather than an error.
        if (nameVector != null) {
            List list = serviceInfo.getName();
            for (int i = 0; i < nameVector.size(); i++)
                list.add(((Name) nameVector.get(i)).getMarshallingObject());
        }
        return serviceInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createServiceInfo(getMarshallingObject());
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public void addName(Name name) {
        if (nameVector == null)
            nameVector = new Vector();
        nameVector.add(name);
    }

    public Vector getNameVector() {
        return nameVector;
    }

    /**
     * Returns the value of the first name, or null when there is none.
     */
    public String getNameString() {
        if (nameVector == null || nameVector.isEmpty())
            return null;
        // For names "Sales" then "Ventes", this returns "Sales".
        return ((Name) nameVector.get(0)).getValue();
    }

    public void setNameVector(Vector nameVector) {
        this.nameVector = nameVector;
    }
}

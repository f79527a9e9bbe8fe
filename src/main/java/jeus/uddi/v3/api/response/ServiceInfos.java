/*
 * Wraps a list of ServiceInfo summaries and converts them to and from the JAXB binding type.
 * construct turns each bound entry into a ServiceInfo in order. getMarshallingObject refuses an
 * empty or null vector with BindException, then marshals each entry, so one entry missing its keys
 * makes the whole list fail.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.ServiceInfosType;


import org.w3c.dom.Element;

/**
 * The ServiceInfo entries of a serviceList or businessInfo. At least one entry is required when marshalling.
 *
 * @see ServiceInfosType
 */
public class ServiceInfos extends AbstractRegistryObject {
    /**
     * Holds ServiceInfo objects only, since marshalling casts each entry; it starts empty, so a
     * freshly built instance cannot be marshalled until addServiceInfo has been called.
     */
    private Vector serviceInfoVector = new Vector();

    public ServiceInfos() {
    }

    public ServiceInfos(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public ServiceInfos(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        ServiceInfosType serviceInfos = (ServiceInfosType) object;
        List list = serviceInfos.getServiceInfo();
        for (int i = 0; i < list.size(); i++)
            serviceInfoVector.add(new ServiceInfo(list.get(i)));
    }

    public ServiceInfosType getMarshallingObject() throws BindException {
        ServiceInfosType serviceInfos = getObjectFactory().createServiceInfosType();
        // Checked before any entry is marshalled, so an empty list fails at once, even though
        // construct accepts an empty binding list.
        if (serviceInfoVector == null || serviceInfoVector.isEmpty()) {
            throw new BindException("The element 'serviceInfo' must appear at least once.");
        }
        List list = serviceInfos.getServiceInfo();
        for (int i = 0; i < serviceInfoVector.size(); i++)
            list.add(((ServiceInfo) serviceInfoVector.get(i)).getMarshallingObject());
        return serviceInfos;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createServiceInfos(getMarshallingObject());
    }

    public void addServiceInfo(ServiceInfo serviceInfo) {
        if (serviceInfoVector == null)
            serviceInfoVector = new Vector();
        serviceInfoVector.add(serviceInfo);
    }

    /**
     * An index out of range throws ArrayIndexOutOfBoundsException.
     */
    public ServiceInfo getServiceInfo(int index) {
        return (ServiceInfo) serviceInfoVector.get(index);
    }

    public Vector getServiceInfoVector() {
        return serviceInfoVector;
    }

    public void setServiceInfoVector(Vector serviceInfoVector) {
        this.serviceInfoVector = serviceInfoVector;
    }

    public int size() {
        // Reports 0 for a null vector instead of throwing.
        return serviceInfoVector == null ? 0 : serviceInfoVector.size();
    }
}

/*
 * Wraps a list of ServiceInfo entries and converts it to and from the ServiceInfosType binding
 * object. Reading goes through construct, which wraps each bound entry in a ServiceInfo. Writing
 * goes through getMarshallingObject, which asks each ServiceInfo for its own binding object in
 * vector order. The vector is the only state, and callers of getServiceInfoVector and
 * setServiceInfoVector share it by reference.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.ServiceInfosType;

import org.w3c.dom.Element;

public class ServiceInfos extends AbstractRegistryObject {

    /**
     * Starts empty so construct and addServiceInfo can append without a null check; every element
     * must be a ServiceInfo because marshalling casts each one.
     */
    private Vector serviceInfoVector = new Vector();

    public ServiceInfos() {
    }

    public ServiceInfos(Element base) throws BindException {
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public ServiceInfos(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        // The cast throws ClassCastException for any other binding type.
        ServiceInfosType _serviceInfos = (ServiceInfosType) obj;
        List serviceInfoTypes = _serviceInfos.getServiceInfo();
        // Vector에 추가
        for (int i = 0; i < serviceInfoTypes.size(); i++) {
            this.serviceInfoVector.add(new ServiceInfo(serviceInfoTypes.get(i)));
        }
    }

    public ServiceInfosType getMarshallingObject() throws BindException {
        ServiceInfosType _serviceInfos = getObjectFactory().createServiceInfosType();

        // A null vector, reachable through setServiceInfoVector(null), gives a ServiceInfosType
        // with no entries; a BindException from any one entry aborts the whole conversion.
        if (this.serviceInfoVector != null) {
            List list = _serviceInfos.getServiceInfo();
            list.clear();
            for (int i = 0; i < this.serviceInfoVector.size(); i++) {
                ServiceInfo info = (ServiceInfo) this.serviceInfoVector.get(i);
                list.add(info.getMarshallingObject());
            }
        }

        return _serviceInfos;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createServiceInfos(getMarshallingObject());
    }

    public void addServiceInfo(ServiceInfo serviceInfo) {
        if (this.serviceInfoVector == null) {
            this.serviceInfoVector = new Vector();
        }
        this.serviceInfoVector.add(serviceInfo);
    }

    public ServiceInfo getServiceInfo(int index) {
        return (ServiceInfo) this.serviceInfoVector.get(index);
    }

    public boolean removeServiceInfo(ServiceInfo serviceInfo) {
        return this.serviceInfoVector.remove(serviceInfo);
    }

    public Vector getServiceInfoVector() {
        return this.serviceInfoVector;
    }

    public void setServiceInfoVector(Vector vector) {
        this.serviceInfoVector = vector;
    }

    public int size() {
        return this.serviceInfoVector.size();
    }
}

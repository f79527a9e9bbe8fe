/*
 * Converts a service summary between its bound XML type and a serviceKey, a businessKey and a
 * Vector of Name wrappers. Unmarshalling copies both keys and wraps each bound name in order.
 * getMarshallingObject requires both keys, checking serviceKey first, and writes any names
 * present. getNameString gives a shortcut to the first name's text.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.Name;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.ServiceInfoType;

import org.w3c.dom.Element;

/**
 * Response entry naming a service: its serviceKey and businessKey (both required) and its names.
 */
public class ServiceInfo extends AbstractRegistryObject {
    private String serviceKey;
    private String businessKey;
    /**
     * Starts empty. An empty or null Vector still marshals, since names have no minimum here.
     */
    private Vector nameVector = new Vector();

    public ServiceInfo() {
    }

    public ServiceInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public ServiceInfo(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        // Any other object type throws ClassCastException.
        ServiceInfoType _serviceInfo = (ServiceInfoType) obj;
        setServiceKey(_serviceInfo.getServiceKey());
        setBusinessKey(_serviceInfo.getBusinessKey());
        List names = _serviceInfo.getName();
        for (int i = 0; i < names.size(); i++) {
            this.nameVector.add(new Name(names.get(i)));
        }
    }

    public ServiceInfoType getMarshallingObject() throws BindException {
        ServiceInfoType _serviceInfo = getObjectFactory().createServiceInfoType();
        // When both keys are null, only serviceKey is reported.
        if (this.serviceKey == null) {
            throw new BindException("The attribute 'serviceKey' is a required field.: 'serviceKey' must not be null.");
        }
        _serviceInfo.setServiceKey(this.serviceKey);
        if (this.businessKey == null) {
            throw new BindException("The attribute 'businessKey' is a required field.: 'businessKey' must not be null.");
        }
        _serviceInfo.setBusinessKey(this.businessKey);
        // A null Vector writes no names instead of failing.
        if (this.nameVector != null) {
            List list = _serviceInfo.getName();
            for (int i = 0; i < this.nameVector.size(); i++) {
                list.add(((Name) this.nameVector.get(i)).getMarshallingObject());
            }
        }
        return _serviceInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createServiceInfo(getMarshallingObject());
    }

    public String getServiceKey() {
        return this.serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getBusinessKey() {
        return this.businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public Vector getNameVector() {
        return this.nameVector;
    }

    /**
     * Returns the value of the first name, or null when there is none.
     */
    public String getNameString() {
        if (this.nameVector == null || this.nameVector.isEmpty())
            return null;
        // Only index 0 is read, and any further names are ignored. An entry that is not a Name
        // throws ClassCastException.
        return ((Name) this.nameVector.get(0)).getValue();
    }

    public void setNameVector(Vector nameVector) {
        this.nameVector = nameVector;
    }
}

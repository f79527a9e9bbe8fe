/*
 * Wraps a businessInfo, converting between BusinessInfoType and a business key, vectors of Name
 * and Description, and an optional ServiceInfos. construct copies whatever is bound, even a null
 * key or no names. getMarshallingObject then enforces the key and at least one name, and marshals
 * the names, then the descriptions, then the service infos. Errors from nested marshalling
 * propagate as BindException.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.Description;
import jeus.uddi.v3.datatype.Name;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.BusinessInfoType;

import org.w3c.dom.Element;

/**
 * A short view of a business in a businessList or registeredInfo: its key (required), names (at
 * least one), descriptions and ServiceInfos.
 *
 * @see BusinessInfoType
 */
public class BusinessInfo extends AbstractRegistryObject {
    private String businessKey;
    /**
     * Holds Name objects; getNameString reports the first one.
     */
    private Vector nameVector = new Vector();
    private Vector descriptionVector = new Vector();
    private ServiceInfos serviceInfos;

    public BusinessInfo() {
    }

    public BusinessInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public BusinessInfo(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        BusinessInfoType businessInfo = (BusinessInfoType) object;
        // The key is copied even when null; only marshalling rejects it.
        setBusinessKey(businessInfo.getBusinessKey());
        List list = businessInfo.getName();
        for (int i = 0; i < list.size(); i++)
            nameVector.add(new Name(list.get(i)));
        list = businessInfo.getDescription();
        for (int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        // ServiceInfos is optional and stays null when the bound type has none.
        if (businessInfo.getServiceInfos() != null) {
            setServiceInfos(new ServiceInfos(businessInfo.getServiceInfos()));
        }
    }

    public BusinessInfoType getMarshallingObject() throws BindException {
        BusinessInfoType businessInfo = getObjectFactory().createBusinessInfoType();
        if (businessKey == null) {
            throw new BindException("The attribute 'businessKey' is a required field.: 'businessKey' must not be null.");
        }
        businessInfo.setBusinessKey(businessKey);
        // A null vector and an empty one both fail, because at least one name is required. The
        // descriptions below have no such minimum.
        if (nameVector == null || nameVector.isEmpty()) {
            throw new BindException("The element 'name' must appear at least once.");
        }
        List list = businessInfo.getName();
        for (int i = 0; i < nameVector.size(); i++)
            list.add(((Name) nameVector.get(i)).getMarshallingObject());
        // Skipped entirely when null, which gives no description elements.
        if (descriptionVector != null) {
            list = businessInfo.getDescription();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        if (serviceInfos != null) {
            businessInfo.setServiceInfos(serviceInfos.getMarshallingObject());
        }
        return businessInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBusinessInfo(getMarshallingObject());
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public void addName(Name name) {
        // Recreates a vector cleared by setNameVector(null) before adding.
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
        // For example, with names [A, B] the result is A's value, and that value may itself be
        // null.
        return ((Name) nameVector.get(0)).getValue();
    }

    public void setNameVector(Vector nameVector) {
        this.nameVector = nameVector;
    }

    public Vector getDescriptionVector() {
        return descriptionVector;
    }

    public void setDescriptionVector(Vector descriptionVector) {
        this.descriptionVector = descriptionVector;
    }

    public ServiceInfos getServiceInfos() {
        return serviceInfos;
    }

    public void setServiceInfos(ServiceInfos serviceInfos) {
        this.serviceInfos = serviceInfos;
    }
}

/*
 * Summarizes one business and converts it between the bound BusinessInfoType and this object.
 * Reading copies the key, wraps each name and description, and wraps serviceInfos when the bound
 * object has one. Writing checks the key, then requires at least one name, then marshals each name
 * and description in Vector order. serviceInfos is always written, as an empty element when none
 * is set. Each Vector holds raw objects that are cast to Name or Description on output.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.Description;
import jeus.uddi.v2.datatype.Name;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.BusinessInfoType;

import org.w3c.dom.Element;

/**
 * Response entry summarizing a business: its businessKey, names (at least one), descriptions and
 * the ServiceInfos of its services.
 */
public class BusinessInfo extends AbstractRegistryObject {
    private String businessKey;
    private Vector nameVector = new Vector();
    private Vector descriptionVector = new Vector();
    /**
     * Stays null when the bound object had no serviceInfos. getMarshallingObject substitutes an
     * empty one on output.
     */
    private ServiceInfos serviceInfos;

    public BusinessInfo() {
    }

    public BusinessInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public BusinessInfo(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        BusinessInfoType _businessInfo = (BusinessInfoType) obj;
        // The key is copied unchecked. A null key is accepted on reading and only rejected when
        // marshalling.
        setBusinessKey(_businessInfo.getBusinessKey());
        List list = _businessInfo.getName();
        for (int i = 0; i < list.size(); i++) {
            this.nameVector.add(new Name(list.get(i)));
        }
        list = _businessInfo.getDescription();
        for (int i = 0; i < list.size(); i++) {
            this.descriptionVector.add(new Description(list.get(i)));
        }
        // The bound ServiceInfos object is wrapped, so its entries become ServiceInfos content on
        // this side.
        if (_businessInfo.getServiceInfos() != null) {
            setServiceInfos(new ServiceInfos(_businessInfo.getServiceInfos()));
        }
    }

    public BusinessInfoType getMarshallingObject() throws BindException {
        BusinessInfoType _businessInfo = getObjectFactory().createBusinessInfoType();
        // Checked first, so a missing key is reported even when names are also missing.
        if (this.businessKey == null) {
            throw new BindException("The attribute 'businessKey' is a required field.: 'businessKey' must not be null.");
        }
        _businessInfo.setBusinessKey(this.businessKey);
        // For example, a BusinessInfo built with new BusinessInfo() and given only a key throws
        // here. One Name added to getNameVector() lets marshalling continue.
        if (this.nameVector == null || this.nameVector.isEmpty()) {
            throw new BindException("The element 'name' must appear at least once.");
        }
        List list = _businessInfo.getName();
        for (int i = 0; i < this.nameVector.size(); i++) {
            list.add(((Name) this.nameVector.get(i)).getMarshallingObject());
        }
        // Descriptions are optional. A null or empty Vector writes none, while each entry present
        // must be a Description.
        if (this.descriptionVector != null) {
            list = _businessInfo.getDescription();
            for (int i = 0; i < this.descriptionVector.size(); i++) {
                list.add(((Description) this.descriptionVector.get(i)).getMarshallingObject());
            }
        }
        // serviceInfos is required; a business without services has an empty one.
        _businessInfo.setServiceInfos(this.serviceInfos == null ? getObjectFactory().createServiceInfosType()
                        : this.serviceInfos.getMarshallingObject());
        // The returned object is newly built on each call, so repeated calls give separate bound
        // trees.
        return _businessInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBusinessInfo(getMarshallingObject());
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
        // Takes the entry at index 0, in Vector order, with no choice by language.
        return ((Name) this.nameVector.get(0)).getValue();
    }

    public void setNameVector(Vector nameVector) {
        this.nameVector = nameVector;
    }

    public Vector getDescriptionVector() {
        return this.descriptionVector;
    }

    public void setDescriptionVector(Vector descriptionVector) {
        this.descriptionVector = descriptionVector;
    }

    public ServiceInfos getServiceInfos() {
        return this.serviceInfos;
    }

    public void setServiceInfos(ServiceInfos serviceInfos) {
        this.serviceInfos = serviceInfos;
    }
}

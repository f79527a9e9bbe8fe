/*
 * Converts a businessService between its JAXB-bound form and an editable object with two keys, a
 * list of names, a list of descriptions, binding templates and a category bag. Reading goes
 * through construct, which wraps each bound child in its own wrapper class. Writing goes through
 * getMarshallingObject, which asks each wrapper for its bound form and copies the results into a
 * fresh BusinessServiceType; getMarshallingJAXBElement wraps that as the businessService element.
 * The two vectors start empty and may be replaced through setters, even with null, so adding and
 * marshalling both check them for null first.
 */
package jeus.uddi.v3.datatype.service;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.CategoryBag;
import jeus.uddi.v3.datatype.Description;
import jeus.uddi.v3.datatype.Name;
import jeus.uddi.v3.datatype.binding.BindingTemplates;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.BusinessServiceType;

import org.w3c.dom.Element;

/**
 * This is the class which represents businessService, a service a business offers, with its
 * names, descriptions, binding templates and classification.
 * <br>
 * A null serviceKey is left out, which asks the registry to assign one on save_service; the
 * businessKey names the owning business and may be left out inside a businessEntity. A
 * dsig:Signature read with the service is not kept.
 *
 * @see BusinessServiceType
 */
public class BusinessService extends AbstractRegistryObject {
    private String serviceKey;
    private String businessKey;
    /**
     * Holds Name objects in document order; marshalling casts each entry to Name, so any other
     * type stored here through setNameVector fails with ClassCastException at that point.
     */
    private Vector nameVector = new Vector();
    /**
     * Holds Description objects; like nameVector, every entry is cast to Description when
     * marshalling.
     */
    private Vector descriptionVector = new Vector();
    private BindingTemplates bindingTemplates;
    private CategoryBag categoryBag;

    public BusinessService() {
    }

    /**
     * Builds a service with exactly one name; the string is wrapped in a Name unchecked.
     */
    public BusinessService(String businessKey, String serviceKey, String name) {
        setBusinessKey(businessKey);
        setServiceKey(serviceKey);
        addName(new Name(name));
    }

    /**
     * getUnmarshalledObject turns the DOM element into the bound object and its BindException
     * propagates before any field is set.
     */
    public BusinessService(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    /**
     * The argument must be a BusinessServiceType, or construct throws ClassCastException.
     */
    public BusinessService(Object object) {
        construct(object);
    }

    /**
     * Appends to the vectors created by the field initializers, so on a new object the result
     * mirrors the bound lists exactly; keys are copied even when null, and an absent
     * bindingTemplates or categoryBag leaves that field null.
     */
    private void construct(Object object) {
        BusinessServiceType businessService = (BusinessServiceType) object;
        setServiceKey(businessService.getServiceKey());
        setBusinessKey(businessService.getBusinessKey());
        List list = businessService.getName();
        for (int i = 0; i < list.size(); i++)
            nameVector.add(new Name(list.get(i)));
        list = businessService.getDescription();
        for (int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        if (businessService.getBindingTemplates() != null) {
            setBindingTemplates(new BindingTemplates(businessService.getBindingTemplates()));
        }
        if (businessService.getCategoryBag() != null) {
            setCategoryBag(new CategoryBag(businessService.getCategoryBag()));
        }
    }

    /**
     * Builds a new bound object on each call; a BindException from any child wrapper stops
     * marshalling and propagates.
     */
    public BusinessServiceType getMarshallingObject() throws BindException {
        BusinessServiceType businessService = getObjectFactory().createBusinessServiceType();
        businessService.setServiceKey(serviceKey);
        businessService.setBusinessKey(businessKey);
        // A vector set to null is treated like an empty one, so the service is written with no
        // name elements.
        if (nameVector != null) {
            List list = businessService.getName();
            for (int i = 0; i < nameVector.size(); i++)
                list.add(((Name) nameVector.get(i)).getMarshallingObject());
        }
        if (descriptionVector != null) {
            List list = businessService.getDescription();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        // Optional children are set only when present, so a null field leaves the element out
        // rather than writing an empty one.
        if (bindingTemplates != null) {
            businessService.setBindingTemplates(bindingTemplates.getMarshallingObject());
        }
        if (categoryBag != null) {
            businessService.setCategoryBag(categoryBag.getMarshallingObject());
        }
        return businessService;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBusinessService(getMarshallingObject());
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

    /**
     * Returns the live vector; changes made through it show up in the next marshalling.
     */
    public Vector getNameVector() {
        return nameVector;
    }

    /**
     * Returns the value of the first name, or null when there is none.
     */
    public String getNameString() {
        // With names "A" then "B" this returns "A"; a null or empty vector gives null rather than
        // an exception.
        if (nameVector == null || nameVector.isEmpty())
            return null;
        return ((Name) nameVector.get(0)).getValue();
    }

    /**
     * Stores the given reference as is; null is accepted and addName later replaces it with a new
     * empty vector.
     */
    public void setNameVector(Vector nameVector) {
        this.nameVector = nameVector;
    }

    public void addDescription(Description description) {
        if (descriptionVector == null)
            descriptionVector = new Vector();
        descriptionVector.add(description);
    }

    public Vector getDescriptionVector() {
        return descriptionVector;
    }

    public void setDescriptionVector(Vector descriptionVector) {
        this.descriptionVector = descriptionVector;
    }

    public BindingTemplates getBindingTemplates() {
        return bindingTemplates;
    }

    public void setBindingTemplates(BindingTemplates bindingTemplates) {
        this.bindingTemplates = bindingTemplates;
    }

    public CategoryBag getCategoryBag() {
        return categoryBag;
    }

    public void setCategoryBag(CategoryBag categoryBag) {
        this.categoryBag = categoryBag;
    }
}

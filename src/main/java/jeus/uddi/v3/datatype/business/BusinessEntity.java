/*
 * Maps a businessEntity between BusinessEntityType and this object. It holds a businessKey,
 * vectors of Name and Description objects, and optional discoveryURLs, contacts, businessServices,
 * identifierBag and categoryBag. construct copies the key, wraps every name and description, and
 * wraps each nested JAXB structure in its own class only when present. getMarshallingObject walks
 * the same fields, requires at least one name, and hands each nested object to its own
 * getMarshallingObject. A BindException from any nested level, such as a Contact with no
 * personName or an Address with no line, aborts the whole conversion.
 */
package jeus.uddi.v3.datatype.business;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.CategoryBag;
import jeus.uddi.v3.datatype.Description;
import jeus.uddi.v3.datatype.DiscoveryURLs;
import jeus.uddi.v3.datatype.IdentifierBag;
import jeus.uddi.v3.datatype.Name;
import jeus.uddi.v3.datatype.service.BusinessServices;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.BusinessEntityType;

import org.w3c.dom.Element;

/**
 * This is the class which represents businessEntity, the top-level structure describing a
 * business: its names (at least one), descriptions, contacts, services and classifications.
 * <br>
 * A null businessKey is left out, which asks the registry to assign a key on save_business. A
 * dsig:Signature read with the entity is not kept; signatures are made and checked on the XML
 * (Signer, Verifier).
 *
 * @see BusinessEntityType
 */
public class BusinessEntity extends AbstractRegistryObject {
    /**
     * Copied in both directions without any check.
     */
    private String businessKey;
    private DiscoveryURLs discoveryURLs;
    /**
     * Must hold at least one Name when marshalled. getNameString reads its first element.
     */
    private Vector nameVector = new Vector();
    private Vector descriptionVector = new Vector();
    /**
     * Each nested structure declared from here on is null when absent, and is then neither read
     * nor written.
     */
    private Contacts contacts;
    private BusinessServices businessServices;
    private IdentifierBag identifierBag;
    private CategoryBag categoryBag;

    public BusinessEntity() {
    }

    /**
     * Shortcut for a minimal entity: the given key, which may be null, and one Name built from the
     * string, which satisfies the name count check in getMarshallingObject.
     */
    public BusinessEntity(String businessKey, String name) {
        setBusinessKey(businessKey);
        addName(new Name(name));
    }

    public BusinessEntity(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public BusinessEntity(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        BusinessEntityType businessEntity = (BusinessEntityType) object;
        setBusinessKey(businessEntity.getBusinessKey());
        // Each optional nested structure is wrapped only when the JAXB object has it, so absent
        // parts stay null here and stay absent on output.
        if (businessEntity.getDiscoveryURLs() != null) {
            setDiscoveryURLs(new DiscoveryURLs(businessEntity.getDiscoveryURLs()));
        }
        // Names and descriptions keep the JAXB list order. The same local list variable serves
        // both loops.
        List list = businessEntity.getName();
        for (int i = 0; i < list.size(); i++)
            nameVector.add(new Name(list.get(i)));
        list = businessEntity.getDescription();
        for (int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        if (businessEntity.getContacts() != null) {
            setContacts(new Contacts(businessEntity.getContacts()));
        }
        if (businessEntity.getBusinessServices() != null) {
            setBusinessServices(new BusinessServices(businessEntity.getBusinessServices()));
        }
        if (businessEntity.getIdentifierBag() != null) {
            setIdentifierBag(new IdentifierBag(businessEntity.getIdentifierBag()));
        }
        if (businessEntity.getCategoryBag() != null) {
            setCategoryBag(new CategoryBag(businessEntity.getCategoryBag()));
        }
    }

    public BusinessEntityType getMarshallingObject() throws BindException {
        BusinessEntityType businessEntity = getObjectFactory().createBusinessEntityType();
        businessEntity.setBusinessKey(businessKey);
        // discoveryURLs is converted before the name check, so its own BindException, if any, is
        // the one reported even when names are missing.
        if (discoveryURLs != null) {
            businessEntity.setDiscoveryURLs(discoveryURLs.getMarshallingObject());
        }
        // The entity is rejected when the name vector is null or empty. Any other part may be
        // missing.
        if (nameVector == null || nameVector.isEmpty()) {
            throw new BindException("The element 'name' must appear at least once.");
        }
        List list = businessEntity.getName();
        for (int i = 0; i < nameVector.size(); i++)
            list.add(((Name) nameVector.get(i)).getMarshallingObject());
        // Descriptions are optional, so a null vector writes none.
        if (descriptionVector != null) {
            list = businessEntity.getDescription();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        if (contacts != null) {
            // Contacts.getMarshallingObject throws when it holds no Contact, so an empty Contacts
            // object here fails the whole entity instead of being dropped.
            businessEntity.setContacts(contacts.getMarshallingObject());
        }
        if (businessServices != null) {
            businessEntity.setBusinessServices(businessServices.getMarshallingObject());
        }
        if (identifierBag != null) {
            businessEntity.setIdentifierBag(identifierBag.getMarshallingObject());
        }
        if (categoryBag != null) {
            businessEntity.setCategoryBag(categoryBag.getMarshallingObject());
        }
        return businessEntity;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBusinessEntity(getMarshallingObject());
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public DiscoveryURLs getDiscoveryURLs() {
        return discoveryURLs;
    }

    public void setDiscoveryURLs(DiscoveryURLs discoveryURLs) {
        this.discoveryURLs = discoveryURLs;
    }

    public void addName(Name name) {
        // Recreates the vector if null was set through setNameVector.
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
        // For names "A" then "B" this returns the value of the "A" Name. A null or empty vector
        // gives null instead of an exception.
        if (nameVector == null || nameVector.isEmpty())
            return null;
        return ((Name) nameVector.get(0)).getValue();
    }

    public void setNameVector(Vector nameVector) {
        // Accepts null or an empty vector. Either one only surfaces later, as the BindException in
        // getMarshallingObject.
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

    public Contacts getContacts() {
        return contacts;
    }

    public void setContacts(Contacts contacts) {
        this.contacts = contacts;
    }

    public BusinessServices getBusinessServices() {
        return businessServices;
    }

    public void setBusinessServices(BusinessServices businessServices) {
        this.businessServices = businessServices;
    }

    public IdentifierBag getIdentifierBag() {
        return identifierBag;
    }

    public void setIdentifierBag(IdentifierBag identifierBag) {
        this.identifierBag = identifierBag;
    }

    public CategoryBag getCategoryBag() {
        return categoryBag;
    }

    public void setCategoryBag(CategoryBag categoryBag) {
        this.categoryBag = categoryBag;
    }
}

/*
 * Maps one contact between ContactType and lists of descriptions, phones, emails and addresses
 * built around a required personName. construct wraps each bound list element in the matching
 * class, in order; Address objects in turn wrap their own lines. getMarshallingObject rebuilds the
 * binding in element order: descriptions, personName, phones, emails, addresses, then useType.
 */
package jeus.uddi.v2.datatype.business;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.Description;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.ContactType;

import org.w3c.dom.Element;

/**
 * A contact of a business: the required personName, with optional descriptions, phones, emails,
 * addresses and useType.
 *
 * @see ContactType
 */
public class Contact extends AbstractRegistryObject
{
    /**
     * The four list fields start as empty Vectors so construct can append to them. Any of them can
     * become null through its setter; marshalling treats a null list as empty, and the add methods
     * replace it with a new Vector.
     */
    private Vector descriptionVector = new Vector();
    private String personName; /* required */
    private Vector phoneVector = new Vector();
    private Vector emailVector = new Vector();
    private Vector addressVector = new Vector();
    private String useType;

    public Contact() {
    }

    public Contact(String personName) {
        setPersonName(personName);
    }

    public Contact(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public Contact(Object object) {
        construct(object);
    }

    /**
     * Each bound element is passed to the wrapper's constructor, which casts it to its binding
     * type, so an element of the wrong type throws ClassCastException.
     */
    private void construct(Object object) {
        ContactType contact = (ContactType) object;
        List list = contact.getDescription();
        for (int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        setPersonName(contact.getPersonName());
        list = contact.getPhone();
        for (int i = 0; i < list.size(); i++)
            phoneVector.add(new Phone(list.get(i)));
        list = contact.getEmail();
        for (int i = 0; i < list.size(); i++)
            emailVector.add(new Email(list.get(i)));
        list = contact.getAddress();
        for (int i = 0; i < list.size(); i++)
            addressVector.add(new Address(list.get(i)));
        setUseType(contact.getUseType());
    }

    public ContactType getMarshallingObject() throws BindException {
        ContactType contact = getObjectFactory().createContactType();
        List list;
        if (descriptionVector != null) {
            list = contact.getDescription();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        // Only null is rejected; an empty string passes. The check runs after descriptions are
        // copied, but the exception discards the partly filled object, so nothing half built is
        // returned.
        if (personName == null) {
            throw new BindException("The element 'personName' is a required field.: 'personName' must not be null.");
        }
        contact.setPersonName(personName);
        if (phoneVector != null) {
            list = contact.getPhone();
            for (int i = 0; i < phoneVector.size(); i++)
                list.add(((Phone) phoneVector.get(i)).getMarshallingObject());
        }
        if (emailVector != null) {
            list = contact.getEmail();
            for (int i = 0; i < emailVector.size(); i++)
                list.add(((Email) emailVector.get(i)).getMarshallingObject());
        }
        // Each Address builds a new AddressType with its own lines and adds no required-field
        // checks of its own.
        if (addressVector != null) {
            list = contact.getAddress();
            for (int i = 0; i < addressVector.size(); i++)
                list.add(((Address) addressVector.get(i)).getMarshallingObject());
        }
        contact.setUseType(useType);
        return contact;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createContact(getMarshallingObject());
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

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    /**
     * Like the other add methods, this recreates the vector when its setter has set it to null.
     */
    public void addPhone(Phone phone) {
        if (phoneVector == null)
            phoneVector = new Vector();
        phoneVector.add(phone);
    }

    public Vector getPhoneVector() {
        return phoneVector;
    }

    public void setPhoneVector(Vector phoneVector) {
        this.phoneVector = phoneVector;
    }

    public void addEmail(Email email) {
        if (emailVector == null)
            emailVector = new Vector();
        emailVector.add(email);
    }

    public Vector getEmailVector() {
        return emailVector;
    }

    public void setEmailVector(Vector emailVector) {
        this.emailVector = emailVector;
    }

    public void addAddress(Address address) {
        if (addressVector == null)
            addressVector = new Vector();
        addressVector.add(address);
    }

    public Vector getAddressVector() {
        return addressVector;
    }

    public void setAddressVector(Vector addressVector) {
        this.addressVector = addressVector;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }
}

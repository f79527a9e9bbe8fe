/*
 * Maps one contact between ContactType and this object: an optional useType and vectors of
 * Description, PersonName, Phone, Email and Address objects. construct wraps every JAXB child in
 * its matching class, keeping list order. getMarshallingObject reverses the mapping, requires at
 * least one person name, and passes each child through its own getMarshallingObject. A phone or
 * e-mail without text, or an address without lines, therefore fails the whole contact. Contacts
 * creates and marshals these for a BusinessEntity.
 */
package jeus.uddi.v3.datatype.business;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.Description;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.ContactType;

import org.w3c.dom.Element;

/**
 * A contact of a business: descriptions, one or more person names, phones, e-mail addresses and
 * postal addresses, with an optional useType.
 *
 * @see ContactType
 */
public class Contact extends AbstractRegistryObject {
    /**
     * Optional, and copied in both directions without checks.
     */
    private String useType;
    private Vector descriptionVector = new Vector();
    /**
     * The only required list. Marshalling throws BindException while it is null or empty, even
     * when phones or e-mails are present.
     */
    private Vector personNameVector = new Vector();
    /**
     * The phone, e-mail and address lists are optional, so a null or empty vector writes no
     * elements of that kind.
     */
    private Vector phoneVector = new Vector();
    private Vector emailVector = new Vector();
    private Vector addressVector = new Vector();

    public Contact() {
    }

    /**
     * Builds a contact with one PersonName, which meets the person-name requirement. The other
     * lists start empty.
     */
    public Contact(String personName) {
        addPersonName(new PersonName(personName));
    }

    public Contact(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public Contact(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        ContactType contact = (ContactType) object;
        setUseType(contact.getUseType());
        // The five lists are read in the same order getMarshallingObject writes them, each
        // wrapping JAXB children one by one into the reused local list variable.
        List list = contact.getDescription();
        for (int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        list = contact.getPersonName();
        for (int i = 0; i < list.size(); i++)
            personNameVector.add(new PersonName(list.get(i)));
        list = contact.getPhone();
        for (int i = 0; i < list.size(); i++)
            phoneVector.add(new Phone(list.get(i)));
        list = contact.getEmail();
        for (int i = 0; i < list.size(); i++)
            emailVector.add(new Email(list.get(i)));
        list = contact.getAddress();
        for (int i = 0; i < list.size(); i++)
            addressVector.add(new Address(list.get(i)));
    }

    public ContactType getMarshallingObject() throws BindException {
        ContactType contact = getObjectFactory().createContactType();
        contact.setUseType(useType);
        // Descriptions are copied before the person-name check, but that check throws before
        // anything is returned, so no half-built ContactType escapes.
        if (descriptionVector != null) {
            List list = contact.getDescription();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        // The contact is rejected when the person-name vector is null or empty.
        if (personNameVector == null || personNameVector.isEmpty()) {
            throw new BindException("The element 'personName' must appear at least once.");
        }
        // A PersonName with a null value throws from its own getMarshallingObject, so a non-empty
        // vector can still fail.
        List list = contact.getPersonName();
        for (int i = 0; i < personNameVector.size(); i++)
            list.add(((PersonName) personNameVector.get(i)).getMarshallingObject());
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
        if (addressVector != null) {
            // Each Address must itself have at least one line. An Address holding none throws and
            // aborts this contact.
            list = contact.getAddress();
            for (int i = 0; i < addressVector.size(); i++)
                list.add(((Address) addressVector.get(i)).getMarshallingObject());
        }
        return contact;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createContact(getMarshallingObject());
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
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

    public void addPersonName(PersonName personName) {
        // Recreates the vector if null was set through setPersonNameVector.
        if (personNameVector == null)
            personNameVector = new Vector();
        personNameVector.add(personName);
    }

    public Vector getPersonNameVector() {
        // Returns the live vector, not a copy.
        return personNameVector;
    }

    public void setPersonNameVector(Vector personNameVector) {
        this.personNameVector = personNameVector;
    }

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
}

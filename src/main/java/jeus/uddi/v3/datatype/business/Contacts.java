/*
 * Wraps the list of Contact objects of a business and converts it to and from ContactsType.
 * construct turns each JAXB contact into a Contact. getMarshallingObject requires at least one
 * contact and delegates each one to Contact.getMarshallingObject. BusinessEntity creates and
 * marshals this object when its contacts part is present.
 */
package jeus.uddi.v3.datatype.business;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.ContactsType;

import org.w3c.dom.Element;

/**
 * The Contact entries of a businessEntity. At least one is required when marshalling.
 *
 * @see ContactsType
 */
public class Contacts extends AbstractRegistryObject {
    /**
     * Starts empty so that addContact and size work at once. It may be set to null, and addContact
     * then recreates it.
     */
    private Vector contactVector = new Vector();

    public Contacts() {
    }

    public Contacts(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public Contacts(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        ContactsType contacts = (ContactsType) object;
        List list = contacts.getContact();
        for (int i = 0; i < list.size(); i++)
            contactVector.add(new Contact(list.get(i)));
    }

    public ContactsType getMarshallingObject() throws BindException {
        ContactsType contacts = getObjectFactory().createContactsType();
        // An empty Contacts is an error here, not an omitted element. A BusinessEntity with no
        // contacts keeps its contacts field null, which skips this call altogether.
        if (contactVector == null || contactVector.isEmpty()) {
            throw new BindException("The element 'contact' must appear at least once.");
        }
        List list = contacts.getContact();
        for (int i = 0; i < contactVector.size(); i++)
            list.add(((Contact) contactVector.get(i)).getMarshallingObject());
        return contacts;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createContacts(getMarshallingObject());
    }

    public void addContact(Contact contact) {
        if (contactVector == null)
            contactVector = new Vector();
        contactVector.add(contact);
    }

    public Contact getContact(int index) {
        // The index is zero-based. An index outside 0 to size()-1 throws
        // ArrayIndexOutOfBoundsException, and the cast fails if something other than a Contact was
        // stored.
        return (Contact) contactVector.get(index);
    }

    public Vector getContactVector() {
        return contactVector;
    }

    public void setContactVector(Vector contactVector) {
        this.contactVector = contactVector;
    }

    public int size() {
        // Counts the current vector, so it also reflects entries added through getContactVector.
        return contactVector.size();
    }
}

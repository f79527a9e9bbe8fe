/*
 * Converts a postal address between AddressType and this object. It holds four optional attributes
 * (lang, useType, sortCode, tModelKey) and a vector of AddressLine objects. construct copies the
 * attributes and wraps each JAXB line in an AddressLine. getMarshallingObject copies the
 * attributes back, requires at least one line and asks each AddressLine for its JAXB form. Contact
 * holds a vector of these and drives both directions.
 */
package jeus.uddi.v3.datatype.business;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.AddressType;

import org.w3c.dom.Element;

/**
 * A postal address of a contact: one or more AddressLine entries, with optional xml:lang,
 * useType, sortCode and the tModelKey of the address structure.
 *
 * @see AddressType
 */
public class Address extends AbstractRegistryObject {
    private String lang;
    private String useType;
    private String sortCode;
    private String tModelKey;
    /**
     * Must hold at least one AddressLine when marshalled, so the default empty vector on its own
     * fails with BindException.
     */
    private Vector addressLineVector = new Vector();

    public Address() {
    }

    public Address(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public Address(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        AddressType address = (AddressType) object;
        // The attributes are copied as given, nulls included, and are passed back unchanged on
        // output.
        setLang(address.getLang());
        setUseType(address.getUseType());
        setSortCode(address.getSortCode());
        setTModelKey(address.getTModelKey());
        List list = address.getAddressLine();
        // Lines keep the JAXB list order, and getMarshallingObject writes them back in that same
        // order.
        for (int i = 0; i < list.size(); i++)
            addressLineVector.add(new AddressLine(list.get(i)));
    }

    public AddressType getMarshallingObject() throws BindException {
        AddressType address = getObjectFactory().createAddressType();
        // The attributes are set before the line check, but a failed check throws, so the partly
        // filled AddressType is never returned.
        address.setLang(lang);
        address.setUseType(useType);
        address.setSortCode(sortCode);
        address.setTModelKey(tModelKey);
        if (addressLineVector == null || addressLineVector.isEmpty()) {
            throw new BindException("The element 'addressLine' must appear at least once.");
        }
        // Each line runs its own check, so an AddressLine with a null value throws here even
        // though the vector is non-empty.
        List list = address.getAddressLine();
        for (int i = 0; i < addressLineVector.size(); i++)
            list.add(((AddressLine) addressLineVector.get(i)).getMarshallingObject());
        return address;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createAddress(getMarshallingObject());
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getTModelKey() {
        return tModelKey;
    }

    public void setTModelKey(String tModelKey) {
        this.tModelKey = tModelKey;
    }

    public void addAddressLine(AddressLine addressLine) {
        // Recreates the vector if null was set through setAddressLineVector.
        if (addressLineVector == null)
            addressLineVector = new Vector();
        addressLineVector.add(addressLine);
    }

    public Vector getAddressLineVector() {
        // Returns the live vector, so edits through it affect the next marshalling.
        return addressLineVector;
    }

    public void setAddressLineVector(Vector addressLineVector) {
        this.addressLineVector = addressLineVector;
    }
}

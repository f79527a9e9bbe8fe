/*
 * Maps a postal address between AddressType and a Vector of AddressLine objects plus three plain
 * string attributes. construct wraps each bound line in a new AddressLine in document order, and
 * getMarshallingObject turns the lines back into binding objects in the same order. The attributes
 * are copied unchecked in both directions.
 */
package jeus.uddi.v2.datatype.business;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.AddressType;

import org.w3c.dom.Element;

/**
 * A postal address of a contact: AddressLine entries in order, with optional useType, sortCode
 * and the tModelKey of the address structure the lines follow.
 */
public class Address extends AbstractRegistryObject
{
    /**
     * Holds AddressLine objects in order. setAddressLineVector can make it null; marshalling then
     * treats it as no lines, and addAddressLine replaces it with a new Vector.
     */
    private Vector addressLineVector = new Vector();
    private String useType;
    private String sortCode;
    private String tModelKey;

    public Address() {
    }

    public Address(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public Address(Object object) {
        construct(object);
    }

    /**
     * Field initializers run before this, so addressLineVector is already an empty Vector and the
     * bound lines are appended to it.
     */
    private void construct(Object object) {
        AddressType address = (AddressType) object;
        List list = address.getAddressLine();
        for (int i = 0; i < list.size(); i++)
            addressLineVector.add(new AddressLine(list.get(i)));
        setUseType(address.getUseType());
        setSortCode(address.getSortCode());
        setTModelKey(address.getTModelKey());
    }

    public AddressType getMarshallingObject() throws BindException {
        AddressType address = getObjectFactory().createAddressType();
        // The null check covers a vector cleared through setAddressLineVector. Every element must
        // be an AddressLine, or the cast below throws ClassCastException.
        if (addressLineVector != null) {
            List list = address.getAddressLine();
            // Empties the binding's live list so it ends up holding exactly this address's lines.
            list.clear();
            for (int i = 0; i < addressLineVector.size(); i++)
                list.add(((AddressLine) addressLineVector.get(i)).getMarshallingObject());
        }
        address.setUseType(useType);
        address.setSortCode(sortCode);
        address.setTModelKey(tModelKey);
        return address;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createAddress(getMarshallingObject());
    }

    public void addAddressLine(AddressLine addressLine) {
        if (addressLineVector == null)
            addressLineVector = new Vector();
        addressLineVector.add(addressLine);
    }

    public Vector getAddressLineVector() {
        return addressLineVector;
    }

    public void setAddressLineVector(Vector addressLineVector) {
        this.addressLineVector = addressLineVector;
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
}

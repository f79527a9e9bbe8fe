/*
 * Collects the tModelInstanceInfo entries that a binding template requires. construct wraps each
 * JAXB info in a TModelInstanceInfo, and getMarshallingObject calls each entry in order to build
 * the JAXB list. A single info without a tModelKey makes the whole call throw BindException. An
 * empty list still marshals, which is enough for BindingTemplate's non-null check.
 */
package jeus.uddi.v2.datatype.binding;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.TModelInstanceDetailsType;

import org.w3c.dom.Element;

/**
 * This is the class which represents tModelInstanceDetails, and is a container element for the
 * tModelInstanceInfo elements of a binding template. The element itself has no additional attributes of its own.
 *
 * @see TModelInstanceDetailsType
 */
public class TModelInstanceDetails extends AbstractRegistryObject
{
    /**
     * Only TModelInstanceInfo instances belong here, since marshalling casts each entry. Every
     * constructor creates it, but the setter may replace it with null.
     */
    private Vector tModelInstanceInfoVector;

    public TModelInstanceDetails() {
        this.tModelInstanceInfoVector = new Vector();
    }

    public TModelInstanceDetails(Element base) throws BindException {
        this.tModelInstanceInfoVector = new Vector();
        construct(getUnmarshalledObject(base));
    }

    public TModelInstanceDetails(Object object) {
        this.tModelInstanceInfoVector = new Vector();
        construct(object);
    }

    private void construct(Object object) {
        TModelInstanceDetailsType tModelInstanceDetails = (TModelInstanceDetailsType) object;
        List list = tModelInstanceDetails.getTModelInstanceInfo();
        for(int i = 0; i < list.size(); i++)
            tModelInstanceInfoVector.add(new TModelInstanceInfo(list.get(i)));
    }

    public TModelInstanceDetailsType getMarshallingObject() throws BindException {
        TModelInstanceDetailsType tModelInstanceDetails = getObjectFactory().createTModelInstanceDetailsType();
        List list;
        // A null vector produces an empty container instead of an error.
        if (tModelInstanceInfoVector != null) {
            list = tModelInstanceDetails.getTModelInstanceInfo();
            // Clearing limits the output to the vector's entries, in vector order.
            list.clear();
            for (int i = 0; i < tModelInstanceInfoVector.size(); i++)
                list.add(((TModelInstanceInfo) tModelInstanceInfoVector.get(i)).getMarshallingObject());
        }
        return tModelInstanceDetails;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return (getObjectFactory().createTModelInstanceDetails(getMarshallingObject()));
    }

    public void addTModelInstanceInfo(TModelInstanceInfo tModelInstanceInfo) {
        if (tModelInstanceInfoVector == null)
            tModelInstanceInfoVector = new Vector();
        tModelInstanceInfoVector.add(tModelInstanceInfo);
    }

    /**
     * Like removeTModelInstanceInfo and size, this reads the vector without a null check.
     * addTModelInstanceInfo is the only method here that recreates a null vector.
     */
    public TModelInstanceInfo getTModelInstanceInfo(int index) {
        return (TModelInstanceInfo) tModelInstanceInfoVector.get(index);
    }

    /**
     * Removes the first entry equal to the argument and returns false when none matches.
     */
    public boolean removeTModelInstanceInfo(TModelInstanceInfo tModelInstanceInfo) {
        return tModelInstanceInfoVector.remove(tModelInstanceInfo);
    }

    public Vector getTModelInstanceInfoVector() {
        return tModelInstanceInfoVector;
    }

    public void setTModelInstanceInfoVector(Vector tModelInstanceInfoVector) {
        this.tModelInstanceInfoVector = tModelInstanceInfoVector;
    }

    public int size() {
        return tModelInstanceInfoVector.size();
    }
}

/*
 * Holds the TModelInstanceInfo entries of a binding and converts them to and from the JAXB
 * TModelInstanceDetailsType. Reading goes through construct, which wraps each JAXB child in a
 * TModelInstanceInfo. Writing goes through getMarshallingObject, which refuses a null or empty
 * list and asks each entry for its own JAXB object. getMarshallingJAXBElement wraps that result in
 * a JAXBElement made by the object factory.
 */
package jeus.uddi.v3.datatype.binding;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.TModelInstanceDetailsType;

import org.w3c.dom.Element;

/**
 * This is the class which represents tModelInstanceDetails, the list of TModelInstanceInfo
 * entries of a bindingTemplate. At least one entry is required when marshalling.
 *
 * @see TModelInstanceDetailsType
 */
public class TModelInstanceDetails extends AbstractRegistryObject {
    /**
     * Starts empty rather than null, so construct and addTModelInstanceInfo can add at once.
     * setTModelInstanceInfoVector can still store null, which is why the other methods test for
     * it.
     */
    private Vector tModelInstanceInfoVector = new Vector();

    public TModelInstanceDetails() {
    }

    public TModelInstanceDetails(Element base) throws BindException {
        // Whatever the inherited getUnmarshalledObject returns for this element must be a
        // TModelInstanceDetailsType, or the cast in construct throws ClassCastException.
        construct(getUnmarshalledObject(base));
    }

    public TModelInstanceDetails(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        TModelInstanceDetailsType tModelInstanceDetails = (TModelInstanceDetailsType) object;
        List list = tModelInstanceDetails.getTModelInstanceInfo();
        // Each JAXB child becomes a TModelInstanceInfo, appended in the order the JAXB list gives.
        for (int i = 0; i < list.size(); i++)
            tModelInstanceInfoVector.add(new TModelInstanceInfo(list.get(i)));
    }

    public TModelInstanceDetailsType getMarshallingObject() throws BindException {
        TModelInstanceDetailsType tModelInstanceDetails = getObjectFactory().createTModelInstanceDetailsType();
        // Checked before anything is copied, so an empty details object ends in a BindException
        // instead of a tModelInstanceDetails element with no children.
        if (tModelInstanceInfoVector == null || tModelInstanceInfoVector.isEmpty()) {
            throw new BindException("The element 'tModelInstanceInfo' must appear at least once.");
        }
        // The JAXB list is filled in place. An entry's own getMarshallingObject can throw, for
        // example for a null tModelKey, and that ends the whole call. The vector is raw, so an
        // element that is not a TModelInstanceInfo fails the cast.
        List list = tModelInstanceDetails.getTModelInstanceInfo();
        for (int i = 0; i < tModelInstanceInfoVector.size(); i++)
            list.add(((TModelInstanceInfo) tModelInstanceInfoVector.get(i)).getMarshallingObject());
        return tModelInstanceDetails;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createTModelInstanceDetails(getMarshallingObject());
    }

    public void addTModelInstanceInfo(TModelInstanceInfo tModelInstanceInfo) {
        // Recreates the vector when null was set through setTModelInstanceInfoVector, so adding
        // after that still works.
        if (tModelInstanceInfoVector == null)
            tModelInstanceInfoVector = new Vector();
        tModelInstanceInfoVector.add(tModelInstanceInfo);
    }

    public Vector getTModelInstanceInfoVector() {
        // Returns the live vector, not a copy, so changes made through it show up in the next
        // marshalling.
        return tModelInstanceInfoVector;
    }

    public void setTModelInstanceInfoVector(Vector tModelInstanceInfoVector) {
        this.tModelInstanceInfoVector = tModelInstanceInfoVector;
    }
}

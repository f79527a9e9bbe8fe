/*
 * Maps one tModelInstanceInfo between the JAXB TModelInstanceInfoType and this object: a
 * tModelKey, a vector of Description objects and an optional InstanceDetails. construct copies the
 * key, wraps each JAXB description, and wraps instance details only when they are present.
 * getMarshallingObject reverses this: it requires the key and hands descriptions and instance
 * details to their own getMarshallingObject. TModelInstanceDetails calls both directions for each
 * of its entries.
 */
package jeus.uddi.v3.datatype.binding;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.Description;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.TModelInstanceInfoType;

import org.w3c.dom.Element;

/**
 * This is the class which represents tModelInstanceInfo: a reference, by tModelKey, to a tModel
 * the binding complies with, with optional descriptions and instance details. The tModelKey is
 * required.
 *
 * @see TModelInstanceInfoType
 */
public class TModelInstanceInfo extends AbstractRegistryObject {
    /**
     * Required on output, where getMarshallingObject throws BindException while it is null. It is
     * not checked on input or in the setter, so an object may hold null until it is marshalled.
     */
    private String tModelKey;
    /**
     * Descriptions are optional, so an empty or null vector simply writes none.
     */
    private Vector descriptionVector = new Vector();
    /**
     * Null means there is no instanceDetails element, both when read and when written.
     */
    private InstanceDetails instanceDetails;

    public TModelInstanceInfo() {
    }

    public TModelInstanceInfo(String tModelKey) {
        setTModelKey(tModelKey);
    }

    public TModelInstanceInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public TModelInstanceInfo(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        TModelInstanceInfoType tModelInstanceInfo = (TModelInstanceInfoType) object;
        // The key is copied as given, even when null. Only marshalling checks it.
        setTModelKey(tModelInstanceInfo.getTModelKey());
        List list = tModelInstanceInfo.getDescription();
        for (int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        // Wrapped only when present, so a missing instanceDetails stays null here and stays absent
        // after a round trip.
        if (tModelInstanceInfo.getInstanceDetails() != null) {
            setInstanceDetails(new InstanceDetails(tModelInstanceInfo.getInstanceDetails()));
        }
    }

    public TModelInstanceInfoType getMarshallingObject() throws BindException {
        TModelInstanceInfoType tModelInstanceInfo = getObjectFactory().createTModelInstanceInfoType();
        // The factory object is created first, but the throw happens before it is filled or
        // returned.
        if (tModelKey == null) {
            throw new BindException("The attribute 'tModelKey' is a required field.: 'tModelKey' must not be null.");
        }
        tModelInstanceInfo.setTModelKey(tModelKey);
        // Unlike the key, a null description vector is accepted and writes no description. Each
        // element must be a Description, or the cast throws ClassCastException.
        if (descriptionVector != null) {
            List list = tModelInstanceInfo.getDescription();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        if (instanceDetails != null) {
            // Any BindException from the nested InstanceDetails propagates and aborts this entry.
            tModelInstanceInfo.setInstanceDetails(instanceDetails.getMarshallingObject());
        }
        return tModelInstanceInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createTModelInstanceInfo(getMarshallingObject());
    }

    public String getTModelKey() {
        return tModelKey;
    }

    public void setTModelKey(String tModelKey) {
        this.tModelKey = tModelKey;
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

    public InstanceDetails getInstanceDetails() {
        return instanceDetails;
    }

    public void setInstanceDetails(InstanceDetails instanceDetails) {
        this.instanceDetails = instanceDetails;
    }
}

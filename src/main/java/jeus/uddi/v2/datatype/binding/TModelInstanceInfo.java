/*
 * Links a binding template to one tModel by its key, with optional descriptions and
 * InstanceDetails. construct copies the key and wraps the JAXB descriptions and instance details.
 * getMarshallingObject rebuilds the JAXB object, refusing a null key and handing the nested parts
 * to their own marshalling methods.
 */
package jeus.uddi.v2.datatype.binding;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.Description;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.TModelInstanceInfoType;

import org.w3c.dom.Element;

/**
 * This is the class which represents tModelInstanceInfo, and describes an association between a
 * BindingTemplate and a TModel, referenced by its tModelKey, with optional descriptions and instance details.
 *
 * @see TModelInstanceInfoType
 */
public class TModelInstanceInfo extends AbstractRegistryObject
{
    private String tModelKey;
    /**
     * Description entries in order. A null vector marshals as no descriptions, and addDescription
     * recreates it.
     */
    private Vector descriptionVector;
    private InstanceDetails instanceDetails;

    public TModelInstanceInfo() {
        this.descriptionVector = new Vector();
    }

    public TModelInstanceInfo(String tModelKey) {
        this.descriptionVector = new Vector();
        setTModelKey(tModelKey);
    }

    public TModelInstanceInfo(Element base) throws BindException {
        this.descriptionVector = new Vector();
        construct(getUnmarshalledObject(base));
    }

    public TModelInstanceInfo(Object object) {
        this.descriptionVector = new Vector();
        construct(object);
    }

    private void construct(Object object) {
        TModelInstanceInfoType tModelInfo = (TModelInstanceInfoType) object;
        // The key is copied without a check; a null key is caught only when the object is
        // marshalled.
        setTModelKey(tModelInfo.getTModelKey());
        List list = tModelInfo.getDescription();
        for(int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        // Absent instance details stay null and are then left out on output.
        if (tModelInfo.getInstanceDetails() != null) {
            setInstanceDetails(new InstanceDetails(tModelInfo.getInstanceDetails()));
        }
    }

    public TModelInstanceInfoType getMarshallingObject() throws BindException {
        TModelInstanceInfoType tModelInstanceInfo = getObjectFactory().createTModelInstanceInfoType();
        // The key is checked before any description is marshalled, so a missing key is the first
        // failure reported.
        if (tModelKey == null) {
            throw new BindException("The attribute 'tModelKey' is a required field.: 'tModelKey' must not be null.");
        }
        tModelInstanceInfo.setTModelKey(tModelKey);
        List list;
        if (descriptionVector != null) {
            list = tModelInstanceInfo.getDescription();
            list.clear();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        // A BindException from the nested InstanceDetails passes straight out of this call, and no
        // partial object is returned.
        if (instanceDetails != null) {
            tModelInstanceInfo.setInstanceDetails(instanceDetails.getMarshallingObject());
        }
        return tModelInstanceInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return (getObjectFactory().createTModelInstanceInfo(getMarshallingObject()));
    }

    public String getTModelKey() {
        return tModelKey;
    }

    public void setTModelKey(String tModelKey) {
        this.tModelKey = tModelKey;
    }

    public void addDescription(Description description) {
        if(descriptionVector == null)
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

/*
 * Holds the instanceDetails part of a tModelInstanceInfo: descriptions, an optional OverviewDoc
 * and optional InstanceParms. construct wraps each JAXB child in its wrapper class, and
 * getMarshallingObject reverses that, asking each Description and the OverviewDoc for its
 * marshalling object. No part is required here, so marshalling fails only if a child fails.
 */
package jeus.uddi.v2.datatype.binding;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.Description;
import jeus.uddi.v2.datatype.OverviewDoc;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.InstanceDetailsType;

import org.w3c.dom.Element;

/**
 * This is the class which represents instanceDetails, and holds instance specific descriptions,
 * an optional overview document and optional instance parameters.
 *
 * @see InstanceDetailsType
 */
public class InstanceDetails extends AbstractRegistryObject
{
    /**
     * Description entries in order. Null is allowed and marshals as no descriptions.
     */
    private Vector descriptionVector;
    private OverviewDoc overviewDoc;
    /**
     * Kept as an InstanceParms wrapper but marshalled as its plain string value.
     */
    private InstanceParms instanceParms;

    public InstanceDetails() {
        this.descriptionVector = new Vector();
    }

    public InstanceDetails(Element base) throws BindException {
        this.descriptionVector = new Vector();
        construct(getUnmarshalledObject(base));
    }

    public InstanceDetails(Object object) {
        this.descriptionVector = new Vector();
        construct(object);
    }

    private void construct(Object object) {
        InstanceDetailsType instanceDetails = (InstanceDetailsType) object;

        List list = instanceDetails.getDescription();
        for(int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        if (instanceDetails.getOverviewDoc() != null) {
            setOverviewDoc(new OverviewDoc(instanceDetails.getOverviewDoc()));
        }
        // The raw parameter string from the JAXB object is wrapped in a new InstanceParms.
        if (instanceDetails.getInstanceParms() != null) {
            setInstanceParms(new InstanceParms(instanceDetails.getInstanceParms()));
        }
    }

    public InstanceDetailsType getMarshallingObject() throws BindException {
        InstanceDetailsType instanceDetails = getObjectFactory().createInstanceDetailsType();

        List list;
        // A null vector skips this step, leaving the JAXB description list empty.
        if (descriptionVector != null) {
            list = instanceDetails.getDescription();
            list.clear();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        if (overviewDoc != null) {
            instanceDetails.setOverviewDoc(overviewDoc.getMarshallingObject());
        }
        if (instanceParms != null) {
            // The JAXB field takes the plain string, so only the wrapper's value is written. A
            // wrapper holding null passes null on.
            instanceDetails.setInstanceParms(instanceParms.getValue());
        }
        return instanceDetails;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return (getObjectFactory().createInstanceDetails(getMarshallingObject()));
    }

    /**
     * Recreates a null vector before adding, so a null set through setDescriptionVector does not
     * block later additions.
     */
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

    public OverviewDoc getOverviewDoc() {
        return overviewDoc;
    }

    public void setOverviewDoc(OverviewDoc overviewDoc) {
        this.overviewDoc = overviewDoc;
    }

    public InstanceParms getInstanceParms() {
        return instanceParms;
    }

    /**
     * Returns null both when no wrapper is set and when the wrapper holds null.
     */
    public String getInstanceParmsString() {
        if (instanceParms == null) {
            return null;
        }
        return instanceParms.getValue();
    }

    public void setInstanceParms(InstanceParms instanceParms) {
        this.instanceParms = instanceParms;
    }

    /**
     * Always wraps the string in a new InstanceParms, even when it is null. getInstanceParms then
     * returns a non-null wrapper while getInstanceParmsString returns null.
     */
    public void setInstanceParms(String instanceParms) {
        this.instanceParms = new InstanceParms(instanceParms);
    }
}

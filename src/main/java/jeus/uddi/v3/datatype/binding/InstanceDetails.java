/*
 * Converts instanceDetails between its bound InstanceDetailsType and a Java object. The bound
 * content is a single mixed list of JAXBElement wrappers; the Java object holds descriptions and
 * overview documents in two Vectors plus at most one InstanceParms. Reading walks the mixed list
 * and routes each entry to the right field by the class of its value. Marshalling rebuilds the
 * mixed list, wrapping each value in the matching factory element so its element name is kept.
 * Because the original order is not kept in the Java object, marshalling always writes the groups
 * in a fixed order.
 */
package jeus.uddi.v3.datatype.binding;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.Description;
import jeus.uddi.v3.datatype.OverviewDoc;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.DescriptionType;
import jeus.uddi.xmlbinding.v3.datatype.InstanceDetailsType;
import jeus.uddi.xmlbinding.v3.datatype.OverviewDocType;

import org.w3c.dom.Element;

/**
 * This is the class which represents instanceDetails: descriptions, then overview documents
 * and/or instance parameters. At least one overviewDoc or the instanceParms is required.
 *
 * @see InstanceDetailsType
 */
public class InstanceDetails extends AbstractRegistryObject {
    /**
     * Both Vectors start empty so reading can append to them; either may be set to null through
     * its setter, which marshalling and the add methods tolerate.
     */
    private Vector descriptionVector = new Vector();
    private Vector overviewDocVector = new Vector();
    private InstanceParms instanceParms;

    public InstanceDetails() {
    }

    public InstanceDetails(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public InstanceDetails(Object object) {
        construct(object);
    }

    /**
     * The content is a list of description, overviewDoc and instanceParms elements; each is sorted
     * by the type of its value (instanceParms is a String).
     */
    private void construct(Object object) {
        InstanceDetailsType instanceDetails = (InstanceDetailsType) object;
        List<JAXBElement<?>> list = instanceDetails.getContent();
        for (int i = 0; i < list.size(); i++) {
            // The JAXBElement is unwrapped and only its value is inspected, not its element name.
            Object value = list.get(i).getValue();
            if (value instanceof DescriptionType) {
                // Descriptions and overview documents accumulate in the order they are met.
                descriptionVector.add(new Description(value));
            } else if (value instanceof OverviewDocType) {
                overviewDocVector.add(new OverviewDoc(value));
            } else if (value instanceof String) {
                // A later String value replaces an earlier one, so only the last instanceParms
                // read is kept; values of any other type are dropped.
                setInstanceParms(new InstanceParms(value));
            }
        }
    }

    /**
     * Writes the descriptions, the overview documents and the instanceParms, in schema order.
     */
    public InstanceDetailsType getMarshallingObject() throws BindException {
        InstanceDetailsType instanceDetails = getObjectFactory().createInstanceDetailsType();
        // Descriptions alone do not satisfy the rule: e.g. two descriptions with an empty
        // overviewDoc Vector and no instanceParms throw here, before anything is written.
        if ((overviewDocVector == null || overviewDocVector.isEmpty()) && instanceParms == null) {
            throw new BindException("The element 'overviewDoc' or the element 'instanceParms' must appear at least once.");
        }
        List<JAXBElement<?>> list = instanceDetails.getContent();
        if (descriptionVector != null) {
            for (int i = 0; i < descriptionVector.size(); i++) {
                // Each value is rewrapped with createDescription so that the mixed content list
                // keeps its element name.
                list.add(getObjectFactory().createDescription(((Description) descriptionVector.get(i)).getMarshallingObject()));
            }
        }
        if (overviewDocVector != null) {
            for (int i = 0; i < overviewDocVector.size(); i++) {
                list.add(getObjectFactory().createOverviewDoc(((OverviewDoc) overviewDocVector.get(i)).getMarshallingObject()));
            }
        }
        // Written last, after all overview documents, whatever order the content was read or added
        // in.
        if (instanceParms != null) {
            list.add(getObjectFactory().createInstanceParms(instanceParms.getMarshallingObject()));
        }
        return instanceDetails;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createInstanceDetails(getMarshallingObject());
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

    public void addOverviewDoc(OverviewDoc overviewDoc) {
        if (overviewDocVector == null)
            overviewDocVector = new Vector();
        overviewDocVector.add(overviewDoc);
    }

    public Vector getOverviewDocVector() {
        return overviewDocVector;
    }

    public void setOverviewDocVector(Vector overviewDocVector) {
        // Null is allowed here; if no instanceParms is set either, marshalling then fails the
        // overviewDoc-or-instanceParms check.
        this.overviewDocVector = overviewDocVector;
    }

    public InstanceParms getInstanceParms() {
        return instanceParms;
    }

    public void setInstanceParms(InstanceParms instanceParms) {
        this.instanceParms = instanceParms;
    }
}

/*
 * Represents one related business: its key, names and descriptions, and the sharedRelationships
 * entries that link it to the business asked about. Reading wraps each binding entry in Name,
 * Description or SharedRelationships, in list order. Writing checks the required parts in a fixed
 * order and converts each entry back. Only sharedRelationships has an add method; names and
 * descriptions are changed through the returned Vectors or by replacing them.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.Description;
import jeus.uddi.v3.datatype.Name;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.RelatedBusinessInfoType;

import org.w3c.dom.Element;

/**
 * A business related to the one asked about: its key, names and descriptions, and one or two
 * SharedRelationships (one per direction).
 *
 * @see RelatedBusinessInfoType
 */
public class RelatedBusinessInfo extends AbstractRegistryObject {
    private String businessKey;
    /**
     * The three vectors start empty and can be replaced with null through their setters.
     * Marshalling treats null names or null relationships as missing, and null descriptions as
     * none.
     */
    private Vector nameVector = new Vector();
    private Vector descriptionVector = new Vector();
    private Vector sharedRelationshipsVector = new Vector();

    public RelatedBusinessInfo() {
    }

    public RelatedBusinessInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public RelatedBusinessInfo(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        RelatedBusinessInfoType relatedBusinessInfo = (RelatedBusinessInfoType) object;
        setBusinessKey(relatedBusinessInfo.getBusinessKey());
        List list = relatedBusinessInfo.getName();
        for (int i = 0; i < list.size(); i++)
            nameVector.add(new Name(list.get(i)));
        list = relatedBusinessInfo.getDescription();
        for (int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        // No count is checked while reading. A binding with zero, or more than two,
        // sharedRelationships is accepted here and rejected only when it is marshalled.
        list = relatedBusinessInfo.getSharedRelationships();
        for (int i = 0; i < list.size(); i++)
            sharedRelationshipsVector.add(new SharedRelationships(list.get(i)));
    }

    public RelatedBusinessInfoType getMarshallingObject() throws BindException {
        RelatedBusinessInfoType relatedBusinessInfo = getObjectFactory().createRelatedBusinessInfoType();
        // The checks run in this order: businessKey, then at least one name, then one or two
        // sharedRelationships. The first failure throws BindException and the partly filled type
        // is dropped.
        if (businessKey == null) {
            throw new BindException("The element 'businessKey' is a required field.: 'businessKey' must not be null.");
        }
        relatedBusinessInfo.setBusinessKey(businessKey);
        if (nameVector == null || nameVector.isEmpty()) {
            throw new BindException("The element 'name' must appear at least once.");
        }
        List list = relatedBusinessInfo.getName();
        for (int i = 0; i < nameVector.size(); i++)
            list.add(((Name) nameVector.get(i)).getMarshallingObject());
        if (descriptionVector != null) {
            list = relatedBusinessInfo.getDescription();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        // Both ends of the range are enforced. For example, sizes 1 and 2 pass, while 0 and 3
        // throw.
        if (sharedRelationshipsVector == null || sharedRelationshipsVector.isEmpty() || sharedRelationshipsVector.size() > 2) {
            throw new BindException("The element 'sharedRelationships' must appear once or twice.");
        }
        list = relatedBusinessInfo.getSharedRelationships();
        for (int i = 0; i < sharedRelationshipsVector.size(); i++)
            list.add(((SharedRelationships) sharedRelationshipsVector.get(i)).getMarshallingObject());
        return relatedBusinessInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createRelatedBusinessInfo(getMarshallingObject());
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public Vector getNameVector() {
        return nameVector;
    }

    /**
     * Returns the value of the first name, or null when there is none.
     */
    public String getNameString() {
        // Only the first name in list order is returned. Any other names stay reachable through
        // getNameVector.
        if (nameVector == null || nameVector.isEmpty())
            return null;
        return ((Name) nameVector.get(0)).getValue();
    }

    public void setNameVector(Vector nameVector) {
        this.nameVector = nameVector;
    }

    public Vector getDescriptionVector() {
        return descriptionVector;
    }

    public void setDescriptionVector(Vector descriptionVector) {
        this.descriptionVector = descriptionVector;
    }

    public void addSharedRelationships(SharedRelationships sharedRelationships) {
        if (sharedRelationshipsVector == null)
            sharedRelationshipsVector = new Vector();
        sharedRelationshipsVector.add(sharedRelationships);
    }

    public Vector getSharedRelationshipsVector() {
        return sharedRelationshipsVector;
    }

    public void setSharedRelationshipsVector(Vector sharedRelationshipsVector) {
        this.sharedRelationshipsVector = sharedRelationshipsVector;
    }
}

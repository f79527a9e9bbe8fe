/*
 * Converts one related-business entry between its bound XML type and a businessKey plus Vectors of
 * Name, Description and SharedRelationships wrappers. Unmarshalling through either constructor
 * appends every bound item to the Vectors in list order, with no count checks.
 * getMarshallingObject enforces the counts instead: a businessKey, at least one name, and one or
 * two SharedRelationships. It throws BindException on the first rule broken.
 * getMarshallingJAXBElement wraps that result as the named element.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.Description;
import jeus.uddi.v2.datatype.Name;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.RelatedBusinessInfoType;

import org.w3c.dom.Element;

/**
 * Response entry of find_relatedBusinesses: a related business (key, names, descriptions) and its
 * one or two SharedRelationships, one per direction.
 */
public class RelatedBusinessInfo extends AbstractRegistryObject {
    private String businessKey;
    /**
     * The three Vectors start empty, and the setters store the caller's Vector itself. Every entry
     * must be of the matching wrapper type, or marshalling throws ClassCastException at the cast.
     */
    private Vector nameVector = new Vector();
    private Vector descriptionVector = new Vector();
    private Vector sharedRelationshipsVector = new Vector();

    public RelatedBusinessInfo() {
    }

    public RelatedBusinessInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public RelatedBusinessInfo(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        RelatedBusinessInfoType _info = (RelatedBusinessInfoType) obj;
        setBusinessKey(_info.getBusinessKey());
        List list = _info.getName();
        for (int i = 0; i < list.size(); i++) {
            this.nameVector.add(new Name(list.get(i)));
        }
        list = _info.getDescription();
        for (int i = 0; i < list.size(); i++) {
            this.descriptionVector.add(new Description(list.get(i)));
        }
        list = _info.getSharedRelationships();
        for (int i = 0; i < list.size(); i++) {
            this.sharedRelationshipsVector.add(new SharedRelationships(list.get(i)));
        }
    }

    public RelatedBusinessInfoType getMarshallingObject() throws BindException {
        RelatedBusinessInfoType _info = getObjectFactory().createRelatedBusinessInfoType();
        // Checks run in this order: businessKey, then names, then sharedRelationships. An entry
        // that breaks an earlier rule reports only that rule.
        if (this.businessKey == null) {
            throw new BindException("The element 'businessKey' is a required field.: 'businessKey' must not be null.");
        }
        _info.setBusinessKey(this.businessKey);
        // An empty name Vector fails just like a null one, because at least one name is mandatory.
        if (this.nameVector == null || this.nameVector.isEmpty()) {
            throw new BindException("The element 'name' must appear at least once.");
        }
        List list = _info.getName();
        for (int i = 0; i < this.nameVector.size(); i++) {
            list.add(((Name) this.nameVector.get(i)).getMarshallingObject());
        }
        // Descriptions are optional: a null Vector writes none, and an empty one writes none as
        // well.
        if (this.descriptionVector != null) {
            list = _info.getDescription();
            for (int i = 0; i < this.descriptionVector.size(); i++) {
                list.add(((Description) this.descriptionVector.get(i)).getMarshallingObject());
            }
        }
        // Example: one entry, for a single direction, or two entries, for both, pass. Zero or
        // three entries throw BindException, even though names and descriptions were already added
        // to the bound object, which is then discarded.
        if (this.sharedRelationshipsVector == null || this.sharedRelationshipsVector.isEmpty()
                        || this.sharedRelationshipsVector.size() > 2) {
            throw new BindException("The element 'sharedRelationships' must appear once or twice.");
        }
        list = _info.getSharedRelationships();
        for (int i = 0; i < this.sharedRelationshipsVector.size(); i++) {
            list.add(((SharedRelationships) this.sharedRelationshipsVector.get(i)).getMarshallingObject());
        }
        return _info;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createRelatedBusinessInfo(getMarshallingObject());
    }

    public String getBusinessKey() {
        return this.businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public Vector getNameVector() {
        return this.nameVector;
    }

    public void setNameVector(Vector nameVector) {
        this.nameVector = nameVector;
    }

    public Vector getDescriptionVector() {
        return this.descriptionVector;
    }

    public void setDescriptionVector(Vector descriptionVector) {
        this.descriptionVector = descriptionVector;
    }

    /**
     * Recreates the Vector after setSharedRelationshipsVector(null). No limit is checked here, so
     * a third entry is only rejected when marshalling.
     */
    public void addSharedRelationships(SharedRelationships sharedRelationships) {
        if (this.sharedRelationshipsVector == null) {
            this.sharedRelationshipsVector = new Vector();
        }
        this.sharedRelationshipsVector.add(sharedRelationships);
    }

    public Vector getSharedRelationshipsVector() {
        return this.sharedRelationshipsVector;
    }

    public void setSharedRelationshipsVector(Vector sharedRelationshipsVector) {
        this.sharedRelationshipsVector = sharedRelationshipsVector;
    }
}

/*
 * Converts a tModel between its JAXB-bound form and an editable object with a key, a deleted flag,
 * a required name, descriptions, overview documents and identifier and category bags. construct
 * wraps each bound child in its own wrapper class; getMarshallingObject copies the wrappers' bound
 * forms into a fresh TModelType and fails if the name is missing. deleted is held as a nullable
 * Boolean so that an absent attribute stays absent, while isDeleted reports absence as false. The
 * two vectors start empty, may be set to null, and are checked for null before use.
 */
package jeus.uddi.v3.datatype.tmodel;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.CategoryBag;
import jeus.uddi.v3.datatype.Description;
import jeus.uddi.v3.datatype.IdentifierBag;
import jeus.uddi.v3.datatype.Name;
import jeus.uddi.v3.datatype.OverviewDoc;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.TModelType;

import org.w3c.dom.Element;

/**
 * This is the class which represents tModel, a technical model (a specification, a protocol or a
 * value set) that bindings and classifications refer to by its tModelKey. The name is required.
 * <br>
 * A null tModelKey is left out, which asks the registry to assign a key on save_tModel. deleted
 * is true for a tModel hidden by delete_tModel. A dsig:Signature read with the tModel is not kept.
 *
 * @see TModelType
 */
public class TModel extends AbstractRegistryObject {
    private String tModelKey;
    /**
     * Null leaves the attribute out; TRUE or FALSE is written as given.
     */
    private Boolean deleted;
    /**
     * Checked only in getMarshallingObject, so objects without a name can be built and read
     * freely.
     */
    private Name name; /* required */
    private Vector descriptionVector = new Vector();
    private Vector overviewDocVector = new Vector();
    private IdentifierBag identifierBag;
    private CategoryBag categoryBag;

    public TModel() {
    }

    /**
     * Uses the String setter, so a null name gives a null field rather than a Name holding null.
     */
    public TModel(String tModelKey, String name) {
        setTModelKey(tModelKey);
        setName(name);
    }

    public TModel(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public TModel(Object object) {
        construct(object);
    }

    /**
     * Appends to the field-initialized vectors; key and bags are copied even when absent, leaving
     * null fields.
     */
    private void construct(Object object) {
        TModelType tModel = (TModelType) object;
        setTModelKey(tModel.getTModelKey());
        // The bound getter gives false for an absent attribute; only true is kept, so a tModel
        // read back writes no deleted="false".
        deleted = tModel.isDeleted() ? Boolean.TRUE : null;
        // A bound tModel with no name leaves the field null, so it reads but fails to marshal
        // until a name is set.
        if (tModel.getName() != null) {
            setName(new Name(tModel.getName()));
        }
        List list = tModel.getDescription();
        for (int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        list = tModel.getOverviewDoc();
        for (int i = 0; i < list.size(); i++)
            overviewDocVector.add(new OverviewDoc(list.get(i)));
        if (tModel.getIdentifierBag() != null) {
            setIdentifierBag(new IdentifierBag(tModel.getIdentifierBag()));
        }
        if (tModel.getCategoryBag() != null) {
            setCategoryBag(new CategoryBag(tModel.getCategoryBag()));
        }
    }

    public TModelType getMarshallingObject() throws BindException {
        TModelType tModel = getObjectFactory().createTModelType();
        tModel.setTModelKey(tModelKey);
        // Passes the Boolean through: null omits the attribute, while after setDeleted(false) an
        // explicit deleted="false" is written.
        tModel.setDeleted(deleted);
        // Checked after the key and flag are set, but on failure the partly filled object is
        // discarded and only the exception leaves.
        if (name == null) {
            throw new BindException("The element 'name' is a required field.: 'name' must not be null.");
        }
        tModel.setName(name.getMarshallingObject());
        // A description vector set to null is treated as empty.
        if (descriptionVector != null) {
            List list = tModel.getDescription();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        // The same null handling applies to the overview documents, each cast to OverviewDoc.
        if (overviewDocVector != null) {
            List list = tModel.getOverviewDoc();
            for (int i = 0; i < overviewDocVector.size(); i++)
                list.add(((OverviewDoc) overviewDocVector.get(i)).getMarshallingObject());
        }
        // Bags are set only when present, so a null bag leaves the element out.
        if (identifierBag != null) {
            tModel.setIdentifierBag(identifierBag.getMarshallingObject());
        }
        if (categoryBag != null) {
            tModel.setCategoryBag(categoryBag.getMarshallingObject());
        }
        return tModel;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createTModel(getMarshallingObject());
    }

    public String getTModelKey() {
        return tModelKey;
    }

    public void setTModelKey(String tModelKey) {
        this.tModelKey = tModelKey;
    }

    /**
     * False when the attribute is absent, as the schema's default says.
     */
    public boolean isDeleted() {
        // Null and an explicit FALSE both give false.
        return deleted != null && deleted.booleanValue();
    }

    /**
     * Once called, the attribute is always written, even for false; only construct can restore
     * absence.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = Boolean.valueOf(deleted);
    }

    public Name getName() {
        return name;
    }

    /**
     * Gives null both when no name is set and when the Name holds a null value.
     */
    public String getNameString() {
        return name == null ? null : name.getValue();
    }

    public void setName(Name name) {
        this.name = name;
    }

    /**
     * Null clears the name.
     */
    public void setName(String name) {
        this.name = name == null ? null : new Name(name);
    }

    public void addDescription(Description description) {
        if (descriptionVector == null)
            descriptionVector = new Vector();
        descriptionVector.add(description);
    }

    /**
     * Returns the live vector, so additions made through it are marshalled.
     */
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
        this.overviewDocVector = overviewDocVector;
    }

    public IdentifierBag getIdentifierBag() {
        return identifierBag;
    }

    public void setIdentifierBag(IdentifierBag identifierBag) {
        this.identifierBag = identifierBag;
    }

    public CategoryBag getCategoryBag() {
        return categoryBag;
    }

    public void setCategoryBag(CategoryBag categoryBag) {
        this.categoryBag = categoryBag;
    }
}

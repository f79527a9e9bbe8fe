/*
 * Converts a UDDI v2 tModel between the bound TModelType and editable fields. Reading a bound
 * object copies the key, operator and authorizedName, and wraps each nested part that is present
 * (name, descriptions, overviewDoc, identifierBag, categoryBag) in its own class.
 * getMarshallingObject builds a fresh TModelType from the fields as they stand at call time, and
 * getMarshallingJAXBElement wraps it in the tModel element. A tModel without a name cannot be
 * marshalled.
 */
package jeus.uddi.v2.datatype.tmodel;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.CategoryBag;
import jeus.uddi.v2.datatype.Description;
import jeus.uddi.v2.datatype.IdentifierBag;
import jeus.uddi.v2.datatype.Name;
import jeus.uddi.v2.datatype.OverviewDoc;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.TModelType;

import org.w3c.dom.Element;

/**
 * This is the class which represents tModel, a technical model (a specification, a protocol or a
 * value set) that bindings and classifications refer to by its tModelKey. The name is required.
 * <br>
 * A null tModelKey is written as "", which asks the registry to assign a key on save_tModel.
 *
 * @see TModelType
 */
public class TModel extends AbstractRegistryObject
{
    private String tModelKey;
    private String operator;
    private String authorizedName;
    private Name name; /* required */
    /**
     * Holds Description objects; marshalling casts each one, so any other type throws
     * ClassCastException.
     */
    private Vector descriptionVector = new Vector();
    private OverviewDoc overviewDoc;
    private IdentifierBag identifierBag;
    private CategoryBag categoryBag;

    public TModel() {
    }

    /**
     * A null name string leaves the name unset, so marshalling fails until a name is given.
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
     * Optional parts missing from the bound object leave their fields null, and descriptions are
     * appended in bound order to the initially empty vector.
     */
    private void construct(Object object) {
        TModelType tModel = (TModelType) object;
        setTModelKey(tModel.getTModelKey());
        setOperator(tModel.getOperator());
        setAuthorizedName(tModel.getAuthorizedName());
        // Without a bound name the field stays null, and a later getMarshallingObject throws
        // BindException.
        if (tModel.getName() != null) {
            setName(new Name(tModel.getName()));
        }
        List list = tModel.getDescription();
        for (int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        if (tModel.getOverviewDoc() != null) {
            setOverviewDoc(new OverviewDoc(tModel.getOverviewDoc()));
        }
        if (tModel.getIdentifierBag() != null) {
            setIdentifierBag(new IdentifierBag(tModel.getIdentifierBag()));
        }
        if (tModel.getCategoryBag() != null) {
            setCategoryBag(new CategoryBag(tModel.getCategoryBag()));
        }
    }

    public TModelType getMarshallingObject() throws BindException {
        TModelType tModel = getObjectFactory().createTModelType();
        // Only null is replaced; a blank key is sent unchanged.
        tModel.setTModelKey(tModelKey == null ? "" : tModelKey);
        tModel.setOperator(operator);
        tModel.setAuthorizedName(authorizedName);
        // This check runs after the key, operator and authorizedName have been copied, and the
        // throw discards the partly filled object.
        if (name == null) {
            throw new BindException("The element 'name' is a required field.: 'name' must not be null.");
        }
        tModel.setName(name.getMarshallingObject());
        // A vector set to null produces no description elements.
        if (descriptionVector != null) {
            List list = tModel.getDescription();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        // Each optional part is set only when its field is non-null; otherwise the bound property
        // stays null.
        if (overviewDoc != null) {
            tModel.setOverviewDoc(overviewDoc.getMarshallingObject());
        }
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

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getAuthorizedName() {
        return authorizedName;
    }

    public void setAuthorizedName(String authorizedName) {
        this.authorizedName = authorizedName;
    }

    public Name getName() {
        return name;
    }

    /**
     * Returns null when no name is set, otherwise the value of the Name.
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

    /**
     * Recreates the vector if it was set to null.
     */
    public void addDescription(Description description) {
        if (descriptionVector == null)
            descriptionVector = new Vector();
        descriptionVector.add(description);
    }

    public Vector getDescriptionVector() {
        return descriptionVector;
    }

    /**
     * Stored by reference; every element must be a Description.
     */
    public void setDescriptionVector(Vector descriptionVector) {
        this.descriptionVector = descriptionVector;
    }

    public OverviewDoc getOverviewDoc() {
        return overviewDoc;
    }

    public void setOverviewDoc(OverviewDoc overviewDoc) {
        this.overviewDoc = overviewDoc;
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

/*
 * Wraps a find_tModel request, converting between the bound FindTModelType and plain fields.
 * construct copies a bound object in and wraps the name, identifier bag and category bag in their
 * datatype classes. getMarshallingObject builds a new bound object and marshals each non-null
 * nested part, so their BindExceptions pass up through it. Unlike find_service, the request holds
 * at most one Name. FindService keeps an instance of this class and marshals it as its nested
 * find_tModel.
 */
package jeus.uddi.v3.api.request.inquiry;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.CategoryBag;
import jeus.uddi.v3.datatype.FindQualifiers;
import jeus.uddi.v3.datatype.IdentifierBag;
import jeus.uddi.v3.datatype.Name;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.FindTModelType;

import org.w3c.dom.Element;

/**
 * The find_tModel message finds tModels by name, identifiers and categories. Every part is
 * optional; it is also nested in find_binding, find_business and find_service, where its result
 * keys join the tModelBag.
 *
 * @see FindTModelType
 */
public class FindTModel extends AbstractRegistryObject {
    private AuthInfo authInfo;
    private FindQualifiers findQualifiers;
    /**
     * A single optional Name rather than a collection.
     */
    private Name name;
    private IdentifierBag identifierBag;
    private CategoryBag categoryBag;
    private Integer maxRows;
    private Integer listHead;

    public FindTModel() {
    }

    public FindTModel(Element base) throws BindException {
        // The bound object from unmarshalling goes through the same construct path as the Object
        // constructor.
        construct(getUnmarshalledObject(base));
    }

    public FindTModel(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // Any other bound type fails here with a ClassCastException.
        FindTModelType findTModel = (FindTModelType) object;
        if (findTModel.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(findTModel.getAuthInfo()));
        }
        if (findTModel.getFindQualifiers() != null) {
            setFindQualifiers(new FindQualifiers(findTModel.getFindQualifiers()));
        }
        if (findTModel.getName() != null) {
            setName(new Name(findTModel.getName()));
        }
        if (findTModel.getIdentifierBag() != null) {
            setIdentifierBag(new IdentifierBag(findTModel.getIdentifierBag()));
        }
        if (findTModel.getCategoryBag() != null) {
            setCategoryBag(new CategoryBag(findTModel.getCategoryBag()));
        }
        // These are assigned directly so that absent values stay null rather than becoming 0.
        maxRows = findTModel.getMaxRows();
        listHead = findTModel.getListHead();
    }

    public FindTModelType getMarshallingObject() throws BindException {
        FindTModelType findTModel = getObjectFactory().createFindTModelType();
        // An AuthInfo whose value is null is treated like no AuthInfo at all.
        if (authInfo != null && authInfo.getValue() != null) {
            findTModel.setAuthInfo(authInfo.getValue());
        }
        if (findQualifiers != null) {
            findTModel.setFindQualifiers(findQualifiers.getMarshallingObject());
        }
        // A Name without a value is left out, so find_tModel(null name) finds by the other parts.
        if (name != null && name.getValue() != null) {
            findTModel.setName(name.getMarshallingObject());
        }
        if (identifierBag != null) {
            findTModel.setIdentifierBag(identifierBag.getMarshallingObject());
        }
        if (categoryBag != null) {
            findTModel.setCategoryBag(categoryBag.getMarshallingObject());
        }
        // Null values stay absent, whereas the int setters always send a number.
        findTModel.setMaxRows(maxRows);
        findTModel.setListHead(listHead);
        return findTModel;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        // A BindException from any nested part surfaces here, so no element is built.
        return getObjectFactory().createFindTModel(getMarshallingObject());
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public String getAuthInfoString() {
        return authInfo == null ? null : authInfo.getValue();
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Null or blank input keeps the previous value.
     */
    public void setAuthInfo(String authInfo) {
        if (authInfo == null || authInfo.trim().length() == 0)
            return;
        this.authInfo = new AuthInfo(authInfo);
    }

    public FindQualifiers getFindQualifiers() {
        return findQualifiers;
    }

    public void setFindQualifiers(FindQualifiers findQualifiers) {
        this.findQualifiers = findQualifiers;
    }

    public Name getName() {
        return name;
    }

    public String getNameString() {
        // Returns null both when no Name is held and when the held Name has a null value.
        return name == null ? null : name.getValue();
    }

    public void setName(Name name) {
        this.name = name;
    }

    /**
     * Null clears the name.
     */
    public void setName(String name) {
        // Unlike setAuthInfo(String), a blank string is not ignored here and is wrapped in a new
        // Name.
        this.name = name == null ? null : new Name(name);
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

    /**
     * Returns 0 when no limit is set.
     */
    public int getMaxRows() {
        // A result of 0 cannot tell an unset limit apart from an explicit 0.
        return maxRows == null ? 0 : maxRows.intValue();
    }

    public void setMaxRows(int maxRows) {
        // Once set, the value cannot go back to null through a setter.
        this.maxRows = Integer.valueOf(maxRows);
    }

    /**
     * Returns 0 when not set (the registry then starts at the first row).
     */
    public int getListHead() {
        return listHead == null ? 0 : listHead.intValue();
    }

    public void setListHead(int listHead) {
        this.listHead = Integer.valueOf(listHead);
    }
}

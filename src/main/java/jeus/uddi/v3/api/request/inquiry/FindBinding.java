/*
 * Holds the parts of a find_binding request and converts them to and from the bound
 * FindBindingType. Reading a DOM element or a bound object wraps each part that is present in its
 * own class. getMarshallingObject builds a fresh FindBindingType from the current fields, leaving
 * out an authInfo that has no value. getMarshallingJAXBElement wraps that object in the
 * find_binding element, which the inherited toXML writes. The getters and setters share the fields
 * with both conversions, and marshalling reflects whatever the fields hold at call time.
 */
package jeus.uddi.v3.api.request.inquiry;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.CategoryBag;
import jeus.uddi.v3.datatype.FindQualifiers;
import jeus.uddi.v3.datatype.TModelBag;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.FindBindingType;

import org.w3c.dom.Element;

/**
 * The find_binding message finds the bindingTemplates of a service (or of all services when the
 * serviceKey is left out) by the tModels they refer to and by category. Every part is optional.
 *
 * @see FindBindingType
 */
public class FindBinding extends AbstractRegistryObject {
    private AuthInfo authInfo;
    private String serviceKey;
    private FindQualifiers findQualifiers;
    private TModelBag tModelBag;
    private FindTModel findTModel;
    private CategoryBag categoryBag;
    /**
     * Kept as nullable Integers so that an unset limit or offset is not written; the int getters
     * report 0 in that case.
     */
    private Integer maxRows;
    private Integer listHead;

    public FindBinding() {
    }

    /**
     * A null element makes getUnmarshalledObject throw BindException; otherwise the unwrapped
     * FindBindingType is copied in.
     */
    public FindBinding(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    /**
     * object must be a FindBindingType, or construct throws ClassCastException.
     */
    public FindBinding(Object object) {
        construct(object);
    }

    /**
     * Bound parts that are absent leave their fields null; serviceKey, maxRows and listHead are
     * copied as they are, null included.
     */
    private void construct(Object object) {
        FindBindingType findBinding = (FindBindingType) object;
        if (findBinding.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(findBinding.getAuthInfo()));
        }
        setServiceKey(findBinding.getServiceKey());
        if (findBinding.getFindQualifiers() != null) {
            setFindQualifiers(new FindQualifiers(findBinding.getFindQualifiers()));
        }
        if (findBinding.getTModelBag() != null) {
            setTModelBag(new TModelBag(findBinding.getTModelBag()));
        }
        if (findBinding.getFindTModel() != null) {
            setFindTModel(new FindTModel(findBinding.getFindTModel()));
        }
        if (findBinding.getCategoryBag() != null) {
            setCategoryBag(new CategoryBag(findBinding.getCategoryBag()));
        }
        maxRows = findBinding.getMaxRows();
        listHead = findBinding.getListHead();
    }

    public FindBindingType getMarshallingObject() throws BindException {
        FindBindingType findBinding = getObjectFactory().createFindBindingType();
        // An AuthInfo with a null value counts as absent, so no authInfo is sent.
        if (authInfo != null && authInfo.getValue() != null) {
            findBinding.setAuthInfo(authInfo.getValue());
        }
        findBinding.setServiceKey(serviceKey);
        if (findQualifiers != null) {
            findBinding.setFindQualifiers(findQualifiers.getMarshallingObject());
        }
        if (tModelBag != null) {
            findBinding.setTModelBag(tModelBag.getMarshallingObject());
        }
        if (findTModel != null) {
            findBinding.setFindTModel(findTModel.getMarshallingObject());
        }
        if (categoryBag != null) {
            findBinding.setCategoryBag(categoryBag.getMarshallingObject());
        }
        // Null values pass through, which leaves maxRows and listHead out of the message.
        findBinding.setMaxRows(maxRows);
        findBinding.setListHead(listHead);
        return findBinding;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createFindBinding(getMarshallingObject());
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * Returns null when no AuthInfo is set.
     */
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
        // For example, "  " trims to empty and the method returns early; to clear the field, call
        // setAuthInfo((AuthInfo) null).
        if (authInfo == null || authInfo.trim().length() == 0)
            return;
        this.authInfo = new AuthInfo(authInfo);
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public FindQualifiers getFindQualifiers() {
        return findQualifiers;
    }

    public void setFindQualifiers(FindQualifiers findQualifiers) {
        this.findQualifiers = findQualifiers;
    }

    public TModelBag getTModelBag() {
        return tModelBag;
    }

    public void setTModelBag(TModelBag tModelBag) {
        this.tModelBag = tModelBag;
    }

    public FindTModel getFindTModel() {
        return findTModel;
    }

    public void setFindTModel(FindTModel findTModel) {
        this.findTModel = findTModel;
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
        return maxRows == null ? 0 : maxRows.intValue();
    }

    public void setMaxRows(int maxRows) {
        // Once this is called, the value is sent even for setMaxRows(0); only construct can leave
        // the field null.
        this.maxRows = Integer.valueOf(maxRows);
    }

    /**
     * Returns 0 when not set (the registry then starts at the first row).
     */
    public int getListHead() {
        return listHead == null ? 0 : listHead.intValue();
    }

    public void setListHead(int listHead) {
        // As with maxRows, any call makes listHead part of the message.
        this.listHead = Integer.valueOf(listHead);
    }
}

/*
 * Wraps a find_service request, converting between the bound FindServiceType and plain fields.
 * construct copies a bound object in, turning each bound name into a Name in nameVector and
 * wrapping the category bag, tModel bag and nested find_tModel. getMarshallingObject builds a new
 * bound object from the fields and calls getMarshallingObject on each nested part, so their
 * BindExceptions pass up through it. Names without a value and null entries in nameVector are
 * dropped at that step instead of raising an error.
 */
package jeus.uddi.v3.api.request.inquiry;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.CategoryBag;
import jeus.uddi.v3.datatype.FindQualifiers;
import jeus.uddi.v3.datatype.Name;
import jeus.uddi.v3.datatype.TModelBag;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.FindServiceType;

import org.w3c.dom.Element;

/**
 * The find_service message finds the services of a business (or of all businesses when the
 * businessKey is left out) by names, categories and tModels. Every part is optional.
 *
 * @see FindServiceType
 */
public class FindService extends AbstractRegistryObject {
    private AuthInfo authInfo;
    private String businessKey;
    private FindQualifiers findQualifiers;
    /**
     * Name objects. A Name without a value is left out when marshalling.
     */
    private Vector nameVector = new Vector();
    /**
     * Each of these three is marshalled only when it is non-null.
     */
    private CategoryBag categoryBag;
    private TModelBag tModelBag;
    /**
     * A nested find_tModel is held as the full FindTModel request wrapper. Its own maxRows,
     * listHead and authInfo go along with it when this request is marshalled.
     */
    private FindTModel findTModel;
    private Integer maxRows;
    private Integer listHead;

    public FindService() {
    }

    public FindService(Element base) throws BindException {
        // The bound object from unmarshalling goes through the same construct path as the Object
        // constructor.
        construct(getUnmarshalledObject(base));
    }

    public FindService(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // Any other bound type fails here with a ClassCastException.
        FindServiceType findService = (FindServiceType) object;
        if (findService.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(findService.getAuthInfo()));
        }
        // The key is copied even when null, and a null key leaves the search open to every
        // business.
        setBusinessKey(findService.getBusinessKey());
        if (findService.getFindQualifiers() != null) {
            setFindQualifiers(new FindQualifiers(findService.getFindQualifiers()));
        }
        // Names keep their bound order and are appended to the vector that the field initializer
        // creates just before construct runs.
        List list = findService.getName();
        for (int i = 0; i < list.size(); i++) {
            nameVector.add(new Name(list.get(i)));
        }
        if (findService.getCategoryBag() != null) {
            setCategoryBag(new CategoryBag(findService.getCategoryBag()));
        }
        if (findService.getTModelBag() != null) {
            setTModelBag(new TModelBag(findService.getTModelBag()));
        }
        if (findService.getFindTModel() != null) {
            setFindTModel(new FindTModel(findService.getFindTModel()));
        }
        // These are assigned directly so that absent values stay null rather than becoming 0.
        maxRows = findService.getMaxRows();
        listHead = findService.getListHead();
    }

    public FindServiceType getMarshallingObject() throws BindException {
        FindServiceType findService = getObjectFactory().createFindServiceType();
        if (authInfo != null && authInfo.getValue() != null) {
            findService.setAuthInfo(authInfo.getValue());
        }
        // A null businessKey is passed on unchanged, so the element stays unset.
        findService.setBusinessKey(businessKey);
        if (findQualifiers != null) {
            findService.setFindQualifiers(findQualifiers.getMarshallingObject());
        }
        // nameVector can be null after setNameVector(null). In that case no names are sent.
        if (nameVector != null) {
            List list = findService.getName();
            for (int i = 0; i < nameVector.size(); i++) {
                // Any element that is not a Name throws a ClassCastException here and stops
                // marshalling.
                Name name = (Name) nameVector.get(i);
                // Entries are skipped without an error. For example, [Name with a value, null,
                // Name with a null value] marshals a single name.
                if (name != null && name.getValue() != null) {
                    list.add(name.getMarshallingObject());
                }
            }
        }
        if (categoryBag != null) {
            findService.setCategoryBag(categoryBag.getMarshallingObject());
        }
        if (tModelBag != null) {
            findService.setTModelBag(tModelBag.getMarshallingObject());
        }
        if (findTModel != null) {
            // Marshals the nested request recursively, so any BindException raised inside it stops
            // this one too.
            findService.setFindTModel(findTModel.getMarshallingObject());
        }
        // Null values stay absent, whereas the int setters always send a number.
        findService.setMaxRows(maxRows);
        findService.setListHead(listHead);
        return findService;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createFindService(getMarshallingObject());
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

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public FindQualifiers getFindQualifiers() {
        return findQualifiers;
    }

    public void setFindQualifiers(FindQualifiers findQualifiers) {
        this.findQualifiers = findQualifiers;
    }

    /**
     * Recreates the vector if it was set to null.
     */
    public void addName(Name name) {
        if (nameVector == null)
            nameVector = new Vector();
        // A null name is accepted here and then dropped at marshalling.
        nameVector.add(name);
    }

    public Vector getNameVector() {
        // Returns the live vector, so edits made through it change what is marshalled later.
        return nameVector;
    }

    /**
     * Stored by reference; every element must be a Name.
     */
    public void setNameVector(Vector nameVector) {
        this.nameVector = nameVector;
    }

    public CategoryBag getCategoryBag() {
        return categoryBag;
    }

    public void setCategoryBag(CategoryBag categoryBag) {
        this.categoryBag = categoryBag;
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

/*
 * Holds the parts of a find_business request and converts them to and from the bound
 * FindBusinessType. Reading a DOM element or a bound object wraps each part that is present in its
 * own class and appends every bound name to nameVector in order. getMarshallingObject builds a
 * fresh FindBusinessType from the current fields, dropping null or valueless names and an authInfo
 * without a value. getMarshallingJAXBElement wraps that object in the find_business element, which
 * the inherited toXML writes. maxRows and listHead stay nullable so that unset paging attributes
 * are left out.
 */
package jeus.uddi.v3.api.request.inquiry;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.CategoryBag;
import jeus.uddi.v3.datatype.DiscoveryURLs;
import jeus.uddi.v3.datatype.FindQualifiers;
import jeus.uddi.v3.datatype.IdentifierBag;
import jeus.uddi.v3.datatype.Name;
import jeus.uddi.v3.datatype.TModelBag;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.FindBusinessType;

import org.w3c.dom.Element;

/**
 * The find_business message finds businesses by names, identifiers, categories, tModels,
 * discovery URLs and relationships. Every part is optional.
 *
 * @see FindBusinessType
 */
public class FindBusiness extends AbstractRegistryObject {
    private AuthInfo authInfo;
    private FindQualifiers findQualifiers;
    /**
     * Name objects. A Name without a value is left out when marshalling.
     */
    private Vector nameVector = new Vector();
    private IdentifierBag identifierBag;
    private CategoryBag categoryBag;
    private TModelBag tModelBag;
    private FindTModel findTModel;
    private DiscoveryURLs discoveryURLs;
    private FindRelatedBusinesses findRelatedBusinesses;
    /**
     * Null means the value is not sent; the int getters map null to 0, so through them a caller
     * cannot tell an unset value from 0.
     */
    private Integer maxRows;
    private Integer listHead;

    public FindBusiness() {
    }

    /**
     * A null element makes getUnmarshalledObject throw BindException; a non-null one is
     * unmarshalled and its FindBusinessType copied in.
     */
    public FindBusiness(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    /**
     * object must be a FindBusinessType, or construct throws ClassCastException.
     */
    public FindBusiness(Object object) {
        construct(object);
    }

    /**
     * Bound parts that are absent leave their fields null; maxRows and listHead are copied as they
     * are, null included.
     */
    private void construct(Object object) {
        FindBusinessType findBusiness = (FindBusinessType) object;
        if (findBusiness.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(findBusiness.getAuthInfo()));
        }
        if (findBusiness.getFindQualifiers() != null) {
            setFindQualifiers(new FindQualifiers(findBusiness.getFindQualifiers()));
        }
        // Appends to the initially empty vector in bound order, so two bound names become Name
        // entries at indexes 0 and 1.
        List list = findBusiness.getName();
        for (int i = 0; i < list.size(); i++) {
            nameVector.add(new Name(list.get(i)));
        }
        if (findBusiness.getIdentifierBag() != null) {
            setIdentifierBag(new IdentifierBag(findBusiness.getIdentifierBag()));
        }
        if (findBusiness.getCategoryBag() != null) {
            setCategoryBag(new CategoryBag(findBusiness.getCategoryBag()));
        }
        if (findBusiness.getTModelBag() != null) {
            setTModelBag(new TModelBag(findBusiness.getTModelBag()));
        }
        if (findBusiness.getFindTModel() != null) {
            setFindTModel(new FindTModel(findBusiness.getFindTModel()));
        }
        if (findBusiness.getDiscoveryURLs() != null) {
            setDiscoveryURLs(new DiscoveryURLs(findBusiness.getDiscoveryURLs()));
        }
        if (findBusiness.getFindRelatedBusinesses() != null) {
            setFindRelatedBusinesses(new FindRelatedBusinesses(findBusiness.getFindRelatedBusinesses()));
        }
        maxRows = findBusiness.getMaxRows();
        listHead = findBusiness.getListHead();
    }

    public FindBusinessType getMarshallingObject() throws BindException {
        FindBusinessType findBusiness = getObjectFactory().createFindBusinessType();
        // An AuthInfo whose value is null is treated as absent.
        if (authInfo != null && authInfo.getValue() != null) {
            findBusiness.setAuthInfo(authInfo.getValue());
        }
        if (findQualifiers != null) {
            findBusiness.setFindQualifiers(findQualifiers.getMarshallingObject());
        }
        // A vector set to null produces no name elements.
        if (nameVector != null) {
            List list = findBusiness.getName();
            for (int i = 0; i < nameVector.size(); i++) {
                // Each entry is cast, so an element that is not a Name throws ClassCastException.
                Name name = (Name) nameVector.get(i);
                // Null entries are skipped as well: a vector holding a named Name, a null and a
                // valueless Name yields one name element.
                if (name != null && name.getValue() != null) {
                    list.add(name.getMarshallingObject());
                }
            }
        }
        if (identifierBag != null) {
            findBusiness.setIdentifierBag(identifierBag.getMarshallingObject());
        }
        if (categoryBag != null) {
            findBusiness.setCategoryBag(categoryBag.getMarshallingObject());
        }
        if (tModelBag != null) {
            findBusiness.setTModelBag(tModelBag.getMarshallingObject());
        }
        if (findTModel != null) {
            findBusiness.setFindTModel(findTModel.getMarshallingObject());
        }
        if (discoveryURLs != null) {
            findBusiness.setDiscoveryURLs(discoveryURLs.getMarshallingObject());
        }
        if (findRelatedBusinesses != null) {
            findBusiness.setFindRelatedBusinesses(findRelatedBusinesses.getMarshallingObject());
        }
        // Null values pass through and leave the attributes out.
        findBusiness.setMaxRows(maxRows);
        findBusiness.setListHead(listHead);
        return findBusiness;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createFindBusiness(getMarshallingObject());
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
        // Blank input such as "  " returns early; call setAuthInfo((AuthInfo) null) to clear the
        // field.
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

    /**
     * Recreates the vector if it was set to null.
     */
    public void addName(Name name) {
        if (nameVector == null)
            nameVector = new Vector();
        nameVector.add(name);
    }

    /**
     * Returned by reference, so edits to it change what is marshalled.
     */
    public Vector getNameVector() {
        return nameVector;
    }

    /**
     * Stored by reference; every element must be a Name.
     */
    public void setNameVector(Vector nameVector) {
        this.nameVector = nameVector;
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

    public DiscoveryURLs getDiscoveryURLs() {
        return discoveryURLs;
    }

    public void setDiscoveryURLs(DiscoveryURLs discoveryURLs) {
        this.discoveryURLs = discoveryURLs;
    }

    public FindRelatedBusinesses getFindRelatedBusinesses() {
        return findRelatedBusinesses;
    }

    public void setFindRelatedBusinesses(FindRelatedBusinesses findRelatedBusinesses) {
        this.findRelatedBusinesses = findRelatedBusinesses;
    }

    /**
     * Returns 0 when no limit is set.
     */
    public int getMaxRows() {
        return maxRows == null ? 0 : maxRows.intValue();
    }

    public void setMaxRows(int maxRows) {
        // Any call, setMaxRows(0) included, makes maxRows part of the message.
        this.maxRows = Integer.valueOf(maxRows);
    }

    /**
     * Returns 0 when not set (the registry then starts at the first row).
     */
    public int getListHead() {
        return listHead == null ? 0 : listHead.intValue();
    }

    public void setListHead(int listHead) {
        // Likewise, any call makes listHead part of the message.
        this.listHead = Integer.valueOf(listHead);
    }
}

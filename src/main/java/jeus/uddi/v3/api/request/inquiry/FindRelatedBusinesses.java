/*
 * Wraps a find_relatedBusinesses request, converting between the bound FindRelatedBusinessesType
 * and plain fields that callers can edit. Both non-empty constructors pass their input through
 * construct, which copies each part and wraps the nested bound types in their datatype classes.
 * getMarshallingObject does the reverse and builds a new bound object from the fields. It enforces
 * the one-key rule only at that point, and getMarshallingJAXBElement wraps the result as the root
 * element.
 */
package jeus.uddi.v3.api.request.inquiry;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.FindQualifiers;
import jeus.uddi.v3.datatype.KeyedReference;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.FindRelatedBusinessesType;

import org.w3c.dom.Element;

/**
 * The find_relatedBusinesses message finds the businesses related to one business. The business
 * is named by exactly one of businessKey (both directions), fromKey (relationships it asserted)
 * and toKey (relationships asserted towards it); the keyedReference limits the relationship kind.
 *
 * @see FindRelatedBusinessesType
 */
public class FindRelatedBusinesses extends AbstractRegistryObject {
    private AuthInfo authInfo;
    private FindQualifiers findQualifiers;
    private String businessKey;
    private String fromKey;
    private String toKey;
    private KeyedReference keyedReference;
    /**
     * maxRows and listHead are Integer so that an unset value stays null through a round trip. The
     * int getters show null as 0, but marshalling passes null through unchanged.
     */
    private Integer maxRows;
    private Integer listHead;

    public FindRelatedBusinesses() {
    }

    public FindRelatedBusinesses(Element base) throws BindException {
        // Unmarshalling runs first, so a BindException from it leaves no half-built object behind.
        construct(getUnmarshalledObject(base));
    }

    public FindRelatedBusinesses(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // Any object that is not a FindRelatedBusinessesType fails here with a ClassCastException
        // before any field is set.
        FindRelatedBusinessesType findRelatedBusinesses = (FindRelatedBusinessesType) object;
        if (findRelatedBusinesses.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(findRelatedBusinesses.getAuthInfo()));
        }
        if (findRelatedBusinesses.getFindQualifiers() != null) {
            setFindQualifiers(new FindQualifiers(findRelatedBusinesses.getFindQualifiers()));
        }
        // The three keys are copied as they are, with no count check. An unmarshalled request
        // carrying two keys builds fine and fails only later, in getMarshallingObject.
        setBusinessKey(findRelatedBusinesses.getBusinessKey());
        setFromKey(findRelatedBusinesses.getFromKey());
        setToKey(findRelatedBusinesses.getToKey());
        if (findRelatedBusinesses.getKeyedReference() != null) {
            setKeyedReference(new KeyedReference(findRelatedBusinesses.getKeyedReference()));
        }
        // These are assigned directly rather than through the int setters, so an absent value
        // stays null instead of becoming 0.
        maxRows = findRelatedBusinesses.getMaxRows();
        listHead = findRelatedBusinesses.getListHead();
    }

    public FindRelatedBusinessesType getMarshallingObject() throws BindException {
        FindRelatedBusinessesType findRelatedBusinesses = getObjectFactory().createFindRelatedBusinessesType();
        // An AuthInfo whose value is null is treated like no AuthInfo at all.
        if (authInfo != null && authInfo.getValue() != null) {
            findRelatedBusinesses.setAuthInfo(authInfo.getValue());
        }
        if (findQualifiers != null) {
            findRelatedBusinesses.setFindQualifiers(findQualifiers.getMarshallingObject());
        }
        // Counts the non-null keys. Only null counts as missing, so an empty string counts as
        // present. For example, businessKey and toKey both set gives 2 and throws, and none set
        // gives 0 and also throws.
        int keys = (businessKey == null ? 0 : 1) + (fromKey == null ? 0 : 1) + (toKey == null ? 0 : 1);
        if (keys != 1) {
            throw new BindException("There must be exactly one among the elements 'businessKey', 'fromKey' and 'toKey'.");
        }
        // All three setters run without a check, because after the count above exactly one value
        // is non-null and the other two are null.
        findRelatedBusinesses.setBusinessKey(businessKey);
        findRelatedBusinesses.setFromKey(fromKey);
        findRelatedBusinesses.setToKey(toKey);
        if (keyedReference != null) {
            findRelatedBusinesses.setKeyedReference(keyedReference.getMarshallingObject());
        }
        // A null here leaves the limit absent, while setMaxRows(0) sends an explicit 0.
        findRelatedBusinesses.setMaxRows(maxRows);
        findRelatedBusinesses.setListHead(listHead);
        return findRelatedBusinesses;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        // A BindException from the key-count check surfaces here too, so no element is built for
        // an invalid request.
        return getObjectFactory().createFindRelatedBusinesses(getMarshallingObject());
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public String getAuthInfoString() {
        // Returns null both when no AuthInfo is held and when the held AuthInfo has a null value.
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

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getFromKey() {
        return fromKey;
    }

    public void setFromKey(String fromKey) {
        this.fromKey = fromKey;
    }

    public String getToKey() {
        return toKey;
    }

    public void setToKey(String toKey) {
        this.toKey = toKey;
    }

    public KeyedReference getKeyedReference() {
        return keyedReference;
    }

    public void setKeyedReference(KeyedReference keyedReference) {
        this.keyedReference = keyedReference;
    }

    /**
     * Returns 0 when no limit is set.
     */
    public int getMaxRows() {
        // A result of 0 cannot tell an unset limit apart from an explicit 0.
        return maxRows == null ? 0 : maxRows.intValue();
    }

    public void setMaxRows(int maxRows) {
        // After this call no setter can turn the field back to null.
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

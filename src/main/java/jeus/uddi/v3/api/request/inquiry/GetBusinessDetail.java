/*
 * Builds and reads the UDDI v3 get_businessDetail request. construct takes a
 * GetBusinessDetailType, given directly or produced by getUnmarshalledObject from an Element,
 * which throws BindException for a null element. It copies the authInfo and business keys into
 * this object. getMarshallingObject requires at least one non-null key and builds a new bound
 * object, and getMarshallingJAXBElement wraps it in the get_businessDetail element that toXML
 * writes.
 */
package jeus.uddi.v3.api.request.inquiry;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.GetBusinessDetailType;

import org.w3c.dom.Element;

/**
 * The get_businessDetail message requests the full businessEntity structures of the given business keys.<br/>
 * authInfo is optional; at least one businessKey is required.
 *
 * @see GetBusinessDetailType
 */
public class GetBusinessDetail extends AbstractRegistryObject {
    /**
     * Optional: when this field or its value is null, no authInfo is written.
     */
    private AuthInfo authInfo;
    /**
     * The businessKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector businessKeyStrings = new Vector(); /* required */

    public GetBusinessDetail() {
    }

    public GetBusinessDetail(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public GetBusinessDetail(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // An object of any other type throws ClassCastException.
        GetBusinessDetailType getBusinessDetail = (GetBusinessDetailType) object;
        if (getBusinessDetail.getAuthInfo() != null) {
            // Goes through the AuthInfo overload, so no blank check applies to the bound value.
            setAuthInfo(new AuthInfo(getBusinessDetail.getAuthInfo()));
        }
        // Runs after the field initializer, so the bound keys, duplicates included, fill an empty
        // vector in their bound order.
        businessKeyStrings.addAll(getBusinessDetail.getBusinessKey());
    }

    public GetBusinessDetailType getMarshallingObject() throws BindException {
        GetBusinessDetailType getBusinessDetail = getObjectFactory().createGetBusinessDetailType();
        if (authInfo != null && authInfo.getValue() != null) {
            getBusinessDetail.setAuthInfo(authInfo.getValue());
        }
        // A null or empty vector fails before any key is copied.
        if (businessKeyStrings == null || businessKeyStrings.isEmpty()) {
            throw new BindException("The element 'businessKey' must appear at least once.");
        }
        List list = getBusinessDetail.getBusinessKey();
        // Each key is checked as it is reached: for "b1", "b2", null the first two are copied,
        // then the null throws and the object is discarded.
        for (int i = 0; i < businessKeyStrings.size(); i++) {
            if (businessKeyStrings.get(i) == null) {
                throw new BindException("The element 'businessKey' must not be null.");
            }
            list.add((String) businessKeyStrings.get(i));
        }
        return getBusinessDetail;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetBusinessDetail(getMarshallingObject());
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * Null when no authInfo is set; otherwise its stored value, which may itself be null.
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
        if (authInfo == null || authInfo.trim().length() == 0)
            return;
        this.authInfo = new AuthInfo(authInfo);
    }

    /**
     * Recreates the vector after setBusinessKeyStrings(null); null keys are accepted here but make
     * marshalling throw BindException.
     */
    public void addBusinessKeyString(String businessKey) {
        if (businessKeyStrings == null)
            businessKeyStrings = new Vector();
        businessKeyStrings.add(businessKey);
    }

    /**
     * Returns the live vector of businessKey strings.
     */
    public Vector getBusinessKeyStrings() {
        return businessKeyStrings;
    }

    /**
     * Stored by reference; every element must be a String.
     */
    public void setBusinessKeyStrings(Vector businessKeyStrings) {
        this.businessKeyStrings = businessKeyStrings;
    }
}

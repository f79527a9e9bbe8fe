package jeus.uddi.v3.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.DeleteBusinessType;

import org.w3c.dom.Element;

/**
 * The delete_business message removes the businesses of the given business keys, with their
 * services and bindings.<br/>
 * authInfo is optional; at least one businessKey is required.
 *
 * @see DeleteBusinessType
 */
public class DeleteBusiness extends AbstractRegistryObject {
    private AuthInfo authInfo;
    /**
     * The businessKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector businessKeyStrings = new Vector(); /* required */

    public DeleteBusiness() {
    }

    public DeleteBusiness(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public DeleteBusiness(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        DeleteBusinessType deleteBusiness = (DeleteBusinessType) object;
        if (deleteBusiness.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(deleteBusiness.getAuthInfo()));
        }
        businessKeyStrings.addAll(deleteBusiness.getBusinessKey());
    }

    public DeleteBusinessType getMarshallingObject() throws BindException {
        DeleteBusinessType deleteBusiness = getObjectFactory().createDeleteBusinessType();
        if (authInfo != null && authInfo.getValue() != null) {
            deleteBusiness.setAuthInfo(authInfo.getValue());
        }
        if (businessKeyStrings == null || businessKeyStrings.isEmpty()) {
            throw new BindException("The element 'businessKey' must appear at least once.");
        }
        List list = deleteBusiness.getBusinessKey();
        for (int i = 0; i < businessKeyStrings.size(); i++) {
            if (businessKeyStrings.get(i) == null) {
                throw new BindException("The element 'businessKey' must not be null.");
            }
            list.add((String) businessKeyStrings.get(i));
        }
        return deleteBusiness;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createDeleteBusiness(getMarshallingObject());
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

    /**
     * Recreates the vector if it was set to null.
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

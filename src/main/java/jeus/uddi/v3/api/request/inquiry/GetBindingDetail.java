/*
 * Builds and reads the UDDI v3 get_bindingDetail request. An Element is read through
 * getUnmarshalledObject, which throws BindException for a null element and unwraps the JAXBElement
 * into a GetBindingDetailType. construct then copies its authInfo and binding keys.
 * getMarshallingObject checks the keys and builds a fresh bound object, which
 * getMarshallingJAXBElement wraps in the get_bindingDetail element that toXML writes.
 */
package jeus.uddi.v3.api.request.inquiry;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.GetBindingDetailType;

import org.w3c.dom.Element;

/**
 * The get_bindingDetail message requests the full bindingTemplate structures of the given binding keys.<br/>
 * authInfo is optional; at least one bindingKey is required.
 *
 * @see GetBindingDetailType
 */
public class GetBindingDetail extends AbstractRegistryObject {
    /**
     * Optional: a null field or null value just leaves authInfo out of the request.
     */
    private AuthInfo authInfo;
    /**
     * The bindingKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector bindingKeyStrings = new Vector(); /* required */

    public GetBindingDetail() {
    }

    public GetBindingDetail(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public GetBindingDetail(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // An object of any other type throws ClassCastException.
        GetBindingDetailType getBindingDetail = (GetBindingDetailType) object;
        if (getBindingDetail.getAuthInfo() != null) {
            // Uses the AuthInfo overload, which skips the blank check of the String overload.
            setAuthInfo(new AuthInfo(getBindingDetail.getAuthInfo()));
        }
        // The field initializer has already run, so keys are appended to an empty vector in bound
        // order.
        bindingKeyStrings.addAll(getBindingDetail.getBindingKey());
    }

    public GetBindingDetailType getMarshallingObject() throws BindException {
        GetBindingDetailType getBindingDetail = getObjectFactory().createGetBindingDetailType();
        if (authInfo != null && authInfo.getValue() != null) {
            getBindingDetail.setAuthInfo(authInfo.getValue());
        }
        // Checked before any key is copied, so an empty or null vector fails at once.
        if (bindingKeyStrings == null || bindingKeyStrings.isEmpty()) {
            throw new BindException("The element 'bindingKey' must appear at least once.");
        }
        List list = getBindingDetail.getBindingKey();
        // Keys are checked in order: with "k1", null the null at index 1 throws and the partly
        // filled object is dropped.
        for (int i = 0; i < bindingKeyStrings.size(); i++) {
            if (bindingKeyStrings.get(i) == null) {
                throw new BindException("The element 'bindingKey' must not be null.");
            }
            list.add((String) bindingKeyStrings.get(i));
        }
        return getBindingDetail;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetBindingDetail(getMarshallingObject());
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
     * Recreates the vector after setBindingKeyStrings(null); a null key is accepted here but fails
     * at marshalling.
     */
    public void addBindingKeyString(String bindingKey) {
        if (bindingKeyStrings == null)
            bindingKeyStrings = new Vector();
        bindingKeyStrings.add(bindingKey);
    }

    /**
     * Returns the live vector of bindingKey strings.
     */
    public Vector getBindingKeyStrings() {
        return bindingKeyStrings;
    }

    /**
     * Stored by reference; every element must be a String.
     */
    public void setBindingKeyStrings(Vector bindingKeyStrings) {
        this.bindingKeyStrings = bindingKeyStrings;
    }
}

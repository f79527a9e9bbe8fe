/*
 * Builds a get_serviceDetail request and converts it both ways between this object and the bound
 * GetServiceDetailType. A DOM element or an already bound object comes in through a constructor,
 * and construct copies it into authInfo and the key vector. Callers may then edit those fields.
 * getMarshallingObject builds a new bound object from them and checks the key rules at that point,
 * and getMarshallingJAXBElement wraps its result as the request element.
 */
package jeus.uddi.v3.api.request.inquiry;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.GetServiceDetailType;

import org.w3c.dom.Element;

/**
 * The get_serviceDetail message requests the full businessService structures of the given service keys.<br/>
 * authInfo is optional; at least one serviceKey is required.
 *
 * @see GetServiceDetailType
 */
public class GetServiceDetail extends AbstractRegistryObject {
    private AuthInfo authInfo;
    /**
     * The serviceKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector serviceKeyStrings = new Vector(); /* required */

    public GetServiceDetail() {
    }

    public GetServiceDetail(Element base) throws BindException {
        // The element is bound first and then read the same way as in the Object constructor; a
        // BindException from binding ends construction with no instance.
        construct(getUnmarshalledObject(base));
    }

    public GetServiceDetail(Object object) {
        construct(object);
    }

    /**
     * Runs after the field initializer, so serviceKeyStrings is already an empty vector. Keys are
     * appended in document order with no checks, and the cast throws ClassCastException for any
     * object that is not a GetServiceDetailType.
     */
    private void construct(Object object) {
        GetServiceDetailType getServiceDetail = (GetServiceDetailType) object;
        if (getServiceDetail.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(getServiceDetail.getAuthInfo()));
        }
        serviceKeyStrings.addAll(getServiceDetail.getServiceKey());
    }

    public GetServiceDetailType getMarshallingObject() throws BindException {
        GetServiceDetailType getServiceDetail = getObjectFactory().createGetServiceDetailType();
        // The optional auth element is written only when both the wrapper and its string are
        // present; otherwise it stays unset.
        if (authInfo != null && authInfo.getValue() != null) {
            getServiceDetail.setAuthInfo(authInfo.getValue());
        }
        // Checked on every marshal, because setServiceKeyStrings can store null or an empty
        // vector.
        if (serviceKeyStrings == null || serviceKeyStrings.isEmpty()) {
            throw new BindException("The element 'serviceKey' must appear at least once.");
        }
        List list = getServiceDetail.getServiceKey();
        // Keys are copied in order. For example, ["k1", null] adds k1, then throws at index 1, and
        // the partly filled object is discarded.
        for (int i = 0; i < serviceKeyStrings.size(); i++) {
            if (serviceKeyStrings.get(i) == null) {
                throw new BindException("The element 'serviceKey' must not be null.");
            }
            list.add((String) serviceKeyStrings.get(i));
        }
        return getServiceDetail;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetServiceDetail(getMarshallingObject());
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
     * Recreates the vector if setServiceKeyStrings left it null. A null key is accepted here and
     * rejected only when marshalling.
     */
    public void addServiceKeyString(String serviceKey) {
        if (serviceKeyStrings == null)
            serviceKeyStrings = new Vector();
        serviceKeyStrings.add(serviceKey);
    }

    /**
     * Returns the live vector of serviceKey strings.
     */
    public Vector getServiceKeyStrings() {
        return serviceKeyStrings;
    }

    /**
     * Stored by reference; every element must be a String.
     */
    public void setServiceKeyStrings(Vector serviceKeyStrings) {
        this.serviceKeyStrings = serviceKeyStrings;
    }
}

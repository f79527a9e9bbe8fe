package jeus.uddi.v2.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.DeleteBusinessType;

import org.w3c.dom.Element;

/**
 * The delete_business message removes the businessEntity structures of the given business keys, with their services and bindings.<br/>
 * 
 * <b>Java Element</b> delete_business.element, type: {@link DeleteBusinessType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="delete_business"> <sequence> <element ref="authInfo"/> <element ref="businessKey" maxOccurs="unbounded"/>
 * </sequence> <attribute name="generic" type="string" use="required"/> </complexType> </xmp></blockquote>
 * 
 * @see DeleteBusinessType
 */
public class DeleteBusiness extends AbstractRegistryObject {
    private AuthInfo authInfo; /* required */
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

    @Override
    public DeleteBusinessType getMarshallingObject() throws BindException {
        DeleteBusinessType deleteBusiness = getObjectFactory().createDeleteBusinessType();

        deleteBusiness.setGeneric("2.0");
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        deleteBusiness.setAuthInfo(authInfo.getValue());
        if (businessKeyStrings == null || businessKeyStrings.isEmpty()) {
            throw new BindException("The element 'businessKey' must appear at least once.");
        }
        List list = deleteBusiness.getBusinessKey();
        list.clear();
        for (int i = 0; i < businessKeyStrings.size(); i++) {
            if (businessKeyStrings.get(i) == null) {
                throw new BindException("The element 'businessKey' must not be null.");
            }
            list.add((String) businessKeyStrings.get(i));
        }
        return deleteBusiness;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createDeleteBusiness(getMarshallingObject());
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * Null or blank input keeps the previous value.
     */
    public void setAuthInfo(String authInfo) {
        if (authInfo == null || authInfo.trim().length() == 0)
            return;
        this.authInfo = new AuthInfo(authInfo);
    }

    public String getAuthInfoString() {
        if (authInfo == null)
            return null;
        return authInfo.getValue();
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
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

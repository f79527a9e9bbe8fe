package jeus.uddi.v2.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.DeleteServiceType;

import org.w3c.dom.Element;

/**
 * The delete_service message removes the businessService structures of the given service keys, with their bindings.<br/>
 * 
 * <b>Java Element</b> delete_service.element, type: {@link DeleteServiceType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="delete_service"> <sequence> <element ref="authInfo"/> <element ref="serviceKey" maxOccurs="unbounded"/>
 * </sequence> <attribute name="generic" type="string" use="required"/> </complexType> </xmp></blockquote>
 * 
 * @see DeleteServiceType
 */
public class DeleteService extends AbstractRegistryObject {
    private AuthInfo authInfo; /* required */
    /**
     * The serviceKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector serviceKeyStrings = new Vector(); /* required */

    public DeleteService() {
    }

    public DeleteService(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public DeleteService(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        DeleteServiceType deleteService = (DeleteServiceType) object;
        if (deleteService.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(deleteService.getAuthInfo()));
        }
        serviceKeyStrings.addAll(deleteService.getServiceKey());
    }

    @Override
    public DeleteServiceType getMarshallingObject() throws BindException {
        DeleteServiceType deleteService = getObjectFactory().createDeleteServiceType();

        deleteService.setGeneric("2.0");
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        deleteService.setAuthInfo(authInfo.getValue());
        if (serviceKeyStrings == null || serviceKeyStrings.isEmpty()) {
            throw new BindException("The element 'serviceKey' must appear at least once.");
        }
        List list = deleteService.getServiceKey();
        list.clear();
        for (int i = 0; i < serviceKeyStrings.size(); i++) {
            if (serviceKeyStrings.get(i) == null) {
                throw new BindException("The element 'serviceKey' must not be null.");
            }
            list.add((String) serviceKeyStrings.get(i));
        }
        return deleteService;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createDeleteService(getMarshallingObject());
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

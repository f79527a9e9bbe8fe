package jeus.uddi.v3.api.request.inquiry;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.GetOperationalInfoType;

import org.w3c.dom.Element;

/**
 * The get_operationalInfo message requests the operational information (creation and change times,
 * node, publisher) of the entities with the given keys.<br/>
 * authInfo is optional; at least one entityKey is required.
 *
 * @see GetOperationalInfoType
 */
public class GetOperationalInfo extends AbstractRegistryObject {
    private AuthInfo authInfo;
    /**
     * The entityKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector entityKeyStrings = new Vector(); /* required */

    public GetOperationalInfo() {
    }

    public GetOperationalInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public GetOperationalInfo(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        GetOperationalInfoType getOperationalInfo = (GetOperationalInfoType) object;
        if (getOperationalInfo.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(getOperationalInfo.getAuthInfo()));
        }
        entityKeyStrings.addAll(getOperationalInfo.getEntityKey());
    }

    public GetOperationalInfoType getMarshallingObject() throws BindException {
        GetOperationalInfoType getOperationalInfo = getObjectFactory().createGetOperationalInfoType();
        if (authInfo != null && authInfo.getValue() != null) {
            getOperationalInfo.setAuthInfo(authInfo.getValue());
        }
        if (entityKeyStrings == null || entityKeyStrings.isEmpty()) {
            throw new BindException("The element 'entityKey' must appear at least once.");
        }
        List list = getOperationalInfo.getEntityKey();
        for (int i = 0; i < entityKeyStrings.size(); i++) {
            if (entityKeyStrings.get(i) == null) {
                throw new BindException("The element 'entityKey' must not be null.");
            }
            list.add((String) entityKeyStrings.get(i));
        }
        return getOperationalInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetOperationalInfo(getMarshallingObject());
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
    public void addEntityKey(String entityKey) {
        if (entityKeyStrings == null)
            entityKeyStrings = new Vector();
        entityKeyStrings.add(entityKey);
    }

    /**
     * Returns the live vector of entityKey strings.
     */
    public Vector getEntityKeyStrings() {
        return entityKeyStrings;
    }

    /**
     * Stored by reference; every element must be a String.
     */
    public void setEntityKeyStrings(Vector entityKeyStrings) {
        this.entityKeyStrings = entityKeyStrings;
    }
}

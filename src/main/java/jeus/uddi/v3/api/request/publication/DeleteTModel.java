package jeus.uddi.v3.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.DeleteTModelType;

import org.w3c.dom.Element;

/**
 * The delete_tModel message hides the tModels of the given tModel keys from find_tModel results.<br/>
 * authInfo is optional; at least one tModelKey is required.
 *
 * @see DeleteTModelType
 */
public class DeleteTModel extends AbstractRegistryObject {
    private AuthInfo authInfo;
    /**
     * The tModelKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector tModelKeyStrings = new Vector(); /* required */

    public DeleteTModel() {
    }

    public DeleteTModel(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public DeleteTModel(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        DeleteTModelType deleteTModel = (DeleteTModelType) object;
        if (deleteTModel.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(deleteTModel.getAuthInfo()));
        }
        tModelKeyStrings.addAll(deleteTModel.getTModelKey());
    }

    public DeleteTModelType getMarshallingObject() throws BindException {
        DeleteTModelType deleteTModel = getObjectFactory().createDeleteTModelType();
        if (authInfo != null && authInfo.getValue() != null) {
            deleteTModel.setAuthInfo(authInfo.getValue());
        }
        if (tModelKeyStrings == null || tModelKeyStrings.isEmpty()) {
            throw new BindException("The element 'tModelKey' must appear at least once.");
        }
        List list = deleteTModel.getTModelKey();
        for (int i = 0; i < tModelKeyStrings.size(); i++) {
            if (tModelKeyStrings.get(i) == null) {
                throw new BindException("The element 'tModelKey' must not be null.");
            }
            list.add((String) tModelKeyStrings.get(i));
        }
        return deleteTModel;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createDeleteTModel(getMarshallingObject());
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
    public void addTModelKeyString(String tModelKey) {
        if (tModelKeyStrings == null)
            tModelKeyStrings = new Vector();
        tModelKeyStrings.add(tModelKey);
    }

    /**
     * Returns the live vector of tModelKey strings.
     */
    public Vector getTModelKeyStrings() {
        return tModelKeyStrings;
    }

    /**
     * Stored by reference; every element must be a String.
     */
    public void setTModelKeyStrings(Vector tModelKeyStrings) {
        this.tModelKeyStrings = tModelKeyStrings;
    }
}

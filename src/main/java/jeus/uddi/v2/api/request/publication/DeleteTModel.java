package jeus.uddi.v2.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.DeleteTModelType;

import org.w3c.dom.Element;

/**
 * The delete_tModel message hides the tModel structures of the given tModel keys from find_tModel results.<br/>
 * 
 * <b>Java Element</b> delete_tModel.element, type: {@link DeleteTModelType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="delete_tModel"> <sequence> <element ref="authInfo"/> <element ref="tModelKey" maxOccurs="unbounded"/>
 * </sequence> <attribute name="generic" type="string" use="required"/> </complexType> </xmp></blockquote>
 * 
 * @see DeleteTModelType
 */
public class DeleteTModel extends AbstractRegistryObject {
    private AuthInfo authInfo; /* required */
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

    @Override
    public DeleteTModelType getMarshallingObject() throws BindException {
        DeleteTModelType deleteTModel = getObjectFactory().createDeleteTModelType();

        deleteTModel.setGeneric("2.0");
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        deleteTModel.setAuthInfo(authInfo.getValue());
        if (tModelKeyStrings == null || tModelKeyStrings.isEmpty()) {
            throw new BindException("The element 'tModelKey' must appear at least once.");
        }
        List list = deleteTModel.getTModelKey();
        list.clear();
        for (int i = 0; i < tModelKeyStrings.size(); i++) {
            if (tModelKeyStrings.get(i) == null) {
                throw new BindException("The element 'tModelKey' must not be null.");
            }
            list.add((String) tModelKeyStrings.get(i));
        }
        return deleteTModel;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createDeleteTModel(getMarshallingObject());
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

package jeus.uddi.v2.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.v2.datatype.UploadRegister;
import jeus.uddi.v2.datatype.tmodel.TModel;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.SaveTModelType;

import org.w3c.dom.Element;

/**
 * The save_tModel message creates or updates tModels. A tModel without a key is registered under
 * a key the registry assigns.<br/>
 * 
 * <b>Java Element</b> save_tModel.element, type: {@link SaveTModelType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="save_tModel"> <sequence> <element ref="authInfo"/> <element ref="tModel"
 * minOccurs="0" maxOccurs="unbounded"/> <element ref="uploadRegister" minOccurs="0" maxOccurs="unbounded"/> </sequence> <attribute
 * name="generic" type="string" use="required"/> </complexType> </xmp></blockquote>
 * 
 * @see SaveTModelType
 */
public class SaveTModel extends AbstractRegistryObject {
    private AuthInfo authInfo; /* required */
    /**
     * TModel objects. A null or empty vector writes no tModel elements.
     */
    private Vector tModelVector = new Vector(); /* optional */
    /**
     * UploadRegister objects. A null or empty vector writes none.
     */
    private Vector uploadRegisterVector = new Vector(); /* optional */

    public SaveTModel() {
    }

    public SaveTModel(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public SaveTModel(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        SaveTModelType saveTModel = (SaveTModelType) object;
        if (saveTModel.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(saveTModel.getAuthInfo()));
        }
        List list = saveTModel.getTModel();
        for (int i = 0; i < list.size(); i++) {
            tModelVector.add(new TModel(list.get(i)));
        }
        list = saveTModel.getUploadRegister();
        for (int i = 0; i < list.size(); i++) {
            uploadRegisterVector.add(new UploadRegister((String) list.get(i)));
        }
    }

    @Override
    public SaveTModelType getMarshallingObject() throws BindException {
        SaveTModelType saveTModel = getObjectFactory().createSaveTModelType();

        saveTModel.setGeneric("2.0");
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        saveTModel.setAuthInfo(authInfo.getValue());
        if (tModelVector != null) {
            List list = saveTModel.getTModel();
            for (int i = 0; i < tModelVector.size(); i++) {
                list.add(((TModel) tModelVector.get(i)).getMarshallingObject());
            }
        }
        if (uploadRegisterVector != null) {
            List list = saveTModel.getUploadRegister();
            for (int i = 0; i < uploadRegisterVector.size(); i++) {
                list.add(((UploadRegister) uploadRegisterVector.get(i)).getValue());
            }
        }
        return saveTModel;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createSaveTModel(getMarshallingObject());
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
    public void addTModel(TModel tModel) {
        if (tModelVector == null)
            tModelVector = new Vector();
        tModelVector.add(tModel);
    }

    public Vector getTModelVector() {
        return tModelVector;
    }

    /**
     * Stored by reference; every element must be a TModel.
     */
    public void setTModelVector(Vector tModelVector) {
        this.tModelVector = tModelVector;
    }

    public void addUploadRegister(UploadRegister uploadRegister) {
        if (uploadRegisterVector == null)
            uploadRegisterVector = new Vector();
        uploadRegisterVector.add(uploadRegister);
    }

    public Vector getUploadRegisterVector() {
        return uploadRegisterVector;
    }

    public void setUploadRegisterVector(Vector uploadRegisterVector) {
        this.uploadRegisterVector = uploadRegisterVector;
    }
}

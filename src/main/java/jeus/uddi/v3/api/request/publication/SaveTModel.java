/*
 * Carries an auth token and one or more tModels for a save request, and maps them to and from the
 * generated binding type. construct, reached from either the DOM-element or the bound-object
 * constructor, wraps each tModel and appends it. getMarshallingObject requires a non-empty vector
 * and marshals each tModel in order. getMarshallingJAXBElement wraps the result as a root element.
 */
package jeus.uddi.v3.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.tmodel.TModel;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.SaveTModelType;

import org.w3c.dom.Element;

public class SaveTModel extends AbstractRegistryObject {
    
    private AuthInfo authInfo;
    /**
     * Empty at start so that construct can append. setTModelVector(null) can still leave it null.
     */
    private Vector tModelVector = new Vector();
    
    
    public SaveTModel() {
    }
    
    public SaveTModel(String authInfo, Vector tModelVector) {
        setAuthInfo(authInfo);
        setTModelVector(tModelVector);
    }
    
    public SaveTModel(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    } //Constructor
    
    public SaveTModel(Object object) {
        construct(object);
    } //Constructor
    
    private void construct(Object object) {
        SaveTModelType saveTModel = (SaveTModelType) object;
        if (saveTModel.getAuthInfo() != null) {
            this.setAuthInfo(new AuthInfo(saveTModel.getAuthInfo()));
        } 
        // Each bound tModel is appended after any tModels already held.
        List list = saveTModel.getTModel();
        for (int i = 0; i < list.size(); i++) {
            tModelVector.add(new TModel(list.get(i)));
        } 
    } //construct
    
    public SaveTModelType getMarshallingObject() throws BindException {
        SaveTModelType saveTModel = getObjectFactory().createSaveTModelType();
        if ((authInfo != null) && (authInfo.getValue() != null)) {
            saveTModel.setAuthInfo(authInfo.getValue());
        } 
        // Null and empty both throw, because the request needs at least one tModel.
        if ((tModelVector != null) && (!tModelVector.isEmpty())) {
            if (tModelVector != null) {
                List list = saveTModel.getTModel();
                list.clear();
                for (int i = 0; i < tModelVector.size(); i++) {
                    // An element that is not a TModel throws ClassCastException. A BindException
                    // from one tModel stops the whole request.
                    list.add(((TModel) tModelVector.get(i)).getMarshallingObject());
                } 
            } 
            return saveTModel;
        } else {
            throw new BindException("The element 'tModel' must appear at least once.");
        } 
    } //getMarshallingObject
    
    
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createSaveTModel(getMarshallingObject());
    } //getMarshallingJAXBElement

    
     /** Getters and Setters **/
    
    
    public AuthInfo getAuthInfo() {
        return authInfo;
    } //getAuthInfo
    
    public String getAuthInfoString(){
      if(authInfo==null){
        return null;
      }else{
        return authInfo.getValue();
      }
    }
    
    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    } //setAuthInfo
    
    public void setAuthInfo(String authInfo) {
        // Whitespace-only or null input keeps the current token.
        if ((authInfo == null) || (authInfo.trim().length() == 0)) {
            return ;
        } else {
            this.authInfo = new AuthInfo(authInfo);
        } 
    }
    
    /**
     * Recreates the vector if it was set to null.
     */
    public void addTModel(TModel tModel) {
        if (tModelVector == null) {
            tModelVector = new Vector();
        } 
        tModelVector.add(tModel);
    } //addTModel
    
    public Vector getTModelVector() {
        return tModelVector;
    } //getTModelVector
    
    /**
     * Keeps the caller's vector itself, so changes are shared.
     */
    public void setTModelVector(Vector tModelVector) {
        this.tModelVector = tModelVector;
    } //setTModelVector
    
    
} //SaveTModel

/*
 * Carries an auth token and a list of binding templates for a save request, and converts between
 * wrapper objects and the generated binding type. construct wraps each incoming template and
 * appends it to the vector. getMarshallingObject marshals each template in order and rejects a
 * null or empty list. getMarshallingJAXBElement wraps the result as a root element. The vector is
 * raw and is cast to BindingTemplate only at marshalling.
 */
package jeus.uddi.v3.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.binding.BindingTemplate;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.SaveBindingType;

import org.w3c.dom.Element;

public class SaveBinding extends AbstractRegistryObject {
    
    private AuthInfo authInfo;
    /**
     * The vector starts empty rather than null so that construct can append at once.
     * setBindingTemplateVector can still replace it with null.
     */
    private Vector bindingTemplateVector = new Vector();
    
    
    public SaveBinding() {
    }
    
    public SaveBinding(String authInfo, Vector bindingTemplateVector) {
        setAuthInfo(authInfo);
        setBindingTemplateVector(bindingTemplateVector);
    }
    
    public SaveBinding(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    } //Constructor
    
    public SaveBinding(Object object) {
        construct(object);
    } //Constructor
    
    private void construct(Object object) {
        SaveBindingType saveBinding = (SaveBindingType) object;
        if (saveBinding.getAuthInfo() != null) {
            this.setAuthInfo(new AuthInfo(saveBinding.getAuthInfo()));
        } 
        // Templates are appended, not replaced, in the same order as the bound list.
        List list = saveBinding.getBindingTemplate();
        for (int i = 0; i < list.size(); i++) {
            bindingTemplateVector.add(new BindingTemplate(list.get(i)));
        } 
    } //construct
    
    public SaveBindingType getMarshallingObject() throws BindException {
        SaveBindingType saveBinding = getObjectFactory().createSaveBindingType();
        if ((authInfo != null) && (authInfo.getValue() != null)) {
            saveBinding.setAuthInfo(authInfo.getValue());
        } 
        // Both a null list and an empty list throw, because at least one template is required.
        if ((bindingTemplateVector != null) && (!bindingTemplateVector.isEmpty())) {
            if (bindingTemplateVector != null) {
                List list = saveBinding.getBindingTemplate();
                // Clearing the list means each template appears exactly once in the output object.
                list.clear();
                for (int i = 0; i < bindingTemplateVector.size(); i++) {
                    // An element that is not a BindingTemplate throws ClassCastException here. A
                    // BindException from any single template aborts the whole request.
                    list.add(((BindingTemplate) bindingTemplateVector.get(i)).getMarshallingObject());
                } 
            } 
            return saveBinding;
        } else {
            throw new BindException("The element 'bindingTemplate' must appear at least once.");
        } 
    } //getMarshallingObject
    
    
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createSaveBinding(getMarshallingObject());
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
        // Blank strings are ignored, and the previous token is kept.
        if ((authInfo == null) || (authInfo.trim().length() == 0)) {
            return ;
        } else {
            this.authInfo = new AuthInfo(authInfo);
        } 
    }
    
    /**
     * The vector is recreated if a caller set it to null, so adding still works after
     * setBindingTemplateVector(null).
     */
    public void addBindingTemplate(BindingTemplate bindingTemplate) {
        if (bindingTemplateVector == null) {
            bindingTemplateVector = new Vector();
        } 
        bindingTemplateVector.add(bindingTemplate);
    } //addBindingTemplate
    
    public Vector getBindingTemplateVector() {
        return bindingTemplateVector;
    } //getBindingTemplateVector
    
    /**
     * The caller's vector itself is stored, not a copy, so later changes on either side are
     * shared.
     */
    public void setBindingTemplateVector(Vector bindingTemplateVector) {
        this.bindingTemplateVector = bindingTemplateVector;
    } //setBindingTemplateVector
    
    
} //SaveBinding

/*
 * Carries an auth token and one or more business entities for a save request, and maps them to and
 * from the generated binding type. Input from a DOM element or a bound object passes through
 * construct, which wraps each entity and appends it. On output, getMarshallingObject requires a
 * non-empty vector and marshals each entity in order. getMarshallingJAXBElement wraps the result
 * as a root element. The raw vector is expected to hold BusinessEntity objects and is cast only
 * when marshalling.
 */
package jeus.uddi.v3.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.business.BusinessEntity;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.SaveBusinessType;

import org.w3c.dom.Element;

public class SaveBusiness extends AbstractRegistryObject {
    
    private AuthInfo authInfo;
    /**
     * Initialised empty so that construct and addBusinessEntity can append without a null check. A
     * setter call can still make it null.
     */
    private Vector businessEntityVector = new Vector();
    
    
    public SaveBusiness() {
    }
    
    public SaveBusiness(String authInfo, Vector businessEntityVector) {
        setAuthInfo(authInfo);
        setBusinessEntityVector(businessEntityVector);
    }
    
    public SaveBusiness(Element base) throws BindException{
        construct(getUnmarshalledObject(base));
    } //Constructor
    
    public SaveBusiness(Object object) {
        construct(object);
    } //Constructor
    
    private void construct(Object object) {
        SaveBusinessType saveBusiness = (SaveBusinessType) object;
        if (saveBusiness.getAuthInfo() != null) {
            this.setAuthInfo(new AuthInfo(saveBusiness.getAuthInfo()));
        } 
        // Each bound entity is wrapped and appended after any entities already held.
        List list = saveBusiness.getBusinessEntity();
        for (int i = 0; i < list.size(); i++) {
            businessEntityVector.add(new BusinessEntity(list.get(i)));
        } 
    } //construct
    
    public SaveBusinessType getMarshallingObject() throws BindException {
        SaveBusinessType saveBusiness = getObjectFactory().createSaveBusinessType();
        if ((authInfo != null) && (authInfo.getValue() != null)) {
            saveBusiness.setAuthInfo(authInfo.getValue());
        } 
        
        // A null vector and an empty vector both fail, since at least one entity is needed.
        if ((businessEntityVector != null) && (!businessEntityVector.isEmpty())) {
            if (businessEntityVector != null) {
                List list = saveBusiness.getBusinessEntity();
                list.clear();
                for (int i = 0; i < businessEntityVector.size(); i++) {
                    // A wrong element type throws ClassCastException. An entity's own
                    // BindException propagates and stops marshalling.
                    list.add(((BusinessEntity) businessEntityVector.get(i)).getMarshallingObject());
                } 
            } 
            return saveBusiness;
        } else {
            throw new BindException("The element 'businessEntity' must appear at least once.");
        } 
    } //getMarshallingObject
   
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createSaveBusiness(getMarshallingObject());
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
        // Null or whitespace-only input leaves the existing token unchanged.
        if ((authInfo == null) || (authInfo.trim().length() == 0)) {
            return ;
        } else {
            this.authInfo = new AuthInfo(authInfo);
        } 
    }
    
    /**
     * This recovers from a null vector by creating a new one before adding.
     */
    public void addBusinessEntity(BusinessEntity businessEntity) {
        if (businessEntityVector == null) {
            businessEntityVector = new Vector();
        } 
        businessEntityVector.add(businessEntity);
    } //addBusinessEntity
    
    public Vector getBusinessEntityVector() {
        return businessEntityVector;
    } //getBusinessEntityVector
    
    /**
     * The given vector is held by reference, so the caller and this object share changes.
     */
    public void setBusinessEntityVector(Vector businessEntityVector) {
        this.businessEntityVector = businessEntityVector;
    } //setBusinessEntityVector
    
   
} //SaveBusiness

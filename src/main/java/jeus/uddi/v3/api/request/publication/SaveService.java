/*
 * Carries an auth token and one or more business services for a save request, and converts them
 * between wrapper objects and the generated binding type. construct takes either an unmarshalled
 * DOM element or a bound object, wraps each service and appends it. getMarshallingObject rejects a
 * missing or empty list, then marshals each service in order. getMarshallingJAXBElement wraps that
 * result as a root element. The raw vector is cast to BusinessService only at marshalling.
 */
package jeus.uddi.v3.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.service.BusinessService;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.SaveServiceType;

import org.w3c.dom.Element;

public class SaveService extends AbstractRegistryObject {
    
    private AuthInfo authInfo;
    /**
     * Starts out empty, not null, so appending in construct works straight away. The setter may
     * still replace it with null.
     */
    private Vector businessServiceVector = new Vector();
    
    
    public SaveService() {
    }
    
    public SaveService(String authInfo, Vector businessServiceVector) {
        setAuthInfo(authInfo);
        setBusinessServiceVector(businessServiceVector);
    }
    
    public SaveService(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    } //Constructor
    
    public SaveService(Object object) {
        construct(object);
    } //Constructor
    
    private void construct(Object object) {
        SaveServiceType saveService = (SaveServiceType) object;
        if (saveService.getAuthInfo() != null) {
            this.setAuthInfo(new AuthInfo(saveService.getAuthInfo()));
        } 
        // Services are appended in bound order after any already present.
        List list = saveService.getBusinessService();
        for (int i = 0; i < list.size(); i++) {
            businessServiceVector.add(new BusinessService(list.get(i)));
        } 
    } //construct
    
    public SaveServiceType getMarshallingObject() throws BindException {
        SaveServiceType saveService = getObjectFactory().createSaveServiceType();
        if ((authInfo != null) && (authInfo.getValue() != null)) {
            saveService.setAuthInfo(authInfo.getValue());
        } 
        // At least one service is required; a null or empty vector throws.
        if ((businessServiceVector != null) && (!businessServiceVector.isEmpty())) {
            if (businessServiceVector != null) {
                List list = saveService.getBusinessService();
                list.clear();
                for (int i = 0; i < businessServiceVector.size(); i++) {
                    // A non-BusinessService element causes ClassCastException. A failure in one
                    // service's marshalling aborts the request.
                    list.add(((BusinessService) businessServiceVector.get(i)).getMarshallingObject());
                } 
            } 
            return saveService;
        } else {
            throw new BindException("The element 'businessService' must appear at least once.");
        } 
    } //getMarshallingObject
    
    
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createSaveService(getMarshallingObject());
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
        // Blank input is skipped, so an earlier token stays set.
        if ((authInfo == null) || (authInfo.trim().length() == 0)) {
            return ;
        } else {
            this.authInfo = new AuthInfo(authInfo);
        } 
    }
    
    /**
     * A null vector is replaced with a new one before the add, so adding cannot fail on null.
     */
    public void addBusinessService(BusinessService businessService) {
        if (businessServiceVector == null) {
            businessServiceVector = new Vector();
        } 
        businessServiceVector.add(businessService);
    } //addBusinessService
    
    public Vector getBusinessServiceVector() {
        return businessServiceVector;
    } //getBusinessServiceVector
    
    /**
     * The vector is stored by reference, not copied.
     */
    public void setBusinessServiceVector(Vector businessServiceVector) {
        this.businessServiceVector = businessServiceVector;
    } //setBusinessServiceVector
    
    
} //SaveService

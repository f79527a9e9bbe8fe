/*
 * Carries only an optional auth token for a request and maps it to and from the generated binding
 * type. The DOM-element and bound-object constructors both feed construct, which copies the token
 * when it is present. getMarshallingObject builds a fresh binding object, and
 * getMarshallingJAXBElement wraps it as a root element. Nothing is validated, so marshalling
 * succeeds even with no token set.
 */
package jeus.uddi.v3.api.request.publication;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.GetPublisherAssertionsType;

import org.w3c.dom.Element;

public class GetPublisherAssertions extends AbstractRegistryObject {
    
    private AuthInfo authInfo;
    
    
    public GetPublisherAssertions() {
    }
    
    public GetPublisherAssertions(String authInfo) {
        setAuthInfo(authInfo);
    }
    
    public GetPublisherAssertions(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    } //Constructor
    
    public GetPublisherAssertions(Object object) {
        construct(object);
    } //Constructor
    
    private void construct(Object object) {
        GetPublisherAssertionsType getPublisherAssertions = (GetPublisherAssertionsType) object;
        // A missing token leaves authInfo null instead of creating an empty wrapper.
        if (getPublisherAssertions.getAuthInfo() != null) {
            this.setAuthInfo(new AuthInfo(getPublisherAssertions.getAuthInfo()));
        } 
    } //construct
    
    public GetPublisherAssertionsType getMarshallingObject() throws BindException {
        GetPublisherAssertionsType getPublisherAssertions = getObjectFactory().createGetPublisherAssertionsType();
        // A wrapper with a null value is skipped, so the output then has no authInfo element.
        if ((authInfo != null) && (authInfo.getValue() != null)) {
            getPublisherAssertions.setAuthInfo(authInfo.getValue());
        } 
        return getPublisherAssertions;
    } //getMarshallingObject
    
    
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetPublisherAssertions(getMarshallingObject());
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
        // Blank input such as "" or "  " is ignored, and any token already set is kept.
        if ((authInfo == null) || (authInfo.trim().length() == 0)) {
            return ;
        } else {
            this.authInfo = new AuthInfo(authInfo);
        } 
    }
    
    
} //GetPublisherAssertions

/*
 * Holds an auth token and an infoSelection choice for a request, and converts them to and from the
 * generated binding type. construct copies infoSelection unconditionally and the token only when
 * present, with no checks on input. getMarshallingObject validates infoSelection against the three
 * constants, turning a null into "all". getMarshallingJAXBElement then wraps that result as a root
 * element.
 */
package jeus.uddi.v3.api.request.publication;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.GetRegisteredInfoType;

import org.w3c.dom.Element;

public class GetRegisteredInfo extends AbstractRegistryObject {
    
    /**
     * These are the three values accepted for infoSelection when marshalling; the check compares
     * against literals with the same text.
     */
    public static final String ALL = "all";
    public static final String HIDDEN = "hidden";
    public static final String VISIBLE = "visible";
    
    private String infoSelection;
    private AuthInfo authInfo;
    
    
    public GetRegisteredInfo() {
    }
    
    public GetRegisteredInfo(String authInfo, String infoSelection) {
        setAuthInfo(authInfo);
        setInfoSelection(infoSelection);
    }
    
    public GetRegisteredInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    } //Constructor
    
    public GetRegisteredInfo(Object object) {
        construct(object);
    } //Constructor
    
    private void construct(Object object) {
        GetRegisteredInfoType getRegisteredInfo = (GetRegisteredInfoType) object;
        // This is copied even when null, so a missing attribute leaves the field null until
        // marshalling supplies the default.
        this.setInfoSelection(getRegisteredInfo.getInfoSelection());
        if (getRegisteredInfo.getAuthInfo() != null) {
            this.setAuthInfo(new AuthInfo(getRegisteredInfo.getAuthInfo()));
        } 
    } //construct
    
    public GetRegisteredInfoType getMarshallingObject() throws BindException {
        GetRegisteredInfoType getRegisteredInfo = getObjectFactory().createGetRegisteredInfoType();
        // The default is written back into the field, so after marshalling getInfoSelection
        // returns "all" rather than null.
        if (infoSelection == null) {
            infoSelection = "all";
        }else if (!"all".equals(infoSelection) && !"hidden".equals(infoSelection) && !"visible".equals(infoSelection)) {
            throw new BindException("Valid values for the attribute 'infoSelection' are 'all', 'hidden', and 'visible'.");
        } 
        getRegisteredInfo.setInfoSelection(infoSelection);
        if ((authInfo != null) && (authInfo.getValue() != null)) {
            getRegisteredInfo.setAuthInfo(authInfo.getValue());
        } 
        return getRegisteredInfo;
    } //getMarshallingObject
    
    
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetRegisteredInfo(getMarshallingObject());
    } //getMarshallingJAXBElement

    
     /** Getters and Setters **/
    
    
    public String getInfoSelection() {
        return infoSelection;
    } //getInfoSelection
    
    /**
     * No check is done here; an invalid value is only rejected when getMarshallingObject runs.
     */
    public void setInfoSelection(String infoSelection) {
        this.infoSelection = infoSelection;
    } //setInfoSelection
    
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
        // Blank input is ignored, and an existing token stays in place.
        if ((authInfo == null) || (authInfo.trim().length() == 0)) {
            return ;
        } else {
            this.authInfo = new AuthInfo(authInfo);
        } 
    }
    
    
} //GetRegisteredInfo

/*
 * Holds an optional auth token and an optional completion status for a request, and converts them
 * to and from the generated binding type. Input comes either as a DOM element, unmarshalled by the
 * inherited getUnmarshalledObject, or as an already-bound object. Both paths go through construct,
 * which copies only the fields that are present. On output, getMarshallingObject checks the status
 * against four allowed strings, and getMarshallingJAXBElement wraps the result as a root element.
 * The setters do no checking, so a bad value is only caught at marshalling time.
 */
package jeus.uddi.v3.api.request.publication;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.api.response.CompletionStatus;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.GetAssertionStatusReportType;

import org.w3c.dom.Element;

public class GetAssertionStatusReport extends AbstractRegistryObject {
    
    private AuthInfo authInfo;
    private CompletionStatus completionStatus;
    
    
    public GetAssertionStatusReport() {
    }
    
    /**
     * A blank authInfo leaves auth unset, but a non-null completionStatus is wrapped as given, with
     * no blank check.
     */
    public GetAssertionStatusReport(String authInfo, String completionStatus) {
        setAuthInfo(authInfo);
        setCompletionStatus(completionStatus);
    }
    
    public GetAssertionStatusReport(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    } //Constructor
    
    public GetAssertionStatusReport(Object object) {
        construct(object);
    } //Constructor
    
    private void construct(Object object) {
        // The cast throws ClassCastException if the object is of another binding type.
        GetAssertionStatusReportType getAssertionStatusReport = (GetAssertionStatusReportType) object;
        if (getAssertionStatusReport.getAuthInfo() != null) {
            this.setAuthInfo(new AuthInfo(getAssertionStatusReport.getAuthInfo()));
        } 
        if (getAssertionStatusReport.getCompletionStatus() != null) {
            this.setCompletionStatus(new CompletionStatus(getAssertionStatusReport.getCompletionStatus()));
        } 
    } //construct
    
    public GetAssertionStatusReportType getMarshallingObject() throws BindException {
        GetAssertionStatusReportType getAssertionStatusReport = getObjectFactory().createGetAssertionStatusReportType();
        // An AuthInfo whose value is null counts as no AuthInfo, so no authInfo element is
        // written.
        if ((authInfo != null) && (authInfo.getValue() != null)) {
            getAssertionStatusReport.setAuthInfo(authInfo.getValue());
        } 
        if (completionStatus != null) {
            // The match is exact and case-sensitive, so "status:Complete" or a value with a
            // trailing space throws. A null wrapper is skipped, which makes the element optional,
            // but a wrapper holding a null value fails every comparison and also throws.
            if (!("status:complete".equals(completionStatus.getValue())) && !("status:fromKey_incomplete".equals(completionStatus.getValue())) && !("status:toKey_incomplete".equals(completionStatus.getValue()))
                && !("status:both_incomplete".equals(completionStatus.getValue()))) {
                throw new BindException("The element 'completionStatus' MUST contain one of the fallowing values: 'status:complete', 'status:toKey_incomplete', 'status:fromKey_incomplete', and 'status:both_incomplete'.");
            } else {
                getAssertionStatusReport.setCompletionStatus(completionStatus.getValue());
            } 
        } 
        return getAssertionStatusReport;
    } //getMarshallingObject
    
    
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        // Any validation error from getMarshallingObject propagates before an element is created.
        return getObjectFactory().createGetAssertionStatusReport(getMarshallingObject());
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
        // Null, empty or whitespace-only input such as "  " keeps the current authInfo instead of
        // clearing it. To clear it, pass null to the AuthInfo overload.
        if ((authInfo == null) || (authInfo.trim().length() == 0)) {
            return ;
        } else {
            this.authInfo = new AuthInfo(authInfo);
        } 
    }
    
    public CompletionStatus getCompletionStatus() {
        return completionStatus;
    } //getCompletionStatus
    
    public String getCompletionStatusString(){
      if(completionStatus==null){
        return null;
      }else{
        return completionStatus.getValue();
      }
    }
    
    public void setCompletionStatus(CompletionStatus completionStatus) {
        this.completionStatus = completionStatus;
    } //setCompletionStatus
    
    public void setCompletionStatus(String completionStatus) {
        // Unlike setAuthInfo(String), this overload clears the field on null. An empty string is
        // stored as given and is only rejected when marshalling.
        this.completionStatus = (completionStatus == null) ? null : new CompletionStatus(completionStatus);
    }
    
    
} //GetAssertionStatusReport

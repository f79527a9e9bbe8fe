package jeus.uddi.v2.api.request.publication;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.api.response.CompletionStatus;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.GetAssertionStatusReportType;

import org.w3c.dom.Element;

/**
 * 
 * The get_assertionStatusReport element requests an assertion status report from the registry. The optional completionStatus must be one
 * of "status:complete", "status:fromKey_incomplete" or "status:toKey_incomplete".<br/>
 * 
 * <b>Java Element</b> get_assertionStatusReport.element, type: {@link GetAssertionStatusReportType} <br/>
 * <b>XML structure</b> <blockquote><xmp> <element name="get_assertionStatusReport" type="uddi:get_assertionStatusReport" /> <complexType
 * name="get_assertionStatusReport"> <sequence> <element ref="authInfo" /> </sequence> <attribute name="completionStatus" type="string"
 * /> <attribute name="generic" type="string" /> </complexType> </xmp></blockquote>
 * 
 * @see GetAssertionStatusReportType
 */
public class GetAssertionStatusReport extends AbstractRegistryObject {
    private AuthInfo authInfo; /* required */
    /**
     * Optional. When null, no completionStatus attribute is written.
     */
    private CompletionStatus completionStatus; /* optional */

    /**
     * creates an empty GetAssertionStatusReport object.
     */
    public GetAssertionStatusReport() {
    }

    /**
     * creates a GetAssertionStatusReport object with authInfo and completionStatus.
     * 
     * @param authInfo authInfo as a string
     * @param completionStatus completionStatus as a string
     */
    public GetAssertionStatusReport(String authInfo, String completionStatus) {
        setAuthInfo(authInfo);
        // The completion-status string setter always wraps its argument, so the field is non-null
        // afterwards even for a null string. The value is checked only at marshalling.
        setCompletionStatus(completionStatus);
    }

    /**
     * creates a GetAssertionStatusReport object from a W3C DOM Element.
     * 
     * @param base the given W3C DOM element
     * @throws BindException if the given element is not valid for a GetAssertionStatusReport object
     */
    public GetAssertionStatusReport(Element base) throws BindException {
        super();

        construct(getUnmarshalledObject(base));
    }

    /**
     * creates a GetAssertionStatusReport object from a JAXB object.
     * 
     * @param object the given
     *        {@link jeus.uddi.xmlbinding.v2.datatype.GetAssertionStatusReportType } object.
     */
    public GetAssertionStatusReport(Object object) {
        construct(object);
    }

    /**
     * constructs from a JAXB object.
     * 
     * @param object the given object
     */
    private void construct(Object object) {
        // An argument that is not a GetAssertionStatusReportType fails with ClassCastException,
        // not BindException.
        GetAssertionStatusReportType getAssertionStatusReport = (GetAssertionStatusReportType) object;

        // Absent values leave the fields null. The required authInfo is enforced only when
        // marshalling.
        if (getAssertionStatusReport.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(getAssertionStatusReport.getAuthInfo()));
        }

        // Parsed status values are not checked here. An unknown value is accepted now and rejected
        // later by getMarshallingObject.
        if (getAssertionStatusReport.getCompletionStatus() != null) {
            setCompletionStatus(new CompletionStatus(getAssertionStatusReport.getCompletionStatus()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GetAssertionStatusReportType getMarshallingObject() throws BindException {
        GetAssertionStatusReportType getAssertionStatusReport = getObjectFactory().createGetAssertionStatusReportType();

        // The generic attribute is always "2.0".
        getAssertionStatusReport.setGeneric("2.0");
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        getAssertionStatusReport.setAuthInfo(authInfo.getValue());
        if (completionStatus != null) {
            // The value must exactly match one of the three allowed strings, case included, so
            // "status:Complete" or a value with surrounding spaces is rejected. authInfo is
            // checked first, so its error wins when both fields are bad.
            if (!"status:complete".equals(completionStatus.getValue()) && !"status:fromKey_incomplete".equals(completionStatus.getValue())
                            && !"status:toKey_incomplete".equals(completionStatus.getValue())) {
                throw new BindException(
                                "The element 'completionStatus' MUST contain one of the fallowing values: 'status:complete', 'status:toKey_incomplete', and 'status:fromKey_incomplete'.");
            }
            getAssertionStatusReport.setCompletionStatus(completionStatus.getValue());
        }
        return getAssertionStatusReport;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetAssertionStatusReport(
                                getMarshallingObject());
    }

    /**
     * returns the AuthInfo object.
     * 
     * @return AuthInfo
     */
    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * sets the AuthInfo with a string.
     * 
     * @param authInfo authInfo as a string
     */
    public void setAuthInfo(String authInfo) {
        // Blank input such as "  " keeps the previous value rather than clearing it.
        if (authInfo == null || authInfo.trim().length() == 0)
            return;
        this.authInfo = new AuthInfo(authInfo);
    }

    /**
     * returns the authInfo as a string.
     * 
     * @return authInfo
     */
    public String getAuthInfoString() {
        if (authInfo == null)
            return null;
        return authInfo.getValue();
    }

    /**
     * sets the AuthInfo with a AuthInfo object.
     * 
     * @param authInfo AuthInfo object
     */
    public void setAuthInfo(AuthInfo authInfo) {
        // Null clears the field and makes marshalling throw.
        this.authInfo = authInfo;
    }

    /**
     * returns the CompletionStatus object.
     * 
     * @return CompletionStatus
     */
    public CompletionStatus getCompletionStatus() {
        return completionStatus;
    }

    /**
     * sets the CompletionStatus with a string.
     * 
     * @param completionStatus completionStatus as a string
     */
    public void setCompletionStatus(String completionStatus) {
        // Null leaves the attribute out; there is no blank filter, unlike setAuthInfo(String).
        this.completionStatus = (completionStatus == null) ? null : new CompletionStatus(completionStatus);
    }

    /**
     * returns the completionStatus as a string.
     * 
     * @return completionStatus
     */
    public String getCompletionStatusString() {
        if (completionStatus == null)
            return null;
        return completionStatus.getValue();
    }

    /**
     * sets the CompletionStatus with a CompletionStatus object.
     * 
     * @param completionStatus CompletionStatus object
     */
    public void setCompletionStatus(CompletionStatus completionStatus) {
        // Null clears the field, so marshalling leaves the attribute out.
        this.completionStatus = completionStatus;
    }
}

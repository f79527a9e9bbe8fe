package jeus.uddi.v2.api.request.publication;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.GetAuthTokenType;

import org.w3c.dom.Element;

/**
 * 
 * The get_authToken message requests an authentication token from the UDDI Registry. Authentication tokens can be used with the <b>authInfo</b>
 * fields of other UDDI API messages.<br/>
 * 
 * <b>Java Element</b> get_authToken.element, type: {@link GetAuthTokenType} <br/>
 * <b>XML structure</b> <blockquote><xmp> <element name="get_authToken" type="uddi:get_authToken" /> <complexType name="get_authToken">
 * <attribute name="cred" type="string" use="required" /> <attribute name="generic" type="string" /> <attribute name="userID" type="string"
 * use="required" /> </complexType> </xmp></blockquote>
 * 
 * @see GetAuthTokenType
 */
public class GetAuthToken extends AbstractRegistryObject {
    /**
     * These are plain strings, not wrapper objects. Marshalling rejects only null, so an empty
     * string passes through.
     */
    private String userID; /* required */
    private String cred; /* required */

    /**
     * creates an empty GetAuthToken object.
     */
    public GetAuthToken() {
    }

    /**
     * creates a GetAuthToken object with the given userID and cred.
     * 
     * @param userID userID as string
     * @param cred cred as string
     */
    public GetAuthToken(String userID, String cred) {
        setUserID(userID);
        // Both values are stored as given, including null. There is no blank filtering like the
        // authInfo string setters apply.
        setCred(cred);
    }

    /**
     * creates a GetAuthToken object from a W3C DOM Element.
     * 
     * @param base the given W3C DOM element
     * @throws BindException if the given element is not valid for a GetAuthToken object
     */
    public GetAuthToken(Element base) throws BindException {
        super();

        construct(getUnmarshalledObject(base));
    }

    /**
     * creates a GetAuthToken object from a JAXB object.
     * 
     * @param object the given {@link jeus.uddi.xmlbinding.v2.datatype.GetAuthTokenType } object.
     */
    public GetAuthToken(Object object) {
        construct(object);
    }

    /**
     * constructs from a JAXB object.
     * 
     * @param object the given object
     */
    private void construct(Object object) {
        // An argument that is not a GetAuthTokenType fails with ClassCastException, not
        // BindException.
        GetAuthTokenType getAuthToken = (GetAuthTokenType) object;

        // Missing attributes are copied as null, and the error shows up only when marshalling.
        setUserID(getAuthToken.getUserID());
        setCred(getAuthToken.getCred());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GetAuthTokenType getMarshallingObject() throws BindException {
        GetAuthTokenType getAuthToken = getObjectFactory().createGetAuthTokenType();

        // The generic attribute is always "2.0".
        getAuthToken.setGeneric("2.0");
        // userID is checked before cred, so when both are missing the error names userID.
        if (userID == null) {
            throw new BindException("The attribute 'userID' is a required field.: 'userID' must not be null.");
        }
        getAuthToken.setUserID(userID);

        if (cred == null) {
            throw new BindException("The attribute 'cred' is a required field.: 'cred' must not be null.");
        }
        getAuthToken.setCred(cred);
        return getAuthToken;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetAuthToken(getMarshallingObject());
    }

    /**
     * returns the userID.
     * 
     * @return userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * sets the userID.
     * 
     * @param userID userID
     */
    public void setUserID(String userID) {
        // Stored as given. Null is accepted here and rejected only by getMarshallingObject.
        this.userID = userID;
    }

    /**
     * returns the cred.
     * 
     * @return cred
     */
    public String getCred() {
        return cred;
    }

    /**
     * sets the cred.
     * 
     * @param cred cred
     */
    public void setCred(String cred) {
        // Same rule as setUserID: null is accepted here and rejected at marshalling.
        this.cred = cred;
    }
}

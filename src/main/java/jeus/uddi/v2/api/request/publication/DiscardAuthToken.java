package jeus.uddi.v2.api.request.publication;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.DiscardAuthTokenType;

import org.w3c.dom.Element;

/**
 * 
 * The DiscardAuthToken message is used to inform a Registry that a previously provided authentication token (obtained from the Registry) may
 * be discarded.<br/>
 * 
 * <b>Java Element</b> discardAuthToken.element, type: {@link DiscardAuthTokenType} <br/>
 * <b>XML structure</b> <blockquote><xmp> <element name="discardAuthToken" type="uddi:discardAuthToken" /> <complexType
 * name="discardAuthToken"> <sequence> <element ref="authInfo" /> </sequence> <attribute name="generic" type="string" /> </complexType>
 * </xmp></blockquote>
 * 
 * @see DiscardAuthTokenType
 */
public class DiscardAuthToken extends AbstractRegistryObject {
    /**
     * Required for marshalling. It stays null until a setter or the parsed message supplies a
     * value.
     */
    private AuthInfo authInfo; /* required */

    /**
     * creates an empty DiscardAuthToken object.
     */
    public DiscardAuthToken() {
    }

    /**
     * creates a DiscardAuthToken object with authInfo.
     * 
     * @param authInfo authInfo as a string
     */
    public DiscardAuthToken(String authInfo) {
        // A null or blank string is ignored here, so an object built this way can still fail to
        // marshal later.
        setAuthInfo(authInfo);
    }

    /**
     * creates a DiscardAuthToken object from a W3C DOM Element.
     * 
     * @param base the given W3C DOM element
     * @throws BindException if the conversion fails.
     */
    public DiscardAuthToken(Element base) throws BindException {
        super();

        construct(getUnmarshalledObject(base));
    }

    /**
     * creates a DiscardAuthToken object from a JAXB object.
     * 
     * @param object the given
     *        {@link jeus.uddi.xmlbinding.v2.datatype.DiscardAuthTokenType } object.
     */
    public DiscardAuthToken(Object object) {
        construct(object);
    }

    /**
     * constructs from a JAXB object.
     * 
     * @param object the given object
     */
    private void construct(Object object) {
        // An argument that is not a DiscardAuthTokenType fails with ClassCastException, not
        // BindException.
        DiscardAuthTokenType discardAuthToken = (DiscardAuthTokenType) object;

        // A missing authInfo leaves the field null, and the error shows up only when marshalling.
        // The AuthInfo overload is called here, so the blank-string filter of the string setter
        // does not apply.
        if (discardAuthToken.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(discardAuthToken.getAuthInfo()));
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @throws BindException if authInfo is null
     */
    @Override
    public DiscardAuthTokenType getMarshallingObject() throws BindException {
        DiscardAuthTokenType discardAuthToken = getObjectFactory().createDiscardAuthTokenType();

        // The generic attribute is always "2.0", whatever the parsed message carried.
        discardAuthToken.setGeneric("2.0");
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        discardAuthToken.setAuthInfo(authInfo.getValue());
        return discardAuthToken;
    }

    /**
     * {@inheritDoc}
     * 
     * @throws BindException if authInfo is null
     */
    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createDiscardAuthToken(getMarshallingObject());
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
        // Blank input such as "  " keeps the previous value rather than clearing it. To clear the
        // field, pass null to the AuthInfo overload.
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
        // Null is accepted. It clears the field and makes getMarshallingObject throw.
        this.authInfo = authInfo;
    }
}

package jeus.uddi.v2.api.request.publication;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.GetPublisherAssertionsType;

import org.w3c.dom.Element;

/**
 * 
 * The get_publisherAssertions element requests a Publisher's assertion collection.<br/>
 * 
 * <b>Java Element</b> get_publisherAssertions.element, type: {@link GetPublisherAssertionsType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <element name="get_publisherAssertions" type="uddi:get_publisherAssertions" /> <complexType
 * name="get_publisherAssertions"> <sequence> <element ref="authInfo" /> </sequence> <attribute name="generic" type="string" />
 * </complexType> </xmp></blockquote>
 * 
 * @see GetPublisherAssertionsType
 */
public class GetPublisherAssertions extends AbstractRegistryObject {
    /**
     * Required for marshalling. It stays null until a setter or the parsed message supplies a
     * value.
     */
    private AuthInfo authInfo; /* required */

    /**
     * creates an empty GetPublisherAssertions object.
     */
    public GetPublisherAssertions() {
    }

    /**
     * creates a GetPublisherAssertions object with authInfo.
     * 
     * @param authInfo authInfo as a string
     */
    public GetPublisherAssertions(String authInfo) {
        // A null or blank string is ignored, so an object built this way can still fail to marshal
        // later.
        setAuthInfo(authInfo);
    }

    /**
     * creates a GetPublisherAssertions object from a W3C DOM Element.
     * 
     * @param base the given W3C DOM element
     * @throws BindException if the given element is not valid for a GetPublisherAssertions object
     */
    public GetPublisherAssertions(Element base) throws BindException {
        super();

        construct(getUnmarshalledObject(base));
    }

    /**
     * creates a GetPublisherAssertions object from a JAXB object.
     * 
     * @param object the given
     *        {@link jeus.uddi.xmlbinding.v2.datatype.GetPublisherAssertionsType } object.
     */
    public GetPublisherAssertions(Object object) {
        construct(object);
    }

    /**
     * constructs from a JAXB object.
     * 
     * @param object the given object
     */
    private void construct(Object object) {
        // An argument that is not a GetPublisherAssertionsType fails with ClassCastException, not
        // BindException.
        GetPublisherAssertionsType getPublisherAssertions = (GetPublisherAssertionsType) object;

        // A missing authInfo leaves the field null until marshalling. The AuthInfo overload is
        // called, so the blank-string filter does not apply here.
        if (getPublisherAssertions.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(getPublisherAssertions.getAuthInfo()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GetPublisherAssertionsType getMarshallingObject() throws BindException {
        GetPublisherAssertionsType getPublisherAssertions = getObjectFactory().createGetPublisherAssertionsType();

        // The generic attribute is always "2.0", whatever the parsed message carried.
        getPublisherAssertions.setGeneric("2.0");
        // A non-null AuthInfo whose value is null is rejected the same way as a missing one.
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        getPublisherAssertions.setAuthInfo(authInfo.getValue());
        return getPublisherAssertions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetPublisherAssertions(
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

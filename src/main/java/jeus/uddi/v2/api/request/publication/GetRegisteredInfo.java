package jeus.uddi.v2.api.request.publication;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.GetRegisteredInfoType;

import org.w3c.dom.Element;

/**
 * 
 * The get_registeredInfo message requests the information registered in the registry for the publisher identified by the authInfo.<br/>
 * 
 * <b>Java Element</b> get_registeredInfo.element, type: {@link GetRegisteredInfoType} <br/>
 * <b>XML structure</b> <blockquote><xmp> <element name="get_registeredInfo" type="uddi:get_registeredInfo" /> <complexType
 * name="get_registeredInfo"> <sequence> <element ref="authInfo" /> </sequence> <attribute name="generic" type="string" /> </complexType>
 * </xmp></blockquote>
 * 
 * @see GetRegisteredInfoType
 */
public class GetRegisteredInfo extends AbstractRegistryObject {
    /**
     * Required for marshalling. It stays null until a setter or the parsed message supplies a
     * value.
     */
    private AuthInfo authInfo; /* required */

    /**
     * creates an empty GetRegisteredInfo object.
     */
    public GetRegisteredInfo() {
    }

    /**
     * creates a GetRegisteredInfo object with authInfo.
     * 
     * @param authInfo authInfo as a string
     */
    public GetRegisteredInfo(String authInfo) {
        // A null or blank string is ignored, so marshalling can still fail afterwards.
        setAuthInfo(authInfo);
    }

    /**
     * creates a GetRegisteredInfo object from a W3C DOM Element.
     * 
     * @param base the given W3C DOM element
     * @throws BindException if the given element is not valid for a GetRegisteredInfo object
     */
    public GetRegisteredInfo(Element base) throws BindException {
        super();

        construct(getUnmarshalledObject(base));
    }

    /**
     * creates a GetRegisteredInfo object from a JAXB object.
     * 
     * @param object the given {@link jeus.uddi.xmlbinding.v2.datatype.GetRegisteredInfoType } object.
     */
    public GetRegisteredInfo(Object object) {
        construct(object);
    }

    /**
     * constructs from a JAXB object.
     * 
     * @param object the given object
     */
    private void construct(Object object) {
        // An argument that is not a GetRegisteredInfoType fails with ClassCastException, not
        // BindException.
        GetRegisteredInfoType getRegisteredInfo = (GetRegisteredInfoType) object;

        // A missing authInfo leaves the field null until marshalling. The AuthInfo overload
        // bypasses the blank-string filter of the string setter.
        if (getRegisteredInfo.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(getRegisteredInfo.getAuthInfo()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GetRegisteredInfoType getMarshallingObject() throws BindException {
        GetRegisteredInfoType getRegisteredInfo = getObjectFactory().createGetRegisteredInfoType();

        // The generic attribute is always "2.0", whatever the parsed message carried.
        getRegisteredInfo.setGeneric("2.0");
        // A non-null AuthInfo holding a null value is rejected like a missing one.
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        getRegisteredInfo.setAuthInfo(authInfo.getValue());
        return getRegisteredInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetRegisteredInfo(getMarshallingObject());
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

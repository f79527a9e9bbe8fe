/*
 * Wraps the authToken response around one AuthInfo, converting to and from AuthTokenType.
 * construct leaves authInfo null when the bound type has none, but getMarshallingObject refuses to
 * build without a token value.
 */
package jeus.uddi.v3.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.AuthTokenType;

import org.w3c.dom.Element;

/**
 * Response to get_authToken: the authInfo token that later calls pass.
 *
 * @see AuthTokenType
 */
public class AuthToken extends AbstractRegistryObject {
    private AuthInfo authInfo;

    public AuthToken() {
    }

    public AuthToken(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public AuthToken(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        AuthTokenType authToken = (AuthTokenType) object;
        if (authToken.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(authToken.getAuthInfo()));
        }
    }

    public AuthTokenType getMarshallingObject() throws BindException {
        AuthTokenType authToken = getObjectFactory().createAuthTokenType();
        // A missing AuthInfo and one whose value is null both fail, because the element is
        // required.
        if (authInfo == null || authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        authToken.setAuthInfo(authInfo.getValue());
        return authToken;
    }

    /**
     * Runs the required-token check in getMarshallingObject before the element is built.
     */
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createAuthToken(getMarshallingObject());
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * Returns the token, or null when there is none.
     */
    public String getAuthInfoString() {
        return authInfo == null ? null : authInfo.getValue();
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }
}

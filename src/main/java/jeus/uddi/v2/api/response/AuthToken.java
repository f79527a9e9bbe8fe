/*
 * Converts an authToken response between its JAXB-bound AuthTokenType and this object, which holds
 * the operator and an AuthInfo. construct copies both, wrapping the token only when present.
 * getMarshallingObject sets generic to "2.0" and requires both values.
 */
package jeus.uddi.v2.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.AuthTokenType;

import org.w3c.dom.Element;

/**
 * Response to get_authToken: the operator and the authInfo token that later publication calls
 * pass.
 */
public class AuthToken extends AbstractRegistryObject {
    private String operator;
    private AuthInfo authInfo;

    public AuthToken() {
    }

    public AuthToken(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public AuthToken(Object obj) {
        construct(obj);
    }

    /**
     * A bound object without authInfo leaves the field null, and getAuthInfoString then returns
     * null.
     */
    private void construct(Object obj) {
        AuthTokenType _authToken = (AuthTokenType) obj;
        setOperator(_authToken.getOperator());
        if (_authToken.getAuthInfo() != null) {
            setAuthInfo(new AuthInfo(_authToken.getAuthInfo()));
        }
    }

    /**
     * The operator is checked before the token. A token wrapper with a null value is rejected like
     * a missing one.
     */
    public AuthTokenType getMarshallingObject() throws BindException {
        AuthTokenType _authToken = getObjectFactory().createAuthTokenType();
        _authToken.setGeneric("2.0");
        if (this.operator == null) {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }
        _authToken.setOperator(this.operator);
        if (this.authInfo == null || this.authInfo.getValue() == null) {
            throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
        }
        _authToken.setAuthInfo(this.authInfo.getValue());
        return _authToken;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createAuthToken(getMarshallingObject());
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public AuthInfo getAuthInfo() {
        return this.authInfo;
    }

    /**
     * Returns the token, or null when there is none.
     */
    public String getAuthInfoString() {
        return this.authInfo == null ? null : this.authInfo.getValue();
    }

    /**
     * Accepts null. A null token makes a later marshal throw BindException.
     */
    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }
}

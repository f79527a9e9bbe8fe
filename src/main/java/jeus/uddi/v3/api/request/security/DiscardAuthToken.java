package jeus.uddi.v3.api.request.security;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.DiscardAuthTokenType;

import org.w3c.dom.Element;

/**
 * The discard_authToken message is called to indicate that an authentication token may be
 * discarded. The authToken details are passed in a discard_authToken message to notify the Registry
 * that it should consider this token as no longer valid.
 */
public class DiscardAuthToken extends AbstractRegistryObject {
	/** An authentication token. This is a required argument. */
	private AuthInfo authInfo;

	/** Creates a new instance of DiscardAuthToken */
	public DiscardAuthToken() {
	}

	public DiscardAuthToken(String authInfo) {
		setAuthInfo(authInfo);
	}

	public DiscardAuthToken(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	public DiscardAuthToken(Object object) {
		construct(object);
	}

	/**
	 * authInfo is copied only when present. A message without one gives an object whose
	 * getMarshallingObject then throws.
	 */
	private void construct(Object object) {
		DiscardAuthTokenType dat = (DiscardAuthTokenType) object;
		if (dat.getAuthInfo() != null) {
			setAuthInfo(new AuthInfo(dat.getAuthInfo()));
		}
	}

	/**
	 * Unlike most requests here, the token is mandatory. A missing AuthInfo, or one whose value is
	 * null, raises BindException instead of an empty message.
	 */
	public DiscardAuthTokenType getMarshallingObject() throws BindException {
		DiscardAuthTokenType dat = getObjectFactory().createDiscardAuthTokenType();

		if (authInfo != null && authInfo.getValue() != null) {
			dat.setAuthInfo(authInfo.getValue());
		} else {
			throw new BindException("The element 'authInfo' is a required field.: 'authInfo' must not be null.");
		}

		return dat;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getObjectFactory().createDiscardAuthToken(getMarshallingObject());
	}

	public AuthInfo getAuthInfo() {
		return authInfo;
	}

	public String getAuthInfoString() {
		if (authInfo == null) {
			return null;
		} else {
			return authInfo.getValue();
		}
	}

	public void setAuthInfo(AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	/**
	 * Null or whitespace-only input is ignored. The String constructor then leaves authInfo null
	 * and marshalling fails.
	 */
	public void setAuthInfo(String authInfo) {
		if (authInfo == null || authInfo.trim().length() == 0) {
			return;
		}
		this.authInfo = new AuthInfo(authInfo);
	}
}

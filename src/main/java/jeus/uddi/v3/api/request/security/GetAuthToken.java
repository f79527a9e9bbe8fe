package jeus.uddi.v3.api.request.security;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.GetAuthTokenType;

import org.w3c.dom.Element;

/**
 * The get_authToken API Message initiates the authentication process, which culminates in an
 * issueToken message containing the requested authentication token.
 * 
 * @see jeus.uddi.v3.api.request.security.DiscardAuthToken
 */
public class GetAuthToken extends AbstractRegistryObject {
	/** The user identifier of the person or entity requesting the token. This is required. */
	private String userID;

	/** The credential for the user identified in the userID attribute. This is required. */
	private String cred;

	/** Creates a new instance of GetAuthToken */
	public GetAuthToken() {
	}

	public GetAuthToken(String userID, String cred) {
		setUserID(userID);
		setCred(cred);
	}

	public GetAuthToken(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	public GetAuthToken(Object object) {
		construct(object);
	}

	/**
	 * Both values are copied as they are, null included. Nothing is checked until marshalling.
	 */
	private void construct(Object object) {
		GetAuthTokenType gat = (GetAuthTokenType) object;

		setUserID(gat.getUserID());
		setCred(gat.getCred());
	}

	/**
	 * userID is checked before cred, so when both are missing the error names userID. Only null is
	 * rejected; empty strings pass.
	 */
	public GetAuthTokenType getMarshallingObject() throws BindException {
		GetAuthTokenType gat = getObjectFactory().createGetAuthTokenType();

		if (userID == null) {
			throw new BindException("The attribute 'userID' is a required field.: 'userID' must not be null.");
		}
		gat.setUserID(userID);
		if (cred == null) {
			throw new BindException("The attribute 'cred' is a required field.: 'cred' must not be null.");
		}
		gat.setCred(cred);

		return gat;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getObjectFactory().createGetAuthToken(getMarshallingObject());
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * No trimming or blank check is done here, unlike the authInfo setters in the other requests.
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCred() {
		return cred;
	}

	public void setCred(String cred) {
		this.cred = cred;
	}
}

/*
 * Represents a get_subscriptions request whose only content is an optional auth token. It converts
 * that request to and from the JAXB GetSubscriptionsType made by the subscription object factory.
 * construct reads the token from an unmarshalled object or DOM Element, and getMarshallingObject
 * writes it back, leaving it out when unset.
 */
package jeus.uddi.v3.api.request.subscription;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.subscription.GetSubscriptionsType;

import org.w3c.dom.Element;

/**
 * Returns a list of subscriptions.
 * 
 * @see SaveSubscription
 * @see GetSubscriptionResults
 * @see DeleteSubscription
 * @see jeus.uddi.v3.datatype.subscription.Subscription
 */
public class GetSubscriptions extends AbstractRegistryObject {
	/** The authentication token for the given user, as returned by get_authToken. */
	private AuthInfo authInfo;

	/** Creates a new instance of GetSubscriptions */
	public GetSubscriptions() {
	}

	/**
	 * A null or blank token leaves authInfo null.
	 */
	public GetSubscriptions(String authInfo) {
		setAuthInfo(authInfo);
	}

	public GetSubscriptions(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	public GetSubscriptions(Object object) {
		construct(object);
	}

	private void construct(Object object) {
		GetSubscriptionsType gs = (GetSubscriptionsType) object;

		if (gs.getAuthInfo() != null) {
			setAuthInfo(new AuthInfo(gs.getAuthInfo()));
		}
	}

	/**
	 * No field is checked for presence here, so a request with no token marshals without a
	 * BindException from this method.
	 */
	public GetSubscriptionsType getMarshallingObject() throws BindException {
		GetSubscriptionsType gs = getSubscriptionObjectFactory().createGetSubscriptionsType();

		if (authInfo != null && authInfo.getValue() != null) {
			gs.setAuthInfo(authInfo.getValue());
		}

		return gs;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getSubscriptionObjectFactory().createGetSubscriptions(getMarshallingObject());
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
	 * Null or blank input leaves the current token unchanged, so this overload cannot clear it.
	 */
	public void setAuthInfo(String authInfo) {
		if (authInfo == null || authInfo.trim().length() == 0) {
			return;
		}
		this.authInfo = new AuthInfo(authInfo);
	}
}

/*
 * Represents a save_subscription request that carries Subscription objects and an optional auth
 * token. It converts that request to and from the JAXB SaveSubscriptionType made by the
 * subscription object factory. construct turns each JAXB subscription into a Subscription, and
 * getMarshallingObject asks each Subscription for its own marshalling object, so nested fields are
 * converted by that class. Marshalling refuses a request that has no subscriptions.
 */
package jeus.uddi.v3.api.request.subscription;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.subscription.Subscription;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.subscription.SaveSubscriptionType;

import org.w3c.dom.Element;

/**
 * The save_subscription operation is used to establish a subscription agreement, which is a data
 * container that maintains the state of a subscription.
 * 
 * @see GetSubscriptions
 * @see GetSubscriptionResults
 * @see DeleteSubscription
 * @see jeus.uddi.v3.datatype.subscription.Subscription
 */
public class SaveSubscription extends AbstractRegistryObject {
	/** An authentication token obtained from get_authToken. */
	private AuthInfo authInfo;

	/** One or more subscription elements. This is a required element. */
	private Vector subscriptionVector = new Vector();

	/** Creates a new instance of SaveSubscription */
	public SaveSubscription() {
	}

	/**
	 * A blank auth string leaves the token null. The Vector is kept by reference, so later changes
	 * by the caller show up here.
	 */
	public SaveSubscription(String authInfo, Vector subscriptionVector) {
		setAuthInfo(authInfo);
		setSubscriptionVector(subscriptionVector);
	}

	public SaveSubscription(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	public SaveSubscription(Object object) {
		construct(object);
	}

	/**
	 * Each JAXB subscription becomes a new Subscription, appended to the vector in list order.
	 */
	private void construct(Object object) {
		SaveSubscriptionType ss = (SaveSubscriptionType) object;

		if (ss.getAuthInfo() != null) {
			setAuthInfo(new AuthInfo(ss.getAuthInfo()));
		}

		List list = ss.getSubscription();
		for (int i = 0; i < list.size(); i++) {
			subscriptionVector.add(new Subscription(list.get(i)));
		}
	}

	public SaveSubscriptionType getMarshallingObject() throws BindException {
		SaveSubscriptionType ss = getSubscriptionObjectFactory().createSaveSubscriptionType();

		if (authInfo != null && authInfo.getValue() != null) {
			ss.setAuthInfo(authInfo.getValue());
		}

		// At least one subscription is required: a null or empty vector throws BindException. Each
		// element must be a Subscription, or the cast below fails.
		if (subscriptionVector != null && !subscriptionVector.isEmpty()) {
			if (subscriptionVector != null) {
				List list = ss.getSubscription();
				list.clear();
				for (int i = 0; i < subscriptionVector.size(); i++) {
					list.add(((Subscription) subscriptionVector.get(i)).getMarshallingObject());
				}
			}
		} else {
			throw new BindException("The element 'subscription' must appear at least once.");
		}

		return ss;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getSubscriptionObjectFactory().createSaveSubscription(getMarshallingObject());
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
	 * Null or blank input is ignored and keeps any earlier token.
	 */
	public void setAuthInfo(String authInfo) {
		if (authInfo == null || authInfo.trim().length() == 0) {
			return;
		}
		this.authInfo = new AuthInfo(authInfo);
	}

	/**
	 * Recreates the vector if setSubscriptionVector left it null, so adding works after a null was
	 * set.
	 */
	public void addSubscription(Subscription subscription) {
		if (subscriptionVector == null) {
			subscriptionVector = new Vector();
		}
		subscriptionVector.add(subscription);
	}

	public Vector getSubscriptionVector() {
		return subscriptionVector;
	}

	public void setSubscriptionVector(Vector subscription) {
		this.subscriptionVector = subscription;
	}

}

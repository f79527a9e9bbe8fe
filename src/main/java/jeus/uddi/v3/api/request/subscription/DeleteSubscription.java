/*
 * Represents a delete_subscription request that names the subscriptions to remove by key, and
 * converts it to and from the JAXB DeleteSubscriptionType made by the subscription object factory.
 * Keys are held as SubscriptionKey objects but travel in the JAXB type as plain strings, so
 * construct wraps each string and getMarshallingObject unwraps each value. The String-based
 * helpers do the same conversion for callers that work with raw keys. Marshalling needs at least
 * one key, while the auth token is optional.
 */
package jeus.uddi.v3.api.request.subscription;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.subscription.SubscriptionKey;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.subscription.DeleteSubscriptionType;

import org.w3c.dom.Element;

/**
 * Deletes one or more subscriptions.
 * 
 * @see SaveSubscription
 * @see GetSubscriptions
 * @see GetSubscriptionResults
 * @see jeus.uddi.v3.datatype.subscription.Subscription
 */
public class DeleteSubscription extends AbstractRegistryObject {
	/** The authentication token that identifies the person or entity deleting the subscriptions. */
	private AuthInfo authInfo;

	/** One or more subscriptionKey elements. This is a required element. */
	private Vector subscriptionKeyVector = new Vector();

	/** Creates a new instance of DeleteSubscription */
	public DeleteSubscription() {
	}

	/**
	 * A null or blank authInfo leaves the token null. The key Vector is kept by reference, and its
	 * elements must be SubscriptionKey objects for marshalling to succeed.
	 */
	public DeleteSubscription(String authInfo, Vector subscriptionKeyVector) {
		setAuthInfo(authInfo);
		setSubscriptionKeyVector(subscriptionKeyVector);
	}

	public DeleteSubscription(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	public DeleteSubscription(Object object) {
		construct(object);
	}

	/**
	 * Each JAXB key entry is a String. For example, entries "k1" and "k2" become two
	 * SubscriptionKey objects, appended in order.
	 */
	private void construct(Object object) {
		DeleteSubscriptionType ds = (DeleteSubscriptionType) object;

		if (ds.getAuthInfo() != null) {
			setAuthInfo(new AuthInfo(ds.getAuthInfo()));
		}
		List list = ds.getSubscriptionKey();
		for (int i = 0; i < list.size(); i++) {
			subscriptionKeyVector.add(new SubscriptionKey((String) list.get(i)));
		}
	}

	public DeleteSubscriptionType getMarshallingObject() throws BindException {
		DeleteSubscriptionType ds = getSubscriptionObjectFactory().createDeleteSubscriptionType();

		// The token is optional here and is left out when absent or when it holds null.
		if (authInfo != null && authInfo.getValue() != null) {
			ds.setAuthInfo(authInfo.getValue());
		}

		// A null or empty vector throws BindException, so no request with zero keys is produced.
		if (subscriptionKeyVector != null && !subscriptionKeyVector.isEmpty()) {
			if (subscriptionKeyVector != null) {
				List list = ds.getSubscriptionKey();
				list.clear();
				for (int i = 0; i < subscriptionKeyVector.size(); i++) {
					list.add(((SubscriptionKey) subscriptionKeyVector.get(i)).getValue());
				}
			}
		} else {
			throw new BindException("The element 'subscriptionKey' must appear at least once.");
		}

		return ds;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getSubscriptionObjectFactory().createDeleteSubscription(getMarshallingObject());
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
	 * Null or blank input is ignored and keeps the current token, so this overload cannot clear
	 * it.
	 */
	public void setAuthInfo(String authInfo) {
		if (authInfo == null || authInfo.trim().length() == 0) {
			return;
		}
		this.authInfo = new AuthInfo(authInfo);
	}

	/**
	 * Recreates the vector if setSubscriptionKeyVector left it null.
	 */
	public void addSubscriptionKey(SubscriptionKey subscriptionKey) {
		if (subscriptionKeyVector == null) {
			subscriptionKeyVector = new Vector();
		}
		subscriptionKeyVector.add(subscriptionKey);
	}

	public void addSubscriptionKeyString(String subscriptionKey) {
		subscriptionKeyVector.add(new SubscriptionKey(subscriptionKey));
	}

	public Vector getSubscriptionKeyVector() {
		return subscriptionKeyVector;
	}

	/**
	 * Builds a fresh Vector of the raw key strings in the same order. Changing the returned Vector
	 * does not affect this request.
	 */
	public Vector getSubscriptionKeyStrings() {
		Vector ret = new Vector();
		for (int i = 0; i < subscriptionKeyVector.size(); i++) {
			ret.add(((SubscriptionKey) subscriptionKeyVector.get(i)).getValue());
		}
		return ret;
	}

	public void setSubscriptionKeyVector(Vector subscriptionKeyVector) {
		this.subscriptionKeyVector = subscriptionKeyVector;
	}

	/**
	 * Replaces the stored vector with a new one that wraps each String. For example, ["a","b"]
	 * yields two keys that marshal back as "a" and "b". Any element that is not a String throws
	 * ClassCastException.
	 */
	public void setSubscriptionKeyStrings(Vector subscriptionKey) {
		this.subscriptionKeyVector = new Vector();
		for (int i = 0; i < subscriptionKey.size(); i++) {
			this.subscriptionKeyVector.add(new SubscriptionKey((String) subscriptionKey.get(i)));
		}
	}
}

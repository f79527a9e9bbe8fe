package jeus.uddi.v3.api.request.subscription;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.subscription.CoveragePeriod;
import jeus.uddi.v3.datatype.subscription.SubscriptionKey;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.subscription.GetSubscriptionResultsType;

import org.w3c.dom.Element;

/**
 * The get_subscriptionResults function is used to request the resulting output of a subscription.
 * 
 * The list of results may be navigated in 'chunk' mode, and reference to a 'chunk' of data is made
 * by using the chunkToken.
 */
public class GetSubscriptionResults extends AbstractRegistryObject {
	/** An authentication token obtained from get_authToken. */
	private AuthInfo authInfo;

	/** The unique identifier for a subscription. This is a required element. */
	private SubscriptionKey subscriptionKey;

	/**
	 * The coveragePeriod element indicates the time period for which results are requested. This is
	 * a required element.
	 */
	private CoveragePeriod coveragePeriod;

	/** A token used to request the next subset of results. This is optional. */
	private String chunkToken;

	/** Creates a new instance of GetSubscriptionResults */
	public GetSubscriptionResults() {
	}

	/**
	 * Only the token is set. subscriptionKey and coveragePeriod must be set before marshalling, or
	 * it throws.
	 */
	public GetSubscriptionResults(String authInfo) {
		setAuthInfo(authInfo);
	}

	public GetSubscriptionResults(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	public GetSubscriptionResults(Object object) {
		construct(object);
	}

	/**
	 * Each field is copied only when present. An incomplete message reads without error, but
	 * marshalling it again throws.
	 */
	private void construct(Object object) {
		GetSubscriptionResultsType gsr = (GetSubscriptionResultsType) object;

		if (gsr.getAuthInfo() != null) {
			setAuthInfo(new AuthInfo(gsr.getAuthInfo()));
		}
		if (gsr.getSubscriptionKey() != null) {
			setSubscriptionKey(new SubscriptionKey(gsr.getSubscriptionKey()));
		}
		if (gsr.getCoveragePeriod() != null) {
			setCoveragePeriod(new CoveragePeriod(gsr.getCoveragePeriod()));
		}
		if (gsr.getChunkToken() != null) {
			setChunkToken(gsr.getChunkToken());
		}
	}

	/**
	 * Checks run in order, so a missing subscriptionKey is reported before a missing
	 * coveragePeriod. authInfo and chunkToken are optional and left out when null.
	 */
	public GetSubscriptionResultsType getMarshallingObject() throws BindException {
		GetSubscriptionResultsType gsr = getSubscriptionObjectFactory().createGetSubscriptionResultsType();

		if (authInfo != null && authInfo.getValue() != null) {
			gsr.setAuthInfo(authInfo.getValue());
		}

		if (subscriptionKey != null) {
			gsr.setSubscriptionKey(subscriptionKey.getValue());
		} else {
			throw new BindException("The element 'subscriptionKey' is a required element.: 'subscriptionKey' must not be null.");
		}

		if (coveragePeriod != null) {
			gsr.setCoveragePeriod(coveragePeriod.getMarshallingObject());
		} else {
			throw new BindException("The element 'coveragePeriod' is a required element.: 'coveragePeriod' must not be null.");
		}

		if (chunkToken != null) {
			gsr.setChunkToken(chunkToken);
		}

		return gsr;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getSubscriptionObjectFactory().createGetSubscriptionResults(getMarshallingObject());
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

	public void setAuthInfo(String authInfo) {
		if (authInfo == null || authInfo.trim().length() == 0) {
			return;
		}
		this.authInfo = new AuthInfo(authInfo);
	}

	public SubscriptionKey getSubscriptionKey() {
		return subscriptionKey;
	}

	public String getSubscriptionKeyString() {
		if (subscriptionKey == null) {
			return null;
		} else {
			return subscriptionKey.getValue();
		}
	}

	public void setSubscriptionKey(SubscriptionKey subscriptionKey) {
		this.subscriptionKey = subscriptionKey;
	}

	/**
	 * Always wraps, even a null argument. The null check in getMarshallingObject then passes.
	 */
	public void setSubscriptionKey(String subscriptionKey) {
		this.subscriptionKey = new SubscriptionKey(subscriptionKey);
	}

	public CoveragePeriod getCoveragePeriod() {
		return coveragePeriod;
	}

	public void setCoveragePeriod(CoveragePeriod coveragePeriod) {
		this.coveragePeriod = coveragePeriod;
	}

	public String getChunkToken() {
		return chunkToken;
	}

	/**
	 * A null token is left out of the message. Set it to request the next subset of results.
	 */
	public void setChunkToken(String chunkToken) {
		this.chunkToken = chunkToken;
	}
}

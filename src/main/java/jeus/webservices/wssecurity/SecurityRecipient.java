package jeus.webservices.wssecurity;

/**
 * The settings of the receive handler: the actions a response must carry and what checking them
 * needs.
 */
public class SecurityRecipient {
	private String actionList;
	private String passwordCallbackClass;
	private int aberration;
	private int timeToLive;
	private Keystore signatureTrustStore;
	private Keystore decryptionKeystore;
	private boolean requireSigToTS;

	public String getActionList() { return actionList; }
	public void setActionList(String actionList) { this.actionList = actionList; }
	public String getPasswordCallbackClass() { return passwordCallbackClass; }
	public void setPasswordCallbackClass(String passwordCallbackClass) { this.passwordCallbackClass = passwordCallbackClass; }
	/** 0 means not set. */
	public int getAberration() { return aberration; }
	public void setAberration(int aberration) { this.aberration = aberration; }
	/** 0 means not set. */
	public int getTimeToLive() { return timeToLive; }
	public void setTimeToLive(int timeToLive) { this.timeToLive = timeToLive; }
	public Keystore getSignatureTrustStore() { return signatureTrustStore; }
	public void setSignatureTrustStore(Keystore signatureTrustStore) { this.signatureTrustStore = signatureTrustStore; }
	public Keystore getDecryptionKeystore() { return decryptionKeystore; }
	public void setDecryptionKeystore(Keystore decryptionKeystore) { this.decryptionKeystore = decryptionKeystore; }
	/** Whether the response timestamp must be signed. */
	public boolean isRequireSigToTS() { return requireSigToTS; }
	public void requireSigToTS(boolean require) { this.requireSigToTS = require; }
}

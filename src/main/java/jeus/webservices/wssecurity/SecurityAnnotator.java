/*
 * Holds, as plain mutable properties, the settings one send handler reads: its action list, user
 * and password settings, the signature and encryption parts and key identifiers, and the two
 * keystores. Nothing is checked or derived here. Every string and keystore starts as null, both
 * ints as 0 and both flags as false until a setter runs, so readers must treat those defaults as
 * absent.
 */
package jeus.webservices.wssecurity;

/**
 * The settings of one send handler: its actions and what they need.
 */
public class SecurityAnnotator {
	/**
	 * Kept as one unparsed string; this class neither splits nor validates it.
	 */
	private String actionList;
	private String user;
	private String passwordCallbackClass;
	private String passwordType;
	private String addUTElements;
	private String signatureParts;
	private String signatureKeyIdentifier;
	private String encryptionParts;
	private String encryptionUser;
	private String encryptionKeyIdentifier;
	private String encryptionSymAlgorithm;
	private String embeddedKeyName;
	private String embeddedKeyCallbackclass;
	/**
	 * Both ints keep any value a setter passes, negatives included, since no range is enforced
	 * here.
	 */
	private int timeToLive;
	private int aberration;
	/**
	 * Only a reference is held, but Keystore's fields are final, so sharing the caller's instance
	 * cannot change these settings later.
	 */
	private Keystore signatureKeystore;
	private Keystore encryptionTruststore;
	/**
	 * Nothing here ties doSign to signatureParts or signatureKeystore, or doEncrypt to the
	 * encryption fields, so a flag can be true while the values it needs are still null.
	 */
	private boolean doSign;
	private boolean doEncrypt;

	public String getActionList() { return actionList; }
	public void setActionList(String actionList) { this.actionList = actionList; }
	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }
	public String getPasswordCallbackClass() { return passwordCallbackClass; }
	public void setPasswordCallbackClass(String passwordCallbackClass) { this.passwordCallbackClass = passwordCallbackClass; }
	public String getPasswordType() { return passwordType; }
	public void setPasswordType(String passwordType) { this.passwordType = passwordType; }
	public String getAddUTElements() { return addUTElements; }
	public void setAddUTElements(String addUTElements) { this.addUTElements = addUTElements; }
	public String getSignatureParts() { return signatureParts; }
	public void setSignatureParts(String signatureParts) { this.signatureParts = signatureParts; }
	public String getSignatureKeyIdentifier() { return signatureKeyIdentifier; }
	public void setSignatureKeyIdentifier(String signatureKeyIdentifier) { this.signatureKeyIdentifier = signatureKeyIdentifier; }
	public String getEncryptionParts() { return encryptionParts; }
	public void setEncryptionParts(String encryptionParts) { this.encryptionParts = encryptionParts; }
	public String getEncryptionUser() { return encryptionUser; }
	public void setEncryptionUser(String encryptionUser) { this.encryptionUser = encryptionUser; }
	public String getEncryptionKeyIdentifier() { return encryptionKeyIdentifier; }
	public void setEncryptionKeyIdentifier(String encryptionKeyIdentifier) { this.encryptionKeyIdentifier = encryptionKeyIdentifier; }
	public String getEncryptionSymAlgorithm() { return encryptionSymAlgorithm; }
	public void setEncryptionSymAlgorithm(String encryptionSymAlgorithm) { this.encryptionSymAlgorithm = encryptionSymAlgorithm; }
	public String getEmbeddedKeyName() { return embeddedKeyName; }
	public void setEmbeddedKeyName(String embeddedKeyName) { this.embeddedKeyName = embeddedKeyName; }
	public String getEmbeddedKeyCallbackclass() { return embeddedKeyCallbackclass; }
	public void setEmbeddedKeyCallbackclass(String embeddedKeyCallbackclass) { this.embeddedKeyCallbackclass = embeddedKeyCallbackclass; }
	/** 0 means not set. */
	public int getTimeToLive() { return timeToLive; }
	/**
	 * Setting 0 is indistinguishable from never calling this setter.
	 */
	public void setTimeToLive(int timeToLive) { this.timeToLive = timeToLive; }
	/** 0 means not set. */
	public int getAberration() { return aberration; }
	public void setAberration(int aberration) { this.aberration = aberration; }
	public Keystore getSignatureKeystore() { return signatureKeystore; }
	/**
	 * Passing null clears the keystore again, because the setter stores the argument as given.
	 */
	public void setSignatureKeystore(Keystore signatureKeystore) { this.signatureKeystore = signatureKeystore; }
	public Keystore getEncryptionTruststore() { return encryptionTruststore; }
	public void setEncryptionTruststore(Keystore encryptionTruststore) { this.encryptionTruststore = encryptionTruststore; }
	public boolean isDoSign() { return doSign; }
	public void setDoSign(boolean doSign) { this.doSign = doSign; }
	public boolean isDoEncrypt() { return doEncrypt; }
	public void setDoEncrypt(boolean doEncrypt) { this.doEncrypt = doEncrypt; }
}

/*
 * Holds WS-Security crypto settings as a Hashtable keyed by the string constants below. These
 * cover the provider class name, keystore and truststore type, password and path, a CertStore, and
 * per-user WSSUserInfo entries stored under a prefix plus the user name. Every constructor records
 * the provider first. setKeyStore and setTrustStore also fold the store type and path into an
 * identifier, a Base64 SHA digest that uniqueID returns; passwords never enter it.
 */
package jeus.webservices.wssecurity;

import com.renmeno.ws.security.components.crypto.WSSSecretKeyInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertStore;
import java.util.Hashtable;

import jeus.security.util.Base64Coder;

@SuppressWarnings("serial") 
public class WSSProperties extends Hashtable {

	
	public final static String DEFAULT_CRYPTO_PROVIDER
			= "com.renmeno.ws.security.components.crypto.SimpleWSSecurityItf";

	public final static String CRYPTO_PROVIDER
			 = "com.renmeno.ws.security.crypto.provider";

	public final static String KEYSTORE_TYPE
			 = "com.renmeno.ws.security.crypto.keystore.type";

	public final static String KEYSTORE_STOREPASS
			 = "com.renmeno.ws.security.crypto.keystore.password";

	public final static String KEYSTORE_PATH
			 = "com.renmeno.ws.security.crypto.keystore.file";

	public final static String TRUSTSTORE_TYPE
			 = "com.renmeno.ws.security.crypto.truststore.type";

	public final static String TRUSTSTORE_STOREPASS
			 = "com.renmeno.ws.security.crypto.truststore.password";

	public final static String TRUSTSTORE_PATH
			 = "com.renmeno.ws.security.crypto.truststore.file";

	public final static String CERTSTORE
			 = "com.renmeno.ws.security.crypto.cert.certstore";

	public final static String _userinfo_prefix 
			 = "com.renmeno.ws.security.crypto.user.info.";

	/**
	 * Stays empty until a store is set; each setter feeds the previous value into the next digest,
	 * so the result depends on which setters ran and in what order.
	 */
	private String id = "";
	/**
	 * Shared by all instances; MessageDigest keeps internal state, so both setters synchronize on
	 * it while digesting.
	 */
	static MessageDigest sha;
	static {
		try {
			sha = MessageDigest.getInstance("SHA");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The default provider is put first and aProps is copied afterwards, so a provider entry in
	 * aProps replaces the default.
	 */
	public WSSProperties(Hashtable aProps) {
		this(WSSProperties.DEFAULT_CRYPTO_PROVIDER);
		this.putAll(aProps);
	}

	public WSSProperties() {
		this(WSSProperties.DEFAULT_CRYPTO_PROVIDER);
	}

	public String uniqueID() {
		return this.id;
	}

	public WSSProperties(String aProvider) {
		super();
		super.put(CRYPTO_PROVIDER, aProvider);
	}

	public void setKeyStore(String aPath, String aType, String aPasswd) {
		super.put(KEYSTORE_TYPE, aType);
		super.put(KEYSTORE_STOREPASS, aPasswd);
		super.put(KEYSTORE_PATH, aPath);
		// Example: setKeyStore on a new object digests "" + type + path, and a following
		// setTrustStore digests that Base64 id + its own type + path.
		String src = this.id + aType + aPath;
		synchronized (sha) {
			this.id = Base64Coder.byteArrayToBase64(sha.digest(src.getBytes()));
		}
	}

	public void setTrustStore(String aPath, String aType, String aPasswd) {
		super.put(TRUSTSTORE_TYPE, aType);
		super.put(TRUSTSTORE_STOREPASS, aPasswd);
		super.put(TRUSTSTORE_PATH, aPath);
		String src = this.id + aType + aPath;
		synchronized (sha) {
			this.id = Base64Coder.byteArrayToBase64(sha.digest(src.getBytes()));
		}
	}


	/**
	 * Throws if the name is already registered, so an existing user is never silently replaced;
	 * the alias is stored in the origin position with no password, effective name or secret key.
	 */
	public void addUser(String userName, String aliasName) {
		if (super.containsKey(_userinfo_prefix + userName))
			throw new RuntimeException("'" + userName + "' is already exist");
		super.put(_userinfo_prefix + userName
				, new WSSUserInfo(userName, null, aliasName, null, null));
	}

	public void addUser(String userName, String passwd, String origin, String effective, WSSSecretKeyInfo _skey) {
		if (super.containsKey(_userinfo_prefix + userName))
			throw new RuntimeException("'" + userName + "' is already exist");
		super.put(_userinfo_prefix + userName
				, new WSSUserInfo(userName, passwd, origin, effective, _skey));
	}

	/**
	 * Returns null for a null name and for a name that was never added.
	 */
	public WSSUserInfo getUser(String userName) {
		if (userName == null) return null;
		return (WSSUserInfo) super.get(_userinfo_prefix + userName);
	}


	public void addCertValidator(CertStore aStore) {
		super.put(CERTSTORE, aStore);
	}

}

package jeus.webservices.wssecurity;

/**
 * A key or trust store for signing, verifying, encrypting or decrypting. Two keystores with the
 * same type, file and password are equal, so parts given with either merge into one action.
 */
public class Keystore {

	public static final String KEYTYPE_JKS = "JKS";
	public static final String KEYTYPE_PKCS12 = "pkcs12";

	private final String keyType;
	private final String keystoreFilename;
	private final String keystorePassword;

	public Keystore(String keyType, String keystoreFilename, String keystorePassword) {
		this.keyType = keyType;
		this.keystoreFilename = keystoreFilename;
		this.keystorePassword = keystorePassword;
	}

	public String getKeyType() {
		return keyType;
	}

	public String getKeystoreFilename() {
		return keystoreFilename;
	}

	public String getKeystorePassword() {
		return keystorePassword;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Keystore))
			return false;
		Keystore k = (Keystore) o;
		return same(keyType, k.keyType) && same(keystoreFilename, k.keystoreFilename)
			&& same(keystorePassword, k.keystorePassword);
	}

	public int hashCode() {
		return java.util.Objects.hash(keyType, keystoreFilename, keystorePassword);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}

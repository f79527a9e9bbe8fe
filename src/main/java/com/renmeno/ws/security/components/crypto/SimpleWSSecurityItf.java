/*
 * Loads an optional key store and an optional trust store once, at construction, from properties;
 * each stays null when its type, file or password property is missing or loading fails.
 * Certificate lookups search the key store, then the trust store. Private key lookups use only the
 * key store: they find an alias, then the WSSUserInfo entry with that alias, whose key password
 * unlocks the key. Secret keys and password checks read WSSUserInfo entries directly. isValid
 * accepts any certificate held in a store, otherwise builds a one-certificate PKIX path anchored
 * on its issuer's certificate; most failures are printed and become null or false.
 */
package com.renmeno.ws.security.components.crypto;

import com.renmeno.ws.security.WSSecurityException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.x500.X500Principal;

import jeus.security.base.SKI;
import jeus.security.util.Base64Coder;
import jeus.security.util.PasswordVerifier;
import jeus.security.util.X509Util;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_Webservices_SEC;
import jeus.webservices.wssecurity.WSSUserInfo;

/**
 * Resolves keys, certificates and user data from an optional key store, an optional trust store
 * and WSSUserInfo entries. Each entry is kept in the properties under
 * "com.renmeno.ws.security.crypto.user.info." plus the user name.
 */
public class SimpleWSSecurityItf extends AbstractCrypto {
	/**
	 * Null when not configured or when loading failed; the only source of private keys.
	 */
	protected KeyStore keystore;
	/**
	 * Consulted only for certificates, after the key store; null when not configured or
	 * unloadable.
	 */
	protected KeyStore truststore;
	protected static final JeusLogger logger = (JeusLogger)JeusLogger.getLogger("jeus.webservices.wss");
	/**
	 * Shared by all instances and created once in the static initializer; stays null if creation
	 * failed.
	 */
	static CertificateFactory certFact;
	/**
	 * PKIX validator used by isValid; shared and created with certFact.
	 */
	static CertPathValidator cpv;
	
	static {
		// A failure here is printed rather than rethrown, so the class still loads.
		try {
			certFact = CertificateFactory.getInstance("X.509");
			cpv = CertPathValidator.getInstance("PKIX");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SimpleWSSecurityItf(Hashtable properties, ClassLoader classLoader) throws CredentialException, IOException {
		super(properties, classLoader);
		// Runs after super so that the properties field read by init is already set.
		init();
	}
	
	private void init() {
		// With no properties both stores stay null, so every store-based lookup returns null.
		if (properties == null) return;
		
		String _type = (String)properties.get("com.renmeno.ws.security.crypto.keystore.type");
		String _file = (String)properties.get("com.renmeno.ws.security.crypto.keystore.file");
		String _pass = (String)properties.get("com.renmeno.ws.security.crypto.keystore.password");
		
		// All three properties are required; if any is missing the store is left null.
		if (_type != null && _file != null && _pass != null) {
			try {
				keystore = KeyStore.getInstance(_type);

				// relative paths are resolved through the context class loader
				File _f = new File(_file);
				InputStream is = null;
				// An absolute path is opened from the file system directly instead of through the
				// class loader.
				if (!_f.isAbsolute()) {
					is = Thread.currentThread().getContextClassLoader().getResourceAsStream(_file);
				} else {
					is = new FileInputStream(_f);
				}
					
				try {
					// The finally block closes the stream even when load fails, for example on a
					// wrong password.
					keystore.load(is, _pass.toCharArray());
				} finally {
					is.close();
				}
			} catch (Exception e) {
				// A partly loaded store is discarded so later lookups treat it as absent.
				keystore = null;
				e.printStackTrace();
			}
		}
		
		// The same steps repeat for the trust store with its own three properties; a failure in
		// one store does not affect the other.
		_type = (String)properties.get("com.renmeno.ws.security.crypto.truststore.type");
		_file = (String)properties.get("com.renmeno.ws.security.crypto.truststore.file");
		_pass = (String)properties.get("com.renmeno.ws.security.crypto.truststore.password");
		
		if (_type != null && _file != null && _pass != null) {
			try {
				truststore = KeyStore.getInstance(_type);

				File _f = new File(_file);
				InputStream is = null;
				if (!_f.isAbsolute()) {
					is = Thread.currentThread().getContextClassLoader().getResourceAsStream(_file);
				} else {
					is = new FileInputStream(_f);
				}
					
				try {
					truststore.load(is, _pass.toCharArray());
				} finally {
					is.close();
				}
			} catch (Exception e) {
				truststore = null;
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public X509Certificate getCertificateWithIssuerSerial(String issuer, BigInteger serial) throws WSSecurityException {
		try {
			X509Certificate c = null;
			if (keystore != null) {
				// Searches by issuer name and serial number; the trust store is tried only if this
				// finds nothing or the key store is absent.
				c = X509Util.getCertInKeyStore(keystore, new X500Principal(issuer), serial);
			}
			
			if (c == null && truststore != null) {
				c = X509Util.getCertInTrustStore(truststore, new X500Principal(issuer), serial);
			}
			
			return c;
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public X509Certificate getCertificateWithKeyName(String keyName) throws WSSecurityException {
		try {
			X509Certificate c = null;
			if (keystore != null) {
				// The key name is parsed as an X.500 name before searching.
				c = X509Util.getCertInKeyStore(keystore, new X500Principal(keyName));
			}
			
			if (c == null && truststore != null) {
				c = X509Util.getCertInTrustStore(truststore, new X500Principal(keyName));
			}
			
			return c;
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public X509Certificate getCertificateWithSubjectKeyId(String ski) throws WSSecurityException {
		try {
			X509Certificate c = null;
			if (keystore != null) {
				c = X509Util.getCertInKeyStore(keystore, new SKI(ski));
			}
			
			if (c == null && truststore != null) {
				c = X509Util.getCertInTrustStore(truststore, new SKI(ski));
			}
			
			return c;
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public X509Certificate getCertificateWithUser(String user) throws WSSecurityException {
		// Entries are keyed by the prefix plus the user name, so user "bob" reads
		// "com.renmeno.ws.security.crypto.user.info.bob"; an entry without an alias gives null.
		WSSUserInfo ui = (WSSUserInfo)properties.get("com.renmeno.ws.security.crypto.user.info." + user);
		if (ui == null || ui.alias == null) return null;
		
		try {
			X509Certificate c = null;
			if (keystore != null) {
				Certificate[] certs = keystore.getCertificateChain(ui.alias);
				// A key entry yields its chain, whose first certificate is taken; an entry with no
				// chain falls back to getCertificate.
				if (certs != null && certs.length > 0) {
					c = (X509Certificate)certs[0];
				} else {
					c = (X509Certificate)keystore.getCertificate(ui.alias);
				}
			}
			
			if (c == null && truststore != null) {
				// The trust store is searched with the same alias taken from the user entry.
				c = (X509Certificate)truststore.getCertificate(ui.alias);
			}
			
			return c;
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public PrivateKey getPrivateKeyWithIssuerSerial(String issuer, BigInteger serial, CallbackHandler pwcb) throws WSSecurityException {
		try {
			if (keystore == null) return null;

			// The alias is found from the issuer and serial number; no match gives null.
			String alias = X509Util.getAliasForX509Cert(keystore, issuer, serial);
			if (alias == null) return null;
			
			// The key password comes from the WSSUserInfo entry whose alias matches.
			WSSUserInfo ui = getWSSUserInfo(alias, keystore);
			if (ui == null || ui.keyPass == null) {
				// A missing entry or key password is logged and gives null rather than an
				// exception.
				logger.log(JeusMessage_Webservices_SEC._6021_LEVEL, "Can't get key password for '" + alias + "' alias.");
				return null;
			}
			
			return (PrivateKey)keystore.getKey(alias, ui.keyPass.toCharArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Scans every properties key with the user-info prefix and returns the first entry whose alias
	 * equals the given one; Hashtable enumeration order is unspecified, so with duplicate aliases
	 * which entry wins is not fixed. Gives null when the store lacks the alias.
	 */
	private WSSUserInfo getWSSUserInfo(String alias, KeyStore store) throws KeyStoreException {
		if (store.containsAlias(alias)) {
			Enumeration e = properties.keys();
			while (e.hasMoreElements()) {
				String n = (String)e.nextElement();
				if (n.startsWith("com.renmeno.ws.security.crypto.user.info.")) {
					WSSUserInfo ui = (WSSUserInfo)properties.get(n);
					if (ui.alias.equals(alias)) {
						return ui;
					}
				}
			}
		}
		
		return null;
		
	}
	
	/**
	 * Scans the user-info entries for one whose secret key carries the given name; entries without
	 * a secret are skipped.
	 */
	private WSSUserInfo getWSSUserInfo(String keyName) {
		Enumeration e = properties.keys();
		while (e.hasMoreElements()) {
			String n = (String)e.nextElement();
			if (n.startsWith("com.renmeno.ws.security.crypto.user.info.")) {
				WSSUserInfo ui = (WSSUserInfo)properties.get(n);
				if (ui.secret != null && ui.secret.getKeyName().equals(keyName)) {
					return ui;
				}
			}
		}
		
		return null;
	}

	@Override
	public PrivateKey getPrivateKeyWithKeyName(String issuer, CallbackHandler pwcb) throws WSSecurityException {
		try {
			if (keystore == null) return null;

			// The incoming name is matched as a distinguished name to find the key store alias.
			String alias = X509Util.getAliasForDN(keystore, issuer);
			if (alias == null) return null;
			
			WSSUserInfo ui = getWSSUserInfo(alias, keystore);
			if (ui == null || ui.keyPass == null) {
				logger.log(JeusMessage_Webservices_SEC._6021_LEVEL, "Can't get key password for '" + alias + "' alias.");
				return null;
			}
			
			return (PrivateKey)keystore.getKey(alias, ui.keyPass.toCharArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public PrivateKey getPrivateKeyWithSubjectKeyId(String ski, CallbackHandler pwcb) throws WSSecurityException {
		try {
			if (keystore == null) return null;

			// The subject key identifier is Base64 text and is decoded to bytes before the alias
			// search.
			String alias = X509Util.getAliasForX509Cert(keystore, Base64Coder.base64ToByteArray(ski));
			if (alias == null) return null;
			
			WSSUserInfo ui = getWSSUserInfo(alias, keystore);
			if (ui == null || ui.keyPass == null) {
				logger.log(JeusMessage_Webservices_SEC._6021_LEVEL, "Can't get key password for '" + alias + "' alias.");
				return null;
			}
			
			return (PrivateKey)keystore.getKey(alias, ui.keyPass.toCharArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public PrivateKey getPrivateKeyWithUser(String user, String password) throws WSSecurityException {
		WSSUserInfo ui = (WSSUserInfo)properties.get("com.renmeno.ws.security.crypto.user.info." + user);
		// Besides being stored under the user's key, the entry's own user field must equal the
		// requested name, and it must carry a key password.
		if ((keystore == null) || 
			(ui == null) || 
			(!ui.user.equals(user)) || 
			(ui.keyPass == null)) {
			return null;
		}

		try {
			return (PrivateKey)keystore.getKey(ui.alias, ui.keyPass.toCharArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public boolean isValid(X509Certificate cert) throws WSSecurityException {
		try {
			
			// certificates stored directly in either store are trusted as they are
			if ((truststore != null && truststore.getCertificateAlias(cert) != null) ||
				(keystore   != null && keystore.getCertificateAlias(cert) != null)) {
				return true;
			}
			
			// The path holds only the certificate itself; its issuer becomes the trust anchor, so
			// only direct issuance is checked.
			List l = Arrays.asList(new Certificate[] { cert });
			CertPath _cp = SimpleWSSecurityItf.certFact.generateCertPath(l);
			
			// The issuer's certificate must be found in one of the stores by the issuer's name;
			// otherwise the certificate is rejected.
			X509Certificate ca = getCertificateWithKeyName(cert.getIssuerX500Principal().getName());
            if (ca == null) return false;
			HashSet set = new HashSet();
			// The null argument means the anchor carries no name constraints.
			set.add(new TrustAnchor(ca, null));
			    
			PKIXParameters _p = new PKIXParameters(set);
            
			CertStore cs = (CertStore)properties.get("com.renmeno.ws.security.crypto.cert.certstore");
			// Revocation checking is on only when a CertStore object is supplied in the
			// properties; otherwise it is turned off.
			if (cs != null) {
				_p.addCertStore(cs);
				_p.setRevocationEnabled(true);
			} else {
				_p.setRevocationEnabled(false);
			}
			
			// Certificates with critical policy qualifiers are not rejected for that reason alone.
			_p.setPolicyQualifiersRejected(false);
			
			try {
				// validate throws on failure; reaching the next line means the path is accepted,
				// and the policy tree is logged.
				PKIXCertPathValidatorResult result = (PKIXCertPathValidatorResult)SimpleWSSecurityItf.cpv.validate(_cp, _p);
				logger.log(JeusMessage_Webservices_SEC._6031_LEVEL, String.valueOf(result.getPolicyTree()));
				return true;
			} catch (CertPathValidatorException cpve) {
				// A rejected path is printed and the method falls through to return false.
				cpve.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	@Override
	public WSSSecretKeyInfo getSecretKeyWithKeyName(String keyName) throws WSSecurityException {
		// Found by secret key name through the scanning overload of getWSSUserInfo.
		WSSUserInfo ui = getWSSUserInfo(keyName);		
		if (ui != null) return ui.secret;
		return null;
	}
	
	@Override
	public WSSSecretKeyInfo getSecretKeyWithUser(String user) throws WSSecurityException {
		WSSUserInfo ui = (WSSUserInfo)properties.get("com.renmeno.ws.security.crypto.user.info." + user);
		// As for private keys, the entry's user field must match the requested name.
		if ((ui == null) ||
			(!ui.user.equals(user))) {
			return null;
		}
		
		return ui.secret;
	}
	
	@Override
	public boolean authenticate(PasswordVerifier verifier) throws WSSecurityException {
		String user = verifier.getUsername();
		if (user == null) return false;
		
		// The stored user password is handed to the verifier, which decides how to compare it; an
		// unknown user gives false.
		WSSUserInfo ui = (WSSUserInfo)properties.get("com.renmeno.ws.security.crypto.user.info." + user);
		if (ui != null) {
			return verifier.verify(ui.userPass);
		}
		
		return false;
	}
}

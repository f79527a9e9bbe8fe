/*
 * Adapts the crypto lookups to a server security service: private keys, certificates, secret keys,
 * certificate validity and password checks are delegated to UserCertMappingService or
 * SecurityCommonService. Each method that returns private or secret key material first calls
 * SecurityCommonService.loginCodeSubject() and calls logout() in a finally block, so the code
 * subject is held only for that one call. Certificate lookups do not log in and try the key store
 * before the trust store. Failures are printed and rethrown as WSSecurityException, except in
 * isValid, authenticate and the two secret key methods, which return false or null instead.
 */
package com.renmeno.ws.security.components.crypto;

import com.renmeno.ws.security.WSSecurityException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.x500.X500Principal;

import jeus.security.base.SKI;
import jeus.security.base.SecurityCommonService;
import jeus.security.resource.SecretKeyInfo;
import jeus.security.spi.UserCertMappingService;
import jeus.security.util.Base64Coder;
import jeus.security.util.PasswordVerifier;

public class SecurityFWItf extends AbstractCrypto {
	/**
	 * Passed as the second argument to UserCertMappingService.isValid by isValid.
	 */
	public static final boolean CHECKCRL = false;

	/**
	 * Holds no state of its own; everything lives in the service calls, so the properties and
	 * class loader are only handed to AbstractCrypto.
	 */
	public SecurityFWItf(Hashtable properties, ClassLoader classLoader) throws CredentialException, IOException {
		super(properties, classLoader);
	}

	@Override
	public PrivateKey getPrivateKeyWithUser(String user, String alias) throws WSSecurityException {
		try {
			// Login must come before the key lookup; the finally block logs out whether the lookup
			// returns, returns null or throws.
			SecurityCommonService.loginCodeSubject();
			return UserCertMappingService.getPrivateKey(user);
		} catch (Exception e) {
			e.printStackTrace();
			// Only the message of the cause is kept in the WSSecurityException.
			throw new WSSecurityException(e.getMessage());
		} finally {
			try {
				// A failing logout is swallowed so it cannot replace the key being returned or the
				// exception being thrown.
				SecurityCommonService.logout();
			} catch (Exception e) {}
		}
	}
	
	@Override
	public PrivateKey getPrivateKeyWithKeyName(String keyName, CallbackHandler handler) throws WSSecurityException {
		try {
			SecurityCommonService.loginCodeSubject();
			// The key name is parsed as an X.500 name; a malformed name makes X500Principal throw,
			// which is rethrown as WSSecurityException.
			return UserCertMappingService.getPrivateKey(new X500Principal(keyName));
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSSecurityException(e.getMessage());
		} finally {
			try {
				SecurityCommonService.logout();
			} catch (Exception e) {}
		}
	}
	
	@Override
	public PrivateKey getPrivateKeyWithSubjectKeyId(String ski, CallbackHandler callbackHandler) throws WSSecurityException {
		try {
			SecurityCommonService.loginCodeSubject();
			// The subject key identifier string is wrapped in SKI as given, without decoding.
			return UserCertMappingService.getPrivateKey(new SKI(ski));
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSSecurityException(e.getMessage());
		} finally {
			try {
				SecurityCommonService.logout();
			} catch (Exception e) {}
		}
	}
	
	@Override
	public PrivateKey getPrivateKeyWithIssuerSerial(String issuer, BigInteger serial, CallbackHandler callbackHandler) throws WSSecurityException {
		try {
			SecurityCommonService.loginCodeSubject();
			// The issuer name and serial number together select the key.
			return UserCertMappingService.getPrivateKey(new X500Principal(issuer), serial);
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSSecurityException(e.getMessage());
		} finally {
			try {
				SecurityCommonService.logout();
			} catch (Exception e) {}
		}
	}
	
	@Override
	public X509Certificate getCertificateWithUser(String user) throws WSSecurityException {
		try {
			// No login is needed for certificates; the trust store is asked only when the key
			// store has no match, and null is returned when neither does.
			X509Certificate xc = UserCertMappingService.getCertInKeyStore(user);
			if (xc == null) xc = UserCertMappingService.getCertInTrustStore(user);
			return xc;
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSSecurityException(e.getMessage());
		}
	}
	
	@Override
	public X509Certificate getCertificateWithKeyName(String keyName) throws WSSecurityException {
		try {
			X509Certificate xc = UserCertMappingService.getCertInKeyStore(new X500Principal(keyName));
			if (xc == null) xc = UserCertMappingService.getCertInTrustStore(new X500Principal(keyName));
			return xc;
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSSecurityException(e.getMessage());
		}
	}
	
	@Override
	public X509Certificate getCertificateWithSubjectKeyId(String ski) throws WSSecurityException {
		try {
			X509Certificate xc = UserCertMappingService.getCertInKeyStore(new SKI(ski));
			if (xc == null) xc = UserCertMappingService.getCertInTrustStore(new SKI(ski));
			return xc;
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSSecurityException(e.getMessage());
		}
	}
	
	@Override
	public X509Certificate getCertificateWithIssuerSerial(String issuer, BigInteger serial) throws WSSecurityException {
		try {
			X509Certificate c = UserCertMappingService.getCertInKeyStore(new X500Principal(issuer), serial);
			// Same key-store-first order as the other certificate lookups, written as an early
			// return.
			if (c != null) return c;
			return UserCertMappingService.getCertInTrustStore(new X500Principal(issuer), serial);
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSSecurityException(e.getMessage());
		}
	}
	
	@Override
	public boolean isValid(X509Certificate cert) throws WSSecurityException {
		try {
			// Any exception during validation yields false rather than a WSSecurityException.
			return UserCertMappingService.isValid(cert, CHECKCRL);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public WSSSecretKeyInfo getSecretKeyWithKeyName(String keyName) throws WSSecurityException {
		try {
			SecurityCommonService.loginCodeSubject();
			SecretKeyInfo smki = UserCertMappingService.getSecretKeyWithKeyName(keyName);
			// This return still passes through the finally block, so the logout runs.
			if (smki == null) return null;
			// The stored key value is Base64 text; its decoded bytes and the stored algorithm name
			// form the SecretKeySpec.
			SecretKey sk = new SecretKeySpec(Base64Coder.base64ToByteArray(smki.getKeyvalue()), smki.getKeyalgorithm());
			// The result is labelled with the requested key name, while getSecretKeyWithUser
			// labels it with the name stored in the entry.
			return new WSSSecretKeyInfo(keyName, sk);
		} catch (Exception e) {
			// The exception is printed and the method falls through to return null after logging
			// out.
			e.printStackTrace();
		} finally {
			try {
				SecurityCommonService.logout();
			} catch (Exception e) {}
		}
		
		return null;
	}
	
	@Override
	public WSSSecretKeyInfo getSecretKeyWithUser(String username) throws WSSecurityException {
		try {
			SecurityCommonService.loginCodeSubject();
			SecretKeyInfo smki = UserCertMappingService.getSecretKeyWithKeyUser(username);
			if (smki == null) return null;
			SecretKey sk = new SecretKeySpec(Base64Coder.base64ToByteArray(smki.getKeyvalue()), smki.getKeyalgorithm());
			return new WSSSecretKeyInfo(smki.getKeyname(), sk);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				SecurityCommonService.logout();
			} catch (Exception e) {}
		}
	}
	
	@Override
	public boolean authenticate(PasswordVerifier callback)	throws WSSecurityException {
		try {
			// The verifier decides the match; any exception from the service is treated as a
			// failed authentication.
			return SecurityCommonService.verify(callback);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

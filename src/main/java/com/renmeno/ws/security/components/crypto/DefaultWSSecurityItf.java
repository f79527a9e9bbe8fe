/*
 * Resolves certificates and private keys from the inherited keystore and truststore. Certificate
 * lookup by user tries the keystore chain, then the keystore entry, then the truststore. The three
 * handler-based private key lookups share one flow: find a keystore alias, ask the CallbackHandler
 * for that alias's password through a WSPasswordCallback, then recover the key. A missing
 * keystore, alias, handler or password yields null rather than an error, and the secret-key and
 * authenticate operations always throw.
 */
package com.renmeno.ws.security.components.crypto;

import com.renmeno.ws.security.WSPasswordCallback;
import com.renmeno.ws.security.WSSecurityException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;

import jeus.security.util.Base64Coder;
import jeus.security.util.PasswordVerifier;
import jeus.security.util.X509Util;

public class DefaultWSSecurityItf extends SimpleWSSecurityItf {

	public DefaultWSSecurityItf(Hashtable properties, ClassLoader loader) throws CredentialException, IOException {
		super(properties,loader);
	}
	
	public X509Certificate getCertificateWithUser(String user) throws WSSecurityException {
		X509Certificate cert = null;
		try {
			if(keystore != null) {
				// The first chain entry is taken as the user's certificate; an alias with no chain
				// falls back to its plain certificate entry.
				Certificate[] certs = keystore.getCertificateChain(user);
				if(certs != null && certs.length > 0)
					cert = (X509Certificate)certs[0];
				else
					cert = (X509Certificate)keystore.getCertificate(user);
			}
			// The truststore is consulted only when the keystore gave nothing, so a keystore entry
			// wins over a truststore entry with the same alias.
			if (cert == null && truststore != null)
				cert = (X509Certificate)truststore.getCertificate(user);
			
		} catch (KeyStoreException ex) {
			// The exception is printed, not rethrown, and cert is still null at that point, so the
			// caller gets null.
			ex.printStackTrace();	 
		}

		return cert;
	}
	

	
	public PrivateKey getPrivateKeyWithUser(String user, String password) throws WSSecurityException {
		try {
			// Returning early on a null password avoids calling toCharArray on null; any getKey
			// failure, such as a wrong password, is wrapped below.
			if(keystore == null || password == null)
				return null;
			return (PrivateKey)keystore.getKey(user, password.toCharArray()) ;
		}catch(Exception ex) {
			throw new WSSecurityException("The interesting privatekey can't be recover", ex);
		}
	}
	
	public PrivateKey getPrivateKeyWithIssuerSerial(String issuer, BigInteger serial, CallbackHandler cb) throws WSSecurityException{
		try {
			if(keystore == null)
				return null;
			
			String alias = X509Util.getAliasForX509Cert(keystore, issuer, serial);
			if(alias == null || cb == null)
				return null;
			
			// Get Password
			WSPasswordCallback pwCb = new WSPasswordCallback(alias, 1);
			Callback[] callbacks = new Callback[1];
			callbacks[0] = pwCb;

			try {
				// An IOException becomes a noPassword error naming the alias, which the outer
				// catch wraps once more, as it does any other handler exception.
				cb.handle(callbacks);
			} catch (IOException e) {
				throw new WSSecurityException(0, "noPassword", new Object[] {alias});
			}
			
			// A handler that sets no password yields null, not an exception.
			if(pwCb.getPassword() == null)
				return null;
			
			return (PrivateKey)keystore.getKey(alias, pwCb.getPassword().toCharArray());
		} catch (Exception ex) {
			throw new WSSecurityException("The interesting privatekey can't be recover", ex);	
		}
	}
	
	public PrivateKey getPrivateKeyWithKeyName(String keyName, CallbackHandler cb) throws WSSecurityException {
		try {
			if(keystore == null)
				return null;
			
			// Same flow as the issuer-serial lookup, with the alias found by getAliasForDN.
			String alias = X509Util.getAliasForDN(keystore, keyName);
			if(alias == null || cb == null)
				return null;
			
			// Get Password
			WSPasswordCallback pwCb = new WSPasswordCallback(alias, 1);
			Callback[] callbacks = new Callback[1];
			callbacks[0] = pwCb;

			try {
				cb.handle(callbacks);
			} catch (IOException e) {
				throw new WSSecurityException(0, "noPassword", new Object[] {alias});
			}
			
			if(pwCb.getPassword() == null)
				return null;
			
			return (PrivateKey)keystore.getKey(alias, pwCb.getPassword().toCharArray());
		} catch (Exception ex) {
			throw new WSSecurityException("The interesting privatekey can't be recover", ex);	
		}
	}

	public PrivateKey getPrivateKeyWithSubjectKeyId(String ski, CallbackHandler cb) throws WSSecurityException {
		try {
			if(keystore == null)
				return null;
			
			// The identifier arrives Base64-encoded and is decoded to bytes before the alias
			// search.
			String alias = X509Util.getAliasForX509Cert(keystore, Base64Coder.base64ToByteArray(ski));
			if(alias == null || cb == null)
				return null;
			
			// Get Password
			WSPasswordCallback pwCb = new WSPasswordCallback(alias, 1);
			Callback[] callbacks = new Callback[1];
			callbacks[0] = pwCb;

			try {
				cb.handle(callbacks);
			} catch (IOException e) {
				throw new WSSecurityException(0, "noPassword", new Object[] {alias});
			}
			
			if(pwCb.getPassword() == null)
				return null;
			
			return (PrivateKey)keystore.getKey(alias, pwCb.getPassword().toCharArray());
		} catch (Exception ex) {
			throw new WSSecurityException("The interesting privatekey can't be recover", ex);	
		}
	}
	
	/**
	 * Both secret-key lookups throw unconditionally.
	 */
	public WSSSecretKeyInfo getSecretKeyWithKeyName(String keyName) throws WSSecurityException {
		throw new WSSecurityException("DefaultWSSecurityItf.getSecretKeyWithKeyName is an unsupported operation");
	}
	
	public WSSSecretKeyInfo getSecretKeyWithUser(String user) throws WSSecurityException {
		throw new WSSecurityException("DefaultWSSecurityItf.getSecretKeyWithUser is an unsupported operation");
	}
	
	public boolean authenticate(PasswordVerifier pv) throws WSSecurityException {
		throw new WSSecurityException("DefaultWSSecurityItf.authenticate is an unsupported operation");
	}
	
}

/*
 * Defines the key and certificate lookup contract used in WS-Security processing. The first four
 * methods are encoding and certificate-factory helpers, which AbstractCrypto implements by
 * delegating to WSSecurityUtil. The rest locate private keys, certificates and secret keys by
 * user, key name, subject key identifier or issuer and serial number, check a certificate's
 * validity and authenticate a password verifier.
 */
package com.renmeno.ws.security.components.crypto;

import com.renmeno.ws.security.WSSecurityException;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.callback.CallbackHandler;

import jeus.security.util.PasswordVerifier;

public interface Crypto {

	//유틸메소드 WSSecurityUtil 에서 구현,상속받아서 사용하도록 함 
	public X509Certificate[] getX509Certificates(byte data[], boolean reverse)throws WSSecurityException;
	public byte[] getCertificateData(boolean reverse, X509Certificate certs[]) throws WSSecurityException;
	public byte[] getSKIBytesFromCert(X509Certificate cert) throws WSSecurityException;
	public CertificateFactory getCertificateFactory()throws WSSecurityException;
		
	// WSSS dependent methods
	public PrivateKey getPrivateKeyWithUser(String nm, String pass) throws WSSecurityException;
	/**
	 * In DefaultWSSecurityItf, these CallbackHandler variants obtain the key password through the
	 * handler, whereas getPrivateKeyWithUser takes it directly.
	 */
	public PrivateKey getPrivateKeyWithKeyName(String keyname, CallbackHandler cb) throws WSSecurityException;
	public PrivateKey getPrivateKeyWithSubjectKeyId(String subjectkeyid, CallbackHandler cb) throws WSSecurityException;
	public PrivateKey getPrivateKeyWithIssuerSerial(String name, BigInteger bi, CallbackHandler cb) throws WSSecurityException;
	public X509Certificate getCertificateWithUser(String nm) throws WSSecurityException;
	public X509Certificate getCertificateWithKeyName(String keyname)throws WSSecurityException;
	public X509Certificate getCertificateWithSubjectKeyId(String subjectID)throws WSSecurityException;
	public X509Certificate getCertificateWithIssuerSerial(String name, BigInteger bi) throws WSSecurityException;
	public boolean isValid(X509Certificate certs) throws WSSecurityException;
	public WSSSecretKeyInfo getSecretKeyWithKeyName(String keyname)throws WSSecurityException;
	public WSSSecretKeyInfo getSecretKeyWithUser(String user)throws WSSecurityException;
	public boolean authenticate(PasswordVerifier pv)throws WSSecurityException;

}

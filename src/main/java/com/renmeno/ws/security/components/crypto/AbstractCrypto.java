package com.renmeno.ws.security.components.crypto;

import com.renmeno.ws.security.WSSecurityException;
import com.renmeno.ws.security.util.WSSecurityUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

/* 구조별, 인증서 종류별 생성,수정에 변경이 일어나지 않게 하기 위해서, 
 * 인증서 관련된 모든 유틸적인 메소드를 AbstractCryto에서 상속받아서 사용 함.
 *  
 */
public abstract class AbstractCrypto implements Crypto {

	/**
	 * Not assigned in this class.
	 */
	protected static CertificateFactory certFact;
	protected Hashtable properties = null;
	/**
	 * Stays null unless a subclass sets it; DefaultWSSecurityItf's key lookups return null while
	 * it is null.
	 */
	protected KeyStore keystore = null;
	/**
	 * Object identifier of the X.509 Subject Key Identifier extension.
	 */
	static String SKI_OID = "2.5.29.14";

	public AbstractCrypto(Hashtable properties)throws CredentialException, IOException {
		this(properties, AbstractCrypto.class.getClassLoader());
	}
	
	/**
	 * A null table leaves properties null.
	 */
	public AbstractCrypto(
		Hashtable properties,
		ClassLoader classloader)
		throws CredentialException, IOException {
		if (properties == null) {
			return;
		}
		this.properties = properties;
	}
	
	/**
	 * Get the certificate data as the encoded binary representation. If reverse is set, the chain is inverted
	 * before encoding.
	 * <p/>
	 *
	 * @param reverse whether to process the chain in reversed order
	 * @param certs The array of X509 certificates to encode
	 * @return the encoded certificate data
	 * @throws WSSecurityException thrown when something goes wrong
	 */
	public byte[] getCertificateData(
			boolean reverse,
			X509Certificate[] certs)
			throws WSSecurityException {
			// Certificate helpers delegate to WSSecurityUtil, so every subclass shares one
			// encoding, decoding and SKI implementation.
			return WSSecurityUtil.getCertificateData(reverse, certs);
		}

		/**
		 * Creates and returns a CertificateFactory instance for the X.509 certificate type
		 *
		 * @return CertificateFactory                     a CertificateFactory instance for the X.509 certificate type
		 * @throws WSSecurityException if creating the certificate factory failed for some reason
		 */
	public CertificateFactory getCertificateFactory()
			throws WSSecurityException {
			return WSSecurityUtil.getCertificateFactory();
		}

		/**
		 * Returns the subject key identifier from a certificate.
		 *
		 * @param cert certificate
		 * @return The byte array of the subjectkey identification from the given certificate
		 * @throws WSSecurityException
		 */
	public byte[] getSKIBytesFromCert(X509Certificate cert)throws WSSecurityException {
			return WSSecurityUtil.getSKIBytesFromCert(cert);
		}

		/**
		 * Decodes certificate data into X509 certificates. If reverse is set, the resulting chain is inverted.
		 * <p/>
		 *
		 * @param data    The encoded X509 certificate data
		 * @param reverse whether to reverse the data while decoding
		 * @return X509Certificate[]            the certificates as X509Certificate objects
		 * @throws WSSecurityException thrown when something goes wrong
		 */
	 public X509Certificate[] getX509Certificates(
			byte[] data,
			boolean reverse)
			throws WSSecurityException {
			// With reverse set, the decoded chain comes back in inverted order, matching
			// getCertificateData.
			return WSSecurityUtil.getX509Certificates(data, reverse);
	}
	
	public X509Certificate loadCertificate(InputStream inStream)throws WSSecurityException {
		return WSSecurityUtil.loadCertificate(inStream);
	}
}

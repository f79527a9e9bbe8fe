/*
 * Adds a WSS version assertion to a binding policy element, choosing between two fixed shapes by
 * an integer version. generate calls wssVersion, which builds either a Wss10 or a Wss11 element
 * together with the reference-support children belonging to that form. It then appends the result
 * to the given element. Every element is created fresh from the WSDL document passed to the
 * constructor, and the class keeps no state beyond that document, the side flag and the version.
 */
package jeus.webservices.jaxws.tools.policy.security;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Creates One WS-SecurityPolicy : wss10/wss11
 */
public class WssAssertion extends AbstractSecurityPolicy {

	/**
	 * WSS Version property
	 */
	private int wssVersion;

	/**
	 * Constructor
	 * @param isServerside
	 * @param wsdlDocument
	 * @param wssVersion
	 */
	public WssAssertion(boolean isServerside, Document wsdlDocument,
			int wssVersion) {
		this.isServerside = isServerside;
		this.wsdlDocument = wsdlDocument;
		// Only the value 10 is matched later; any other number, such as 11 or 0, produces the
		// Wss11 form.
		this.wssVersion = wssVersion;
	}

	/**
	 * Generate WSS Policy
	 */
	public void generate(Element bindingPolicyElement) {
		Node wssVersionNode = wssVersion(wssVersion);

		if (wssVersionNode != null) {
			appendChild(bindingPolicyElement, wssVersionNode);
		}

	}

	/**
	 * WSS Version
	 * @param wssVersion
	 * @return wssVersionNode
	 */
	private Node wssVersion(int wssVersion) {
		// wss10
		if (wssVersion == 10) {
			// In the version 10 case, the Wss10 element wraps key-identifier and issuer-serial
			// reference support, in that order.
			Node wss10 = wss10();
			Node mustSupportRefKeyIdentifier = mustSupportRefKeyIdentifier();
			Node mustSupportRefIssuerSerial = mustSupportRefIssuerSerial();
			appendChildWithPolicy(wss10, new Node[] { mustSupportRefKeyIdentifier, mustSupportRefIssuerSerial });
			return wss10;
		}

		// wss11
		Node wss11 = wss11();
		// This is the fallback for every version other than 10: Wss11 wraps issuer-serial,
		// thumbprint and encrypted-key reference support. Issuer-serial is the one child both
		// forms share.
		Node mustSupportRefIssuerSerial = mustSupportRefIssuerSerial();
		Node mustSupportRefThumbprint = mustSupportRefThumbprint();
		Node mustSupportRefEncryptedKey = mustSupportRefEncryptedKey();
		appendChildWithPolicy(wss11, new Node[] {
				mustSupportRefIssuerSerial, mustSupportRefThumbprint,
				mustSupportRefEncryptedKey });
		return wss11;

	}

	/**
	 * WSS-SecurityPolicy : wss10
	 * @return wss10
	 */
	private Node wss10() {
		QName wss10 = WsToolsConstant.wss10;
		return wsdlDocument.createElementNS(wss10.getNamespaceURI(), wss10.getLocalPart());
	}

	/**
	 * WSS-SecurityPolicy : wss11
	 * @return wss11
	 */
	private Node wss11() {
		QName wss11 = WsToolsConstant.wss11;
		return wsdlDocument.createElementNS(wss11.getNamespaceURI(), wss11.getLocalPart());
	}

	/**
	 * WSS-SecurityPolicy : mustSupportRefKeyIdentifier
	 * @return mustSupportRefKeyIdentifier
	 */
	private Node mustSupportRefKeyIdentifier() {
		QName mustSupportRefKeyIdentifier = WsToolsConstant.mustSupportRefKeyIdentifier;
		return wsdlDocument.createElementNS(mustSupportRefKeyIdentifier.getNamespaceURI(),
				mustSupportRefKeyIdentifier.getLocalPart());
	}

	/**
	 * WSS-SecurityPolicy : mustSupportRefIssuerSerial
	 * @return mustSupportRefIssuerSerial
	 */
	private Node mustSupportRefIssuerSerial() {
		// Called from both branches of wssVersion; each call returns a new, unattached element
		// from the document.
		QName mustSupportRefIssuerSerial = WsToolsConstant.mustSupportRefIssuerSerial;
		return wsdlDocument.createElementNS(mustSupportRefIssuerSerial.getNamespaceURI(),
				mustSupportRefIssuerSerial.getLocalPart());
	}

	/**
	 * WSS-SecurityPolicy : mustSupportRefThumbprint
	 * @return mustSupportRefThumbprint
	 */
	private Node mustSupportRefThumbprint() {
		QName mustSupportRefThumbprint = WsToolsConstant.mustSupportRefThumbprint;
		return wsdlDocument.createElementNS(mustSupportRefThumbprint.getNamespaceURI(),
				mustSupportRefThumbprint.getLocalPart());
	}

	/**
	 * WSS-SecurityPolicy : mustSupportRefEncryptedKey
	 * @return mustSupportRefEncryptedKey
	 */
	private Node mustSupportRefEncryptedKey() {
		QName mustSupportRefEncryptedKey = WsToolsConstant.mustSupportRefEncryptedKey;
		return wsdlDocument.createElementNS(mustSupportRefEncryptedKey.getNamespaceURI(),
				mustSupportRefEncryptedKey.getLocalPart());
	}
}

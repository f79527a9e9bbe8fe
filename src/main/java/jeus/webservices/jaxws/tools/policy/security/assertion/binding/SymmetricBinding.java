/*
 * Builds the SymmetricBinding assertion around a single protection token. The constructor resolves
 * the descriptor token into a builder via getToken. appendTokenElement wraps that builder's token
 * node in ProtectionToken and places it under SymmetricBinding together with layout, timestamp,
 * algorithm suite and the signing and encryption options. It then appends the binding to the
 * policy element, followed by the token's extra elements.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.binding;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.policy.security.assertion.token.AbstractToken;
import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.AlgorithmSuiteType;
import jeus.xml.binding.jeusDD.LayoutType;
import jeus.xml.binding.jeusDD.TokenType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Creates Symmetric binding assertion of WS-SecurityPolicy
 */
public class SymmetricBinding extends AbstractBinding {
	/**
	 * Token
	 */
	private AbstractToken token;

	/**
	 * Constructor for Symmetric Binding
	 * @param isServerside
	 * @param wsdlDocument
	 * @param token
	 * @param algorithmSuite
	 * @param layout
	 * @param timestamp
	 * @param encryptSignature
	 * @param encryptBeforeSiging
	 */
	public SymmetricBinding(boolean isServerside, Document wsdlDocument,
			TokenType token, AlgorithmSuiteType algorithmSuite,
			LayoutType layout, boolean timestamp, boolean encryptSignature,
			boolean encryptBeforeSiging) {
		// Unlike the other two bindings, this one passes encryptSignature through, so it is the
		// only one that can emit EncryptSignature.
		super(isServerside, wsdlDocument, algorithmSuite, layout, timestamp,
				encryptSignature, encryptBeforeSiging);
		this.token = getToken(token);
	}

	/**
	 * Append Token Element
	 */
	@Override
	protected void appendTokenElement(Element policyElement) throws Exception {
		// Nodes
		Node symmetricBinding = symmetricBinding();
		// The array below orders the children as protection token, layout, timestamp, algorithm
		// suite, sign-entire-headers, encrypt-signature, encrypt-before-signing. The timestamp and
		// the last two are null when their flags are off.
		Node protectionToken = protectionToken();
		Node algorithmSuiteDocument = getAlgorithmSuiteDocument();
		Node layoutDocument = getLayoutDocument();
		Node timestampDocument = getTimestampDocument();
		Node onlySignEntireHeadersAndBody = onlySignEntireHeadersAndBody();
		Node encryptSignature = getEncryptSignature();
		Node encryptBeforeSigning = getEncryptBeforeSigning();

		// Append symmetricBinding document
		appendChildWithPolicy(symmetricBinding, new Node[] { protectionToken,
				layoutDocument, timestampDocument, algorithmSuiteDocument,
				onlySignEntireHeadersAndBody, encryptSignature,
				encryptBeforeSigning });

		// Append into policyElement ( xml )
		appendChild(policyElement, symmetricBinding);

		// The token's extra elements become siblings of SymmetricBinding under policyElement,
		// added after it; a null array or entry is skipped.
		Element[] tokenElements = null;
		tokenElements = this.token.getTokenElements();
		if (tokenElements != null) {
			for (int i = 0; i < tokenElements.length; i++) {
				if (tokenElements[i] != null) {
					appendChild(policyElement, tokenElements[i]);
				}
			}
		}
	}

	/**
	 * symmetricBinding 
	 * @return symmetricBinding node
	 */
	private Node symmetricBinding() {
		QName symmetricBinding = WsToolsConstant.symmetricBinding;
		return wsdlDocument.createElementNS(symmetricBinding.getNamespaceURI(), symmetricBinding.getLocalPart());
	}

	/**
	 * ProtectionToken
	 * @return Element : protectionToken
	 */
	private Node protectionToken() {
		QName protectionToken = WsToolsConstant.protectionToken;
		Node protectionTokenNode = wsdlDocument.createElementNS(protectionToken.getNamespaceURI(), protectionToken.getLocalPart());
		// The token builder's node becomes the only child of ProtectionToken.
		Node tokenNode = this.token.getTokenNode();
		appendChildWithPolicy(protectionTokenNode, new Node[] { tokenNode });
		return protectionTokenNode;
	}
}

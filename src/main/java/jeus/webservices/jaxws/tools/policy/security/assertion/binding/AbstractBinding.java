/*
 * Shared base for the three WS-SecurityPolicy binding builders; it holds the options common to
 * them and the helpers that turn those options into policy elements. generate only delegates to
 * appendTokenElement, which each subclass implements to assemble its binding element and append it
 * to the policy element. The helpers read the stored options: the algorithm suite and layout each
 * map to one of two fixed child elements, and the boolean options yield an element or null.
 * getToken turns a descriptor token choice into the matching token builder; subclasses call it in
 * their constructors, after super has stored the document and side it needs.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.binding;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.policy.security.AbstractSecurityPolicy;
import jeus.webservices.jaxws.tools.policy.security.assertion.token.AbstractToken;
import jeus.webservices.jaxws.tools.policy.security.assertion.token.HttpsToken;
import jeus.webservices.jaxws.tools.policy.security.assertion.token.SamlToken;
import jeus.webservices.jaxws.tools.policy.security.assertion.token.SecureConversationToken;
import jeus.webservices.jaxws.tools.policy.security.assertion.token.UsernameToken;
import jeus.webservices.jaxws.tools.policy.security.assertion.token.X509Token;
import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.AlgorithmSuiteType;
import jeus.xml.binding.jeusDD.EmptyType;
import jeus.xml.binding.jeusDD.LayoutType;
import jeus.xml.binding.jeusDD.SamlTokenType;
import jeus.xml.binding.jeusDD.SecureConversationTokenType;
import jeus.xml.binding.jeusDD.TokenType;
import jeus.xml.binding.jeusDD.UsernameTokenType;
import jeus.xml.binding.jeusDD.X509TokenType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * WS-SecurityPolicy Binding
 */
public abstract class AbstractBinding extends AbstractSecurityPolicy {
	
	/**
	 * algorithmSuite property
	 */
	protected AlgorithmSuiteType algorithmSuite;
	
	/**
	 * layout property
	 */
	protected LayoutType layout;
	
	/**
	 * timestamp property
	 */
	protected boolean timestamp;
	
	/**
	 * encryptSignature property
	 */
	protected boolean encryptSignature;
	
	/**
	 * encryptBeforeSiging property
	 */
	protected boolean encryptBeforeSiging;
	
	public AbstractBinding(boolean isServerside, Document wsdlDocument,
			AlgorithmSuiteType algorithmSuite, LayoutType layout,
			boolean timestamp, boolean encryptSignature,
			boolean encryptBeforeSiging) {
		// isServerside and wsdlDocument are inherited fields. They are assigned here because
		// getToken, which subclass constructors call right after super, passes both to every token
		// builder.
		this.isServerside = isServerside;
		this.wsdlDocument = wsdlDocument;
		this.algorithmSuite = algorithmSuite;
		this.layout = layout;
		this.timestamp = timestamp;
		this.encryptSignature = encryptSignature;
		this.encryptBeforeSiging = encryptBeforeSiging;
	}
	

	/**
	 * Generate Binding Policy
	 */
	public void generate(Element policyElement) throws Exception {
		// The whole binding, including token-specific extra elements, is produced by the subclass;
		// this method adds no elements itself.
		appendTokenElement(policyElement);
	}


	/**
	 * appendTokenElement
	 * @param policyElement
	 * @throws Exception
	 */
	protected abstract void appendTokenElement(Element policyElement) throws Exception;
	
	
	/**
	 * AlgorithmSuite Element
	 * @return algorithmSuiteDocument
	 */
	protected Node getAlgorithmSuiteDocument() {
		QName algorithmSuite = WsToolsConstant.algorithmSuite;
		Node algorithmSuiteDocument = wsdlDocument.createElementNS(algorithmSuite.getNamespaceURI(), algorithmSuite.getLocalPart());
		
		// Only a suite value equal to the Basic128 local name selects Basic128; any other value
		// falls to TripleDes. A null algorithmSuite throws NullPointerException here. The chosen
		// suite element is passed to appendChildWithPolicy as the only child of AlgorithmSuite.
		if (this.algorithmSuite.value().equals(WsToolsConstant.basic128.getLocalPart())) {
			QName basic128 = WsToolsConstant.basic128;
			Node basic128Node = wsdlDocument.createElementNS(basic128.getNamespaceURI(), basic128.getLocalPart());
			appendChildWithPolicy(algorithmSuiteDocument, new Node[] { basic128Node });
		} else {
			QName tripleDes = WsToolsConstant.tripleDes;
			Node tripledesNode = wsdlDocument.createElementNS(tripleDes.getNamespaceURI(), tripleDes.getLocalPart());
			appendChildWithPolicy(algorithmSuiteDocument, new Node[] { tripledesNode });
		}
		
		return algorithmSuiteDocument;
	}
	
	/**
	 * Layout Element
	 * @return layoutDocument
	 */
	protected Node getLayoutDocument() {
		QName layout = WsToolsConstant.layout;
		Node layoutDocument = wsdlDocument.createElementNS(layout.getNamespaceURI(), layout.getLocalPart());
		
		// This is the same two-way choice as the algorithm suite: a value matching the Lax local
		// name gives Lax, and every other value gives Strict. A null layout throws
		// NullPointerException.
		if (this.layout.value().equals(WsToolsConstant.lax.getLocalPart())) {
			QName lax = WsToolsConstant.lax;
			Node laxDocument = wsdlDocument.createElementNS(lax.getNamespaceURI(), lax.getLocalPart());
			appendChildWithPolicy(layoutDocument, new Node[] { laxDocument });
		} else {
			QName strict = WsToolsConstant.strict;
			Node strictDocument = wsdlDocument.createElementNS(strict.getNamespaceURI(), strict.getLocalPart());
			appendChildWithPolicy(layoutDocument, new Node[] { strictDocument });
		}
		
		return layoutDocument;
	}
	
	/**
	 * Timestamp
	 * @return timestampDocument
	 */
	protected Node getTimestampDocument() {
		// Returns null when timestamps are off; the callers still put the result into the child
		// array they pass to appendChildWithPolicy.
		if (timestamp) {
			QName includeTimestamp = WsToolsConstant.includeTimestamp;
			return wsdlDocument.createElementNS(includeTimestamp.getNamespaceURI(), includeTimestamp.getLocalPart());
		} else {
			return null;
		}
	}

	
	/**
	 * onlySignEntireHeadersAndBody Element for WS-SecurityPolicy
	 * @return onlySignEntireHeadersAndBody
	 */
	@Override
	protected Node onlySignEntireHeadersAndBody() {
		QName onlySignEntireHeadersAndBody = WsToolsConstant.onlySignEntireHeadersAndBody;
		return wsdlDocument.createElementNS(onlySignEntireHeadersAndBody.getNamespaceURI(), onlySignEntireHeadersAndBody.getLocalPart());
	}
	
	/**
	 * encryptBeforeSiging Element for WS-SecurityPolicy
	 * @return encryptBeforeSiging if encryptBeforeSiging is true else null
	 */
	protected Node getEncryptBeforeSigning() {
		// Returns null unless the flag was set in the constructor; TransportBinding passes false
		// and never calls this method.
		if (encryptBeforeSiging) {
			QName encryptBeforeSiging = WsToolsConstant.encryptBeforeSiging;
			return wsdlDocument.createElementNS(encryptBeforeSiging.getNamespaceURI(), encryptBeforeSiging.getLocalPart());
		} else {
			return null;
		}
	}
	
	/**
	 * encryptSignature Element for WS-SecurityPolicy
	 * @return encryptSignature if encryptSignature is true else null
	 */
	protected Node getEncryptSignature() {
		// Only SymmetricBinding can turn this on; AsymmetricBinding and TransportBinding pass
		// false to the constructor.
		if (encryptSignature) {
			QName encryptSignature = WsToolsConstant.encryptSignature;
			return wsdlDocument.createElementNS(encryptSignature.getNamespaceURI(), encryptSignature.getLocalPart());
		} else {
			return null;
		}
	}
	
	/**
	 * Token
	 * @param token
	 * @return UsernameToken or X509Token or SecureConversationToken or SamlToken or HttpsToken
	 */
	protected AbstractToken getToken(TokenType token) {
		// The choice is checked in a fixed order: username, X509, secure conversation, SAML.
		// Anything else, including a token with none of these set, becomes an HttpsToken built
		// from getHttpsToken(). A null token argument throws NullPointerException.
		if (token.isSetUsernameToken()) {
			UsernameTokenType usernametoken = token.getUsernameToken();
			return new UsernameToken(isServerside, wsdlDocument, usernametoken);
		} else if (token.isSetX509Token()) {
			X509TokenType x509token = token.getX509Token();
			return new X509Token(isServerside, wsdlDocument, x509token);
		} else if (token.isSetSecureConversationToken()) {
			SecureConversationTokenType secureconversationtoken = token.getSecureConversationToken();
			return new SecureConversationToken(isServerside, wsdlDocument, secureconversationtoken);
		} else if (token.isSetSamlToken()) {
			SamlTokenType samltoken = token.getSamlToken();
			return new SamlToken(isServerside, wsdlDocument, samltoken);
		} else {
			EmptyType httpstoken = token.getHttpsToken();
			return new HttpsToken(isServerside, wsdlDocument, httpstoken);
		}
	}
	
	/**
	 * X509Token
	 * @return Element : sp:X509Token
	 */
	protected Node x509Token() {
		QName x509Token = WsToolsConstant.x509Token;
		Element element = wsdlDocument.createElementNS(x509Token.getNamespaceURI(), x509Token.getLocalPart());
		
		// Gives the X509Token element the IncludeToken attribute in the security-policy namespace
		// under the sp prefix; the element has no children.
		element.setAttributeNS("http://schemas.xmlsoap.org/ws/2005/07/securitypolicy"
				, "sp:IncludeToken"
				, "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/AlwaysToRecipient");
		
		return element;
	}

	/**
	 * Overrides the AbstractSecurityPolicy method with an empty WssX509V3Token10 element created
	 * in the WSDL document.
	 */
	@Override
	protected Node wssx509v3token10() {
		QName wssx509tokenv10 = WsToolsConstant.wssx509tokenv10;
		return wsdlDocument.createElementNS(wssx509tokenv10.getNamespaceURI(), wssx509tokenv10.getLocalPart());
	}

	
}

/*
 * Builds the AsymmetricBinding assertion, which names separate initiator and recipient tokens. The
 * constructor resolves both token builders from descriptor types through getToken.
 * appendTokenElement wraps each builder's token node in InitiatorToken or RecipientToken and
 * combines them with the shared layout, timestamp, algorithm suite and signing options. It appends
 * the binding to the policy element, and then each token's extra elements follow as siblings, the
 * initiator's first.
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
 * Creates Asymmetric Binding Assertion of WS-SecurityPolicy
 */
public class AsymmetricBinding extends AbstractBinding {
	
	/**
	 * initiatorToken property
	 */
	private AbstractToken initiatorToken;

	/**
	 * recipientToken property
	 */
	private AbstractToken recipientToken;
	
	
	/**
	 * Constructor 
	 */
	public AsymmetricBinding(boolean isServerside, Document wsdlDocument,
			TokenType initiatorToken, TokenType recipientToken,
			AlgorithmSuiteType algorithmSuite, LayoutType layout,
			boolean timestamp, boolean encryptBeforeSiging) {

		// encryptSignature is passed as false, because this binding has no EncryptSignature
		// option.
		super(isServerside, wsdlDocument, algorithmSuite, layout, timestamp, false,
				encryptBeforeSiging);
		// This runs after super has stored isServerside and wsdlDocument, which getToken passes to
		// each builder. The two token choices are resolved independently, so they may be of
		// different kinds.
		this.initiatorToken = getToken(initiatorToken);
		this.recipientToken = getToken(recipientToken);

	}


	/**
	 * appendTokenElement
	 */
	@Override
	protected void appendTokenElement(Element policyElement) throws Exception {
		// All child nodes are created before any are attached; the array below, not this creation
		// order, sets their order under AsymmetricBinding. timestampDocument and
		// encryptBeforeSigning may be null.
		Node asymmetricBinding = asymmetricBinding();
		Node initiatorTokenNode = initiatorToken();
		Node recipientTokenNode = recipientToken();
		Node algorithmSuiteDocument = getAlgorithmSuiteDocument();
		Node layoutDocument = getLayoutDocument();
		Node timestampDocument = getTimestampDocument();
		Node onlySignEntireHeadersAndBody = onlySignEntireHeadersAndBody();
		Node encryptBeforeSigning = getEncryptBeforeSigning();

		// Append asymmetricBinding(xml) document
		appendChildWithPolicy(asymmetricBinding, new Node[] {
				initiatorTokenNode, recipientTokenNode, layoutDocument,
				timestampDocument, encryptBeforeSigning,
				algorithmSuiteDocument, onlySignEntireHeadersAndBody });

		// Append policyElement
		appendChild(policyElement, asymmetricBinding);

		// The extra elements each token builder supplies go directly under policyElement after the
		// binding, not inside it; a null array or null entries are skipped.
		Element[] initiatorTokenElements = null;
		initiatorTokenElements = initiatorToken.getTokenElements();
		if (initiatorTokenElements != null) {
			for (int i = 0; i < initiatorTokenElements.length; i++) {
				if (initiatorTokenElements[i] != null) {
					appendChild(policyElement, initiatorTokenElements[i]);
				}
			}
		}

		Element[] recipientTokenElements = null;
		recipientTokenElements = recipientToken.getTokenElements();
		if (recipientTokenElements != null) {
			for (int i = 0; i < recipientTokenElements.length; i++) {
				if (recipientTokenElements[i] != null) {
					appendChild(policyElement, recipientTokenElements[i]);
				}
			}
		}

	}

	/**
	 * asymmetricBinding 
	 * @return asymmetricBinding node
	 */
	private Node asymmetricBinding() {
		QName asymmetricBinding = WsToolsConstant.asymmetricBinding;
		return wsdlDocument.createElementNS(asymmetricBinding.getNamespaceURI(), asymmetricBinding.getLocalPart());
	}

	/**
	 * InitiatorToken
	 * @return initiatorTokenNode
	 */
	private Node initiatorToken() {
		QName initiatorToken = WsToolsConstant.initiatorToken;
		Node initiatorTokenNode = wsdlDocument.createElementNS(initiatorToken.getNamespaceURI(), initiatorToken.getLocalPart());
		// getTokenNode supplies the element for the token itself, which becomes the only child of
		// InitiatorToken; recipientToken below is built the same way from the recipient builder.
		Node tokenNode = this.initiatorToken.getTokenNode();
		appendChildWithPolicy(initiatorTokenNode, new Node[] { tokenNode });
		return initiatorTokenNode;
	}

	/**
	 * RecipientToken
	 * @return recipientTokenNode
	 */
	private Node recipientToken() {
		QName recipientToken = WsToolsConstant.recipientToken;
		Node recipientTokenNode = wsdlDocument.createElementNS(recipientToken.getNamespaceURI(), recipientToken.getLocalPart());
		Node tokenNode = this.recipientToken.getTokenNode();
		appendChildWithPolicy(recipientTokenNode, new Node[] { tokenNode });
		return recipientTokenNode;
	}
}

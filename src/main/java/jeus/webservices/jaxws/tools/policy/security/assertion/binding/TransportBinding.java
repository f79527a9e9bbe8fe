/*
 * Builds the TransportBinding assertion from one token and the shared layout, algorithm suite and
 * timestamp options. The constructor resolves the descriptor token through getToken.
 * appendTokenElement wraps its token node in TransportToken and places it under TransportBinding
 * with layout, timestamp and algorithm suite. It appends that to the policy element, then appends
 * the token's extra elements after it.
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
 * TransportBinding of WS-SecurityPolicy
 */
public class TransportBinding extends AbstractBinding {
	/**
	 * Token
	 */
	private AbstractToken token;

	/**
	 * Constructor for Transport Binding
	 * @param isServerside
	 * @param wsdlDocument
	 * @param token
	 * @param algorithmSuite
	 * @param layout
	 * @param timestamp
	 */
	public TransportBinding(boolean isServerside, Document wsdlDocument,
			TokenType token, AlgorithmSuiteType algorithmSuite,
			LayoutType layout, boolean timestamp) {
		// Both encryption options are passed as false, and appendTokenElement never asks for
		// sign-entire-headers or encryption elements, so the binding holds at most four children.
		super(isServerside, wsdlDocument, algorithmSuite, layout, timestamp,
				false, false);
		this.token = getToken(token);
	}

	/**
	 * Append tokenElements
	 * @param policyElement
	 * @throws Exception
	 */
	@Override
	protected void appendTokenElement(Element policyElement) throws Exception {

		Node transportBinding = transportBinding();
		Node transportToken = transportToken();
		Node algorithmSuiteDocument = getAlgorithmSuiteDocument();
		Node layoutDocument = getLayoutDocument();
		// timestampDocument is null when timestamps are off; it is still passed in the array
		// below.
		Node timestampDocument = getTimestampDocument();

		// Child Implements nodes
		appendChildWithPolicy(transportBinding, new Node[] { transportToken,
				layoutDocument, timestampDocument, algorithmSuiteDocument });
		appendChild(policyElement, transportBinding);
		

		// The token's extra elements are appended to policyElement after the binding, skipping a
		// null array or null entries.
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
     * transportBinding
     * 
     * @return transportBinding node
     */
    private Node transportBinding() {
        QName transportBinding = WsToolsConstant.transportBinding;
        return wsdlDocument.createElementNS(transportBinding.getNamespaceURI(), transportBinding.getLocalPart());
    }

    /**
     * TransportToken
     * @return Element : transportToken
     */
    private Node transportToken() {
        QName transportToken = WsToolsConstant.transportToken;
        Node transportTokenNode = wsdlDocument.createElementNS(transportToken.getNamespaceURI(), transportToken.getLocalPart());
        // Whatever token kind getToken chose is wrapped here, not only HttpsToken.
        Node tokenNode = this.token.getTokenNode();
        appendChildWithPolicy(transportTokenNode, new Node[] { tokenNode });
        return transportTokenNode;
    }
}

/*
 * Adds a Trust10 policy assertion to a binding policy element when trust is enabled. The
 * constructor stores the flag with the target WSDL document. generate builds a Trust10 element
 * holding three fixed children (issued-token support, client entropy and server entropy) and
 * appends it to the given element. Every element is created from the stored document, so it
 * belongs to that document's tree; with the flag off, generate adds nothing.
 */
package jeus.webservices.jaxws.tools.policy.security;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Creates One WS-SecurityPolicy : Trust10
 */
public class TrustAssertion extends AbstractSecurityPolicy {
	/**
	 * isTrust property
	 */
	private boolean isTrust;
	
	/**
	 * Constructor
	 */
	public TrustAssertion(boolean isServerside, Document wsdlDocument,
			boolean isTrust) {
		// isServerside and wsdlDocument are fields inherited from AbstractSecurityPolicy;
		// wsdlDocument must be set before generate, since every element factory in this class uses
		// it.
		this.isServerside = isServerside;
		this.wsdlDocument = wsdlDocument;
		this.isTrust = isTrust;
	}

	/**
	 * Generate Trust Policy
	 */
	public void generate(Element bindingPolicyElement) {
		Node trustNode = trust(this.isTrust);
		if (trustNode != null) {
			appendChild(bindingPolicyElement, trustNode);
		}
	}

	/**
	 * Trust 
	 * @param isTrust
	 * @return trustNode
	 */
	private Node trust(boolean isTrust) {
		// Only the true case builds anything; false returns null, so generate skips the append.
		// The children are passed in a fixed order: issued tokens, client entropy, server entropy.
		if (isTrust) {
			Node trust10 = trust10();
	        Node mustSupportIssuedTokens = mustSupportIssuedTokens();
	        Node requireClientEntropy = requireClientEntropy();
	        Node requireServerEntropy = requireServerEntropy();
	        appendChildWithPolicy(trust10, new Node[] { mustSupportIssuedTokens, requireClientEntropy, requireServerEntropy });
	        return trust10;
		} else {
			return null;
		}
	}
		      
	
	/**
	 * Trust10
	 * @return trust10
	 */
	private Node trust10() {
	    QName trust10 = WsToolsConstant.trust10;
        return wsdlDocument.createElementNS(trust10.getNamespaceURI(), trust10.getLocalPart());
    }

	 /**
     * mustSupportIssuedTokens
     * @return mustSupportIssuedTokens
     */
    private Node mustSupportIssuedTokens() {
        QName mustSupportIssuedTokens = WsToolsConstant.mustSupportIssuedTokens;
        return wsdlDocument.createElementNS(mustSupportIssuedTokens.getNamespaceURI(), mustSupportIssuedTokens.getLocalPart());
    }

    /**
     * requireServerEntropy
     * @return requireServerEntropy
     */
    private Node requireServerEntropy() {
        QName requireServerEntropy = WsToolsConstant.requireServerEntropy;
        return wsdlDocument.createElementNS(requireServerEntropy.getNamespaceURI(), requireServerEntropy.getLocalPart());
    }

    /**
     * requireClientEntropy
     * @return requireClientEntropy
     */
	private Node requireClientEntropy() {
		 QName requireClientEntropy = WsToolsConstant.requireClientEntropy;
	     return wsdlDocument.createElementNS(requireClientEntropy.getNamespaceURI(), requireClientEntropy.getLocalPart());
	}

}

/*
 * Produces a SignedEndorsingSupportingTokens assertion. Construction records the WSDL document and
 * then converts the descriptor token with getToken, which needs that document. When generate is
 * called, the token's node is nested in a freshly created wrapper whose name comes from
 * WsToolsConstant.signedEndorsingSupportingTokens. The wrapper is attached to the policy element,
 * followed by any additional elements the token reports.
 */
package jeus.webservices.jaxws.tools.policy.security.supporing.token;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.TokenType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SignedEndorsingSupportingToken extends AbstractToken {

	/**
	 * Holds whichever concrete token getToken chose; read by both token() and appendTokenElement.
	 */
	private jeus.webservices.jaxws.tools.policy.security.assertion.token.AbstractToken signedEndorsingSupportingToken;

    public SignedEndorsingSupportingToken(Document wsdlDocument, TokenType token) {
        this.wsdlDocument = wsdlDocument;
        this.signedEndorsingSupportingToken = getToken(token);
    }

    @Override
    protected void appendTokenElement(Element policyElement) throws Exception {
        Node signedEndorsingSupportingTokens = signedEndorsingSupportingTokens();
        
        Node token = token();
        
        // Nesting happens before attaching, so the wrapper already contains the token when it
        // enters policyElement.
        appendChildWithPolicy(signedEndorsingSupportingTokens, new Node[] { token });

        appendChild(policyElement, signedEndorsingSupportingTokens);

        Element[] signedEndorsingSupportingTokenElements = null;
        
        signedEndorsingSupportingTokenElements = signedEndorsingSupportingToken.getTokenElements();
        
        // Additional token elements are siblings of the wrapper, added after it; a null array adds
        // nothing and null slots are passed over.
        if(signedEndorsingSupportingTokenElements != null) {
            for(int i = 0 ; i < signedEndorsingSupportingTokenElements.length ; i++) {
                if(signedEndorsingSupportingTokenElements[i] != null) {
                    appendChild(policyElement, signedEndorsingSupportingTokenElements[i]);
                }
            }
        }
    }
    
    
    private Node signedEndorsingSupportingTokens() {
        QName signedEndorsingSupportingTokens = WsToolsConstant.signedEndorsingSupportingTokens;
        
        return wsdlDocument.createElementNS(signedEndorsingSupportingTokens.getNamespaceURI(), signedEndorsingSupportingTokens.getLocalPart());
    }
    
    private Node token() {
        return signedEndorsingSupportingToken.getTokenNode();
    }
}

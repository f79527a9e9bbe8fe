/*
 * Emits a SignedSupportingTokens assertion for a descriptor token. The constructor stores the WSDL
 * document, then lets getToken pick the concrete token type. During generate, the token node is
 * nested in a wrapper element named by WsToolsConstant.signedSupportingTokens, and the token's
 * extra elements are added after the wrapper.
 */
package jeus.webservices.jaxws.tools.policy.security.supporing.token;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.TokenType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SignedSupportingToken extends AbstractToken{

    private jeus.webservices.jaxws.tools.policy.security.assertion.token.AbstractToken signedSupportingToken;

    public SignedSupportingToken(Document wsdlDocument, TokenType token) {
        this.wsdlDocument = wsdlDocument;
        this.signedSupportingToken = getToken(token);
    }

    @Override
    protected void appendTokenElement(Element policyElement) throws Exception {
        // signedSupportingToken() here is the private method that creates the wrapper element; the
        // field with the same name holds the token.
        Node signedSupportingTokens = signedSupportingToken();
        
        Node token = token();
        
        appendChildWithPolicy(signedSupportingTokens, new Node[] { token });

        appendChild(policyElement, signedSupportingTokens);

        Element[] signedSupportingTokenElements = null;
        
        signedSupportingTokenElements = signedSupportingToken.getTokenElements();
        
        // Only non-null entries of a non-null array are appended, in order, after the wrapper.
        if(signedSupportingTokenElements != null) {
            for(int i = 0 ; i < signedSupportingTokenElements.length ; i++) {
                if(signedSupportingTokenElements[i] != null) {
                    appendChild(policyElement, signedSupportingTokenElements[i]);
                }
            }
        }
    }
    
    
    private Node signedSupportingToken() {
        QName signedSupportingToken = WsToolsConstant.signedSupportingTokens;
        
        return wsdlDocument.createElementNS(signedSupportingToken.getNamespaceURI(), signedSupportingToken.getLocalPart());
    }
    
    private Node token() {
        return signedSupportingToken.getTokenNode();
    }
}

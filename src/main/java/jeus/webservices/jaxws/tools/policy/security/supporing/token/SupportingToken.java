/*
 * Builds a SupportingTokens assertion from a descriptor token. The WSDL document is stored first
 * so getToken can build the token object. When generate is called, the token's node is wrapped in
 * an element named by WsToolsConstant.supportingTokens and added to the policy element. Any
 * additional token elements follow it.
 */
package jeus.webservices.jaxws.tools.policy.security.supporing.token;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.TokenType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SupportingToken extends AbstractToken{
    private jeus.webservices.jaxws.tools.policy.security.assertion.token.AbstractToken SupportingToken;

    public SupportingToken(Document wsdlDocument, TokenType token) {
        this.wsdlDocument = wsdlDocument;
        this.SupportingToken = getToken(token);
    }

    @Override
    protected void appendTokenElement(Element policyElement) throws Exception {
    	Node supportingTokens = supportingTokens();
        
        Node token = token();
        
        // The token goes into the wrapper first; only then is the wrapper added to policyElement.
        appendChildWithPolicy(supportingTokens, new Node[] { token });

        appendChild(policyElement, supportingTokens);

        Element[] SupportingTokenElements = null;
        
        SupportingTokenElements = SupportingToken.getTokenElements();
        
        // Skips a null array and null slots, keeping array order for the remaining elements.
        if(SupportingTokenElements != null) {
            for(int i = 0 ; i < SupportingTokenElements.length ; i++) {
                if(SupportingTokenElements[i] != null) {
                    appendChild(policyElement, SupportingTokenElements[i]);
                }
            }
        }
    }
    
    
    private Node supportingTokens() {
        QName supportingTokens = WsToolsConstant.supportingTokens;
        
        return wsdlDocument.createElementNS(supportingTokens.getNamespaceURI(), supportingTokens.getLocalPart());
    }
    
    private Node token() {
        return SupportingToken.getTokenNode();
    }
}

/*
 * Writes an EndorsingSupportingTokens assertion into a policy element. The constructor sets
 * wsdlDocument first and then resolves the descriptor's token through getToken. Later, generate
 * wraps that token's node in a new element named by WsToolsConstant.endorsingSupportingTokens.
 * Extra elements the token supplies are appended beside the wrapper, not inside it.
 */
package jeus.webservices.jaxws.tools.policy.security.supporing.token;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.TokenType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EndorsingSupportingToken extends AbstractToken {

    private jeus.webservices.jaxws.tools.policy.security.assertion.token.AbstractToken endorsingSupportingToken;

    public EndorsingSupportingToken(Document wsdlDocument, TokenType token) {
        this.wsdlDocument = wsdlDocument;
        this.endorsingSupportingToken = getToken(token);
    }

    @Override
    protected void appendTokenElement(Element policyElement) throws Exception {
        Node endorsingSupportingTokens = endorsingSupportingTokens();

        Node token = token();

        // The token node is placed inside the wrapper before the wrapper is attached, so
        // policyElement receives the completed subtree.
        appendChildWithPolicy(endorsingSupportingTokens, new Node[] { token });

        appendChild(policyElement, endorsingSupportingTokens);

        Element[] endorsingSupportingTokenElements = null;

        endorsingSupportingTokenElements = endorsingSupportingToken.getTokenElements();

        // A null array or null entries are skipped; the rest follow the wrapper in policyElement
        // in array order.
        if (endorsingSupportingTokenElements != null) {
            for (int i = 0; i < endorsingSupportingTokenElements.length; i++) {
                if (endorsingSupportingTokenElements[i] != null) {
                    appendChild(policyElement, endorsingSupportingTokenElements[i]);
                }
            }
        }
    }

    private Node endorsingSupportingTokens() {
        QName endorsingSupportingTokens = WsToolsConstant.endorsingSupportingTokens;

        return wsdlDocument.createElementNS(endorsingSupportingTokens.getNamespaceURI(), endorsingSupportingTokens
                .getLocalPart());
    }

    private Node token() {
        return endorsingSupportingToken.getTokenNode();
    }
}

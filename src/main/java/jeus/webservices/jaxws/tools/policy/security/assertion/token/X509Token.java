/*
 * Builds the policy element for an X.509 token from a JEUS descriptor binding, creating it in the
 * shared WSDL document. getTokenNode makes an X509Token element whose IncludeToken attribute comes
 * from the descriptor and attaches the WSS X509 v3 token marker under it through
 * appendChildWithPolicy. getTokenElements contributes no configuration elements.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.token;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.X509TokenType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class X509Token extends AbstractToken {

    private X509TokenType token;

    public X509Token(boolean isServerside, Document wsdlDocument, X509TokenType token) {
        this.isServerside = isServerside;
        this.wsdlDocument = wsdlDocument;
        this.token = token;
    }

    /**
     * A fresh element pair is built on each call, so repeated calls never share nodes between
     * trees.
     */
    public Node getTokenNode() {
        Node x509Token = x509Token(wsdlDocument);
        Node wssx509v3token10 = wssx509v3token10(wsdlDocument);
        appendChildWithPolicy(x509Token, new Node[] { wssx509v3token10 });
        return x509Token;
    }

    /**
     * An explicitly set flag beats the descriptor default; true yields AlwaysToRecipient and false
     * yields Never. Unlike the other token classes, the attribute is namespaced in the 2005/07
     * security policy namespace and carries the sp prefix.
     */
    private Node x509Token(Document wsdlDocument) {
        boolean includeToken = false;
        if (token.isSetIncludeToken()) {
            includeToken = token.getIncludeToken();
        } else {
            includeToken = token.getDefaultIncludeToken();
        }
        if (includeToken) {
            QName x509Token = WsToolsConstant.x509Token;
            Element element = wsdlDocument.createElementNS(x509Token.getNamespaceURI(), x509Token.getLocalPart());
            element.setAttributeNS("http://schemas.xmlsoap.org/ws/2005/07/securitypolicy", "sp:IncludeToken",
                    "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/AlwaysToRecipient");
            return element;
        } else {
            QName x509Token = WsToolsConstant.x509Token;
            Element element = wsdlDocument.createElementNS(x509Token.getNamespaceURI(), x509Token.getLocalPart());
            element.setAttributeNS("http://schemas.xmlsoap.org/ws/2005/07/securitypolicy", "sp:IncludeToken",
                    "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/Never");
            return element;
        }
    }

    /**
     * Creates the empty child element named by WsToolsConstant.wssx509tokenv10.
     */
    private Node wssx509v3token10(Document wsdlDocument) {
        QName wssx509tokenv10 = WsToolsConstant.wssx509tokenv10;
        return wsdlDocument.createElementNS(wssx509tokenv10.getNamespaceURI(), wssx509tokenv10.getLocalPart());
    }

    /**
     * Always returns null: an X.509 token adds no handler or configuration elements of its own.
     */
    public Element[] getTokenElements() {
        return null;
    }

}

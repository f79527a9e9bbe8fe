/*
 * Emits a fixed HttpsToken assertion whose RequireClientCertificate attribute is always false, and
 * supplies no extra token elements.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.token;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.EmptyType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * generates HTTPS token policy which is like following format
 * <sp:HttpsToken RequireClientCertificate = [true|false] />
 */
public class HttpsToken extends AbstractToken {

    public HttpsToken(boolean isServerside, Document wsdlDocument, EmptyType httpsToken) {
        this.isServerside = isServerside;
        this.wsdlDocument = wsdlDocument;
    }

    /**
     * Returns a new element in the inherited document that is not yet attached; the caller places
     * it.
     */
    @Override
    public Node getTokenNode() {
        QName httpsToken = WsToolsConstant.httpsToken;
        Element element = wsdlDocument
            .createElementNS(httpsToken.getNamespaceURI(), httpsToken.getLocalPart());
        element.setAttribute("RequireClientCertificate", "false");
        return element;
    }

    /**
     * The result is null, not an empty array.
     */
    @Override
    public Element[] getTokenElements() {
        return null;
    }
}

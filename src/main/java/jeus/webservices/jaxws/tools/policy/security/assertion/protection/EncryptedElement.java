/*
 * Emits an EncryptedElements-style assertion that wraps one XPath child holding the expression
 * given to the constructor. The constructor fills in the inherited document. generate then builds
 * the nodes innermost first and attaches the wrapper as the last child of the caller's policy
 * element.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.protection;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * generates protection policies which is like following format
 * <sp:EncryptedElements>
 *   <sp:XPath xmlns:sp="http://www.bea.com/Order>/order/products</sp:XPath>
 * </sp:EncryptedElements>
 */
public class EncryptedElement extends AbstractProtection {

    private String element;

    public EncryptedElement(Document wsdlDocument, String element) {
        this.wsdlDocument = wsdlDocument;
        this.element = element;
    }

    /**
     * Each call creates and appends a fresh wrapper, so calling this twice adds two separate
     * assertions to policyElement.
     */
    public void generate(Element policyElement) {
        QName encryptedElement = WsToolsConstant.encryptedElement;
        Element encryptedElementElement = wsdlDocument
            .createElementNS(encryptedElement.getNamespaceURI(), encryptedElement.getLocalPart());

        Node xPathElement = xPathNode();

        Node textNode = wsdlDocument.createTextNode(element);
        xPathElement.appendChild(textNode);

        encryptedElementElement.appendChild(xPathElement);
        policyElement.appendChild(encryptedElementElement);
    }

    private Node xPathNode() {
        QName xPath = WsToolsConstant.xPath;
        return wsdlDocument.createElementNS(xPath.getNamespaceURI(), xPath.getLocalPart());
    }
}

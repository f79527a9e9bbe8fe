/*
 * Emits a SignedElements-style assertion that wraps one XPath child holding the given expression.
 * Its structure matches EncryptedElement; only the wrapper name, taken from
 * WsToolsConstant.signedElement, differs.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.protection;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * generates protection policies which is like following format
 * <sp:SignedElements>
 *   <sp:XPath xmlns:sp="http://www.bea.com/Order>/order/products</sp:XPath>
 * </sp:SignedElements>
 */
public class SignedElement extends AbstractProtection {

    private String element;

    public SignedElement(Document wsdlDocument, String element) {
        this.wsdlDocument = wsdlDocument;
        this.element = element;
    }

    /**
     * Builds innermost first: the text goes into XPath, XPath into the wrapper, and the wrapper is
     * appended last to policyElement. Each call adds a new wrapper.
     */
    public void generate(Element policyElement) {
        QName signedElement = WsToolsConstant.signedElement;
        Element signedElementElement = wsdlDocument
            .createElementNS(signedElement.getNamespaceURI(), signedElement.getLocalPart());

        Node xPathElement = xPathNode();

        Node textNode = wsdlDocument.createTextNode(element);
        xPathElement.appendChild(textNode);

        signedElementElement.appendChild(xPathElement);
        policyElement.appendChild(signedElementElement);
    }

    private Node xPathNode() {
        QName xPath = WsToolsConstant.xPath;
        return wsdlDocument.createElementNS(xPath.getNamespaceURI(), xPath.getLocalPart());
    }
}

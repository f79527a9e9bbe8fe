/*
 * Emits a RequiredElements-style assertion whose text is the expression given to the constructor.
 * The text goes directly into the wrapper, with no XPath child, unlike the signed and encrypted
 * element variants.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.protection;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * generates a required element protection policy whose text content is
 * the given element expression, e.g. /order/products
 */
public class RequiredElement extends AbstractProtection {

    private String element;

    public RequiredElement(Document wsdlDocument, String element) {
        this.wsdlDocument = wsdlDocument;
        this.element = element;
    }

    /**
     * A new wrapper is created and appended as the last child of policyElement on every call.
     */
    public void generate(Element policyElement) {
        QName requiredElement = WsToolsConstant.requiredElement;
        Element requiredElementElement = wsdlDocument
            .createElementNS(requiredElement.getNamespaceURI(), requiredElement.getLocalPart());

        Node textNode = wsdlDocument.createTextNode(element);
        requiredElementElement.appendChild(textNode);

        policyElement.appendChild(requiredElementElement);
    }
}

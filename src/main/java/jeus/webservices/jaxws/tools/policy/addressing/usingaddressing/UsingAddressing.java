/*
 * Adds a UsingAddressing element to a policy element, choosing between two QName constants by the
 * isW3 flag set at construction.
 */
package jeus.webservices.jaxws.tools.policy.addressing.usingaddressing;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.policy.addressing.AbstractAddressingPolicy;
import jeus.webservices.jaxws.tools.util.WsToolsConstant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UsingAddressing extends AbstractAddressingPolicy {

	private boolean isW3;

	public UsingAddressing(Document wsdlDocument, boolean isW3) {
		this.wsdlDocument = wsdlDocument;
		this.isW3 = isW3;
	}

	protected void appendTokenElement(Element policyElement) throws Exception {
		Node usingAddressing = usingAddressing();
		// Goes through appendChild, so a policy element that already holds an element with the
		// same name and namespace keeps the old one and this one is dropped.
		appendChild(policyElement, usingAddressing);
	}

	private Node usingAddressing() {
		QName usingAddressing = null;

		// True selects usingAddressingW and false selects usingAddressingS.
		if (isW3) {
			usingAddressing = WsToolsConstant.usingAddressingW;
		} else {
			usingAddressing = WsToolsConstant.usingAddressingS;
		}

		return wsdlDocument.createElementNS(usingAddressing.getNamespaceURI(), usingAddressing.getLocalPart());
	}
}

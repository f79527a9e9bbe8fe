/*
 * Base for policy assertion builders, holding the WSDL document and two DOM helpers. appendChild
 * adds a child unless the parent already has one with the same local name and namespace; a
 * duplicate is dropped, except that for the server or client callback handler configuration its
 * children are moved into the existing element. appendChildWithPolicy wraps the non-null children
 * in a new policy element and appends that.
 */
package jeus.webservices.jaxws.tools.policy;

import java.util.ArrayList;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AbstractPolicy {
	protected Document wsdlDocument;

	/**
	 * A null child does nothing; matching needs non-null local names and namespaces on both sides,
	 * so a child without a namespace never matches and is always appended.
	 */
	protected void appendChild(Node parent, Node child) {
		if (child != null) {
			boolean isAlreadyHasChild = false;

			String localName = child.getLocalName();
			String namespaceURI = child.getNamespaceURI();

			NodeList list = parent.getChildNodes();
			// The scan does not stop at the first match; with several matches the nodes moved
			// earlier are taken away again by later moves and end in the last match.
			for (int i = 0; i < list.getLength(); i++) {
				Node node = list.item(i);

				String localName2 = node.getLocalName();
				String namespaceURI2 = node.getNamespaceURI();
				if (localName != null && localName2 != null && localName.equals(localName2)) {
					if (namespaceURI != null && namespaceURI2 != null && namespaceURI.equals(namespaceURI2)) {
						isAlreadyHasChild = true;

						QName callbackHandlerConfigurationServer = WsToolsConstant.callbackHandlerConfigurationServer;
						String serverLocalPart = callbackHandlerConfigurationServer.getLocalPart();
						String serverNamespaceURI = callbackHandlerConfigurationServer.getNamespaceURI();
						QName callbackHandlerConfigurationClient = WsToolsConstant.callbackHandlerConfigurationClient;
						String clientLocalPart = callbackHandlerConfigurationClient.getLocalPart();
						String clientNamespaceURI = callbackHandlerConfigurationClient.getNamespaceURI();

						// merge the callback handlers into the already present configuration element
						if ((localName.equals(serverLocalPart) && namespaceURI.equals(serverNamespaceURI))
								|| (localName.equals(clientLocalPart) && namespaceURI.equals(clientNamespaceURI))) {
							// The live NodeList is copied first because moving a node to another
							// parent removes it from child and shifts the indices; with three
							// handlers, moving item 0 directly would turn item 1 into item 0 and
							// skip it.
							NodeList callbackHandlers = child.getChildNodes();
							int length = callbackHandlers.getLength();
							ArrayList arrayList = new ArrayList();
							for (int j = 0; j < length; j++) {
								Node callbackHandler = callbackHandlers.item(j);
								arrayList.add(callbackHandler);
							}

							for (int j = 0; j < length; j++) {
								Node callbackHandler = (Node) arrayList.get(j);
								node.appendChild(callbackHandler);
							}
						}
					}
				}
			}

			// After a match the child itself is never attached; at most its children have been
			// moved.
			if (!isAlreadyHasChild) {
				parent.appendChild(child);
			}
		}
	}

	/**
	 * Creates a new policy element on every call with no duplicate check, skips null entries, and
	 * an empty array still appends an empty policy element.
	 */
	protected void appendChildWithPolicy(Node parent, Node[] children) {
		QName policy = WsToolsConstant.policy;
		Element element = wsdlDocument.createElementNS(policy.getNamespaceURI(), policy.getLocalPart());
		for (int i = 0; i < children.length; i++) {
			Node child = children[i];
			if (child != null) {
				element.appendChild(child);
			}
		}
		parent.appendChild(element);
	}
}

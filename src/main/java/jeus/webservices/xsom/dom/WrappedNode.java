/*
 * Common read-only view of DOM documents, elements and attributes; methods that don't apply throw
 * UnsupportedOperationException.
 */
package jeus.webservices.xsom.dom;

import java.util.List;

public interface WrappedNode {

    List<? extends WrappedNode> getChildElements(String namespaceUri, String localName);
    WrappedNode getAttribute(String namespaceUri, String localName);

    String getPrefix();
    String getNamespaceURI();
    String getNodeName();
    String getValue();
}

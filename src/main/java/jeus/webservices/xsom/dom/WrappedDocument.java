/*
 * Presents a DOM document as the parent of its root element, so a visitor can start at the
 * top-level declaration. Only getChildElements and toString work and the other accessors throw. A
 * visitor bound to a document can therefore handle element declarations but not text.
 */
package jeus.webservices.xsom.dom;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WrappedDocument implements WrappedNode {

    private final Document document;

    public WrappedDocument(Document document){
        this.document = document;
    }

    /**
     * Matches the root alone: a declaration naming any other element yields an empty list, even if
     * that element occurs deeper in the document.
     */
    public List<? extends WrappedNode> getChildElements(String namespaceUri, String localName){
        Element root = document.getDocumentElement();
        if (isAt(root, namespaceUri, localName)){
            return Collections.singletonList(new WrappedElement(root));
        }

        return Collections.emptyList();
    }

    public WrappedNode getAttribute(String namespaceUri, String localName){
        throw new UnsupportedOperationException();
    }

    public String getPrefix(){
        throw new UnsupportedOperationException();
    }

    public String getNamespaceURI(){
        throw new UnsupportedOperationException();
    }

    public String getNodeName() {
        throw new UnsupportedOperationException();
    }

    public String getValue(){
        throw new UnsupportedOperationException();
    }

    public String toString(){
        return document.toString();
    }

    /**
     * Compares by namespace URI and local name, never by prefix; p:order and q:order bound to the
     * same URI both match order.
     */
    private static boolean isAt(Element element, String namespaceUri, String localName){
        // no namespace is treated as "", as in WrappedElement
        String expectedNamespaceUri = namespaceUri != null ? namespaceUri : "";
        String elementNamespaceUri = element.getNamespaceURI() != null ? element.getNamespaceURI() : "";
        return expectedNamespaceUri.equals(elementNamespaceUri) && localName.equals(element.getLocalName());
    }
}

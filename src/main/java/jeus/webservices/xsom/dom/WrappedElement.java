/*
 * Presents a DOM element as a WrappedNode: child lookup by namespace and local name, the attribute
 * list, and the text value that the visitor writes for simple types. Each call builds new wrapper
 * objects and lists from the live DOM.
 */
package jeus.webservices.xsom.dom;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WrappedElement implements WrappedNode {

    private final Element element;

    public WrappedElement(Element element){
        this.element = element;
    }

    /**
     * Searches direct children only, in document order. A null namespace and a child with no
     * namespace both count as "", so an unqualified declaration matches unqualified children.
     */
    public List<? extends WrappedNode> getChildElements(String namespaceURI, String localName){
        if (namespaceURI == null){
            namespaceURI = "";
        }
        List<WrappedElement> elements = new ArrayList<WrappedElement>();
        NodeList children = element.getChildNodes();
        for(int i = 0; i < children.getLength(); i++){
            Node item = children.item(i);
            if (item instanceof Element){
                String itemNamespaceURI = item.getNamespaceURI() != null ? item.getNamespaceURI() : "";

                if (namespaceURI.equals(itemNamespaceURI) && localName.equals(item.getLocalName())){
                    elements.add(new WrappedElement((Element) item));
                }
            }
        }

        return elements;
    }

    /**
     * Returns null when the element has no such attribute.
     */
    public WrappedNode getAttribute(String namespaceURI, String localName){
        Attr attr = element.getAttributeNodeNS(namespaceURI, localName);
        if (attr != null){
            return new WrappedAttribute(attr);
        }

        return null;
    }

    /**
     * Includes every attribute node the DOM holds, namespace declarations among them in a
     * namespace-aware DOM; an element without attributes yields an empty list.
     */
    public List<? extends WrappedAttribute> getAttributes(){
        List<WrappedAttribute> attributes = new ArrayList<WrappedAttribute>();
        NamedNodeMap attributeMap = element.getAttributes();
        if (attributeMap != null && attributeMap.getLength() > 0){
            for(int i=0; i<attributeMap.getLength(); i++){
                attributes.add(new WrappedAttribute((Attr) attributeMap.item(i)));
            }
        }

        return attributes;
    }

    public String getPrefix(){
        return element.getPrefix();
    }

    public String getNamespaceURI(){
        return element.getNamespaceURI();
    }

    public String getLocalName(){
        return element.getLocalName();
    }

    public String getNodeName() {
        return element.getNodeName();
    }

    /**
     * Returns the first direct text child only: for <a>x<b/>y</a> the value is x. With no text
     * child it falls back to the element's node value, which DOM defines as null for elements.
     */
    public String getValue(){
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE){
                return child.getNodeValue();
            }
        }
        return element.getNodeValue();
    }

    /**
     * Searches this element and its ancestors for a prefix bound to the URI, returning null when
     * none is found.
     */
    public String lookupPrefix(String namespaceURI){
        return element.lookupPrefix(namespaceURI);
    }

    public String toString(){
        return element.toString();
    }
}

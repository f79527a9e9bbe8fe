/*
 * Exposes a DOM attribute through WrappedNode by passing each accessor straight to the Attr. An
 * attribute has no child elements or attributes, so the two lookup methods throw
 * UnsupportedOperationException.
 */
package jeus.webservices.xsom.dom;

import java.util.List;

import org.w3c.dom.Attr;

public class WrappedAttribute implements WrappedNode {

    private final Attr attribute;

    WrappedAttribute(Attr attribute){
        this.attribute = attribute;
    }

    public List<? extends WrappedNode> getChildElements(String namespaceUri, String localName){
        throw new UnsupportedOperationException();
    }

    public WrappedNode getAttribute(String namespaceUri, String localName){
        throw new UnsupportedOperationException();
    }

    public String getPrefix(){
        return attribute.getPrefix();
    }

    public String getNamespaceURI(){
        return attribute.getNamespaceURI();
    }

    public String getLocalName(){
        return attribute.getLocalName();
    }

    public String getNodeName(){
        return attribute.getNodeName();
    }

    public String getValue(){
        return attribute.getValue();
    }

    public String toString(){
        return attribute.toString();
    }
}

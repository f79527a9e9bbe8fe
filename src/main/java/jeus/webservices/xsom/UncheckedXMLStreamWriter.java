/*
 * Adapts an XMLStreamWriter for use inside XSVisitor methods, which cannot throw checked
 * exceptions. Every call is passed to the delegate, and any XMLStreamException is rethrown inside
 * a RuntimeException with the original as its cause. The constructor is package-private, so
 * instances are created only from this package.
 */
package jeus.webservices.xsom;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class UncheckedXMLStreamWriter {

    private final XMLStreamWriter delegate;

    UncheckedXMLStreamWriter(XMLStreamWriter delegate){
        this.delegate = delegate;
    }

    public void writeStartElement(String namespaceURI, String localName){
        try {
            delegate.writeStartElement(namespaceURI, localName);
        } catch (XMLStreamException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Binds the prefix, writes the start tag and then declares the namespace on that same tag, so
     * the output carries its own declaration even when the writer does not repair namespaces. With
     * the empty prefix this becomes a default namespace declaration.
     */
    public void writeStartElement(String prefix, String localName, String namespaceURI){
        try {
            delegate.setPrefix(prefix, namespaceURI);
            delegate.writeStartElement(prefix, localName, namespaceURI);
            delegate.writeNamespace(prefix, namespaceURI);
        } catch (XMLStreamException e) {
            throw new RuntimeException(e);
        }
    }

    public void writeNamespace(String prefix, String namespaceURI){
        try {
            delegate.writeNamespace(prefix, namespaceURI);
        } catch (XMLStreamException e) {
            throw new RuntimeException(e);
        }
    }

    public void writeEndElement(){
        try {
            delegate.writeEndElement();
        } catch (XMLStreamException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes only a namespace URI and a name; the delegate chooses the prefix bound to that URI.
     */
    public void writeAttribute(String namespaceURI, String localName, String value){
        try {
            delegate.writeAttribute(namespaceURI, localName, value);
        } catch (XMLStreamException e) {
            throw new RuntimeException(e);
        }
    }

    public void writeAttribute(String prefix, String namespaceURI, String localName, String value){
        try {
            delegate.writeAttribute(prefix, namespaceURI, localName, value);
        } catch (XMLStreamException e) {
            throw new RuntimeException(e);
        }
    }

    public void writeCharacters(String value){
        try {
            delegate.writeCharacters(value);
        } catch (XMLStreamException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Writes a DOM tree to a StAX writer by walking an XSOM schema component instead of the DOM, so
 * the output follows the order in which the schema declares its elements. elementDecl picks the
 * DOM children of the bound node that match a declaration and writes each one with its DOM prefix
 * and attributes. It then visits the declared type with a new visitor bound to that child.
 * complexType passes into its content, particle and modelGroup walk that content in declaration
 * order, and simpleType writes the bound node's text. Nested visitors share one writer, and each
 * keeps its own particle map.
 */
package jeus.webservices.xsom;

import com.sun.xml.xsom.XSAnnotation;
import com.sun.xml.xsom.XSAttGroupDecl;
import com.sun.xml.xsom.XSAttributeDecl;
import com.sun.xml.xsom.XSAttributeUse;
import com.sun.xml.xsom.XSComplexType;
import com.sun.xml.xsom.XSContentType;
import com.sun.xml.xsom.XSElementDecl;
import com.sun.xml.xsom.XSFacet;
import com.sun.xml.xsom.XSIdentityConstraint;
import com.sun.xml.xsom.XSModelGroup;
import com.sun.xml.xsom.XSModelGroupDecl;
import com.sun.xml.xsom.XSNotation;
import com.sun.xml.xsom.XSParticle;
import com.sun.xml.xsom.XSSchema;
import com.sun.xml.xsom.XSSimpleType;
import com.sun.xml.xsom.XSTerm;
import com.sun.xml.xsom.XSType;
import com.sun.xml.xsom.XSWildcard;
import com.sun.xml.xsom.XSXPath;
import com.sun.xml.xsom.visitor.XSVisitor;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamWriter;

import jeus.webservices.xsom.dom.WrappedAttribute;
import jeus.webservices.xsom.dom.WrappedDocument;
import jeus.webservices.xsom.dom.WrappedElement;
import jeus.webservices.xsom.dom.WrappedNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XS 구조를 따라 XML을 쓴다. 순서대로 쓰기 때문에 시퀀스가 고정된 구조(sequence)에서만 쓸 수 있음
 */
public class OrderedWriteXSVisitor implements XSVisitor {

    /**
     * DOM node whose children and text this visit reads: the document at the top level, and an
     * element below it.
     */
    private final WrappedNode currentNode;
    private final UncheckedXMLStreamWriter writeTo;

    /**
     * Holds the particle whose element term is being visited, so elementDecl can read its
     * minOccurs; an entry exists only while particle() is visiting that term.
     */
    private final Map<XSElementDecl, XSParticle> element2particle = new HashMap<XSElementDecl, XSParticle>();

    public OrderedWriteXSVisitor(Document currentDoc, XMLStreamWriter xmlStreamWriter){
        this(new WrappedDocument(currentDoc), new UncheckedXMLStreamWriter(xmlStreamWriter));
    }

    public OrderedWriteXSVisitor(Element currentElement, XMLStreamWriter xmlStreamWriter){
        this(new WrappedElement(currentElement), new UncheckedXMLStreamWriter(xmlStreamWriter));
    }

    public OrderedWriteXSVisitor(WrappedNode currentNode, UncheckedXMLStreamWriter writeTo){
        this.currentNode = currentNode;
        this.writeTo = writeTo;
    }

    /**
     * Writes every DOM child matching this declaration, in DOM order among themselves but grouped
     * per declaration. For a sequence (a, b*) and DOM children b, a, b, the successive calls write
     * a, then b, b.
     */
    public void elementDecl(XSElementDecl elementDecl) {
        final String namespaceURI = elementDecl.getTargetNamespace();
        final String localName = elementDecl.getName();
        int count = 0;
        for(WrappedNode child : currentNode.getChildElements(namespaceURI, localName)){
            WrappedElement element = (WrappedElement) child;

            // An element without a prefix is written with the empty prefix, which a writer that
            // does not repair namespaces accepts without a bound prefix.
            String prefix = element.getPrefix();
            writeTo.writeStartElement(prefix == null ? "" : prefix, localName, namespaceURI);

            // Write attributes
            for(WrappedAttribute attribute : element.getAttributes()){
                String attrPrefix = attribute.getPrefix();
                // A non-empty prefix is kept as it is. An attribute with no namespace is written
                // unqualified under its node name. A namespaced attribute without a prefix goes
                // through the three-argument form with its node name.
                if (attrPrefix != null && attrPrefix.length() != 0){
                    writeTo.writeAttribute(attrPrefix, attribute.getNamespaceURI(), attribute.getLocalName(), attribute.getValue());
                } else if (attribute.getNamespaceURI() == null){
                    writeTo.writeAttribute("", "", attribute.getNodeName(), attribute.getValue());
                } else {
                    writeTo.writeAttribute(attribute.getNamespaceURI(), attribute.getNodeName(), attribute.getValue());
                }
            }

            XSType type = elementDecl.getType();
            // Child content is written by a new visitor bound to this child, so its particle map
            // starts empty while the writer stays shared; the end tag follows only after all
            // nested content.
            type.visit(new OrderedWriteXSVisitor(child, writeTo));
            writeTo.writeEndElement();
            count++;
        }

        // An absent nillable element is written as nil only when its particle requires it:
        // minOccurs 0 writes nothing, while minOccurs 1 writes an empty element carrying xsi:nil.
        if (count == 0 && elementDecl.isNillable()){
            XSParticle particle = element2particle.get(elementDecl);
            if (particle.getMinOccurs().intValue() != 0){
                WrappedElement element = (WrappedElement) currentNode;
                // There is no DOM child to copy a prefix from, so the prefix is resolved from the
                // namespace declarations in scope on the bound element; null falls back to the
                // empty prefix.
                String prefix = element.lookupPrefix(namespaceURI);
                writeTo.writeStartElement(prefix == null ? "" : prefix, localName, namespaceURI);
                // The xsi prefix is declared on the element itself, as the writer need not repair
                // namespaces. "1" is a valid xs:boolean true.
                writeTo.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
                writeTo.writeAttribute("xsi", "http://www.w3.org/2001/XMLSchema-instance", "nil", "1");
                writeTo.writeEndElement();
            }
        }
    }

    /**
     * Visits the particles in schema order; for a choice this visits every branch, and only the
     * branches with matching DOM children produce output.
     */
    public void modelGroup(XSModelGroup modelGroup) {
        for(XSParticle term : modelGroup.getChildren()){
            term.visit(this);
        }
    }

    public void modelGroupDecl(XSModelGroupDecl modelGroupDecl) {
        // Named model group declarations are not walked; reaching one aborts the write with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    public void wildcard(XSWildcard xsWildcard) {
    }

    public void empty(XSContentType xsContentType) {
    }

    /**
     * Records the particle before its element term is visited and removes it afterwards, so
     * elementDecl sees the occurrence bounds of the declaration being written.
     */
    public void particle(XSParticle particle) {
        XSTerm term = particle.getTerm();
        if (term.isElementDecl()){
            element2particle.put(term.asElementDecl(), particle);
        }
        term.visit(this);
        if (term.isElementDecl()){
            element2particle.remove(term.asElementDecl());
        }
    }

    public void simpleType(XSSimpleType simpleType) {
        // Writes the first text child of the bound element; a null value, such as from an element
        // with no text child, writes no character data.
        String value = currentNode.getValue();
        if (value != null){
            writeTo.writeCharacters(value);
        }
    }

    public void annotation(XSAnnotation xsAnnotation) {
    }

    public void attGroupDecl(XSAttGroupDecl attGroupDecl) {
    }

    public void attributeDecl(XSAttributeDecl attributeDecl) {
        throw new UnsupportedOperationException();
    }

    public void attributeUse(XSAttributeUse attributeUse) {
        // Attribute values are copied from the DOM in elementDecl.
    }

    public void complexType(XSComplexType complexType) {
        // Attribute values are copied from the DOM in elementDecl. A type that declares attribute
        // uses reaches attributeUse, which writes nothing.
        for(XSAttributeUse use : complexType.getAttributeUses()){
            attributeUse(use);
        }
        XSContentType contentType = complexType.getContentType();
        // The content type dispatches to particle for element content, to simpleType for simple
        // content, or to empty.
        contentType.visit(this);
    }

    public void schema(XSSchema xsSchema) {
    }

    public void facet(XSFacet xsFacet) {
    }

    public void notation(XSNotation xsNotation) {
    }

    public void identityConstraint(XSIdentityConstraint xsIdentityConstraint) {
    }

    public void xpath(XSXPath xsxPath) {
    }
}

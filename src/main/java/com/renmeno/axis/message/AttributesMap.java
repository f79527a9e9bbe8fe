/*
 * Holds an element's attributes as a DOM NamedNodeMap while keeping a cached SAX Attributes copy,
 * so SAX readers avoid a conversion on every read. Parsed SAX attributes come in through
 * setSAXAttributes, which rebuilds the DOM map from them. DOM mutators only set a dirty flag, and
 * getSAXAttributes rebuilds the SAX copy when that flag is set. Namespace mappings are kept in a
 * separate list and mirrored into the DOM map as xmlns attributes, which the SAX conversion skips.
 */
package com.renmeno.axis.message;

import com.renmeno.axis.utils.Mapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The DOM Level 2 package has no SAX specific support. This class
 * caches SAX2 attributes saves the need for repeated conversions
 * between DOM and SAX.
 *
 */
public class AttributesMap implements NamedNodeMap {

    /** The element holding the attributes */
    private MessageElement ownerElement;

    /** SAX attributes */
    private AttributesImpl saxAttributes;
    /**
     * Keeps track of weather this DOM has been updated,
     * so as to update the SAX attrs only when necessary
     */
    private boolean isSaxAttrDirty = false;

    /** NamedNodeMap delegation */
    private NamedNodeMapImpl attrMap;

    /**
     * Prefix-to-URI mappings declared on the owner element; null until setNamespaces or
     * addNamespaceMapping supplies some, with each entry also added to attrMap as a declaration
     * attribute.
     */
    private ArrayList namespaces;

    /**
     * The owner must be a MessageElement or the cast throws ClassCastException; it becomes the
     * owner of every AttrImpl this map creates.
     */
    public AttributesMap(NodeImpl owner) {
        ownerElement = (MessageElement) owner;
        attrMap = new NamedNodeMapImpl();
    }

    /**
     * Iterates over the DOM attribute nodes, namespace declarations included.
     */
    public Iterator iterator() {
        return attrMap.getNodes().iterator();
    }

    /**
     * This is performed only when there are modifications to the DOM,
     * to save the conversion costs.
     *
     * @return AttributesImpl
     */
    public Attributes getSAXAttributes() {
        // saxAttributes stays null until setSAXAttributes gets a non-null value or a DOM change
        // marks the cache dirty; clearing the flag makes later calls return the same object until
        // the next change.
        if (isSaxAttrDirty) {
            saxAttributes = convertAttrDOMtoSAX();
            isSaxAttrDirty = false;
        }
        return saxAttributes;
    }

    public void setSAXAttributes(Attributes attrs) {
        if (attrs != null) {
            // The incoming attributes are copied first because convertAttrSAXtoDOM reads from
            // saxAttributes; a null argument leaves both views unchanged.
            saxAttributes = new AttributesImpl(attrs);
            attrMap = convertAttrSAXtoDOM();
        }
    }

    private NamedNodeMapImpl convertAttrSAXtoDOM() {
        NamedNodeMapImpl attrs = new NamedNodeMapImpl();

        for (int i = 0; i < saxAttributes.getLength(); i++) {
            String uri = saxAttributes.getURI(i);
            String localname = saxAttributes.getLocalName(i);
            String qname = saxAttributes.getQName(i);
            String value = saxAttributes.getValue(i);
            String prefix = "";

            // Only the qualified name carries the prefix: "soap:actor" yields prefix "soap", while
            // a name with no colon keeps the empty prefix.
            if (qname.indexOf(':') >= 0) {
                prefix = qname.substring(0, qname.indexOf(':'));
            }

            if (uri == null || uri.length() == 0) {
                uri = ""; // Normalize null namespace to empty string.
            }
            Attr attr = new AttrImpl(ownerElement, uri, prefix, localname);
            attr.setValue(value);
            attrs.setNamedItemNS(attr);
        }
        return attrs;
    }

    private AttributesImpl convertAttrDOMtoSAX() {
        AttributesImpl newAttrs = new AttributesImpl();

        ArrayList attrs = attrMap.getNodes();
        for (int i = 0; i < attrs.size(); i++) {
            AttrImpl attr = (AttrImpl) attrs.get(i);
            // Namespace declaration attributes are left out of the SAX view.
            if (!attr.isNamespaceDecl()) {
                String local = attr.getLocalName();
                String prefix = attr.getPrefix();
                // Every attribute is typed CDATA, and the qualified name is built as prefix:local
                // only when a prefix exists, so an unprefixed attribute gets an empty qName.
                String type = "CDATA"; // by default.
                String qname = "";
                if (prefix != null && prefix.length() > 0) {
                    qname = prefix + ":" + local;
                }
                newAttrs
                    .addAttribute(attr.getNamespaceURI(),
                        local,
                        qname,
                        type,
                    attr.getValue());
            }
        }
        return newAttrs;
    }

    /**
     * @see org.w3c.dom.NamedNodeMap#getNamedItem(String)
     */
    public Node getNamedItem(String name) {
        return attrMap.getNamedItem(name);
    }

    /**
     * @see org.w3c.dom.NamedNodeMap#setNamedItem(Node)
     */
    public Node setNamedItem(Node node) throws DOMException {
        // Each DOM mutator marks the SAX cache stale before delegating, so the next
        // getSAXAttributes call rebuilds it.
        isSaxAttrDirty = true;
        return attrMap.setNamedItem(node);
    }

    /**
     * @see org.w3c.dom.NamedNodeMap#removeNamedItem(String)
     */
    public Node removeNamedItem(String name) throws DOMException {
        isSaxAttrDirty = true;
        return attrMap.removeNamedItem(name);
    }

    /**
     * @see org.w3c.dom.NamedNodeMap#item(int)
     */
    public Node item(int index) {
        return (Node) attrMap.item(index);
    }

    /**
     * @see org.w3c.dom.NamedNodeMap#getLength()
     */
    public int getLength() {
        return attrMap.getLength();
    }

    /**
     * @see org.w3c.dom.NamedNodeMap#getNamedItemNS(String, String)
     */
    public Node getNamedItemNS(String namespaceURI, String localName) {
        return attrMap.getNamedItemNS(namespaceURI, localName);
    }

    /**
     * @see org.w3c.dom.NamedNodeMap#setNamedItemNS(Node)
     */
    public Node setNamedItemNS(Node node) throws DOMException {
        isSaxAttrDirty = true;
        return attrMap.setNamedItemNS(node);
    }

    /**
     * @see org.w3c.dom.NamedNodeMap#removeNamedItemNS(String, String)
     */
    public Node removeNamedItemNS(String namespaceURI, String localName)
        throws DOMException {
        isSaxAttrDirty = true;
        return attrMap.removeNamedItemNS(namespaceURI, localName);
    }

    public void setNamespaces(ArrayList namespaces) {
        // drop the existing namespace declaration attributes first
        List nodes = attrMap.getNodes();
        // Declaration attributes are dropped from attrMap's node list before the new mappings are
        // added, while ordinary attributes stay; a null list leaves no mappings.
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            AttrImpl attr = (AttrImpl) i.next();
            if (attr.isNamespaceDecl()) {
                i.remove();
            }
        }

        // None of the namespace methods touch the dirty flag; the SAX conversion skips declaration
        // attributes, so they would not change it.
        this.namespaces = namespaces;

        if (namespaces != null) {
            for (Iterator i = namespaces.iterator(); i.hasNext();) {
                Mapping map = (Mapping) i.next();
                AttrImpl attr = convertMappingToAttr(map);
                attrMap.setNamedItemNS(attr);
            }
        }
    }

    /**
     * Returns a read-only view of the live list, or null when no mapping was ever set.
     */
    public List getNamespaces() {
        if(namespaces == null)
            return null;
        return Collections.unmodifiableList(namespaces);
    }

    /**
     * Creates the list on first use, then mirrors the mapping into attrMap as a declaration
     * attribute.
     */
    public void addNamespaceMapping(Mapping map) {
        if (namespaces == null) {
            namespaces = new ArrayList();
        }
        namespaces.add(map);

        AttrImpl attr = convertMappingToAttr(map);
        attrMap.setNamedItemNS(attr);
    }

    private AttrImpl convertMappingToAttr(Mapping map) {
        // A mapping becomes an attribute in the xmlns namespace with prefix xmlns, local name
        // equal to the mapping prefix and value equal to its URI; for prefix ns1 this is the
        // attribute xmlns:ns1.
        AttrImpl attr = new AttrImpl(ownerElement, "http://www.w3.org/2000/xmlns/", "xmlns", map.getPrefix());
        attr.setValue(map.getNamespaceURI());

        return attr;
    }

    public boolean removeNamespaceDeclaration(String prefix) {
        boolean removed = false;
        // Stops after the first mapping whose prefix equals the argument and removes its attribute
        // as well; returns false when there is no list or no match.
        for (int i = 0; namespaces != null && i < namespaces.size() && !removed; i++) {
            if (((Mapping) namespaces.get(i)).getPrefix().equals(prefix)) {
                Mapping map = (Mapping) namespaces.remove(i);
                attrMap.removeNamedItemNS("http://www.w3.org/2000/xmlns/", map.getPrefix());
                removed = true;
            }
        }
        return removed;
    }

    public AttrImpl removeAttributeNode(AttrImpl oldAttr) throws DOMException {
        return (AttrImpl) attrMap.removeNode(oldAttr);
    }
}

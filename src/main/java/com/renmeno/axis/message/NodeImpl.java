package com.renmeno.axis.message;

import com.renmeno.axis.encoding.SerializationContext;
import com.renmeno.axis.i18n.Messages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import jeus.util.logging.JeusLogger;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A brute-force implementation of {@link javax.xml.soap.Node}. Concrete classes
 * must extend this class.
 * 
 * @see javax.xml.soap.Node
 */
public abstract class NodeImpl implements Node,
		javax.xml.soap.Node, Serializable, Cloneable {

	/**
	 * local name of this element
	 */
	protected String name;

	/**
	 * namespace prefix of this element.
	 */
	protected String prefix;

	/**
	 * namespace URI of this element.
	 */
	protected String namespaceURI;

	/**
	 * Subclasses assign this map; getAttributes hands out the field itself.
	 */
	protected AttributesMap attributesMap = null;

	/**
	 * reference to owner document
	 */
	protected Document document = null;

	/**
	 * parent node, if any
	 */
	protected NodeImpl parent = null;

	/**
	 * list of children nodes. Lazily allocated.
	 */
	protected ArrayList children = null;

	/**
	 * Represents whether the message is modified, so the wrapped DOM is no more
	 * up-to-date.
	 */
	protected boolean _isDirty = false;

	private static final String[] features = { "feature", "features" };

	private static final String version = "version 2.0";

	protected static final JeusLogger logger = (JeusLogger) JeusLogger
			.getLogger("jeus.webservices.message");

	public abstract short getNodeType();

	// ------------------ start of org.w3c.dom.Node implementation ---

	public void normalize() {
		// do nothing
	}

	/**
	 * Returns whether this node has any attributes.
	 */
	public boolean hasAttributes() {
		return attributesMap.getLength() > 0;
	}

	/**
	 * Returns whether this node has any children. Returns true if this node has
	 * any children, false otherwise.
	 */
	public boolean hasChildNodes() {
		return (children != null && !children.isEmpty());
	}

	/**
	 * Returns the local part of the qualified name of this node.
	 */
	public String getLocalName() {
		return name;
	}

	/**
	 * Returns the namespace URI of this node, or null if it is unspecified. It
	 * is merely the namespace URI given at creation time.
	 */
	public String getNamespaceURI() {
		return namespaceURI;
	}

	public String getNodeName() {
		// An empty prefix counts as no prefix. Example: prefix "p" and name "x" give "p:x", while
		// prefix "" gives just "x".
		return (prefix != null && prefix.length() > 0) ? (prefix + ":" + name)
				: name;
	}

	public String getNodeValue() throws DOMException {
		return getValue();
	}

	public String getPrefix() {
		return prefix;
	}

	public void setNodeValue(String nodeValue) throws DOMException {
		setValue(nodeValue);
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setOwnerDocument(Document doc) {
		this.document = doc;
	}

	/**
	 * Defer to parent.
	 */
	public Document getOwnerDocument() {
		// The first non-null owner found up the parent chain is cached here. If no ancestor has
		// one, document stays null and the walk repeats on every call.
		if (document == null) {
			NodeImpl parent = getParent();
			while (parent != null) {
				Document owner = parent.getOwnerDocument();
				if (owner != null) {
					document = owner;
					return document;
				}
				parent = parent.getParent();
			}
		}
		return document;
	}

	/**
	 * @return the attributes of this node.
	 */
	public NamedNodeMap getAttributes() {
		return attributesMap;
	}

	public Node getFirstChild() {
		if (children == null || children.isEmpty()) {
			return null;
		} else {
			return (Node) children.get(0);
		}
	}

	public Node getLastChild() {
		if (children == null || children.isEmpty()) {
			return null;
		} else {
			return (Node) children.get(children.size() - 1);
		}
	}

	public Node getNextSibling() {
		SOAPElement parent = getParentElement();
		if (parent == null) {
			return null;
		}

		// Siblings are found by scanning the parent's child elements in order and comparing by
		// identity, so the cost grows with the number of siblings.
		Iterator iter = parent.getChildElements();
		Node nextSibling = null;
		while (iter.hasNext()) {
			Node next = (Node) iter.next();
			if (next == this) {
				if (iter.hasNext()) {
					return (Node) iter.next();
				}

				return null;
			}
		}

		return nextSibling;
	}

	/**
	 * see #setParent
	 */
	public Node getParentNode() {
		return parent;
	}

	public Node getPreviousSibling() {
		SOAPElement parent = getParentElement();
		if (parent == null) {
			return null;
		}

		// Returns null both for the first child and when this node is not among its parent's child
		// elements.
		Iterator iter = parent.getChildElements();
		Node previousSibling = null;
		while (iter.hasNext()) {
			Node child = (Node) iter.next();
			if (child == this) {
				return previousSibling;
			}
			previousSibling = child;
		}

		return null;
	}

	/**
	 * Defer to derived classes.
	 */
	public Node cloneNode(boolean deep) {
		return null;
	}

	/**
	 * Returns a NodeList of all the children of this node. If there are no
	 * children, this is an empty NodeList.
	 * 
	 * @return NodeList with all the children of this node
	 */
	public NodeList getChildNodes() {
		if (children == null) {
			return NodeListImpl.EMPTY_NODELIST;
		}

		// A new NodeListImpl is built over the children list on each call.
		return new NodeListImpl(children);
	}

	/**
	 * No feature is reported as supported.
	 * 
	 * @param feature
	 *            The name of the feature to test.
	 * @param version
	 *            The version number of the feature to test.
	 * @return always false.
	 */
	public boolean isSupported(String feature, String version) {
		// TODO: Do we want to do anything here?
		return false;
	}

	/**
	 * Adds the node newChild to the end of the list of children of this node.
	 * 
	 * @param newChild
	 *            The node to add.
	 * @return Node The node added.
	 * @throws DOMException
	 *             WRONG_DOCUMENT_ERR: Raised if newChild was created from a
	 *             different document than the one that created this node.
	 */
	public Node appendChild(Node newChild) throws DOMException {
		// A node with no owner document only accepts children that have none. Otherwise an
		// ownerless child is adopted into this document, and a child from another document is
		// rejected. newChild must be a NodeImpl, or the casts throw ClassCastException.
		Document ownerdoc = getOwnerDocument();
		if (ownerdoc == null) {
			if (newChild.getOwnerDocument() != null)
				throw new DOMException(DOMException.WRONG_DOCUMENT_ERR,
						"The child node to be added is created from different document.");
		} else {
			if (newChild.getOwnerDocument() == null) {
				((NodeImpl) newChild).setOwnerDocument(ownerdoc);
			} else if (newChild.getOwnerDocument() != ownerdoc) {
				throw new DOMException(DOMException.WRONG_DOCUMENT_ERR,
						"The child node to be added is created from different document.");
			}
		}

		// The parent field is set directly, without removing the child from an earlier parent, so
		// appending the same node twice lists it twice.
		initializeChildren();
		children.add(newChild);
		((NodeImpl) newChild).parent = this;
		return newChild;
	}

	/**
	 * Removes the child node indicated by oldChild from the list of children,
	 * and returns it.
	 * 
	 * @param oldChild
	 *            The node being removed.
	 * @return Node The node removed.
	 * @throws DOMException
	 *             NOT_FOUND_ERR: Raised if oldChild is not a child of this
	 *             node.
	 */
	public Node removeChild(Node oldChild) throws DOMException {
		// Every entry identical to oldChild is removed, not only the first. The removed child's
		// parent field is left as it was.
		boolean removed = false;
		initializeChildren();
		Iterator itr = children.iterator();
		while (itr.hasNext()) {
			Node node = (Node) itr.next();
			if (node == oldChild) {
				removed = true;
				itr.remove();
			}
		}

		if (!removed) {
			throw new DOMException(DOMException.NOT_FOUND_ERR,
					"NodeImpl Not found");
		}
		// Marking dirty also marks every ancestor, through setDirty.
		setDirty(removed);

		return oldChild;
	}

	/**
	 * Inserts the node newChild before the existing child node refChild. If
	 * refChild is not a child of this node, newChild is inserted at the start
	 * of the list of children.
	 * 
	 * @param newChild
	 *            The node to insert.
	 * @param refChild
	 *            The reference node.
	 * @return Node The node being inserted.
	 */
	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		initializeChildren();
		// indexOf compares with equals. An unknown or null refChild puts newChild at the front,
		// not at the end.
		int position = children.indexOf(refChild);

		if (position < 0) {
			position = 0;
		}

		children.add(position, newChild);
		((NodeImpl) newChild).parent = this;
		setDirty(true);

		return newChild;
	}

	/**
	 * Replaces the node oldChild with newChild in the list of children, and
	 * returns the oldChild node.
	 * 
	 * @param newChild
	 *            The new node to put in the child list.
	 * @param oldChild
	 *            The node being replaced in the list.
	 * @return Node The node replaced.
	 * @throws DOMException
	 *             NOT_FOUND_ERR: Raised if oldChild is not a child of this
	 *             node.
	 */
	public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		initializeChildren();
		// Replacing in place keeps the new child at the old child's index.
		int position = children.indexOf(oldChild);

		if (position < 0) {
			throw new DOMException(DOMException.NOT_FOUND_ERR,
					"NodeImpl Not found");
		}

		children.remove(position);
		children.add(position, newChild);
		((NodeImpl) newChild).parent = this;
		setDirty(true);

		return oldChild;
	}

	// ------------------ end of org.w3c.dom.Node implementation ---

	// ------------------ start of javax.xml.soap.Node implementation ---

	/**
	 * Doesn't make sense on {@link NodeImpl}.
	 */
	public String getValue() {
		throw new IllegalStateException(
				"NodeImpl#getValue() must be implemented by derived class : "
						+ getClass());
	}

	public void setParentElement(SOAPElement parent) throws SOAPException {
		if (parent == null) {
			throw new IllegalArgumentException(Messages
					.getMessage("nullParent00"));
		}
		try {
			// Any failure from setParent is wrapped in SOAPException, including a
			// ClassCastException for a parent that is not a NodeImpl.
			setParent((NodeImpl) parent);
		} catch (Throwable t) {
			throw new SOAPException(t);
		}
	}

	public SOAPElement getParentElement() {
		return (SOAPElement) getParent();
	}

	public void detachNode() {
		if (parent != null) {
			// removeChild throws NOT_FOUND_ERR if the parent no longer lists this node, and then
			// parent is left set.
			parent.removeChild(this);
			parent = null;
		}
	}

	public void recycleNode() {
		// Do nothing.
	}

	public void setValue(String value) {
		throw new IllegalStateException(
				"NodeImpl#getValue() must be implemented by derived class : "
						+ getClass());
	}

	// ------------------ end of javax.xml.soap.Node implementation ---

	protected void initializeChildren() {
		if (children == null) {
			children = new ArrayList();
		}
	}

	protected NodeImpl getParent() {
		return parent;
	}

	protected void setParent(NodeImpl parent) throws SOAPException {
		// The identity check stops a repeated call from appending this node to the same parent
		// twice.
		if (this.parent == parent) { // If nothing is changing, then
									 // nothing to do.
			return;
		}

		if (this.parent != null) {
			// The node is detached from the old parent before it is appended to the new one. If
			// appendChild then throws WRONG_DOCUMENT_ERR, the old parent has already dropped it.
			this.parent.removeChild(this);
		}
		if (parent != null) {
			parent.appendChild(this);
		}
		// appendChild already sets parent, so this assignment matters when the new parent is null.
		this.parent = parent;
	}

	public void output(SerializationContext context) throws Exception {
		// Do nothing
	}

	public boolean isDirty() {
		return _isDirty;
	}

	public void setDirty(boolean dirty) {
		// Only true travels upward; clearing the flag affects this node alone. Example:
		// setDirty(true) on a grandchild also marks its parent and the root.
		this._isDirty = dirty;
		if (this._isDirty && parent != null) {
			parent.setDirty(true);
		}
	}
}

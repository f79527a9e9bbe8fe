/*
 * Represents a SOAP comment node by reusing the text node behaviour, reporting itself as a comment
 * and splitting into two comments rather than two text nodes.
 */
package com.renmeno.axis.message;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommentImpl extends Text implements javax.xml.soap.Text, Comment {
    public CommentImpl(javax.xml.soap.SOAPPart owner, CharacterData data) {
        super(owner, data);
    }

    public boolean isComment() {
        return true;
    }

    /* 
    * DOM Level 2 
    * Breaks this Comment node into two Comment nodes at the specified offset, 
    * keeping both in the tree as siblings.
    */
    public org.w3c.dom.Text splitText(int offset) throws DOMException {
        org.w3c.dom.Text tailText = null;

        try {
            refreshTextRep();
            int length = textRep.getLength();
            // DOM clamps the count to the end of the data, so passing the full length takes
            // everything from offset onward; for "abcdef" and offset 2 the tail is "cdef" and this
            // node keeps "ab".
            String tailData = textRep.substringData(offset, length);
            textRep.deleteData(offset, length);
            tailText = (CommentImpl) getOwnerDocument().createComment(tailData);

            Node myParent = getParentNode();

            if (myParent != null) {
                NodeList brothers = myParent.getChildNodes();

                for (int i = 0; i < brothers.getLength(); i++) {
                    if (brothers.item(i).equals(this)) {
                        // Inserting before the next sibling places the tail right after this node;
                        // a null sibling appends it at the end.
                        myParent.insertBefore(tailText, getNextSibling());
                        updateValue();

                        return tailText;
                    }
                }
            }

            updateValue();
        } catch (ParserConfigurationException e) {
            throw new DOMException(DOMException.INVALID_STATE_ERR,
                e.getMessage());
        }

        return tailText;
    }

    public short getNodeType() {
        return Node.COMMENT_NODE;
    }
}

/*
 * Models the SOAP fault detail element, named for SOAP 1.2 or 1.1 by the constants passed in and
 * defaulting to 1.1. New entries are created as DetailEntry children that share the same SOAPPart.
 * getDetailEntries walks the children lazily, yields only those that implement the detail entry
 * interface, and allows the last one returned to be removed.
 */
package com.renmeno.axis.message;

import com.renmeno.axis.Constants;
import com.renmeno.axis.soap.SOAPConstants;

import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.w3c.dom.Node;

public class Detail extends SOAPFaultElement implements javax.xml.soap.Detail {
    public Detail(javax.xml.soap.SOAPPart owner) {
        this(owner, SOAPConstants.SOAP11_CONSTANTS);
    }

    public Detail(javax.xml.soap.SOAPPart owner, SOAPConstants soapConstants) {
        // Only the exact SOAP12_CONSTANTS instance selects the 1.2 name and namespace; any other
        // value, null included, gives the 1.1 ones, and the prefix is empty.
        super((soapConstants == SOAPConstants.SOAP12_CONSTANTS) ?
            Constants.QNAME_FAULTDETAIL_SOAP12.getLocalPart() :
            Constants.QNAME_FAULTDETAILS.getLocalPart(),
            "",
            (soapConstants == SOAPConstants.SOAP12_CONSTANTS) ?
                Constants.QNAME_FAULTDETAIL_SOAP12.getNamespaceURI() :
                Constants.QNAME_FAULTDETAILS.getNamespaceURI());
        setOwnerDocument(owner);
    }

    
    public javax.xml.soap.DetailEntry addDetailEntry(Name name)
        throws SOAPException {
        DetailEntry entry =
            new DetailEntry((javax.xml.soap.SOAPPart) getOwnerDocument(), name);
        // The entry is appended as a child, so getDetailEntries will later yield it.
        addChildElement(entry);

        return entry;
    }

    //TODO : 좀 이상한 구현이 다. MessageElement가 Detail이고 자식 node 전부를 대상으로 iterator
    // 실제 uri랑 local 이랑 같진 않지 않는가...
    public Iterator getDetailEntries() {
        return new Iterator() {
                Iterator children = getChildElements();
                MessageElement next = null;
                MessageElement last = null;

                // next holds one look-ahead entry; when it is empty, children are consumed until
                // one implements DetailEntry, and reaching the end with none found returns false.
                public boolean hasNext() {
                    Node node = null;

                    if (next == null) {
                        do {
                            if (!children.hasNext())
                                return next != null;
                            node = (Node) children.next();
                        } while (!(node instanceof javax.xml.soap.DetailEntry));
                        next = (MessageElement) node;
                    }
                    return next != null;
                }

                public Object next() {
                    if (!hasNext())
                        throw new NoSuchElementException("reached end of detail entries");
                    else {
                        // last remembers the returned entry for remove, and clearing next forces
                        // hasNext to scan onward.
                        last = next;
                        next = null;
                        return last;
                    }
                }

                public void remove() {
                    if (last == null)
                        throw new IllegalStateException("can not locate current iterator position");
                    else {
                        MessageElement me = last;
                        // Removes the entry from this Detail and forgets it, so a second remove
                        // without another next throws IllegalStateException.
                        removeChild(me);
                        last = null;
                    }
                }
            };

    }

	public javax.xml.soap.DetailEntry addDetailEntry(QName arg0) throws SOAPException {
		return null;
	}

	public SOAPElement addChildElement(QName arg0) throws SOAPException {
		return null;
	}

	public SOAPElement addAttribute(QName arg0, String arg1)
			throws SOAPException {
		return null;
	}

	public String getAttributeValue(QName arg0) {
		return null;
	}

	public QName createQName(String arg0, String arg1) throws SOAPException {
		return null;
	}

	public QName getElementQName() {
		return null;
	}

	public SOAPElement setElementQName(QName arg0) throws SOAPException {
		return null;
	}

	public boolean removeAttribute(QName arg0) {
		return false;
	}
}

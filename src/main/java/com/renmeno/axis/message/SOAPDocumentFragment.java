package com.renmeno.axis.message;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.DocumentFragmentImpl;

/**
 * A document fragment based on the Xerces DOM implementation.
 */
@Deprecated
public class SOAPDocumentFragment extends DocumentFragmentImpl {

	/**
	 * Constructor for SOAPDocumentFragment.
	 */
	public SOAPDocumentFragment() {
		super();
	}

	/**
	 * Constructor for SOAPDocumentFragment.
	 */
	public SOAPDocumentFragment(CoreDocumentImpl ownerDoc) {
		// The fragment is created for ownerDoc; the no-argument form leaves the owner to the
		// Xerces superclass.
		super(ownerDoc);
	}

}

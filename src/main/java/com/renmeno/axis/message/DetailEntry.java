/*
 * A MessageElement marked as a SOAP detail entry, named by Name and owned by the SOAPPart.
 */
package com.renmeno.axis.message;

import javax.xml.soap.Name;

public class DetailEntry extends MessageElement implements javax.xml.soap.DetailEntry {
    public DetailEntry(javax.xml.soap.SOAPPart owner, Name name) {
        super(name);
        setOwnerDocument(owner);
    }
}

package com.sun.xml.caller;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

/** Asks for a SOAP factory from a com.sun.xml package, as SAAJ's own classes do. */
public class SaajCaller {
    public static SOAPFactory newFactory() throws SOAPException {
        return SOAPFactory.newInstance();
    }
}

package jeus.uddi.v3.client;

import jeus.uddi.client.CommonUDDIException;

import org.w3c.dom.Element;

/**
 * An error answer of a UDDI v3 registry (see CommonUDDIException).
 */
public class UDDIException extends CommonUDDIException {
    private static final long serialVersionUID = 1L;

    public UDDIException(Element element) {
        super(element);
    }
}

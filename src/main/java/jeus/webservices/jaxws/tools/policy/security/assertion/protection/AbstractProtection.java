/*
 * Shared helpers for the protection assertions. Each subclass builds a wrapper element and fills
 * it with children created here in the inherited wsdlDocument, so that field must be set before
 * these helpers run.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.protection;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.policy.security.AbstractSecurityPolicy;
import jeus.webservices.jaxws.tools.util.WsToolsConstant;

import org.w3c.dom.Element;

/**
 * generates protection policies which is like following format
 * <sp:EncryptedParts>
 *   <sp:Body/>
 *   <sp:Header Name="myOrder" Namespace="http://www.bea.com/">
 * </sp:EncryptedParts>
 */
public class AbstractProtection extends AbstractSecurityPolicy {

    /**
     * Returns a new, empty Body element named by WsToolsConstant.body; it is not attached to
     * anything, and the caller appends it.
     */
    protected Element body() {
        QName body = WsToolsConstant.body;
        return wsdlDocument.createElementNS(body.getNamespaceURI(), body.getLocalPart());
    }

    /**
     * Name and Namespace are set as plain, non-namespaced attributes, with the given values passed
     * through unchanged.
     */
    protected Element header(String name, String namespace) {
        QName header = WsToolsConstant.header;
        Element element = wsdlDocument
            .createElementNS(header.getNamespaceURI(), header.getLocalPart());
        element.setAttribute("Name", name);
        element.setAttribute("Namespace", namespace);

        return element;
    }
}

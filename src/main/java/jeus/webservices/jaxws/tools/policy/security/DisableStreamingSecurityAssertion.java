/*
 * Adds a disable-streaming-security element under the binding policy element only when the flag
 * given to the constructor is true. Otherwise generate leaves the policy element unchanged.
 */
package jeus.webservices.jaxws.tools.policy.security;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DisableStreamingSecurityAssertion extends AbstractSecurityPolicy {

    private boolean isDisableStreamingSecurity;

    public DisableStreamingSecurityAssertion(final boolean isServerside, final Document wsdlDocument, boolean isDisableStreamingSecurity) {
        this.isServerside = isServerside;
        this.wsdlDocument = wsdlDocument;
        this.isDisableStreamingSecurity = isDisableStreamingSecurity;
    }

    public void generate(Element bindingPolicyElement) {
        final Node disableStreamingSecurityNode = disableStreamingSecurity(isDisableStreamingSecurity);
        // disableStreamingSecurity returns null when the flag is false, and this check keeps that
        // null from being appended.
        if (disableStreamingSecurityNode != null) {
            appendChild(bindingPolicyElement, disableStreamingSecurityNode);
        }
    }

    /**
     * The parameter shadows the field of the same name. generate passes the field, so the result
     * depends only on the constructor argument: true builds the element, false gives null.
     */
    private Node disableStreamingSecurity(boolean isDisableStreamingSecurity) {
        if(isDisableStreamingSecurity){
            final Node disableStreamingSecurity = disableStreamingSecurityNode();

            return disableStreamingSecurity;
        }

        return null;
    }

    private Node disableStreamingSecurityNode(){
        final QName disableStreamingSecurity = WsToolsConstant.disableStreamingSecurity;
        return wsdlDocument.createElementNS(disableStreamingSecurity.getNamespaceURI(), disableStreamingSecurity.getLocalPart());
    }
}

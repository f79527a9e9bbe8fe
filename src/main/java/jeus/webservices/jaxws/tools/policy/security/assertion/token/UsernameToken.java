/*
 * Builds the policy element for a username token and one credentials configuration element from a
 * JEUS descriptor binding, creating both in the shared WSDL document. getTokenNode returns a
 * UsernameToken element with a WssUsernameToken10 child attached through appendChildWithPolicy.
 * getTokenElements picks a single configuration element according to which credentials source the
 * descriptor sets.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.token;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.UsernameTokenType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UsernameToken extends AbstractToken {

    /**
     * Descriptor supplying the IncludeToken flag and the credentials source; getTokenElements
     * checks it for null, but getTokenNode dereferences it directly.
     */
    private UsernameTokenType usernameToken;

    public UsernameToken(boolean isServerside, Document wsdlDocument, UsernameTokenType token) {
        this.isServerside = isServerside;
        this.wsdlDocument = wsdlDocument;
        usernameToken = token;
    }

    public Node getTokenNode() {
        Node usernameToken = usernameToken(wsdlDocument);
        Node wssUsernameToken10 = wssUsernameToken10(wsdlDocument);
        appendChildWithPolicy(usernameToken, new Node[] { wssUsernameToken10 });
        return usernameToken;
    }

    /**
     * The parameter shadows the inherited wsdlDocument field, but getTokenNode passes that same
     * field. An explicit IncludeToken overrides the default; true gives AlwaysToRecipient and
     * false gives Never.
     */
    private Node usernameToken(Document wsdlDocument) {
        boolean includeToken = false;
        if (usernameToken.isSetIncludeToken()) {
            includeToken = usernameToken.getIncludeToken();
        } else {
            includeToken = usernameToken.getDefaultIncludeToken();
        }
        if (includeToken) {
            QName usernameToken = WsToolsConstant.usernameToken;
            Element element = wsdlDocument.createElementNS(usernameToken.getNamespaceURI(), usernameToken.getLocalPart());
            element.setAttribute("IncludeToken",
                    "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/AlwaysToRecipient");
            return element;
        } else {
            QName usernameToken = WsToolsConstant.usernameToken;
            Element element = wsdlDocument.createElementNS(usernameToken.getNamespaceURI(), usernameToken.getLocalPart());
            element.setAttribute("IncludeToken", "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/Never");
            return element;
        }
    }

    private Node wssUsernameToken10(Document wsdlDocument) {
        QName wssUsernameToken10 = WsToolsConstant.wssUsernameToken10;
        return wsdlDocument.createElementNS(wssUsernameToken10.getNamespaceURI(), wssUsernameToken10.getLocalPart());
    }

    /**
     * Literal credentials are used only when both username and password are set: with just a
     * username set, control falls through to the handler check and then the validator check. If
     * none of these is set, or the descriptor is null, the result is null rather than an empty
     * array.
     */
    public Element[] getTokenElements() {
        if (usernameToken != null) {
            if (usernameToken.isSetUsername() && usernameToken.isSetPassword()) {
                String username = usernameToken.getUsername();
                String password = usernameToken.getPassword();
                // No handler class is passed here; the handler branch below does the reverse and
                // passes null username and password.
                return new Element[] { usernamePasswordCallbackHandlerConfiguration(null, username, password) };

            } else if (usernameToken.isSetUsernamePasswordHandler()) {
                String usernamePasswordHandler = usernameToken.getUsernamePasswordHandler();
                return new Element[] { usernamePasswordCallbackHandlerConfiguration(usernamePasswordHandler, null, null) };

            } else if (usernameToken.isSetUsernamePasswordValidator()) {
                String usernamePasswordValidator = usernameToken.getUsernamePasswordValidator();
                return new Element[] { usernameValidatorConfiguration(usernamePasswordValidator) };
            }
        }
        return null;
    }
}

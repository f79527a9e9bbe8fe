/*
 * Shared factory methods that security-policy builders use to create DOM elements in the stored
 * WSDL document, each named by a QName constant from WsToolsConstant. Most helpers return a bare
 * element. The configuration helpers build small subtrees: a callback-handler configuration with
 * username and password handlers, a validator configuration, a SAML handler configuration, or a
 * security-context client configuration carrying a lifetime. createElementNS only creates nodes,
 * so nothing here is attached to the tree and callers place the returned nodes themselves.
 */
package jeus.webservices.jaxws.tools.policy.security;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.policy.AbstractPolicy;
import jeus.webservices.jaxws.tools.util.WsToolsConstant;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AbstractSecurityPolicy extends AbstractPolicy {
    /**
     * Each shown subclass constructor sets this flag. The keystore and STS builders branch on it
     * to choose server-side or client-side output.
     */
    protected boolean isServerside;

    /**
     * the returned element contains callbackhandler for username and password.
     */
    protected Element usernamePasswordCallbackHandlerConfiguration(String usernamePasswordHandler, String username, String password) {
        final QName callbackHandlerConfiguration = WsToolsConstant.callbackHandlerConfigurationClient;
        final Element element = wsdlDocument.createElementNS(callbackHandlerConfiguration.getNamespaceURI(), callbackHandlerConfiguration.getLocalPart());

        // Both handlers get the same classname, so one handler class serves the username and
        // password lookups. The name attributes usernameHandler and passwordHandler tell them
        // apart.
        element.appendChild(usernameCallbackHandler(usernamePasswordHandler, username));      // 2 childnode
        element.appendChild(passwordCallbackHandler(usernamePasswordHandler, password));

        return element;
    }

    private final Element usernameCallbackHandler(String usernamePasswordHandler, String username) {
        final QName callbackHandler = WsToolsConstant.callbackHandlerClient;
        final Element element = wsdlDocument.createElementNS(callbackHandler.getNamespaceURI(), callbackHandler.getLocalPart());
        element.setAttribute("name", "usernameHandler");
        // A null username omits the default attribute rather than writing an empty one, and a null
        // handler omits classname. Calling with all nulls yields an element holding only the name
        // attribute.
        if (username != null) {
            element.setAttribute("default", username);
        }
        if (usernamePasswordHandler != null) {
            element.setAttribute("classname", usernamePasswordHandler);
        }

        return element;
    }

    private final Element passwordCallbackHandler(String usernamePasswordHandler, String password) {
        final QName callbackHandler = WsToolsConstant.callbackHandlerClient;
        final Element element = wsdlDocument.createElementNS(callbackHandler.getNamespaceURI(), callbackHandler.getLocalPart());
        element.setAttribute("name", "passwordHandler");
        // Mirrors the username handler: a null password omits default and a null handler omits
        // classname.
        if (password != null) {
            element.setAttribute("default", password);
        }
        if (usernamePasswordHandler != null) {
            element.setAttribute("classname", usernamePasswordHandler);
        }

        return element;
    }

    /**
     * the returned element contains validator for username.
     */
    protected Element usernameValidatorConfiguration(String usernamePasswordValidator) {
        final QName validatorConfiguration = WsToolsConstant.validatorConfigurationServer;
        final Element element = wsdlDocument.createElementNS(validatorConfiguration.getNamespaceURI(), validatorConfiguration.getLocalPart());
        // Unlike the callback handlers, the validator writes classname with no null check, so
        // callers are expected to pass a validator class name.
        element.appendChild(usernameValidator(usernamePasswordValidator));                   // 1 childnode
        return element;
    }

    private final Element usernameValidator(String usernamePasswordValidator) {
        final QName validator = WsToolsConstant.validatorServer;
        final Element element = wsdlDocument.createElementNS(validator.getNamespaceURI(), validator.getLocalPart());
        element.setAttribute("name", "usernameValidator");
        element.setAttribute("classname", usernamePasswordValidator);

        return element;
    }

    /**
     * the returned element contains callbackhandler for saml.
     */
    protected Element samlHandlerConfiguration(String samlHandler) {
        final QName callbackHandlerConfiguration = WsToolsConstant.callbackHandlerConfigurationClient;
        final Element element = wsdlDocument.createElementNS(callbackHandlerConfiguration.getNamespaceURI(), callbackHandlerConfiguration.getLocalPart());

        // The SAML handler uses the same client callback-handler QName as the username and
        // password handlers and is distinguished only by its name samlHandler. A null samlHandler
        // leaves it with just that name.
        element.appendChild(samlCallbackHandler(samlHandler));                  // 1 childnode
        return element;
    }

    private final Element samlCallbackHandler(String samlHandler) {
        final QName callbackHandler = WsToolsConstant.callbackHandlerClient;
        final Element element = wsdlDocument.createElementNS(callbackHandler.getNamespaceURI(), callbackHandler.getLocalPart());
        element.setAttribute("name", "samlHandler");
        if (samlHandler != null) {
            element.setAttribute("classname", samlHandler);
        }

        return element;
    }

    /**
     * the returned element is the security context client configuration holding the given lifetime.
     */
    protected final Element scClientConfiguration(long clientConfiguration) {
        final QName scClientConfiguration = WsToolsConstant.scClientConfiguration;
        final Element element = wsdlDocument.createElementNS(scClientConfiguration.getNamespaceURI(), scClientConfiguration.getLocalPart());
        // marks the configuration as private
        element.setAttributeNS("http://java.sun.com/xml/ns/wsit/policy", "visibility", "private");

        final QName lifeTime = WsToolsConstant.lifeTime;
        final Element element2 = wsdlDocument.createElementNS(lifeTime.getNamespaceURI(), lifeTime.getLocalPart());
        // The long is written as decimal text inside the lifetime child, so 36000 becomes the text
        // node "36000"; no unit conversion happens here.
        element2.appendChild(wsdlDocument.createTextNode(new Long(clientConfiguration).toString()));

        element.appendChild(element2);

        return element;
    }

    /**
     * This and each helper below it creates one element in the namespace and local name of its
     * WsToolsConstant QName. Apart from x509Token, none of them adds attributes or children.
     */
    protected Node algorithmSuite() {
        final QName algorithmSuite = WsToolsConstant.algorithmSuite;
        return wsdlDocument.createElementNS(algorithmSuite.getNamespaceURI(), algorithmSuite.getLocalPart());
    }

    protected Node layout() {
        final QName layout = WsToolsConstant.layout;
        return wsdlDocument.createElementNS(layout.getNamespaceURI(), layout.getLocalPart());
    }

    protected Node includeTimestamp() {
        final QName includeTimestamp = WsToolsConstant.includeTimestamp;
        return wsdlDocument.createElementNS(includeTimestamp.getNamespaceURI(), includeTimestamp.getLocalPart());
    }

    protected Node onlySignEntireHeadersAndBody() {
        final QName onlySignEntireHeadersAndBody = WsToolsConstant.onlySignEntireHeadersAndBody;
        return wsdlDocument.createElementNS(onlySignEntireHeadersAndBody.getNamespaceURI(), onlySignEntireHeadersAndBody.getLocalPart());
    }

    protected Node x509Token(boolean init) {
        final QName x509Token = WsToolsConstant.x509Token;
        final Element element = wsdlDocument.createElementNS(x509Token.getNamespaceURI(), x509Token.getLocalPart());

        // init chooses the include-token mode: true writes the AlwaysToRecipient value, false
        // writes the Never value. Both use the securitypolicy namespace with the qualified name
        // sp:IncludeToken, so the sp prefix is written explicitly on the attribute.
        if (init) {
            element.setAttributeNS("http://schemas.xmlsoap.org/ws/2005/07/securitypolicy", "sp:IncludeToken", "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/AlwaysToRecipient");
        } else {
            element.setAttributeNS("http://schemas.xmlsoap.org/ws/2005/07/securitypolicy", "sp:IncludeToken", "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/Never");
        }

        return element;
    }

    protected Node wssx509v3token10() {
        final QName wssx509tokenv10 = WsToolsConstant.wssx509tokenv10;
        return wsdlDocument.createElementNS(wssx509tokenv10.getNamespaceURI(), wssx509tokenv10.getLocalPart());
    }

    protected Node basic128() {
        final QName basic128 = WsToolsConstant.basic128;
        return wsdlDocument.createElementNS(basic128.getNamespaceURI(), basic128.getLocalPart());
    }

    protected Node strict() {
        final QName strict = WsToolsConstant.strict;
        return wsdlDocument.createElementNS(strict.getNamespaceURI(), strict.getLocalPart());
    }

    protected Node requireKeyIdentifierReference() {
        final QName requireKeyIdentifierReference = WsToolsConstant.requireKeyIdentifierReference;
        return wsdlDocument.createElementNS(requireKeyIdentifierReference.getNamespaceURI(), requireKeyIdentifierReference.getLocalPart());
    }

    protected Node requireIssuerSerialReference() {
        final QName requireIssuerSerialReference = WsToolsConstant.requireIssuerSerialReference;
        return wsdlDocument.createElementNS(requireIssuerSerialReference.getNamespaceURI(), requireIssuerSerialReference.getLocalPart());
    }

    protected Node requireEmbeddedTokenReference() {
        final QName requireEmbeddedTokenReference = WsToolsConstant.requireEmbeddedTokenReference;
        return wsdlDocument.createElementNS(requireEmbeddedTokenReference.getNamespaceURI(), requireEmbeddedTokenReference.getLocalPart());
    }

    protected Node requireThumbprintReference() {
        final QName requireThumbprintReference = WsToolsConstant.requireThumbprintReference;
        return wsdlDocument.createElementNS(requireThumbprintReference.getNamespaceURI(), requireThumbprintReference.getLocalPart());
    }

    protected Node encryptSignature() {
        final QName encryptSignature = WsToolsConstant.encryptSignature;
        return wsdlDocument.createElementNS(encryptSignature.getNamespaceURI(), encryptSignature.getLocalPart());
    }
}

/*
 * Builds the DOM policy subtree for a secure conversation token from a JEUS descriptor binding
 * object, creating every element in the WSDL document that the base class holds. The constructor
 * reads the descriptor and its two asymmetric-binding X.509 sub-tokens. getTokenNode then
 * assembles the tree bottom-up: it creates leaf elements first and hands each group to the
 * inherited appendChildWithPolicy under its parent. getTokenElements separately yields
 * configuration elements, and which ones depends on whether the instance was built for the server
 * side.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.token;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.SecureConversationTokenType;
import jeus.xml.binding.jeusDD.X509TokenType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SecureConversationToken extends AbstractToken {

    /**
     * Descriptor for the outer token; it supplies the IncludeToken flag for the outer element and
     * the client configuration value.
     */
    private SecureConversationTokenType secureConversationToken;

    /**
     * Initiator X.509 settings for the bootstrap asymmetric binding, read once in the constructor;
     * when null, no initiator X509Token element is built.
     */
    private X509TokenType asymmetricBindingInitiatorToken;

    private X509TokenType asymmetricBindingRecipientToken;

    public SecureConversationToken(boolean isServerside, Document wsdlDocument, SecureConversationTokenType token) {
        this.isServerside = isServerside;
        this.wsdlDocument = wsdlDocument;
        secureConversationToken = token;
        // The token argument is dereferenced here, so it must not be null; either sub-token it
        // returns may be null.
        asymmetricBindingInitiatorToken = token.getAsymmetricBindingInitiatorToken();
        asymmetricBindingRecipientToken = token.getAsymmetricBindingRecipientToken();

    }

    /**
     * Returns the outer SecureConversationToken element, whose policy holds a BootstrapPolicy
     * (AsymmetricBinding, Wss11, Trust10) and RequireDerivedKeys. A DOM node has only one parent,
     * so each use of an assertion such as the WSS X509 v3 marker gets its own freshly created
     * node.
     */
    public Node getTokenNode() {
        Node initiatorWssx509v3token10 = wssx509v3token10();
        Node initiatorX509Token = null;
        // An explicitly set IncludeToken on the initiator descriptor wins over its default; if the
        // initiator descriptor is absent, neither branch runs and initiatorX509Token stays null.
        if (asymmetricBindingInitiatorToken != null && asymmetricBindingInitiatorToken.isSetIncludeToken()) {
            initiatorX509Token = x509Token(asymmetricBindingInitiatorToken.getIncludeToken());
        } else if (asymmetricBindingInitiatorToken != null) {
            initiatorX509Token = x509Token(asymmetricBindingInitiatorToken.getDefaultIncludeToken());
        }
        // The WSS X509 v3 child is attached only when an X509Token element was actually built.
        if (initiatorX509Token != null) {
            appendChildWithPolicy(initiatorX509Token, new Node[] { initiatorWssx509v3token10 });
        }
        Node initiatorToken = initiatorToken();
        appendChildWithPolicy(initiatorToken, new Node[] { initiatorX509Token });

        Node recipientWssx509v3token10 = wssx509v3token10();
        Node recipientX509Token = null;
        // Same resolution as for the initiator, applied to the recipient descriptor.
        if (asymmetricBindingRecipientToken != null && asymmetricBindingRecipientToken.isSetIncludeToken()) {
            recipientX509Token = x509Token(asymmetricBindingRecipientToken.getIncludeToken());
        } else if (asymmetricBindingRecipientToken != null) {
            recipientX509Token = x509Token(asymmetricBindingRecipientToken.getDefaultIncludeToken());
        }
        if (recipientX509Token != null) {
            appendChildWithPolicy(recipientX509Token, new Node[] { recipientWssx509v3token10 });
        }
        Node recipientToken = recipientToken();
        appendChildWithPolicy(recipientToken, new Node[] { recipientX509Token });

        // Layout wraps Strict and AlgorithmSuite wraps Basic128; both are fixed and do not depend
        // on the descriptor.
        Node strict = strict();
        Node layout = layout();
        appendChildWithPolicy(layout, new Node[] { strict });
        Node includeTimestamp = includeTimestamp();
        Node onlySignEntireHeadersAndBody = onlySignEntireHeadersAndBody();
        Node basic128 = basic128();
        Node algorithmSuite = algorithmSuite();
        appendChildWithPolicy(algorithmSuite, new Node[] { basic128 });
        // The asymmetric binding collects the initiator and recipient tokens, the algorithm suite,
        // the layout, the timestamp and the entire-headers-and-body signing assertion.
        Node asymmetricBinding = asymmetricBinding();
        appendChildWithPolicy(asymmetricBinding, new Node[] { initiatorToken, recipientToken, algorithmSuite, layout, includeTimestamp,
                onlySignEntireHeadersAndBody });

        // Wss11 groups four reference-support assertions: key identifier, issuer serial,
        // thumbprint and encrypted key.
        Node mustSupportRefKeyIdentifier = mustSupportRefKeyIdentifier();
        Node mustSupportRefIssuerSerial = mustSupportRefIssuerSerial();
        Node mustSupportRefThumbprint = mustSupportRefThumbprint();
        Node mustSupportRefEncryptedKey = mustSupportRefEncryptedKey();
        Node wss11 = wss11();
        appendChildWithPolicy(wss11, new Node[] { mustSupportRefKeyIdentifier, mustSupportRefIssuerSerial, mustSupportRefThumbprint,
                mustSupportRefEncryptedKey });

        // Trust10 groups issued-token support with both the client-entropy and the server-entropy
        // requirement.
        Node mustSupportIssuedTokens = mustSupportIssuedTokens();
        Node requireClientEntropy = requireClientEntropy();
        Node requireServerEntropy = requireServerEntropy();
        Node trust10 = trust10();
        appendChildWithPolicy(trust10, new Node[] { mustSupportIssuedTokens, requireClientEntropy, requireServerEntropy });

        Node bootstrapPolicy = bootstrapPolicy();
        appendChildWithPolicy(bootstrapPolicy, new Node[] { asymmetricBinding, wss11, trust10 });

        Node requireDerivedKeys = requireDerivedKeys();

        // Built last so that the returned element already holds the complete bootstrap policy and
        // RequireDerivedKeys.
        Node secureConversationToken = secureConversationToken();
        appendChildWithPolicy(secureConversationToken, new Node[] { bootstrapPolicy, requireDerivedKeys });

        return secureConversationToken;

    }

    /**
     * Each of these small helpers creates a new, empty, unattached element named by the matching
     * WsToolsConstant QName; the caller attaches it.
     */
    private Node asymmetricBinding() {
        QName asymmetricBinding = WsToolsConstant.asymmetricBinding;
        return wsdlDocument.createElementNS(asymmetricBinding.getNamespaceURI(), asymmetricBinding.getLocalPart());
    }

    private Node initiatorToken() {
        QName initiatorToken = WsToolsConstant.initiatorToken;
        return wsdlDocument.createElementNS(initiatorToken.getNamespaceURI(), initiatorToken.getLocalPart());
    }

    private Node recipientToken() {
        QName recipientToken = WsToolsConstant.recipientToken;
        return wsdlDocument.createElementNS(recipientToken.getNamespaceURI(), recipientToken.getLocalPart());
    }

    /**
     * An explicitly set flag overrides the descriptor default. True maps to the AlwaysToRecipient
     * URI and false to Never; the two branches differ only in that URI. setAttribute adds a
     * non-namespaced IncludeToken attribute.
     */
    private Node secureConversationToken() {
        boolean includeToken = false;
        if (secureConversationToken.isSetIncludeToken()) {
            includeToken = secureConversationToken.getIncludeToken();
        } else {
            includeToken = secureConversationToken.getDefaultIncludeToken();
        }
        if (includeToken) {
            QName secureConversationToken = WsToolsConstant.secureConversationToken;
            Element element = wsdlDocument.createElementNS(secureConversationToken.getNamespaceURI(), secureConversationToken.getLocalPart());
            element.setAttribute("IncludeToken",
                    "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/AlwaysToRecipient");
            return element;
        } else {
            QName secureConversationToken = WsToolsConstant.secureConversationToken;
            Element element = wsdlDocument.createElementNS(secureConversationToken.getNamespaceURI(), secureConversationToken.getLocalPart());
            element.setAttribute("IncludeToken", "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/Never");
            return element;
        }
    }

    private Node trust10() {
        QName trust10 = WsToolsConstant.trust10;
        return wsdlDocument.createElementNS(trust10.getNamespaceURI(), trust10.getLocalPart());
    }

    private Node mustSupportIssuedTokens() {
        QName mustSupportIssuedTokens = WsToolsConstant.mustSupportIssuedTokens;
        return wsdlDocument.createElementNS(mustSupportIssuedTokens.getNamespaceURI(), mustSupportIssuedTokens.getLocalPart());
    }

    private Node requireServerEntropy() {
        QName requireServerEntropy = WsToolsConstant.requireServerEntropy;
        return wsdlDocument.createElementNS(requireServerEntropy.getNamespaceURI(), requireServerEntropy.getLocalPart());
    }

    private Node requireClientEntropy() {
        QName requireClientEntropy = WsToolsConstant.requireClientEntropy;
        return wsdlDocument.createElementNS(requireClientEntropy.getNamespaceURI(), requireClientEntropy.getLocalPart());
    }

    private Node requireDerivedKeys() {
        QName requireDerivedKeys = WsToolsConstant.requireDerivedKeys;
        return wsdlDocument.createElementNS(requireDerivedKeys.getNamespaceURI(), requireDerivedKeys.getLocalPart());
    }

    private Node bootstrapPolicy() {
        QName bootstrapPolicy = WsToolsConstant.bootstrapPolicy;
        return wsdlDocument.createElementNS(bootstrapPolicy.getNamespaceURI(), bootstrapPolicy.getLocalPart());
    }

    private Node wss11() {
        QName wss11 = WsToolsConstant.wss11;
        return wsdlDocument.createElementNS(wss11.getNamespaceURI(), wss11.getLocalPart());

    }

    private Node mustSupportRefKeyIdentifier() {

        QName mustSupportRefKeyIdentifier = WsToolsConstant.mustSupportRefKeyIdentifier;
        return wsdlDocument.createElementNS(mustSupportRefKeyIdentifier.getNamespaceURI(), mustSupportRefKeyIdentifier.getLocalPart());
    }

    private Node mustSupportRefIssuerSerial() {
        QName mustSupportRefIssuerSerial = WsToolsConstant.mustSupportRefIssuerSerial;
        return wsdlDocument.createElementNS(mustSupportRefIssuerSerial.getNamespaceURI(), mustSupportRefIssuerSerial.getLocalPart());
    }

    private Node mustSupportRefThumbprint() {
        QName mustSupportRefThumbprint = WsToolsConstant.mustSupportRefThumbprint;
        return wsdlDocument.createElementNS(mustSupportRefThumbprint.getNamespaceURI(), mustSupportRefThumbprint.getLocalPart());
    }

    private Node mustSupportRefEncryptedKey() {
        QName mustSupportRefEncryptedKey = WsToolsConstant.mustSupportRefEncryptedKey;
        return wsdlDocument.createElementNS(mustSupportRefEncryptedKey.getNamespaceURI(), mustSupportRefEncryptedKey.getLocalPart());
    }

    /**
     * The client configuration is resolved first, with an explicit value winning over the default.
     * The server side gets only the UTF-16 FFFE encoding element. The client side gets the
     * scClientConfiguration element built from that value, followed by the encoding element.
     */
    public Element[] getTokenElements() throws Exception {
        long clientConfiguration = -1;
        if (secureConversationToken.isSetClientConfiguration()) {
            clientConfiguration = secureConversationToken.getClientConfiguration();
        } else {
            clientConfiguration = secureConversationToken.getDefaultClientConfiguration();
        }
        if (isServerside) {
            return new Element[] { utf816FFFECharacterEncoding() };
        } else {

            return new Element[] { scClientConfiguration(clientConfiguration), utf816FFFECharacterEncoding() };
        }
    }

    /**
     * Creates the empty character-encoding element that both sides return from getTokenElements.
     */
    private Element utf816FFFECharacterEncoding() {
        QName utf816FFFECharacterEncoding = WsToolsConstant.utf816FFFECharacterEncoding;
        return wsdlDocument.createElementNS(utf816FFFECharacterEncoding.getNamespaceURI(), utf816FFFECharacterEncoding.getLocalPart());
    }

}

/*
 * Builds an IssuedToken assertion for a token obtained from a security token service. It has three
 * parts: an Issuer holding the service address from IssuedTokenType, a fixed request template
 * asking for a SAML 1.1 token with a 256-bit symmetric key, and a nested policy requiring derived
 * keys and internal references. getTokenNode creates the four pieces through private helpers, then
 * nests the last three under the first with the inherited appendChild helper. Only the issuer
 * address varies with configuration, and no extra token elements are produced.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.token;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.IssuedTokenType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * generates the following form of message-level-security related policies
 * <sp:IssuedToken sp:IncludeToken="http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/AlwaysToRecipient">
 *   <sp:Issuer>
 *     <wsa:Address>security-sts-url</wsa:Address>
 *   </sp:Issuer>
 *   <sp:RequestSecurityTokenTemplate>
 *     <trust:TokenType>http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV1.1</trust:TokenType>
 *     <trust:KeyType>http://schemas.xmlsoap.org/ws/2005/02/trust/SymmetricKey</trust:KeyType>
 *     <trust:KeySize>256</trust:KeySize>
 *   </sp:RequestSecurityTokenTemplate>
 *   <wsp:Policy>
 *     <sp:RequireDerivedKeys/>
 *     <sp:RequireInternalReference/>
 *   </wsp:Policy>
 * </sp:IssuedToken>
 */
public class IssuedToken extends AbstractToken {

    /**
     * Configuration source; only its issuer address is read, in issuer().
     */
    private IssuedTokenType issuedTokenType;

    public IssuedToken(boolean isServerside, Document wsdlDocument, IssuedTokenType issuedToken) {
        this.isServerside = isServerside;
        this.wsdlDocument = wsdlDocument;
        this.issuedTokenType = issuedToken;
    }

    /**
     * Children are appended in the order Issuer, RequestSecurityTokenTemplate, Policy, which fixes
     * their order in the output. The returned node is not yet attached to the document tree.
     */
    @Override
    public Node getTokenNode() {
        Node issuedToken = issuedToken();
        Node issuer = issuer();
        Node requestSecurityTokenTemplate = requestSecurityTokenTemplate();
        Node policy = policy();

        appendChild(issuedToken, issuer);
        appendChild(issuedToken, requestSecurityTokenTemplate);
        appendChild(issuedToken, policy);

        return issuedToken;
    }

    /**
     * IncludeToken is set as an attribute in the same namespace as the element itself, with the
     * AlwaysToRecipient value regardless of configuration.
     */
    private Node issuedToken() {
        QName issuedToken = WsToolsConstant.issuedToken;
        Element element = wsdlDocument
            .createElementNS(issuedToken.getNamespaceURI(), issuedToken.getLocalPart());
        element.setAttributeNS(issuedToken.getNamespaceURI(), "IncludeToken",
            "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/AlwaysToRecipient");
        return element;
    }

    /**
     * The Issuer element reuses the namespace of the IssuedToken name. Its Address child is in the
     * WS-Addressing namespace and carries the configured issuer address as text.
     */
    private Node issuer() {
        QName issuedToken = WsToolsConstant.issuedToken;
        Element element = wsdlDocument
            .createElementNS(issuedToken.getNamespaceURI(), "Issuer");

        Element addressElement = wsdlDocument
            .createElementNS("http://www.w3.org/2005/08/addressing", "Address");
        addressElement.setTextContent(issuedTokenType.getIssuerAddress());
        appendChild(element, addressElement);

        return element;
    }

    /**
     * All three children are constants in the WS-Trust namespace: token type SAML 1.1, key type
     * symmetric, key size 256. The wrapper takes the IssuedToken namespace.
     */
    private Node requestSecurityTokenTemplate() {
        QName issuedToken = WsToolsConstant.issuedToken;
        Element element = wsdlDocument
            .createElementNS(issuedToken.getNamespaceURI(), "RequestSecurityTokenTemplate");

        Element tokenTypeElement = wsdlDocument
            .createElementNS("http://schemas.xmlsoap.org/ws/2005/02/trust", "TokenType");
        tokenTypeElement
            .setTextContent("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV1.1");

        Element keyTypeElement = wsdlDocument
            .createElementNS("http://schemas.xmlsoap.org/ws/2005/02/trust", "KeyType");
        keyTypeElement
            .setTextContent("http://schemas.xmlsoap.org/ws/2005/02/trust/SymmetricKey");

        Element keySizeElement = wsdlDocument
            .createElementNS("http://schemas.xmlsoap.org/ws/2005/02/trust", "KeySize");
        keySizeElement.setTextContent("256");

        appendChild(element, tokenTypeElement);
        appendChild(element, keyTypeElement);
        appendChild(element, keySizeElement);

        return element;
    }

    /**
     * Only the namespace comes from WsToolsConstant.policy; the local name is fixed as Policy.
     * Both children are empty elements in the security-policy namespace.
     */
    private Node policy() {
        QName policy = WsToolsConstant.policy;
        Element element = wsdlDocument
            .createElementNS(policy.getNamespaceURI(), "Policy");

        Element requireDerivedKeysElement = wsdlDocument
            .createElementNS("http://schemas.xmlsoap.org/ws/2005/07/securitypolicy", "RequireDerivedKeys");
        Element requireInternalReferenceElement = wsdlDocument
            .createElementNS("http://schemas.xmlsoap.org/ws/2005/07/securitypolicy", "RequireInternalReference");

        appendChild(element, requireDerivedKeysElement);
        appendChild(element, requireInternalReferenceElement);

        return element;
    }

    /**
     * Always null; this token supplies no extra configuration elements.
     */
    @Override
    public Element[] getTokenElements()
        throws Exception {
        return null;
    }
}

/*
 * Builds a SamlToken assertion whose nested policy names the WssSamlV20Token11 profile, plus an
 * optional callback-handler configuration element. getTokenNode picks the IncludeToken value from
 * the SamlTokenType, then passes the token element and profile element to the inherited
 * appendChildWithPolicy. getTokenElements is independent of the node built and reads only the
 * handler setting.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.token;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.SamlTokenType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * generates SAML assertion from following xml element like the following format
 * <sp:SamlToken [IncludeToken="http://.../Always|Never|Once|AlwaysToRecipient"]
 *		[sp2003:NameIdentifier [Format="..."] | sp2003:NameIdentifierMapping [MappingService="..."]]>
 *     <wsp:Policy>
 *          [<sp:WssSamlV11Token10 | sp:WssSamlV20Token11 />]
 *     </wsp:Policy>
 * </sp:SamlToken> 
 */
public class SamlToken extends AbstractToken {

    private SamlTokenType samlToken;

    public SamlToken(boolean isServerside, Document wsdlDocument, SamlTokenType samlToken) {
        this.isServerside = isServerside;
        this.wsdlDocument = wsdlDocument;
        this.samlToken = samlToken;
    }

    @Override
    public Node getTokenNode() {
        Node samlToken = samlToken(wsdlDocument);
        Node wssSamlV20Token11 = wssSamlV20Token11(wsdlDocument);
        appendChildWithPolicy(samlToken, new Node[] {wssSamlV20Token11});
		return samlToken;
    }

    /**
     * The explicit IncludeToken setting wins; otherwise the type's default is used. true gives
     * AlwaysToRecipient and false gives Never; for example, an unset flag with a default of false
     * yields an IncludeToken value ending in /Never. The parameter shadows the inherited document
     * field.
     */
    private Node samlToken(Document wsdlDocument) {
        boolean includeToken = false;
        if (this.samlToken.isSetIncludeToken()) {
            includeToken = this.samlToken.getIncludeToken();
        } else {
            includeToken = this.samlToken.getDefaultIncludeToken();
        }

        if (includeToken) {
            QName samlToken = WsToolsConstant.samlToken;
            Element element = wsdlDocument
                .createElementNS(samlToken.getNamespaceURI(), samlToken.getLocalPart());
            element.setAttribute("IncludeToken",
                "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/AlwaysToRecipient");
            return element;
        } 
		else {
	        QName samlToken = WsToolsConstant.samlToken;
	        Element element = wsdlDocument
	            .createElementNS(samlToken.getNamespaceURI(), samlToken.getLocalPart());
	        element.setAttribute("IncludeToken",
	            "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/Never");
	        return element;			
		}
    }

    private Node wssSamlV20Token11(Document wsdlDocument) {
		QName wssSamlV20Token11 = WsToolsConstant.wssSamlV20Token11;
		return wsdlDocument.createElementNS(wssSamlV20Token11.getNamespaceURI(), 
				wssSamlV20Token11.getLocalPart());
    }

    /**
     * When a handler is configured, returns a one-element array built by the inherited
     * samlHandlerConfiguration from the handler value. Returns null when the type is null or has
     * no handler.
     */
    @Override
    public Element[] getTokenElements() {
        if (samlToken != null && samlToken.isSetSamlCallbackHandler()) {
            String samlCallbackHandler = samlToken.getSamlCallbackHandler();
            return new Element[] {samlHandlerConfiguration(samlCallbackHandler)};
        }
        return null;
    }
}

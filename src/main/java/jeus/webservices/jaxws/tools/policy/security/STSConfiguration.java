/*
 * Emits an STS configuration element into a binding policy, but only on the server side and only
 * when a configuration object was supplied. generate resolves the lifetime, taking the explicit
 * value when set and the default otherwise. It then passes that lifetime, with the contract,
 * issuer and service-provider list, to stsConfiguration, which builds the subtree.
 */
package jeus.webservices.jaxws.tools.policy.security;

import java.util.Iterator;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.ServiceProviderType;
import jeus.xml.binding.jeusDD.ServiceProvidersType;
import jeus.xml.binding.jeusDD.StsConfigurationType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class STSConfiguration extends AbstractSecurityPolicy {

    protected final String defaultCallbackHandler = "jeus.webservices.wsit.xwss.DefaultCallbackHandler";

    private StsConfigurationType stsConfigurationType;

    public STSConfiguration(final boolean isServerside,
                            final Document wsdlDocument, final StsConfigurationType stsConfigurationType) {
        this.isServerside = isServerside;
        this.wsdlDocument = wsdlDocument;
        this.stsConfigurationType = stsConfigurationType;
    }


    public void generate(Element bindingPolicyElement) {

        // Client-side builders and a null configuration both return without touching the policy
        // element.
        if (isServerside && stsConfigurationType != null) {
            String lifeTime = null;
            // When no lifetime is set, getDefaultLifeTime supplies the text that ends up in the
            // LifeTime child.
            if (stsConfigurationType.isSetLifeTime()) {
                lifeTime = stsConfigurationType.getLifeTime();
            } else {
                lifeTime = stsConfigurationType.getDefaultLifeTime();
            }

            String contract = stsConfigurationType.getContract();
            String issuer = stsConfigurationType.getIssuer();
            ServiceProvidersType serviceProviders = stsConfigurationType.getServiceProviders();
            Element element = stsConfiguration(lifeTime, contract, issuer, serviceProviders);

            appendChild(bindingPolicyElement, element);
        }
    }

    private Element stsConfiguration(final String lifeTime,
                                     final String contract,
                                     final String issuer,
                                     final ServiceProvidersType serviceProviders) {

        QName stsConfiguration = WsToolsConstant.stsConfiguration;
        Element element1 = wsdlDocument.createElementNS(stsConfiguration.getNamespaceURI(), stsConfiguration.getLocalPart());
        // encryptIssuedKey and encryptIssuedToken are fixed at true and false; no input changes
        // them.
        element1.setAttribute("encryptIssuedKey", "true");
        element1.setAttribute("encryptIssuedToken", "false");

        // The child elements reuse the namespace of the STS configuration QName but take literal
        // local names such as LifeTime, Contract and Issuer.
        Element element2 = wsdlDocument.createElementNS(stsConfiguration.getNamespaceURI(), "LifeTime");
        element2.setTextContent(lifeTime);

        Element element3 = wsdlDocument.createElementNS(stsConfiguration.getNamespaceURI(), "Contract");
        element3.setTextContent(contract);

        Element element4 = wsdlDocument.createElementNS(stsConfiguration.getNamespaceURI(), "Issuer");
        element4.setTextContent(issuer);

        Element element5 = wsdlDocument.createElementNS(stsConfiguration.getNamespaceURI(), "ServiceProviders");

        // serviceProviders must be non-null because its list is iterated directly; an empty list
        // produces an empty ServiceProviders element. Each provider becomes a ServiceProvider
        // holding its CertAlias and a TokenType fixed to the SAML 1.1 token-profile URI. Two
        // providers therefore give two ServiceProvider children, in list order.
        for (Iterator iterator = serviceProviders.getServiceProvider().iterator(); iterator.hasNext(); ) {
            ServiceProviderType serviceProvider = (ServiceProviderType) iterator.next();
            Element element = wsdlDocument.createElementNS(stsConfiguration.getNamespaceURI(), "ServiceProvider");
            Element certAliasElement = wsdlDocument.createElementNS(stsConfiguration.getNamespaceURI(), "CertAlias");
            certAliasElement.setTextContent(serviceProvider.getCertAlias());
            Element tokenTypeElement = wsdlDocument.createElementNS(stsConfiguration.getNamespaceURI(), "TokenType");
            tokenTypeElement.setTextContent("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV1.1");
            appendChild(element, certAliasElement);
            appendChild(element, tokenTypeElement);
            appendChild(element5, element);
        }

        // Children are attached after the loop in a fixed order: LifeTime, Contract, Issuer,
        // ServiceProviders. The output order does not depend on when each child was built.
        appendChild(element1, element2);
        appendChild(element1, element3);
        appendChild(element1, element4);
        appendChild(element1, element5);

        return element1;
    }
}

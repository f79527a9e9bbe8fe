/*
 * Collects the XML namespace URIs and qualified element names used by WS-Policy, WS-Addressing,
 * reliable messaging, WS-SecurityPolicy and related server and client configuration vocabularies.
 * Tool code can build or match policy elements by constant instead of by literal. The namespace
 * strings come first, and each QName below pairs one of them with a local element name. The class
 * holds no instance state and no methods, so every caller shares the same read-only values. QName
 * equality compares only namespace URI and local part, so a match against these constants succeeds
 * whatever prefix a document binds.
 */
package jeus.webservices.jaxws.tools.util;

import javax.xml.namespace.QName;

/**
 * Suppresses compiler warnings for the whole class; every member is static, so no instance is
 * needed to use it.
 */
@SuppressWarnings("all")
public class WsToolsConstant {
	/************************************** WSDL Policies Namespace Declare *******************************************/
	public final static String rmPolicyNamespace = "http://schemas.xmlsoap.org/ws/2005/02/rm/policy";
	public final static String addressingW3Namespace = "http://www.w3.org/2006/05/addressing/wsdl";
	public final static String addressingPolicyNamespace = "http://schemas.xmlsoap.org/ws/2004/08/addressing/policy";
	public final static String policyNamespace = "http://schemas.xmlsoap.org/ws/2004/09/policy";
	public final static String wssUtilityNamespace = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
	public final static String securityPolicyNamespace = "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy";
	/**
	 * The server and client security configuration namespaces differ only in their last path
	 * segment. Local names such as KeyStore, TrustStore and CallbackHandler appear under both, so
	 * the caller must know which side it is writing before choosing a constant.
	 */
	public final static String wssServerSideNamespace = "http://schemas.sun.com/2006/03/wss/server";
	public final static String wssClientSideNamespace = "http://schemas.sun.com/2006/03/wss/client";
	/**
	 * Used here only by stsConfiguration, which gives the trust service configuration element its
	 * own namespace.
	 */
	public final static String stsConfigurationNamespace = "http://schemas.sun.com/ws/2006/05/trust/server";
	public final static String wsitPolicyNamespace = "http://java.sun.com/xml/ns/wsit/policy";
	/**
	 * Used only by utf816FFFECharacterEncoding, which is the one name in this class outside the
	 * policy, security, addressing, reliable messaging and transaction namespaces.
	 */
	public final static String encodingNamespace = "http://schemas.xmlsoap.org/ws/2004/09/policy/encoding";
	public final static String secureConversationClientNamespace = "http://schemas.sun.com/ws/2006/05/sc/client";
	public final static String wsatNamespace = "http://schemas.xmlsoap.org/ws/2004/10/wsat";
	public final static String trustNamespace = "http://schemas.xmlsoap.org/ws/2005/02/trust";
	public final static String addressingNamespace = "http://www.w3.org/2005/08/addressing";

	/************************************** Policy Subjects **********************************************************/
	public final static QName policyReference = new QName(policyNamespace, "PolicyReference");
	/**
	 * This is a String, not a QName, because the URI attribute of PolicyReference is unqualified.
	 * Look it up by local name alone.
	 */
	public final static String policyReferenceURI = "URI";
	public final static QName policy = new QName(policyNamespace, "Policy");
	/**
	 * Id sits in the security utility namespace, not the policy namespace. Lookups of a Policy's
	 * identifier must use this QName; a policy-namespace "Id" would not match.
	 */
	public final static QName policyID = new QName(wssUtilityNamespace, "Id");

	/**
	 * usingAddressingW and usingAddressingS share the local name UsingAddressing but use different
	 * namespaces. Because QName equality includes the namespace, code that accepts either form
	 * must test both.
	 */
	public final static QName usingAddressingW = new QName(addressingW3Namespace, "UsingAddressing");
	public final static QName usingAddressingS = new QName(addressingPolicyNamespace, "UsingAddressing");
	/**
	 * The reliable messaging assertion and its AcknowledgementInterval and InactivityTimeout
	 * children all share rmPolicyNamespace.
	 */
	public final static QName rmAssertion = new QName(rmPolicyNamespace, "RMAssertion");
	public final static QName acknowledgementInterval = new QName(rmPolicyNamespace, "AcknowledgementInterval");
	public final static QName inactivityTimeout = new QName(rmPolicyNamespace, "InactivityTimeout");
	/**
	 * The asymmetric binding names the initiator and recipient token roles. X509Token and
	 * WssX509V3Token10 describe the token placed in those roles, and Layout, Strict and
	 * IncludeTimestamp are further assertions in the same namespace.
	 */
	public final static QName asymmetricBinding = new QName(securityPolicyNamespace, "AsymmetricBinding");
	public final static QName initiatorToken = new QName(securityPolicyNamespace, "InitiatorToken");
	public final static QName recipientToken = new QName(securityPolicyNamespace, "RecipientToken");
	public final static QName x509Token = new QName(securityPolicyNamespace, "X509Token");
	public final static QName wssx509tokenv10 = new QName(securityPolicyNamespace, "WssX509V3Token10");
	public final static QName layout = new QName(securityPolicyNamespace, "Layout");
	public final static QName strict = new QName(securityPolicyNamespace, "Strict");
	public final static QName includeTimestamp = new QName(securityPolicyNamespace, "IncludeTimestamp");
	public final static QName encryptBeforeSiging = new QName(securityPolicyNamespace, "EncryptBeforeSiging");
	public final static QName onlySignEntireHeadersAndBody = new QName(securityPolicyNamespace, "OnlySignEntireHeadersAndBody");
	public final static QName algorithmSuite = new QName(securityPolicyNamespace, "AlgorithmSuite");
	/**
	 * Basic128 and, below, TripleDes are algorithm suite choices. They are nested under
	 * AlgorithmSuite, not used on their own.
	 */
	public final static QName basic128 = new QName(securityPolicyNamespace, "Basic128");
	/**
	 * Wss10 and Wss11 group the MustSupportRef assertions that declare which token reference forms
	 * a party supports.
	 */
	public final static QName wss10 = new QName(securityPolicyNamespace, "Wss10");
	public final static QName mustSupportRefKeyIdentifier = new QName(securityPolicyNamespace, "MustSupportRefKeyIdentifier");
	public final static QName mustSupportRefIssuerSerial = new QName(securityPolicyNamespace, "MustSupportRefIssuerSerial");
	public final static QName requireKeyIdentifierReference = new QName(securityPolicyNamespace, "RequireKeyIdentifierReference");
	public final static QName requireIssuerSerialReference = new QName(securityPolicyNamespace, "RequireIssuerSerialReference");
	public final static QName requireEmbeddedTokenReference = new QName(securityPolicyNamespace, "RequireEmbeddedTokenReference");
	public final static QName requireThumbprintReference = new QName(securityPolicyNamespace, "RequireThumbprintReference");
	/**
	 * Server and client pairs start here: each local name is declared twice, once per side
	 * namespace, with the suffix of the field name telling which one.
	 */
	public final static QName keyStoreServer = new QName(wssServerSideNamespace, "KeyStore");
	public final static QName keyStoreClient = new QName(wssClientSideNamespace, "KeyStore");
	public final static QName trustStoreServer = new QName(wssServerSideNamespace, "TrustStore");
	public final static QName trustStoreClient = new QName(wssClientSideNamespace, "TrustStore");
	public final static QName callbackHandlerConfigurationServer = new QName(wssServerSideNamespace, "CallbackHandlerConfiguration");
	public final static QName callbackHandlerConfigurationClient = new QName(wssClientSideNamespace, "CallbackHandlerConfiguration");
	public final static QName callbackHandlerServer = new QName(wssServerSideNamespace, "CallbackHandler");
	public final static QName callbackHandlerClient = new QName(wssClientSideNamespace, "CallbackHandler");
	public final static QName validatorConfigurationServer = new QName(wssServerSideNamespace, "ValidatorConfiguration");
	public final static QName validatorConfigurationClient = new QName(wssClientSideNamespace, "ValidatorConfiguration");
	public final static QName validatorServer = new QName(wssServerSideNamespace, "Validator");
	/**
	 * This is the only name in stsConfigurationNamespace.
	 */
	public final static QName stsConfiguration = new QName(stsConfigurationNamespace, "STSConfiguration");
	/**
	 * The field names are singular, but the local names are the plural element names, such as
	 * SignedParts. Build lookups from the QName, not from the field name.
	 */
	public final static QName signedPart = new QName(securityPolicyNamespace, "SignedParts");
	public final static QName signedElement = new QName(securityPolicyNamespace, "SignedElements");
	public final static QName encryptedPart = new QName(securityPolicyNamespace, "EncryptedParts");
	public final static QName encryptedElement = new QName(securityPolicyNamespace, "EncryptedElements");
	public final static QName requiredElement = new QName(securityPolicyNamespace, "RequiredElements");
	/**
	 * Body and Header live in the security policy namespace; they are children of the signed and
	 * encrypted part assertions, not the message elements themselves.
	 */
	public final static QName body = new QName(securityPolicyNamespace, "Body");
	public final static QName header = new QName(securityPolicyNamespace, "Header");
	/**
	 * The symmetric binding uses one ProtectionToken for both directions instead of the initiator
	 * and recipient pair used by asymmetricBinding.
	 */
	public final static QName symmetricBinding = new QName(securityPolicyNamespace, "SymmetricBinding");
	public final static QName protectionToken = new QName(securityPolicyNamespace, "ProtectionToken");
	public final static QName tripleDes = new QName(securityPolicyNamespace, "TripleDes");
	public final static QName wss11 = new QName(securityPolicyNamespace, "Wss11");
	public final static QName mustSupportRefThumbprint = new QName(securityPolicyNamespace, "MustSupportRefThumbprint");
	public final static QName mustSupportRefEncryptedKey = new QName(securityPolicyNamespace, "MustSupportRefEncryptedKey");
	public final static QName signedSupportingTokens = new QName(securityPolicyNamespace, "SignedSupportingTokens");
	public final static QName usernameToken = new QName(securityPolicyNamespace, "UsernameToken");
	public final static QName wssUsernameToken10 = new QName(securityPolicyNamespace, "WssUsernameToken10");
	/**
	 * The transport binding uses TransportToken with an HttpsToken inside it; Lax below is a
	 * layout choice alongside Strict.
	 */
	public final static QName transportBinding = new QName(securityPolicyNamespace, "TransportBinding");
	public final static QName transportToken = new QName(securityPolicyNamespace, "TransportToken");
	public final static QName httpsToken = new QName(securityPolicyNamespace, "HttpsToken");
	public final static QName lax = new QName(securityPolicyNamespace, "Lax");
	/**
	 * SamlToken, IssuedToken and WssSamlV20Token11 are token assertions in the security policy
	 * namespace; Trust10 and the entropy names further down tune issued-token exchanges.
	 */
	public final static QName samlToken = new QName(securityPolicyNamespace, "SamlToken");
	public final static QName issuedToken = new QName(securityPolicyNamespace, "IssuedToken");
	public final static QName wssSamlV20Token11 = new QName(securityPolicyNamespace, "WssSamlV20Token11");
	public final static QName utf816FFFECharacterEncoding = new QName(encodingNamespace, "Utf816FFFECharacterEncoding");
	public final static QName trust10 = new QName(securityPolicyNamespace, "Trust10");
	/**
	 * Unlike the neighbouring names, DisableStreamingSecurity is in the server configuration
	 * namespace, not the security policy namespace.
	 */
	public final static QName disableStreamingSecurity = new QName(wssServerSideNamespace, "DisableStreamingSecurity");
	public final static QName xPath = new QName(securityPolicyNamespace, "XPath");
	public final static QName mustSupportIssuedTokens = new QName(securityPolicyNamespace, "MustSupportIssuedTokens");
	public final static QName requireServerEntropy = new QName(securityPolicyNamespace, "RequireServerEntropy");
	public final static QName encryptSignature = new QName(securityPolicyNamespace, "EncryptSignature");
	/**
	 * The secure conversation token and its BootstrapPolicy, RequireDerivedKeys and
	 * SC10SecurityContextToken names are policy assertions. The matching client settings,
	 * SCClientConfiguration and LifeTime, use a separate client namespace.
	 */
	public final static QName secureConversationToken = new QName(securityPolicyNamespace, "SecureConversationToken");
	public final static QName requireDerivedKeys = new QName(securityPolicyNamespace, "RequireDerivedKeys");
	public final static QName bootstrapPolicy = new QName(securityPolicyNamespace, "BootstrapPolicy");
	public final static QName sc10SecurityContextToken = new QName(securityPolicyNamespace, "SC10SecurityContextToken");
	public final static QName endorsingSupportingTokens = new QName(securityPolicyNamespace, "EndorsingSupportingTokens");
	public final static QName requireClientEntropy = new QName(securityPolicyNamespace, "RequireClientEntropy");
	public final static QName scClientConfiguration = new QName(secureConversationClientNamespace, "SCClientConfiguration");
	public final static QName lifeTime = new QName(secureConversationClientNamespace, "LifeTime");
	/**
	 * The atomic transaction assertions use their own namespace, wsatNamespace.
	 */
	public final static QName atAssertion = new QName(wsatNamespace, "ATAssertion");
	public final static QName atAlwaysCapability = new QName(wsatNamespace, "ATAlwaysCapability");
	/**
	 * Signed, endorsing, signed-endorsing and plain supporting token variants are distinct local
	 * names, each matched separately.
	 */
	public final static QName signedEndorsingSupportingTokens = new QName(securityPolicyNamespace, "SignedEndorsingSupportingTokens");
	public final static QName supportingTokens = new QName(securityPolicyNamespace, "SupportingTokens");
}

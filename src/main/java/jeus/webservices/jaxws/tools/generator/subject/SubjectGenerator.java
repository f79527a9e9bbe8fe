/*
 * Shared base for subject generators that turns security settings from the descriptor types into
 * policy assertion objects aimed at a given policy element. Subclasses set wsdlDocument and
 * isServerside, since every assertion is constructed with that document. generateSecurityToken
 * picks exactly one of four token kinds in a fixed priority, while generateProtectionAssertion
 * tests five protection kinds independently, so any mix of them can be written. Each assertion is
 * built from the document plus one descriptor value and then asked to generate into the element it
 * is given.
 */
package jeus.webservices.jaxws.tools.generator.subject;

import jeus.webservices.jaxws.tools.policy.security.assertion.protection.EncryptedElement;
import jeus.webservices.jaxws.tools.policy.security.assertion.protection.EncryptedPart;
import jeus.webservices.jaxws.tools.policy.security.assertion.protection.RequiredElement;
import jeus.webservices.jaxws.tools.policy.security.assertion.protection.SignedElement;
import jeus.webservices.jaxws.tools.policy.security.assertion.protection.SignedPart;
import jeus.webservices.jaxws.tools.policy.security.supporing.token.EndorsingSupportingToken;
import jeus.webservices.jaxws.tools.policy.security.supporing.token.SignedEndorsingSupportingToken;
import jeus.webservices.jaxws.tools.policy.security.supporing.token.SignedSupportingToken;
import jeus.webservices.jaxws.tools.policy.security.supporing.token.SupportingToken;
import jeus.xml.binding.jeusDD.ProtectionPartType;
import jeus.xml.binding.jeusDD.ProtectionType;
import jeus.xml.binding.jeusDD.SupportingTokenType;
import jeus.xml.binding.jeusDD.TokenType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SubjectGenerator {

	protected boolean isServerside;
	/**
	 * Must be set by the subclass before either generate method runs, because every assertion is
	 * constructed with it.
	 */
	protected Document wsdlDocument;

	/**
	 * Priority is plain, then signed, then endorsing, then signed endorsing; only the first one
	 * set is written, so if both signed and endorsing are set only the signed token is produced.
	 */
	protected void generateSecurityToken(SupportingTokenType securityToken, Element bindingPolicyElement) throws Exception {
		if (securityToken.isSetSupportingToken()) {
			TokenType token = securityToken.getSupportingToken();
			SupportingToken supportingToken = new SupportingToken(wsdlDocument, token);
			supportingToken.generate(bindingPolicyElement);
		} else {
			if (securityToken.isSetSignedSupportingToken()) {
				TokenType token = securityToken.getSignedSupportingToken();
				SignedSupportingToken signedSupportingToken = new SignedSupportingToken(wsdlDocument, token);
				signedSupportingToken.generate(bindingPolicyElement);
			} else {
				if (securityToken.isSetEndorsingSupportingToken()) {
					TokenType token = securityToken.getEndorsingSupportingToken();
					EndorsingSupportingToken endorsingSupportingToken = new EndorsingSupportingToken(wsdlDocument, token);
					endorsingSupportingToken.generate(bindingPolicyElement);
				} else {
					// No isSet check here: this branch runs whenever none of the first three kinds
					// is set, and the getter's result is used as returned.
					TokenType token = securityToken.getSignedEndorsingSupportingToken();
					SignedEndorsingSupportingToken signedEndorsingSupportingToken = new SignedEndorsingSupportingToken(
							wsdlDocument, token);
					signedEndorsingSupportingToken.generate(bindingPolicyElement);
				}
			}
		}
	}

	/**
	 * The checks are independent, so if both a signed part and an encrypted element are set, two
	 * assertions are written, in the order signed part, signed element, encrypted part, encrypted
	 * element, required element.
	 */
	protected void generateProtectionAssertion(ProtectionType protectionAssertion, Element bindingPolicyElement) {
		if (protectionAssertion.isSetSignedPart()) {
			ProtectionPartType part = protectionAssertion.getSignedPart();
			SignedPart signedPart = new SignedPart(wsdlDocument, part);
			signedPart.generate(bindingPolicyElement);
		}
		if (protectionAssertion.isSetSignedElement()) {
			// Signed, encrypted and required elements are passed as plain strings, whereas the
			// part variants take a ProtectionPartType.
			String element = protectionAssertion.getSignedElement();
			SignedElement signedElement = new SignedElement(wsdlDocument, element);
			signedElement.generate(bindingPolicyElement);
		}
		if (protectionAssertion.isSetEncryptedPart()) {
			ProtectionPartType part = protectionAssertion.getEncryptedPart();
			EncryptedPart encryptedPart = new EncryptedPart(wsdlDocument, part);
			encryptedPart.generate(bindingPolicyElement);
		}
		if (protectionAssertion.isSetEncryptedElement()) {
			String element = protectionAssertion.getEncryptedElement();
			EncryptedElement encryptedElement = new EncryptedElement(wsdlDocument, element);
			encryptedElement.generate(bindingPolicyElement);
		}
		if (protectionAssertion.isSetRequiredElement()) {
			String element = protectionAssertion.getRequiredElement();
			RequiredElement requiredElement = new RequiredElement(wsdlDocument, element);
			requiredElement.generate(bindingPolicyElement);
		}
	}
}

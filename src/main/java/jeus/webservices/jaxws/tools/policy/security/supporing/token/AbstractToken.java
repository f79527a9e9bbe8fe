/*
 * Base for the supporting-token policy builders: generate hands the target policy element to the
 * subclass's appendTokenElement, and getToken turns a descriptor TokenType into the matching
 * assertion-token object. Subclasses call getToken in their constructors after setting
 * wsdlDocument. They then read that object's token node and extra elements when generate runs. The
 * inherited isServerside and wsdlDocument values are passed into every token built here.
 */
package jeus.webservices.jaxws.tools.policy.security.supporing.token;

import jeus.webservices.jaxws.tools.policy.security.AbstractSecurityPolicy;
import jeus.webservices.jaxws.tools.policy.security.assertion.token.HttpsToken;
import jeus.webservices.jaxws.tools.policy.security.assertion.token.IssuedToken;
import jeus.webservices.jaxws.tools.policy.security.assertion.token.SamlToken;
import jeus.webservices.jaxws.tools.policy.security.assertion.token.SecureConversationToken;
import jeus.webservices.jaxws.tools.policy.security.assertion.token.UsernameToken;
import jeus.webservices.jaxws.tools.policy.security.assertion.token.X509Token;
import jeus.xml.binding.jeusDD.EmptyType;
import jeus.xml.binding.jeusDD.IssuedTokenType;
import jeus.xml.binding.jeusDD.SamlTokenType;
import jeus.xml.binding.jeusDD.SecureConversationTokenType;
import jeus.xml.binding.jeusDD.TokenType;
import jeus.xml.binding.jeusDD.UsernameTokenType;
import jeus.xml.binding.jeusDD.X509TokenType;

import org.w3c.dom.Element;

public abstract class AbstractToken extends AbstractSecurityPolicy {
	/**
	 * All output is added as children of policyElement by the subclass; nothing is returned.
	 */
	public void generate(Element policyElement) throws Exception {
		appendTokenElement(policyElement);
	}
	
	/**
	 * Implementations receive the element given to generate and append to it rather than replace
	 * it.
	 */
	protected abstract void appendTokenElement(Element policyElement) throws Exception;
	
	/**
	 * Checks the choices in a fixed order (username, X509, secure conversation, SAML, HTTPS,
	 * issued) and builds only the first one that is set, so a TokenType with several set yields
	 * the earliest in this list. Each token gets the current isServerside and wsdlDocument, so
	 * wsdlDocument must be assigned before this runs.
	 */
	protected jeus.webservices.jaxws.tools.policy.security.assertion.token.AbstractToken getToken(TokenType token) {
      if(token.isSetUsernameToken()){
          UsernameTokenType usernametoken = token.getUsernameToken();
          
          return new UsernameToken(isServerside, wsdlDocument, usernametoken);
      }else if(token.isSetX509Token()){
          X509TokenType x509token = token.getX509Token();
          
          return new X509Token(isServerside, wsdlDocument, x509token);
      }else if(token.isSetSecureConversationToken()){
          SecureConversationTokenType secureconversationtoken = token.getSecureConversationToken();
          
          return new SecureConversationToken(isServerside, wsdlDocument, secureconversationtoken);
      }else if(token.isSetSamlToken()){
         SamlTokenType samltoken = token.getSamlToken();
          
          return new SamlToken(isServerside, wsdlDocument, samltoken);
      } else if(token.isSetHttpsToken()){
         EmptyType httpstoken = token.getHttpsToken();
          
          return new HttpsToken(isServerside, wsdlDocument, httpstoken);
      } else if(token.isSetIssuedToken()) {
          IssuedTokenType issuedToken = token.getIssuedToken();

          return new IssuedToken(isServerside, wsdlDocument, issuedToken);
      }

      // Reached when none of the six choices is set; subclasses store this result and call methods
      // on it during generate, so the TokenType needs one choice set.
      return null;
  }
}

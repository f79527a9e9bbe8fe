/*
 * Adds message-level security assertions, a supporting token and a protection assertion, to the
 * policy element of one operation's message. After the optional security policy is set, generate
 * looks up the element by port and operation name. When a policy is present, it hands the work to
 * helpers inherited from SubjectGenerator.
 */
package jeus.webservices.jaxws.tools.generator.subject;

import java.util.Map;

import jeus.webservices.jaxws.tools.util.WsToolsException;
import jeus.xml.binding.jeusDD.MessageSecurityPolicyType;
import jeus.xml.binding.jeusDD.ProtectionType;
import jeus.xml.binding.jeusDD.SupportingTokenType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessagePolicySubjectGenerator extends SubjectGenerator{

    private MessageSecurityPolicyType securityPolicy;

    public MessagePolicySubjectGenerator(Document wsdlDocument, boolean isServerside) {
        this.wsdlDocument = wsdlDocument;
        this.isServerside = isServerside;
    }

    public void setSecurityPolicy(MessageSecurityPolicyType securityPolicy) {
        this.securityPolicy = securityPolicy;
    }

    public void generate(String portComponentWsdlName, String operationWsdlName, Map policyMap) throws Exception {
        generateInternal(portComponentWsdlName, operationWsdlName, policyMap);
    }

    private void generateInternal(String portComponentWsdlName, String operationWsdlName, Map policyMap)  throws Exception {
        // The key joins port and operation with a dot, so EchoPort and echo give EchoPort.echo.
        // The lookup is checked even when no security policy is set, so an unknown key always
        // fails, and the error message names only the operation.
        Element policyElement = (Element) policyMap.get(portComponentWsdlName + "." + operationWsdlName);
        if (null == policyElement) {
            throw new WsToolsException("[ERROR] wrong operationWsdlName, '" + operationWsdlName + "'.");
        }

        if (securityPolicy != null) {
            generateSecurityPolicy(policyElement);
        }
    }

    private void generateSecurityPolicy(Element policyElement) throws Exception {

        // supporting or signing token
        SupportingTokenType token = securityPolicy.getSupportingToken();
        // The token is generated before the protection assertion, and each is skipped when null.
        if (token != null) {
            generateSecurityToken(token, policyElement);
        }

        ProtectionType  protection = securityPolicy.getProtection();
        if(protection!=null){
        	generateProtectionAssertion(protection, policyElement);
        }
    }	

}

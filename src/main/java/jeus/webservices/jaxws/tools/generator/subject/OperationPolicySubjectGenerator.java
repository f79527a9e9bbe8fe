/*
 * Adds one operation's policy assertions to its policy element in the WSDL document, then hands
 * off to optional input and output message generators. The constructor fixes the document, the
 * side flag and the operation name, and the setters supply the security policy, the transaction
 * policy and the two message generators, any of which may stay null and is then skipped. The
 * setters must be called before generate, which looks up the operation's element, writes security
 * assertions and then transaction assertions into it, and finally runs the input generator before
 * the output generator.
 */
package jeus.webservices.jaxws.tools.generator.subject;

import java.util.Map;

import jeus.webservices.jaxws.tools.policy.tx.ataassertion.AtAssertion;
import jeus.webservices.jaxws.tools.util.WsToolsException;
import jeus.xml.binding.jeusDD.OperationSecurityPolicyType;
import jeus.xml.binding.jeusDD.ProtectionType;
import jeus.xml.binding.jeusDD.SupportingTokenType;
import jeus.xml.binding.jeusDD.TxConfType;
import jeus.xml.binding.jeusDD.TxPolicyType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OperationPolicySubjectGenerator extends SubjectGenerator {

	/**
	 * Second half of the lookup key into the operation policy map, and also passed on to both
	 * message generators.
	 */
	private String operationWsdlName;

	private OperationSecurityPolicyType securityPolicy;
	private TxPolicyType txPolicy;
	/**
	 * Optional; when null, generate writes no input message policies.
	 */
	private MessagePolicySubjectGenerator inputMessagePolicySubjectGenerator;
	private MessagePolicySubjectGenerator outputMessagePolicySubjectGenerator;

	public OperationPolicySubjectGenerator(Document wsdlDocument, boolean isServerside, String operationWsdlName) {
		this.wsdlDocument = wsdlDocument;
		this.isServerside = isServerside;
		this.operationWsdlName = operationWsdlName;
	}

	public void setSecurityPolicy(OperationSecurityPolicyType securityPolicy) {
		this.securityPolicy = securityPolicy;
	}

	public void setTxPolicy(TxPolicyType txPolicy) {
		this.txPolicy = txPolicy;
	}

	public void setInputMessagePolicySubjectGenerator(MessagePolicySubjectGenerator messagePolicySubjectGenerator) {
		this.inputMessagePolicySubjectGenerator = messagePolicySubjectGenerator;
	}

	public void setOutputMessagePolicySubjectGenerator(MessagePolicySubjectGenerator messagePolicySubjectGenerator) {
		this.outputMessagePolicySubjectGenerator = messagePolicySubjectGenerator;
	}

	/**
	 * A missing operation entry throws before either message generator runs, so nothing is written
	 * for the messages in that case; the input and output maps are passed through untouched.
	 */
	public void generate(String portComponentWsdlName, Map operationPolicyMap, Map inputPolicyMap, Map outputPolicyMap)
			throws Exception {
		generateInternal(portComponentWsdlName, operationPolicyMap);
		if (inputMessagePolicySubjectGenerator != null) {
			inputMessagePolicySubjectGenerator.generate(portComponentWsdlName, operationWsdlName, inputPolicyMap);
		}
		if (outputMessagePolicySubjectGenerator != null) {
			outputMessagePolicySubjectGenerator.generate(portComponentWsdlName, operationWsdlName, outputPolicyMap);
		}
	}

	private void generateInternal(String portComponentWsdlName, Map operationPolicyMap) throws Exception {
		// The key is the port name, a dot, then the operation name, for example "EchoPort" and
		// "echo" give "EchoPort.echo"; a value that is not an Element fails the cast.
		Element operationPolicyElement = (Element) operationPolicyMap.get(portComponentWsdlName + "." + operationWsdlName);
		// Null covers both an absent key and a key mapped to null, and either aborts before any
		// assertion is written.
		if (operationPolicyElement == null) {
			throw new WsToolsException("[ERROR] wrong operationWsdlName, '" + operationWsdlName + "'.");
		}

		// Security runs before transactions, so security assertions are added to the element
		// first.
		if (securityPolicy != null) {
			generateSecurityPolicy(operationPolicyElement);
		}
		if (txPolicy != null) {
			generateTxPolicy(operationPolicyElement);
		}
	}

	private void generateSecurityPolicy(Element operationPolicyElement) throws Exception {
		// The supporting token is handled before protection, so token assertions are written
		// before protection assertions.
		SupportingTokenType supportingToken = securityPolicy.getSupportingToken();
		if (supportingToken != null) {
			generateSecurityToken(supportingToken, operationPolicyElement);
		}

		ProtectionType protection = securityPolicy.getProtection();
		if (protection != null) {
			generateProtectionAssertion(protection, operationPolicyElement);
		}
	}

	private void generateTxPolicy(Element operationPolicyElement) throws Exception {
		TxConfType txConf = null;

		// Either branch yields a TxConf, so an AtAssertion is built whenever txPolicy is set.
		if (txPolicy.isSetTxConf()) {
			txConf = txPolicy.getTxConf();
		} else {
			// use defaults TxConf
			txConf = txPolicy.getDefaultTxConf();
		}

		// Built on the same wsdlDocument as the operation element, so the nodes it creates belong
		// to the document they are added to.
		AtAssertion atAssertion = new AtAssertion(wsdlDocument, txConf);
		atAssertion.generate(operationPolicyElement);
	}
}

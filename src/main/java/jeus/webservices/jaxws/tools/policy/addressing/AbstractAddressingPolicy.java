/*
 * Template for addressing assertions in which generate simply forwards the policy element to the
 * subclass's appendTokenElement.
 */
package jeus.webservices.jaxws.tools.policy.addressing;

import jeus.webservices.jaxws.tools.policy.AbstractPolicy;

import org.w3c.dom.Element;

public abstract class AbstractAddressingPolicy extends AbstractPolicy {

	public void generate(Element policyElement) throws Exception {
		appendTokenElement(policyElement);
	}

	abstract protected void appendTokenElement(Element policyElement) throws Exception;
}

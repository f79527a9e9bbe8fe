/*
 * Base for reliable-messaging policy builders. The constructor stores the target DOM document and
 * the two timing values. generate passes the policy element straight to the subclass's
 * appendTokenElement, which builds the assertion nodes in that document.
 */
package jeus.webservices.jaxws.tools.policy.rm;

import jeus.webservices.jaxws.tools.policy.AbstractPolicy;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractRmPolicy extends AbstractPolicy {
    protected Long inactivityTimeout = null;
    protected Long acknowledgementInterval = null;

    public AbstractRmPolicy(Document wsdlDocument, Long inactivityTimeout, Long acknowledgementInterval) {
        this.wsdlDocument = wsdlDocument;
        this.inactivityTimeout = inactivityTimeout;
        this.acknowledgementInterval = acknowledgementInterval;
    }

    public void generate(Element policyElement) throws Exception {
        appendTokenElement(policyElement);
    }

    protected abstract void appendTokenElement(Element token) throws Exception;
}

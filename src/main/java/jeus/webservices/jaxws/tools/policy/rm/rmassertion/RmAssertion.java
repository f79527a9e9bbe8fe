/*
 * Builds one reliable-messaging assertion element with an inactivity-timeout child and an
 * acknowledgement-interval child, each carrying its value in a Milliseconds attribute, and
 * attaches it under the policy element passed to generate. The three private factories create
 * unattached nodes in the stored document, and appendTokenElement assembles them.
 */
package jeus.webservices.jaxws.tools.policy.rm.rmassertion;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.policy.rm.AbstractRmPolicy;
import jeus.webservices.jaxws.tools.util.WsToolsConstant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RmAssertion extends AbstractRmPolicy {


    public RmAssertion(final Document wsdlDocument, final Long inactivityTimeout, final Long acknowledgementInterval) {
        super(wsdlDocument, inactivityTimeout, acknowledgementInterval);
    }

    @Override
    protected void appendTokenElement(final Element policyElement) throws Exception {
        // All three nodes are created before any is attached. Both timing children are nested in
        // the assertion before the assertion itself is added, so the policy element receives the
        // finished subtree in one step.
        final Node rmAssertion = rmAssertion();
        final Node inactivityTimeout = inactivityTimeout();
        final Node acknowledgementInterval = acknowledgementInterval();

        appendChild(rmAssertion, inactivityTimeout);
        appendChild(rmAssertion, acknowledgementInterval);

        appendChild(policyElement, rmAssertion);
    }

    private Node rmAssertion() {
        final QName rmAssertion = WsToolsConstant.rmAssertion;
        return wsdlDocument.createElementNS(rmAssertion.getNamespaceURI(), rmAssertion.getLocalPart());
    }

    private Node inactivityTimeout() {
        final QName inactivityTimeout = WsToolsConstant.inactivityTimeout;
        final Element inactivityTimeoutElement = wsdlDocument.createElementNS(inactivityTimeout.getNamespaceURI(), inactivityTimeout.getLocalPart());
        // The Long is unboxed here, so inactivityTimeout must be non-null when generate runs; a
        // value of 600000 yields Milliseconds="600000".
        inactivityTimeoutElement.setAttribute("Milliseconds", new Long(this.inactivityTimeout.longValue()).toString());
        return inactivityTimeoutElement;
    }

    private Node acknowledgementInterval() {
        final QName acknowledgementInterval = WsToolsConstant.acknowledgementInterval;
        final Element acknowledgementIntervalElement = wsdlDocument.createElementNS(acknowledgementInterval.getNamespaceURI(), acknowledgementInterval.getLocalPart());
        // This unboxes the value the same way as the inactivity timeout, so a null
        // acknowledgementInterval throws NullPointerException here.
        acknowledgementIntervalElement.setAttribute("Milliseconds", new Long(this.acknowledgementInterval.longValue()).toString());

        return acknowledgementIntervalElement;
    }
}

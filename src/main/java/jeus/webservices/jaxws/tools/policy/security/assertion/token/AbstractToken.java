/*
 * Contract for token assertions: getTokenNode builds the token's policy element, and
 * getTokenElements returns extra configuration elements, which the shown subclasses may return as
 * null.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.token;

import jeus.webservices.jaxws.tools.policy.security.AbstractSecurityPolicy;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractToken extends AbstractSecurityPolicy {

    public abstract Node getTokenNode();

    public abstract Element[] getTokenElements()
        throws Exception;
}

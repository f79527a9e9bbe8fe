/*
 * Base for transaction policy builders: the constructor stores the WSDL document and the
 * descriptor's transaction setting, and generate passes the policy element to the subclass's
 * appendTokenElement, which reads txConf.
 */
package jeus.webservices.jaxws.tools.policy.tx;

import jeus.webservices.jaxws.tools.policy.AbstractPolicy;
import jeus.xml.binding.jeusDD.TxConfType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractTxPolicy extends AbstractPolicy {
    protected TxConfType txConf = null;

    public AbstractTxPolicy(Document wsdlDocument, TxConfType txConf) {
        this.wsdlDocument = wsdlDocument;
        this.txConf = txConf;
    }

    public void generate(Element policyElement) throws Exception {
        appendTokenElement(policyElement);
    }

    protected abstract void appendTokenElement(Element policyElement) throws Exception;
}

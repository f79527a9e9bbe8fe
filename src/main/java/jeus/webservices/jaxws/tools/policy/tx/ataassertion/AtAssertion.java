/*
 * Adds WS-AtomicTransaction assertions to a policy element according to the descriptor's
 * transaction setting. appendTokenElement picks one of four branches on txConf. Two helpers create
 * the ATAssertion and ATAlwaysCapability elements in the WSDL document, and ATAssertion can be
 * marked wsp:Optional.
 */
package jeus.webservices.jaxws.tools.policy.tx.ataassertion;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.policy.tx.AbstractTxPolicy;
import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.TxConfType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AtAssertion extends AbstractTxPolicy {
	
	public AtAssertion(Document wsdlDocument, TxConfType txConf) {
		super(wsdlDocument, txConf);
	}
	
    /**
     * TxConf 요소에서 value 값에 따라 정보를 가지고옴
     * [RequiresNew  -> AtAlwaysCapability , Required   -> AtAlwaysCapability + ATAssertion, 
     * Mandatory  -> ATAssertion, NotSupported  -> ATAssertion(Optional), Supports  -> ATAssertion(Optional)]
     * @param policyElement
     * @throws Exception
     */
    @Override
    protected void appendTokenElement(Element policyElement) throws Exception {
		
		// txConf is compared by identity, so a null setting falls to the final branch. REQUIRED
		// appends an optional ATAssertion, then ATAlwaysCapability, in that order.
		if(txConf == TxConfType.REQUIRED){
			Node atAssertion = atAssertion(true);
			
	        Node atAlwaysCapability = atAlwaysCapability();
            
	        appendChild(policyElement, atAssertion);
	        appendChild(policyElement, atAlwaysCapability);
		} else if (txConf == TxConfType.REQUIREDNEW) {
			Node atAlwaysCapability = atAlwaysCapability();
		    
		    appendChild(policyElement, atAlwaysCapability);
		} else if (txConf == TxConfType.MANDATORY) {
		    // MANDATORY is the only branch that yields ATAssertion without the Optional attribute.
		    Node atAssertion = atAssertion(false);
		    
            appendChild(policyElement, atAssertion);
        } else {    // 나머지 모든 것은 Transaction을 지원하지만 Optional
		    Node atAssertion = atAssertion(true);
		    
            appendChild(policyElement, atAssertion);
        }
	}
	
	private Node atAssertion(boolean isTrue) {
		QName atAssertion = WsToolsConstant.atAssertion;
		
		Element atAssertionElement = wsdlDocument.createElementNS(atAssertion.getNamespaceURI(), atAssertion.getLocalPart());
		
		if(isTrue) {
			// The attribute uses the wsp prefix in the WS-Policy 2004/09 namespace; a false flag
			// leaves the element with no Optional attribute.
			atAssertionElement.setAttributeNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "wsp:Optional", "true");
		}
		
		return atAssertionElement;
	}
	
	private Node atAlwaysCapability() {
		QName atAlwaysCapability = WsToolsConstant.atAlwaysCapability;
		
		return wsdlDocument.createElementNS(atAlwaysCapability.getNamespaceURI(), atAlwaysCapability.getLocalPart());
	}
}

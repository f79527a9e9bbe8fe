/*
 * Emits one SignedParts assertion from a ProtectionPartType, holding a Body child when the body
 * flag is set and then a Header child for each configured header. It mirrors EncryptedPart and
 * uses the body() and header() helpers of AbstractProtection; only the wrapper name differs.
 */
package jeus.webservices.jaxws.tools.policy.security.assertion.protection;

import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.tools.util.WsToolsConstant;
import jeus.xml.binding.jeusDD.HeaderType;
import jeus.xml.binding.jeusDD.ProtectionPartType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * generates protection policies which is like following format
 * <sp:SignedParts>
 *   <sp:Body/>
 *   <sp:Header Name="myOrder" Namespace="http://www.bea.com/">
 * </sp:SignedParts>
 */
public class SignedPart extends AbstractProtection {

    private ProtectionPartType part;

    public SignedPart(Document wsdlDocument, ProtectionPartType part) {
        this.wsdlDocument = wsdlDocument;
        this.part = part;
    }

    /**
     * Nothing reaches policyElement when neither flag is set. The repeated appendChild of the
     * wrapper inside the loop does not duplicate it, because DOM moves a node that is already
     * attached. policyElement therefore gains at most one wrapper, whatever the header count.
     */
    public void generate(Element policyElement) {
        QName signedPart = WsToolsConstant.signedPart;
        Element signedPartElement = wsdlDocument
            .createElementNS(signedPart.getNamespaceURI(), signedPart.getLocalPart());

        if (part.isSetBody()) {
            Element body = body();
            signedPartElement.appendChild(body);
            policyElement.appendChild(signedPartElement);
        }

        if (part.isSetHeader()) {
            List<HeaderType> myHeader = part.getHeader();
            Iterator<HeaderType> iter = myHeader.iterator();
            while (iter.hasNext()) {
                HeaderType header = iter.next();
                String name = header.getName();
                String namespace = header.getNamespace();
                Element headerElement = header(name, namespace);
                signedPartElement.appendChild(headerElement);
                policyElement.appendChild(signedPartElement);
            }
        }
    }
}

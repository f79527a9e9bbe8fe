/*
 * Emits one EncryptedParts assertion from a ProtectionPartType: a Body child when the body flag is
 * set, then one Header child for each configured header. generate builds the wrapper, fills it
 * through the body() and header() helpers of AbstractProtection, and attaches it to the caller's
 * policy element.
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
 * <sp:EncryptedParts>
 *   <sp:Body/>
 *   <sp:Header Name="myOrder" Namespace="http://www.bea.com/">
 * </sp:EncryptedParts>
 */
public class EncryptedPart extends AbstractProtection {

    private ProtectionPartType part;

    public EncryptedPart(Document wsdlDocument, ProtectionPartType part) {
        this.wsdlDocument = wsdlDocument;
        this.part = part;
    }

    /**
     * If neither flag is set, nothing is added to policyElement. Appending an already attached
     * wrapper again moves it rather than copying it. So with a body and two headers, policyElement
     * gains a single wrapper holding Body, Header, Header.
     */
    public void generate(Element policyElement) {
        QName encryptedPart = WsToolsConstant.encryptedPart;
        Element encryptedPartElement = wsdlDocument
            .createElementNS(encryptedPart.getNamespaceURI(), encryptedPart.getLocalPart());

        if (part.isSetBody()) {
            Element body = body();
            encryptedPartElement.appendChild(body);
            policyElement.appendChild(encryptedPartElement);
        }

        if (part.isSetHeader()) {
            List<HeaderType> myHeader = part.getHeader();
            Iterator<HeaderType> iter = myHeader.iterator();
            while (iter.hasNext()) {
                HeaderType header = iter.next();
                String name = header.getName();
                String namespace = header.getNamespace();
                Element headerElement = header(name, namespace);
                encryptedPartElement.appendChild(headerElement);
                policyElement.appendChild(encryptedPartElement);
            }
        }
    }
}

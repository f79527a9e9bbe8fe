/*
 * Rewrites the namespace and prefix of SOAP envelope elements, so that handler code on each side
 * sees the target namespace while messages between them carry the actual one. init reads the
 * target namespace, actual namespace, prefix and direction mode from the handler configuration.
 * handleRequest and handleResponse tell server from client by a servlet-context property, skip
 * directions the mode excludes, and call the recursive changeNamespace with the two namespaces in
 * the order that side needs. Every message is passed on, changed or not.
 */
package jeus.webservices.jaxrpc.handler;

import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NamespaceChangeHandler extends GenericHandler {
    private static final String KEY_Target_Namespace = "Target_Namespace";
    private static final String KEY_Actual_Namespace = "Actual_Namespace";
    private static final String KEY_Namespace_Prefix = "Namespace_Prefix";
    private static final String KEY_INOUT_MODE = "InOut_Mode";

    /**
     * INOUT handles every message. IN handles only server requests and client responses, the
     * inbound ones. OUT handles only client requests and server responses, the outbound ones.
     */
    enum Mode {
        INOUT,
        IN,
        OUT;
    }

    private String targetNamespace;
    private String actualNamespace;
    private String namespacePrefix;

    private Mode inoutMode;

    public QName[] getHeaders() {
        return null;
    }

    public void init(HandlerInfo config) {
        Map<?, ?> map = config.getHandlerConfig();

        targetNamespace = (String) map.get(KEY_Target_Namespace);
        actualNamespace = (String) map.get(KEY_Actual_Namespace);
        namespacePrefix = (String) map.get(KEY_Namespace_Prefix);

        // A missing key, or any value other than IN or OUT compared ignoring case, gives INOUT.
        String inoutModeValue = (String) map.get(KEY_INOUT_MODE);
        if (inoutModeValue != null && inoutModeValue.equalsIgnoreCase("IN")) {
            inoutMode = Mode.IN;
        }
        else if (inoutModeValue != null && inoutModeValue.equalsIgnoreCase("OUT")) {
            inoutMode = Mode.OUT;
        }
        else {
            inoutMode = Mode.INOUT;
        }
    }

    @Override
    public boolean handleRequest(MessageContext context) {
        boolean isServer = isServer(context);
        // A request is inbound on the server and outbound on the client, so OUT skips server
        // requests and IN skips client requests.
        if ((isServer && inoutMode.equals(Mode.OUT)) || (!isServer && inoutMode.equals(Mode.IN))) {
            return true;
        }

        // Without a target namespace or prefix the handler does nothing and the message passes
        // unchanged.
        if (targetNamespace == null || namespacePrefix == null) {
            return true;
        }

        SOAPMessageContext cntx = (SOAPMessageContext) context;
        SOAPMessage soapMsg = cntx.getMessage();
        SOAPPart soapPart = soapMsg.getSOAPPart();
        try {
            SOAPEnvelope soapEnvelope = soapPart.getEnvelope();

            // The server maps the actual namespace back to the target. The client, or a server
            // with no actual namespace set, maps target to actual. When actual is null,
            // target-namespace elements are only re-prefixed.
            if (actualNamespace != null && isServer) {
                changeNamespace(soapEnvelope, actualNamespace, targetNamespace, namespacePrefix);
            }
            else {
                changeNamespace(soapEnvelope, targetNamespace, actualNamespace, namespacePrefix);
            }
        }
        catch (SOAPException e) {
            // A failure is only printed; returning true still lets the handler chain continue.
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean handleResponse(MessageContext context) {
        boolean isServer = isServer(context);
        if ((isServer && inoutMode.equals(Mode.IN)) || (!isServer && inoutMode.equals(Mode.OUT))) {
            return true;
        }

        if (targetNamespace == null || namespacePrefix == null) {
            return true;
        }

        SOAPMessageContext cntx = (SOAPMessageContext) context;
        SOAPMessage soapMsg = cntx.getMessage();
        SOAPPart soapPart = soapMsg.getSOAPPart();
        try {
            SOAPEnvelope soapEnvelope = soapPart.getEnvelope();

            // This mirrors handleRequest: here the client maps actual back to target, and the
            // server maps target to actual.
            if (actualNamespace != null && !isServer) {
                changeNamespace(soapEnvelope, actualNamespace, targetNamespace, namespacePrefix);
            }
            else {
                changeNamespace(soapEnvelope, targetNamespace, actualNamespace, namespacePrefix);
            }
        }
        catch (SOAPException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Walks the element subtree depth first, and a null or non-element node ends the recursion.
     * Each element in targetNamespace loses its own xmlns declaration for its current prefix and
     * gets namespacePrefix. It is moved into actualNamespace when that is set and differs, and
     * otherwise stays in targetNamespace. Example: with target urn:a, actual urn:b and prefix ns,
     * an element a:op in urn:a becomes ns:op in urn:b.
     */
    private static void changeNamespace(Node node, String targetNamespace, String actualNamespace, String namespacePrefix) throws SOAPException {
        if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
            if (targetNamespace.equals(node.getNamespaceURI())) {
                NamedNodeMap namedNodeMap = node.getAttributes();
                if (namedNodeMap.getNamedItem("xmlns:" + node.getPrefix()) != null) {
                    namedNodeMap.removeNamedItem("xmlns:" + node.getPrefix());
                }

                // The SAAJ element is renamed through SAAJ: its DOM document does not rename
                // SAAJ nodes. The renamed element takes this element's place in the tree.
                String namespace = (actualNamespace != null && !targetNamespace.equals(actualNamespace)) ? actualNamespace : targetNamespace;
                node = ((SOAPElement) node).setElementQName(new QName(namespace, node.getLocalName(), namespacePrefix));
            }

            // Children are taken from the element returned by setElementQName, not from the node
            // passed in.
            NodeList nodeList = node.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node childNode = nodeList.item(i);
                changeNamespace(childNode, targetNamespace, actualNamespace, namespacePrefix);
            }
        }
    }

    /**
     * A message context that carries the servlet context property counts as the server side; any
     * other counts as the client.
     */
    private boolean isServer(MessageContext messageContext) {
        return messageContext.getProperty("com.sun.xml.rpc.server.http.ServletContext") != null;
    }
}

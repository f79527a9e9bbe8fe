/*
 * Replaces the payload of each incoming SOAP request with one written from the service's WSDL
 * schemas. On the first request, init reads the endpoint's WSDL from the servlet context. It
 * serializes each embedded schema, adding a wrapper type per operation for rpc-style bindings, and
 * parses all of them into one XSOM schema set kept for the handler's lifetime. Each request then
 * looks up the payload's global element declaration and lets an OrderedWriteXSVisitor write
 * through a StAX writer into the SOAP body. Only after that write completes is the original
 * payload removed. Failures are printed, and the request continues with its body as it was.
 */
package jeus.webservices.jaxrpc.handler;

import com.sun.xml.rpc.server.http.RuntimeEndpointInfo;
import com.sun.xml.xsom.XSElementDecl;
import com.sun.xml.xsom.XSSchemaSet;
import com.sun.xml.xsom.parser.XSOMParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.ServletContext;
import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jeus.util.logging.JeusLogger;
import jeus.webservices.xsom.OrderedWriteXSVisitor;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlElementReorderHandler extends GenericHandler {
    public static final String className = XmlElementReorderHandler.class.getName();
    private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(XmlElementReorderHandler.className);

    private static final String NS_URI_XMLNS = "http://www.w3.org/2000/xmlns/";
    private static final String NS_URI_XSD_2001 = "http://www.w3.org/2001/XMLSchema";

    /**
     * These factories are built once in the static block. If creating one throws, the exception is
     * printed, and that field and every later one stay null.
     */
    private static DocumentBuilderFactory documentBuilderFactory;
    private static TransformerFactory transformerFactory;
    private static XMLOutputFactory xmlOutputFactory;
    private static WSDLFactory wsdlFactory;

    static {
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);

            transformerFactory = TransformerFactory.newInstance();
            try {
                // indent-number is an implementation-specific attribute. A factory that does not
                // know it throws IllegalArgumentException, which is printed without stopping the
                // rest of the setup.
                transformerFactory.setAttribute("indent-number", 4);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }

            xmlOutputFactory = XMLOutputFactory.newInstance();

            wsdlFactory = WSDLFactory.newInstance();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set true in init's finally block even when loading fails, so init does its work at most once
     * per handler instance. Because the flag is volatile, the unsynchronized check in
     * handleRequest also sees the schemaSet written before it.
     */
    private volatile boolean isInitialized = false;
    /**
     * Stays null if init failed. Each request then throws at the declaration lookup and ends in
     * the outer catch, leaving the message as it was.
     */
    private XSSchemaSet schemaSet;

    @Override
    public QName[] getHeaders() {
        return null;
    }

    public boolean handleRequest(MessageContext messageContext) {
        if (!isInitialized) {
            init(messageContext);
        }

        try {
            SOAPMessageContext soapMessageContext = (SOAPMessageContext) messageContext;
            SOAPMessage soapMessage = soapMessageContext.getMessage();

            SOAPBody soapBody = soapMessage.getSOAPBody();

            Element payloadElement = extractPayload(soapBody);

            // Only a global element declaration matches. A null result makes the visit below
            // throw, and the inner catch then has nothing to remove.
            XSElementDecl rootElementDecl = schemaSet.getElementDecl(payloadElement.getNamespaceURI(), payloadElement.getLocalName());

            // The DOMResult targets the body itself, so whatever the writer produces is appended
            // after the existing payload.
            DOMResult orderedResult = new DOMResult(soapBody);
            XMLStreamWriter xmlStreamWriter = xmlOutputFactory.createXMLStreamWriter(orderedResult);

            // The current last child marks the boundary between the original content and anything
            // the visitor appends.
            Node lastOriginalChild = soapBody.getLastChild();
            try {
                rootElementDecl.visit(new OrderedWriteXSVisitor(soapBody, xmlStreamWriter));
                xmlStreamWriter.close();
            } catch (Exception ex) {
                // Nodes written so far are removed, so the original payload stays alone.
                while (soapBody.getLastChild() != lastOriginalChild) {
                    soapBody.removeChild(soapBody.getLastChild());
                }
                throw ex;
            }

            // The original payload is removed only after a complete write, leaving the newly
            // written element in the body.
            soapBody.removeChild(payloadElement);

            if (logger.isLoggable(Level.FINEST)) {
                dump(soapMessage, "Ordered Payload");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // The request always continues down the handler chain, whether its payload was rewritten
        // or not.
        return super.handleRequest(messageContext);
    }

    /**
     * Loads the schema set once. A caller that waited on the lock finds isInitialized set and
     * returns. Any failure is printed and still counts as initialization.
     */
    private synchronized void init(MessageContext messageContext) {
        if (isInitialized) {
            return;
        }

        try {
            // The endpoint info, stored in the context under its class name, supplies the WSDL
            // file name, service name and port name used below.
            RuntimeEndpointInfo runtimeEndpointInfo = (RuntimeEndpointInfo) messageContext.getProperty(RuntimeEndpointInfo.class.getName());
            Definition wsdlDefinition = getWSDLDefinition(runtimeEndpointInfo, messageContext);
            schemaSet = extractSchemaSet(runtimeEndpointInfo, wsdlDefinition);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            isInitialized = true;
        }

    }

    /**
     * The WSDL file name is resolved as a resource of the web application's servlet context and
     * read from its URL form. That URL becomes the definition's document base URI, which
     * extractSchema uses.
     */
    private Definition getWSDLDefinition(RuntimeEndpointInfo runtimeEndpointInfo, MessageContext messageContext) throws IOException, WSDLException {
        String wsdlFileName = runtimeEndpointInfo.getWSDLFileName();
        ServletContext servletContext = (ServletContext) messageContext.getProperty("com.sun.xml.rpc.server.http.ServletContext");

        WSDLReader reader = wsdlFactory.newWSDLReader();

        return reader.readWSDL(servletContext.getResource(wsdlFileName).toExternalForm());
    }

    /**
     * Returns the style of the first soap:binding extension on the binding behind this endpoint's
     * port, or "document" when the binding has none.
     */
    private String getBindingStyle(RuntimeEndpointInfo runtimeEndpointInfo, Definition wsdlDefinition) {
        Service service = wsdlDefinition.getService(runtimeEndpointInfo.getServiceName());
        Port port = service.getPort(runtimeEndpointInfo.getPortName().getLocalPart());
        Binding binding = wsdlDefinition.getBinding(port.getBinding().getQName());

        List<?> extensibilityElements = binding.getExtensibilityElements();
        Iterator<?> iter = extensibilityElements.iterator();
        while (iter.hasNext()) {
            ExtensibilityElement extensibilityElement = (ExtensibilityElement) iter.next();
            if (extensibilityElement instanceof SOAPBinding) {
                return ((SOAPBinding) extensibilityElement).getStyle();
            }
        }

        return "document";
    }

    private XSSchemaSet extractSchemaSet(RuntimeEndpointInfo runtimeEndpointInfo, Definition wsdlDefinition)
            throws ParserConfigurationException, TransformerException, SAXException, IOException {
        boolean isRpcBindingStyle = "rpc".equals(getBindingStyle(runtimeEndpointInfo, wsdlDefinition));

        XSOMParser parser = new XSOMParser();

        List<Element> schemaList = new ArrayList<Element>();

        List<?> extElements = wsdlDefinition.getTypes().getExtensibilityElements();
        Iterator<?> iter = extElements.iterator();
        // Every schema inside wsdl:types is turned into a standalone schema element before
        // parsing.
        while (iter.hasNext()) {
            Schema schema = (Schema) iter.next();
            Element schemaElement = extractSchema(wsdlDefinition, schema);
            schemaList.add(schemaElement);
        }

        // For rpc style, the wrapper declarations go into the schema whose targetNamespace equals
        // the WSDL target namespace. Because the loop does not stop at a match, the last matching
        // schema wins.
        if (isRpcBindingStyle) {
            Element appendTargetSchemaElement = null;
            Iterator<Element> iter1 = schemaList.iterator();
            while (iter1.hasNext()) {
                Element schemaElement = iter1.next();
                if (wsdlDefinition.getTargetNamespace().equals(schemaElement.getAttribute("targetNamespace"))) {
                    appendTargetSchemaElement = schemaElement;
                }
            }

            // With no matching schema a new one is made. It is qualified only when the first
            // existing schema has elementFormDefault qualified, and an empty list gives an
            // unqualified one.
            if (appendTargetSchemaElement == null) {
                boolean isQualified = false;
                if (!schemaList.isEmpty() && "qualified".equals(schemaList.get(0).getAttribute("elementFormDefault"))) {
                    isQualified = true;
                }

                appendTargetSchemaElement = makeSchemaElement(wsdlDefinition, isQualified);
                schemaList.add(appendTargetSchemaElement);
            }

            appendPartAccessorWrapperType(runtimeEndpointInfo, wsdlDefinition, appendTargetSchemaElement);
        }

        // Each schema, including any added one, is serialized with indentation to an in-memory
        // stream and fed to the same parser, so all of them end up in the one set that getResult
        // returns.
        Iterator<Element> iter1 = schemaList.iterator();
        while (iter1.hasNext()) {
            Element schemaElement = iter1.next();
            InputStream schemaStream = transform(schemaElement, true);
            parser.parse(schemaStream);
        }

        return parser.getResult();
    }

    /**
     * Prepares a schema element from wsdl:types so it can be parsed on its own. The WSDL's
     * prefixed namespace declarations are copied onto it, and relative xsd:import locations are
     * made absolute against the WSDL's directory. The element is changed in place.
     */
    private Element extractSchema(Definition wsdlDefinition, Schema schema) {
        Element element = schema.getElement();

        Map<String, String> namespaces = wsdlDefinition.getNamespaces();
        for (Map.Entry<String, String> ns : namespaces.entrySet()) {
            // the empty key is the default namespace, which has no prefix to declare.
            if (!ns.getKey().equals("")) {
                element.setAttributeNS(NS_URI_XMLNS, "xmlns:" + ns.getKey(), ns.getValue());
            }
        }

        String baseURI = wsdlDefinition.getDocumentBaseURI();
        // Keeps everything up to and including the last slash. Example: base
        // file:/app/wsdl/svc.wsdl gives file:/app/wsdl/, so an import of types.xsd becomes
        // file:/app/wsdl/types.xsd.
        String contextURI = baseURI.substring(0, baseURI.lastIndexOf("/") + 1);

        // Finds import elements at any depth in the schema, but only those in the 2001 XML Schema
        // namespace.
        NodeList imports = element.getElementsByTagNameNS(NS_URI_XSD_2001, "import");
        for (int i = 0; i < imports.getLength(); i++) {
            Element currentImport = (Element) imports.item(i);
            String schemaLocation = currentImport.getAttribute("schemaLocation");
            // Only relative locations are rewritten. Locations starting with a URI scheme, and
            // imports without schemaLocation, are left as they are.
            if (schemaLocation != null && !schemaLocation.equals("") &&
                    !schemaLocation.matches("[A-Za-z][A-Za-z0-9+.-]*:.*")) {
                currentImport.setAttribute("schemaLocation", contextURI + schemaLocation);
            }
        }

        return element;
    }

    /**
     * For each operation of the port type behind this endpoint's port, adds a global element named
     * after the operation. Its type is a new complexType named after the input message, whose
     * sequence has one element per typed part in part order; parts without a type name are left
     * out. Example: operation add with input message tns:addRequest and parts a and b of xsd:int
     * yields element add of type tns:addRequest, plus complexType addRequest with a sequence of a
     * then b.
     */
    private Element appendPartAccessorWrapperType(RuntimeEndpointInfo runtimeEndpointInfo, Definition wsdlDefinition, Element schemaElement) {
        Document schemaDocument = schemaElement.getOwnerDocument();
        String schemaNamespaceURI = schemaElement.getNamespaceURI();

        // Added imports go at the start of the schema, ahead of all declarations.
        Comment comment = schemaDocument.createComment("In the case of rpc-literal binding, the operation name is used as a wrapper for the part accessors.");
        schemaElement.appendChild(comment);

        Service service = wsdlDefinition.getService(runtimeEndpointInfo.getServiceName());
        Port port = service.getPort(runtimeEndpointInfo.getPortName().getLocalPart());
        Binding binding = port.getBinding();
        PortType portType = binding.getPortType();

        List<?> operations = portType.getOperations();
        Iterator<?> iter = operations.iterator();
        while (iter.hasNext()) {
            Operation operation = (Operation) iter.next();
            Input input = operation.getInput();
            Message message = input.getMessage();
            QName messageName = message.getQName();
            Element partWrapperElement = schemaDocument.createElementNS(schemaNamespaceURI, "element");
            schemaElement.appendChild(partWrapperElement);
            partWrapperElement.setAttribute("name", operation.getName());

            // lookupPrefix sees the declarations in scope on the schema element, including those
            // copied by extractSchema. When none is found, the WSDL's prefix for the namespace is
            // declared on the schema element.
            String messageNamePrefix = schemaElement.lookupPrefix(messageName.getNamespaceURI());
            if (messageNamePrefix == null) {
                messageNamePrefix = wsdlDefinition.getPrefix(messageName.getNamespaceURI());
                schemaElement.setAttributeNS(NS_URI_XMLNS, "xmlns:" + messageNamePrefix, messageName.getNamespaceURI());
            }

            String wrapperTypeName = messageName.getLocalPart();
            partWrapperElement.setAttribute("type", messageNamePrefix + ":" + wrapperTypeName);

            Element wrapperTypeElement = schemaDocument.createElementNS(schemaNamespaceURI, "complexType");
            schemaElement.appendChild(wrapperTypeElement);

            wrapperTypeElement.setAttribute("name", wrapperTypeName);

            Element sequenceElement = schemaDocument.createElementNS(schemaNamespaceURI, "sequence");
            wrapperTypeElement.appendChild(sequenceElement);

            // A null order list asks for every part in the order the message defines them.
            List<?> parts = message.getOrderedParts(null);
            for (Object partObject : parts) {
                Part part = (Part) partObject;
                QName partTypeName = part.getTypeName();
                if (partTypeName != null) {
                    Element partElement = schemaDocument.createElementNS(schemaNamespaceURI, "element");
                    sequenceElement.appendChild(partElement);
                    partElement.setAttribute("name", part.getName());

                    // A namespace not yet in scope, and other than the schema element's own XML
                    // Schema namespace, gets its WSDL prefix declared on the part element itself.
                    // When the schema is qualified, an xsd:import of that namespace is also
                    // inserted as the schema's first child.
                    String partTypeNamePrefix = schemaElement.lookupPrefix(partTypeName.getNamespaceURI());
                    if (partTypeNamePrefix == null && !partTypeName.getNamespaceURI().equals(schemaElement.getNamespaceURI())) {
                        partTypeNamePrefix = wsdlDefinition.getPrefix(partTypeName.getNamespaceURI());
                        partElement.setAttributeNS(NS_URI_XMLNS, "xmlns:" + partTypeNamePrefix, partTypeName.getNamespaceURI());

                        if ("qualified".equals(schemaElement.getAttribute("elementFormDefault"))) {
                            Element importElement = schemaDocument.createElementNS(schemaNamespaceURI, "import");
                            schemaElement.insertBefore(importElement, schemaElement.getFirstChild());
                            importElement.setAttribute("namespace", partTypeName.getNamespaceURI());
                        }
                    }

                    // With no prefix found, the type is written as a bare local name.
                    String typeAttrValue = (partTypeNamePrefix != null ?
                            partTypeNamePrefix + ":" + partTypeName.getLocalPart() :
                            partTypeName.getLocalPart());
                    partElement.setAttribute("type", typeAttrValue);
                }
            }
        }

        return schemaElement;
    }

    /**
     * Builds an xsd:schema element in a fresh document for the WSDL target namespace. Qualified
     * sets both elementFormDefault and attributeFormDefault.
     */
    private Element makeSchemaElement(Definition wsdlDefinition, boolean isQualified) throws ParserConfigurationException {
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        Document document = documentBuilder.newDocument();

        Element schemaElement = document.createElementNS(NS_URI_XSD_2001, "schema");
        schemaElement.setAttribute("targetNamespace", wsdlDefinition.getTargetNamespace());

        if (isQualified) {
            schemaElement.setAttribute("elementFormDefault", "qualified");
            schemaElement.setAttribute("attributeFormDefault", "qualified");
        }

        return schemaElement;
    }

    /**
     * The payload is the first element child of the body, which skips text and comment nodes. It
     * is null when the body has no element, and the declaration lookup in handleRequest then
     * throws.
     */
    private Element extractPayload(SOAPBody soapBody) {
        return getFirstElementChild(soapBody);
    }

    private Element getFirstElementChild(Node parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE)
                return (Element) node;
        }

        return null;
    }

    /**
     * Serializes the node to bytes without an XML declaration, indented when pretty is set. It
     * dumps the bytes at FINEST and returns them as an in-memory stream for the schema parser.
     */
    private InputStream transform(Node node, boolean pretty) throws TransformerException, IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        Transformer transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        if(pretty) {
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");    // 출력 시 자동으로 태그들 정렬
        }

        DOMSource source = new DOMSource(node);
        StreamResult result = new StreamResult(baos);

        transformer.transform(source, result);

        final byte[] bytes = baos.toByteArray();
        if(logger.isLoggable(Level.FINEST)) {
            dump(bytes, node.getNodeName());
        }

        return new ByteArrayInputStream(bytes);
    }

    /**
     * Debug output goes to standard output, not to the logger, framed by the caption.
     */
    private void dump(byte[] bytes, String caption) throws IOException {
        System.out.println("---[" + caption + "]---");
        System.out.write(bytes);
        System.out.println("\n--------------------");
    }

    private void dump(SOAPMessage soapMessage, String caption) throws IOException, SOAPException {
        System.out.println("---[" + caption + "]---");
        soapMessage.writeTo(System.out);
        System.out.println("\n--------------------");
    }
}

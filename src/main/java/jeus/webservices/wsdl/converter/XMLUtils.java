/*
 * Parses XML into namespace-aware DOM documents and serializes DOM nodes back to a stream. The
 * shared static factories are locked only while each call creates its own builder, transformer or
 * stream writer, and the per-call object is then used without locking. Plain output goes straight
 * through a stream result. Pretty output first strips whitespace-only text from the node, then
 * sends the node's SAX events into WSDLContentHandlerToXMLStreamWriter wrapped around an indenting
 * writer, so the attribute reordering applies only in that mode.
 */
package jeus.webservices.wsdl.converter;

import com.sun.xml.txw2.output.IndentingXMLStreamWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLUtils {
    private static final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    private static final TransformerFactory transformerFactory = TransformerFactory.newInstance();
    private static final XMLOutputFactory xmlOutputFactory = XMLOutputFactory.newInstance();

    static {
        // Namespace awareness must be set before builders are created; the handler relies on
        // namespace URIs and local names being filled in.
        documentBuilderFactory.setNamespaceAware(true);
        // Do not resolve external entities or DTDs of parsed documents
        try {
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException ex) {
            // the parser does not support these features; its defaults stay in effect
        }
    }

    public static Document buildDocument(InputStream inputStream) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilder documentBuilder;
        // Factories are not guaranteed to be thread-safe, so creation is serialized, while parsing
        // runs on a builder that belongs to this call.
        synchronized (documentBuilderFactory) {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
        }
        return documentBuilder.parse(inputStream);
    }

    public static void write(Node node, OutputStream outputStream) throws TransformerException, XPathExpressionException, XMLStreamException {
        write(node, outputStream, false);
    }

    public static void write(Node node, OutputStream outputStream, boolean pretty) throws TransformerException, XPathExpressionException, XMLStreamException {
        Transformer transformer;
        synchronized (transformerFactory) {
            transformer = transformerFactory.newTransformer();
        }
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        Result result;
        if (pretty) {
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // This changes the caller's node in place. Old whitespace text is removed so it does
            // not pile up with the indentation the writer adds.
            removeWhiteSpace(node);
            XMLStreamWriter xmlStreamWriter;
            synchronized (xmlOutputFactory) {
                xmlStreamWriter = xmlOutputFactory.createXMLStreamWriter(outputStream);
            }
            IndentingXMLStreamWriter indentingXMLStreamWriter = new IndentingXMLStreamWriter(xmlStreamWriter);
            // Each nesting level is indented by two spaces.
            indentingXMLStreamWriter.setIndentStep("  ");
            result = new SAXResult(new WSDLContentHandlerToXMLStreamWriter(indentingXMLStreamWriter));
        } else {
            result = new StreamResult(outputStream);
        }
        DOMSource source = new DOMSource(node);
        // With a SAXResult the identity transform replays the DOM as SAX events into the handler,
        // which writes through the indenting writer.
        transformer.transform(source, result);
    }

    private static void removeWhiteSpace(Node node) throws XPathExpressionException {
        XPath xPath = XPathFactory.newInstance().newXPath();
        // Selects every descendant text node whose normalized content is empty, meaning it is
        // whitespace only. For example, "\n    " between two elements is selected, while " a " is
        // not.
        NodeList nodeList = (NodeList) xPath.evaluate(".//text()[normalize-space()='']", node, XPathConstants.NODESET);

        for (int i = 0; i < nodeList.getLength(); ++i) {
            Node textNode = nodeList.item(i);
            textNode.getParentNode().removeChild(textNode);
        }
    }
}

package jeus.uddi.util.xml;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.ElementProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
* This class provides a number of utility methods that deal with XML. 
*/ 
public class XMLUtils {

	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * Static fields are initialized in textual order, so the transformer and factory are built
	 * before the static block below runs Init.init.
	 */
	private static Transformer transformer = getTransformer();
	private static DocumentBuilderFactory documentBuilderFactory = getDocumentBuilderFactory();

	static {
		// Must run before canonicalize uses the Canonicalizer; being in this class's static
		// initializer, it has run before any method here is called.
		Init.init();
		try {
			// Signature elements are written with the "dsig" prefix. Failure is only printed and
			// initialization continues.
			ElementProxy.setDefaultPrefix(Constants.SignatureSpecNS, "dsig");
		} catch (XMLSecurityException ex) {
			ex.printStackTrace();
		}
	}
	
	private XMLUtils() {
	}

	/**
	 * initializes XML Transformer 
	 * @return Transformer object 
	 */ 
	private static Transformer getTransformer() {
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		transformerFactory.setAttribute("indent-number", new Integer(4));
		// no external DTDs or stylesheets while transforming
		try {
			// An empty value allows no protocol. Factories that don't know these attributes throw
			// IllegalArgumentException, which is ignored so the transformer is still built.
			transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		} catch (IllegalArgumentException e) {
		}
		Transformer _transformer = null;
		try {
			// On configuration failure this method returns null.
			_transformer = transformerFactory.newTransformer();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		}
		return _transformer;
	}

	/**
	 * initializes DocumentBuilderFactory 
	 * @return DocumentBuilderFactory 
	 */ 
	private static DocumentBuilderFactory getDocumentBuilderFactory() {
		DocumentBuilderFactory _documentBuilderFactory = DocumentBuilderFactory.newInstance();
		_documentBuilderFactory.setNamespaceAware(true);
		// no external entities while parsing
		try {
			// A parser without one of these features throws ParserConfigurationException; it is
			// ignored and the factory is returned as configured so far.
			_documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			_documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
		return _documentBuilderFactory;
	}

	/**
	 * creates a new Document object  
	 * @return new Document 
	 */ 
	public static Document createDocument() throws ParserConfigurationException {
		synchronized (documentBuilderFactory) {
			return documentBuilderFactory.newDocumentBuilder().newDocument();
		}
	}

	/**
	 * creates a new Document object from the given InputStream  
	 * @return new Document 
	 */ 
	public static Document newDocument(InputStream inputStream)	throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilder documentBuilder;
		synchronized (documentBuilderFactory) {
			// Only builder creation is locked; each call parses with its own builder, so parsing
			// runs outside the lock.
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
		}
		return documentBuilder.parse(inputStream);
	}

	/**
	 * returns a NodeList containing all child Elements of the specified Element with given 
	 * tag name 
	 * @param element  
	 * @param tagName 
	 * @return NodeList 
	 */ 
	public static NodeList getElementsByTagName(Element element,  String tagName) {
		NodeList nodeList = element.getElementsByTagName(tagName);
		if (nodeList.getLength() == 0) {
			// The plain lookup matches the qualified name, so "Body" misses "soapenv:Body"; this
			// fallback matches local name "Body" in the SOAP envelope namespace. Both search all
			// descendants, not just children.
			nodeList = element.getElementsByTagNameNS(SOAP_NS, tagName);
		}
		return nodeList;
	}

	/**
	 * returns the first child Element in the given parent Node  
	 * @return Element, or null if there is none  
	 */ 
	public static Element getFirstChildElement(Node parent) {
		NodeList childNodes = parent.getChildNodes(); 
		Node childNode;
		// Only direct children are checked; text, comment and processing-instruction nodes are
		// skipped.
		for (int i = 0; i < childNodes.getLength(); i++) { 
			childNode = childNodes.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) childNode;
			}
		}
		return null;
	}

	/**
     * Returns a String containing the concatenated values of the child 
     * text nodes of the given element. Whitespace at the beginning and 
     * end of the resulting string is trimmed. 
     * @param element the node to get text node children of. 
     * @return a String containing the concatenated values of the child nodes. 
     */ 
	public static String getText(Element element) { 
        StringBuffer stringBuffer = new StringBuffer(); 
        NodeList nodeList = element.getChildNodes(); 
        for (int i=0; i<nodeList.getLength(); i++) { 
             // CDATA sections are a different node type and are not included; an element without
             // text children yields "".
             if (nodeList.item(i).getNodeType() == Node.TEXT_NODE) { 
                 stringBuffer.append(nodeList.item(i).getNodeValue()); 
             } 
        } 
        return stringBuffer.toString().trim(); 
	}
	
	/**
	 * returns a string representation of the given element  
	 * @return String containing a string representation of an element
	 */ 
	public static String ElementToString(Element element) {
		return ElementToString(element, null);
	}

	/**
	 * returns a string representation of the given element  
	 * @return String containing a string representation of an element
	 */ 
	public static String ElementToString(Element element, String cdataSectionEelements) {
		StringWriter writer = new StringWriter();
		try {
			// Declaration omitted, no indentation. cdataSectionEelements, if given, is a
			// whitespace-separated list of element names whose text is written as CDATA.
			transform(new DOMSource(element), new StreamResult(writer), true, false, cdataSectionEelements);
		} catch (TransformerException e) {
			throw new RuntimeException("XML Element cannot transform XML String: " + e.getMessage());
		}
		return writer.toString();
	}

	/**
	 * returns the given XML string reformatted with indentation  
	 * @return indented XML string
	 */ 
	public static String PrettyStringToString(String xmlString) {
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		if (is != null) {
			StreamSource source = new StreamSource(is);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(os);
			try {
				// The string is parsed and reserialized with indentation and no declaration, then
				// decoded as UTF-8.
				transform(source, result, true, true, null);
				return os.toString("UTF-8");
			} catch (TransformerException ex) {
				throw new RuntimeException("XML Element cannot transform XML String: " + ex.getMessage());
			} catch (UnsupportedEncodingException ex) {
				return os.toString();
			}
		} else {
			return xmlString;
		}
	}

	/**
	 * returns an indented string representation of the given element  
	 * @return String containing a string representation of an element
	 */ 
	public static String PrettyElementToString(Element element) { 
		return PrettyElementToString(element, null);
	}

	/**
	 * returns an indented string representation of the given element  
	 * @return String containing a string representation of an element
	 */ 
	public static String PrettyElementToString(Element element, String cdataSectionEelements) {
		StringWriter writer = new StringWriter();
		try {
			transform(new DOMSource(element), new StreamResult(writer), true, true, cdataSectionEelements);
		} catch (TransformerException e) {
			throw new RuntimeException("XML Element cannot transform XML String: " + e.getMessage());
		}
		return writer.toString();
	}

	/**
	 * transforms an XML source into a result tree 
	 */ 
	public static synchronized void transform(Source source, Result result, boolean omitXmlDeclaration, boolean pretty, String cdataSectionEelements) throws TransformerException {
		// start from the default output properties so settings of earlier calls don't carry over
		transformer.setOutputProperties(null);
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		if (omitXmlDeclaration) {
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		}
		if (pretty) {
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		}
		if (cdataSectionEelements != null) {
			transformer.setOutputProperty(OutputKeys.CDATA_SECTION_ELEMENTS, cdataSectionEelements);
		}
		// The transformer is shared by all callers; its output properties are reset at the start
		// of each call.
		transformer.transform(source, result);
	}

	/**
     * Normalize the given node and its children   
     */ 
	public static void normalize(Node contextNode) {
		// Order matters: whitespace-only text is emptied first, then normalize merges adjacent
		// text nodes and drops the empty ones.
		removeAdjacentTextNode(contextNode);
		contextNode.normalize();
	}

	/**
     * Empties whitespace-only text nodes in the subtree of the given node.
     * Elements whose only child is a text node are left untouched.
     */ 
	private static void removeAdjacentTextNode(Node contextNode) throws DOMException {
		Node node;
		NodeList childNodes = contextNode.getChildNodes();

		// <Element>text</Element> 
		if (childNodes.getLength() == 1 && childNodes.item(0).getNodeType() == Node.TEXT_NODE) { 
			return;
		}
		
		// Indexing the live list is stable because only node values change; nothing is added or
		// removed. Non-text children are recursed into at any depth.
		for (int i = 0; i < childNodes.getLength(); i++) {
			node = childNodes.item(i);
			if (node.getNodeType() == Node.TEXT_NODE) {
				if (node.getNodeValue().trim().length() == 0) {
					node.setNodeValue("");
				}
			} else {
				removeAdjacentTextNode(node);
			}
		}
	}

	public static void canonicalize(Node contextNode, OutputStream os) {
	    try {
	        // Exclusive canonicalization without comments; any failure, including a write error,
	        // is rethrown as a RuntimeException.
	        os.write(Canonicalizer.getInstance("http://www.w3.org/2001/10/xml-exc-c14n#").canonicalizeSubtree(contextNode));
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

}

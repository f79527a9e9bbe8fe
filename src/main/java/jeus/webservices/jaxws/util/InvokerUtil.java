/*
 * Converts an XML Source, such as a SAX source, into a DOMSource by transforming it into a new
 * empty DOM Document built from one shared namespace-aware DocumentBuilderFactory.
 */
package jeus.webservices.jaxws.util;

import com.sun.xml.ws.util.xml.XmlUtil;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

public class InvokerUtil {
	private static DocumentBuilderFactory documentBuilderFactory = getDocumentBuilderFactory();
	private InvokerUtil() {
	}

	public static Source transformsSAXSourceToDOMSource(Source saxSource) {
		try {
			Document document = createDocument();
			
			DOMResult domResult = new DOMResult(document);
			Transformer transformer = XmlUtil.newTransformer();
			transformer.transform(saxSource, domResult);
			// The result node is the document passed in, now filled with the transformed tree.
			return new DOMSource(domResult.getNode());
		} catch (Exception ex) {
			// Any failure is only printed, and the original source is returned unchanged, so
			// callers cannot tell from the result whether conversion happened.
			ex.printStackTrace();
		}
		return saxSource;
	}

	private static DocumentBuilderFactory getDocumentBuilderFactory() {
		DocumentBuilderFactory _documentBuilderFactory = DocumentBuilderFactory.newInstance();
		_documentBuilderFactory.setNamespaceAware(true);
		return _documentBuilderFactory;
	}

	private static Document createDocument() throws ParserConfigurationException {
		Document document;
		// create document
		synchronized (documentBuilderFactory) {
			// DocumentBuilderFactory is not guaranteed thread-safe, so concurrent callers take
			// turns on the shared instance.
			document = documentBuilderFactory.newDocumentBuilder().newDocument();
		}
		return document;
	}
}

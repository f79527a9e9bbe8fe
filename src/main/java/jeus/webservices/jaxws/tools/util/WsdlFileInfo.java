/*
 * Loads one WSDL document from a file, a directory or a URL and keeps it in two forms, a DOM
 * Document and a javax.wsdl Definition, each read separately from the same source. Afterwards the
 * root element's prefixed namespace declarations are collected into a map from namespace URI to
 * prefix. If any step throws, construction fails.
 */
package jeus.webservices.jaxws.tools.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;

import jeus.xml.util.DomProcessor;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * 
 * <P>
 * A wsdl file represented by <code>WsdlFileInfo</code> object contains information of a wsdl file
 * 
 */
@SuppressWarnings("all")
public class WsdlFileInfo {
	private HashMap namespacesMapping = new HashMap();
	private File wsdlFile = null;
	private Document wsdlDocument = null;
	private Definition wsdlDefinition = null;

	public WsdlFileInfo(File destDir) throws Exception {
		if (destDir.isDirectory()) {
			String[] files = destDir.list();
			for (int i = 0; i < files.length; i++) {
				// A later match overwrites an earlier one, so with several .wsdl files the last
				// one in File.list order wins, and that order is unspecified. The suffix test is
				// case-sensitive.
				if (files[i].endsWith(".wsdl"))
					wsdlFile = new File(destDir + File.separator + files[i]);
			}
		} else {
			wsdlFile = destDir;
		}

		if (wsdlFile == null)
			throw new WsToolsException("[ERROR] Cannot read files in directory '" + destDir + "'.");

		init(wsdlFile);
	}

	public WsdlFileInfo(String wsdlURL) throws Exception {
		URL url = new URL(wsdlURL);
		// getWsdlFile then returns a File whose path is the URL text itself, scheme included.
		wsdlFile = new File(wsdlURL);
		
		init(url);
	}
	
	private void init(File wsdlFile) throws Exception {
		Document document;
		FileInputStream in = new FileInputStream(wsdlFile);
		try {
			document = DomProcessor.parse(in);
		} finally {
			in.close();
		}
		wsdlDocument = document;

		// The source is read a second time, by path, to build the WSDL model. The DOM parsed above
		// is kept for namespace inspection.
		Definition definition = WSDLFactory.newInstance().newWSDLReader().readWSDL(wsdlFile.getAbsolutePath());
		wsdlDefinition = definition;
		
		checkWsdlNamespaces(document);
	}

	private void init(URL wsdlURL) throws Exception {
		Document document;
		InputStream in = wsdlURL.openStream();
		try {
			document = DomProcessor.parse(in);
		} finally {
			in.close();
		}
		wsdlDocument = document;

		Definition definition = WSDLFactory.newInstance().newWSDLReader().readWSDL(wsdlURL.toString());
		wsdlDefinition = definition;
		
		checkWsdlNamespaces(document);
	}

	private void checkWsdlNamespaces(Document document){
		Element element = document.getDocumentElement();

		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attr = (Attr)attributes.item(i);
			String name = attr.getName();
			String value = attr.getValue();
			// Only prefixed declarations on the root element are kept; a default xmlns is skipped.
			// For example, xmlns:tns="urn:a" stores urn:a mapped to tns, and a URI bound to two
			// prefixes keeps whichever attribute is visited last.
			if(name.startsWith("xmlns:")){
				int index = name.lastIndexOf("xmlns:");
				String prefix = name.substring(index + "xmlns:".length());
				namespacesMapping.put(value, prefix);
			}
		}
	}

	/**
	 * Returns the live map, so changes a caller makes show up in this object.
	 */
	public HashMap getNamespacesMapping() {
		return namespacesMapping;
	}

	public File getWsdlFile() {
		return wsdlFile;
	}

	public Document getWsdlDocument() {
		return wsdlDocument;
	}

	public Definition getWsdlDefinition() {
		return wsdlDefinition;
	}
}

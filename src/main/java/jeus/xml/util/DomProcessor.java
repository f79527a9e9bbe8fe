/*
 * Parses XML streams into namespace-aware DOM documents and writes documents back out; parse
 * closes its input stream itself, while serialize leaves the output stream open for the caller.
 */
package jeus.xml.util;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Reads XML documents into namespace-aware DOM trees and writes them back.
 */
public class DomProcessor {
    public static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without this, parsed elements carry no namespace URI.
        factory.setNamespaceAware(true);
        try {
            return factory.newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    public static void serialize(Document document, OutputStream out) throws Exception {
        // A transformer made without a stylesheet copies the tree to out unchanged.
        TransformerFactory.newInstance().newTransformer()
                .transform(new DOMSource(document), new StreamResult(out));
    }
}

package jeus.webservices.jaxrpc.server.http;

import com.sun.xml.rpc.server.http.JAXRPCRuntimeInfo;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * The JAX-RPC runtime's WSDL publisher (address rewriting by XSLT), with the parsing of the
 * documents a publisher follows the imports of.
 */
public class WSDLPublisher extends com.sun.xml.rpc.server.http.WSDLPublisher {
    public WSDLPublisher(ServletContext servletContext, JAXRPCRuntimeInfo jaxrpcInfo) {
        super(servletContext, jaxrpcInfo);
    }

    /** The document at the system id, parsed with namespaces. */
    protected Document newDocument(String systemId) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(systemId);
    }
}

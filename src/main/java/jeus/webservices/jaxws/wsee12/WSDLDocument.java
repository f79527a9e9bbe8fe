/*
 * Reads a WSDL document from a URI with the javax.wsdl reader into a Definition and exposes its
 * bindings, services and ports as arrays. The reader is built with importDocuments off and verbose
 * output off, so imported documents are not read.
 */
package jeus.webservices.jaxws.wsee12;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

final class WSDLDocument {

	private static final Binding[] NULL_BINDING = new Binding[0];
	private static final Service[] NULL_SERVICCE = new Service[0];
	/**
	 * Created on the first reader request and reused for every later one.
	 */
	private static WSDLFactory wsdlFactory;

	private String wsdlDocumentURI;
	private Definition wsdlDocumentDefinition;

	protected WSDLDocument(String wsdlURI) throws WSDLException {
		// With a null context URI, wsdlURI is resolved on its own.
		wsdlDocumentDefinition = getWSDLReader().readWSDL(null, wsdlURI);
		wsdlDocumentURI = wsdlURI;
	}

	private static WSDLReader getWSDLReader() throws WSDLException {
		return getWSDLReader(false);
	}

	private static WSDLReader getWSDLReader(boolean imports) throws WSDLException {

		if (wsdlFactory == null) {
			wsdlFactory = WSDLFactory.newInstance();
		}

		WSDLReader reader = wsdlFactory.newWSDLReader();
		reader.setFeature("javax.wsdl.verbose", false);
		reader.setFeature("javax.wsdl.importDocuments", imports);

		return reader;
	}

	public String getDocumentURI() {
		return wsdlDocumentURI;
	}

	public Definition getDefinition() {
		return wsdlDocumentDefinition;
	}

	public Binding[] getBindings() {
		// Passing the empty typed array yields a Binding[] sized to the map; no bindings gives a
		// zero-length array.
		return (Binding[]) wsdlDocumentDefinition.getBindings().values().toArray(NULL_BINDING);
	}

	public Service getService() {
		// Takes the first service in the map's iteration order; a document with no services throws
		// ArrayIndexOutOfBoundsException.
		return getServices()[0];
	}

	public Service[] getServices() {
		return (Service[]) wsdlDocumentDefinition.getServices().values().toArray(NULL_SERVICCE);
	}

	public Port getPort(String portName) {
		// Only that first service is searched, so a port declared in another service is not found.
		return getService().getPort(portName);
	}
}

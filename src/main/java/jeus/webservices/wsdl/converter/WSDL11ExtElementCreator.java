/*
 * Builds WSDL4J extensibility elements for a WSDL 1.1 Definition by asking the definition's own
 * extension registry for the class mapped to a parent element type and a QName from WSDLConstants
 * or SchemaConstants. Every method is a stateless static factory, and the returned element is not
 * attached to anything, so the caller still adds it to the right parent. Checked WSDLException
 * from the registry is rethrown wrapped in RuntimeException, and only the schema import path
 * registers a missing mapping itself.
 */
package jeus.webservices.wsdl.converter;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.http.HTTPAddress;
import javax.wsdl.extensions.http.HTTPBinding;
import javax.wsdl.extensions.http.HTTPOperation;
import javax.wsdl.extensions.http.HTTPUrlEncoded;
import javax.wsdl.extensions.http.HTTPUrlReplacement;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPFault;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Fault;
import javax.wsdl.extensions.soap12.SOAP12Operation;

import jeus.webservices.wsdl.WSDLConstants;
import jeus.webservices.wsdl.extensions.schema.Import;
import jeus.webservices.wsdl.extensions.schema.SchemaConstants;

public class WSDL11ExtElementCreator {

	/**
	 * Tries to create a schema import element; if the registry rejects the pair, it maps Types
	 * plus QN_ELT_IMPORT to Import and retries once.
	 */
	public static Import createImport(Definition def) {
		try {
			return (Import)def.getExtensionRegistry().createExtension(Types.class, SchemaConstants.QN_ELT_IMPORT);
		} catch (WSDLException e) {
			// not registered yet; register it below and retry
		}

		// The mapping is stored in the definition's registry, so later calls on the same
		// definition succeed on the first try; a failure after this point becomes a
		// RuntimeException.
		def.getExtensionRegistry().mapExtensionTypes(Types.class, SchemaConstants.QN_ELT_IMPORT, Import.class);
		try {
			return (Import)def.getExtensionRegistry().createExtension(Types.class, SchemaConstants.QN_ELT_IMPORT);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Unlike createImport, no mapping is added here, so the registry must already know Types plus
	 * QN_ELT_SCHEMA or the call fails unchecked.
	 */
	public static Schema createSchema(Definition def) {
		try {
			return (Schema)def.getExtensionRegistry().createExtension(Types.class, SchemaConstants.QN_ELT_SCHEMA);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * The cast assumes the registry maps this key to a SOAPBinding implementation; a different
	 * mapping would surface as ClassCastException.
	 */
	public static SOAPBinding createSOAPBinding(Definition def) {
		try {
			return (SOAPBinding)def.getExtensionRegistry().createExtension(Binding.class, WSDLConstants.QN_ELT_SOAP_BINDING);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	public static SOAP12Binding createSOAP12Binding(Definition def) {
		try {
			return (SOAP12Binding)def.getExtensionRegistry().createExtension(Binding.class, WSDLConstants.QN_ELT_SOAP12_BINDING);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	public static SOAPOperation createSOAPOperation(Definition def) {
		try {
			return (SOAPOperation)def.getExtensionRegistry().createExtension(BindingOperation.class, WSDLConstants.QN_ELT_SOAP_OPERATION);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	public static SOAP12Operation createSOAP12Operation(Definition def) {
		try {
			return (SOAP12Operation)def.getExtensionRegistry().createExtension(BindingOperation.class, WSDLConstants.QN_ELT_SOAP12_OPERATION);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The parent type is a parameter because the body element is keyed by where it sits, such as a
	 * binding input or output, and the registry looks up each parent class separately.
	 */
	public static SOAPBody createSOAPBody(Definition def, Class<?> parentType) {
		try {
			return (SOAPBody)def.getExtensionRegistry().createExtension(parentType, WSDLConstants.QN_ELT_SOAP_BODY);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	public static SOAP12Body createSOAP12Body(Definition def, Class<?> parentType) {
		try {
			return (SOAP12Body)def.getExtensionRegistry().createExtension(parentType, WSDLConstants.QN_ELT_SOAP12_BODY);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Faults are keyed under BindingFault, not under the binding operation.
	 */
	public static SOAPFault createSOAPFault(Definition def) {
		try {
			return (SOAPFault)def.getExtensionRegistry().createExtension(BindingFault.class, WSDLConstants.QN_ELT_SOAP_FAULT);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	public static SOAP12Fault createSOAP12Fault(Definition def) {
		try {
			return (SOAP12Fault)def.getExtensionRegistry().createExtension(BindingFault.class, WSDLConstants.QN_ELT_SOAP12_FAULT);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Address elements for SOAP 1.1, SOAP 1.2 and HTTP are all keyed under Port and differ only in
	 * QName.
	 */
	public static SOAPAddress createSOAPAddress(Definition def) {
		try {
			return (SOAPAddress)def.getExtensionRegistry().createExtension(Port.class, WSDLConstants.QN_ELT_SOAP_ADDRESS);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	public static SOAP12Address createSOAP12Address(Definition def) {
		try {
			return (SOAP12Address)def.getExtensionRegistry().createExtension(Port.class, WSDLConstants.QN_ELT_SOAP12_ADDRESS);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	public static HTTPAddress createHTTPAddress(Definition def) {
		try {
			return (HTTPAddress)def.getExtensionRegistry().createExtension(Port.class, WSDLConstants.QN_ELT_HTTP_ADDRESS);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	public static HTTPBinding createHTTPBinding(Definition def) {
		try {
			return (HTTPBinding)def.getExtensionRegistry().createExtension(Binding.class, WSDLConstants.QN_ELT_HTTP_BINDING);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	public static HTTPOperation createHTTPOperation(Definition def) {
		try {
			return (HTTPOperation)def.getExtensionRegistry().createExtension(BindingOperation.class, WSDLConstants.QN_ELT_HTTP_OPERATION);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Both HTTP URL elements are keyed under BindingInput, since they describe how input parts map
	 * onto the request URL.
	 */
	public static HTTPUrlEncoded createHTTPUrlEncoded(Definition def) {
		try {
			return (HTTPUrlEncoded)def.getExtensionRegistry().createExtension(BindingInput.class, WSDLConstants.QN_ELT_HTTP_URL_ENCODED);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	public static HTTPUrlReplacement createHTTPUrlReplacement(Definition def) {
		try {
			return (HTTPUrlReplacement)def.getExtensionRegistry().createExtension(BindingInput.class, WSDLConstants.QN_ELT_HTTP_URL_REPLACEMENT);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * As with the body creators, the caller supplies the parent type, so the same method serves
	 * any element that may hold mime:content.
	 */
	public static MIMEContent createMIMEContent(Definition def, Class<?> parentType) {
		try {
			return (MIMEContent)def.getExtensionRegistry().createExtension(parentType, WSDLConstants.QN_ELT_MIME_CONTENT);
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
	}



}

/*
 * Converts a WSDL 2.0 description, read through the Woden object model, into a WSDL4J WSDL 1.1
 * Definition by walking it from the top down. The top-level visit fills the definition in a fixed
 * order: namespaces, documentation, imports, types, port types, bindings, services. Bindings look
 * up their port type by QName, and ports look up their binding by QName, in the definition being
 * built, so that order has to be kept. Each child visit creates its 1.1 objects through the shared
 * definition field. While an imported description is converted, that field points to the imported
 * definition, which is then written to a sibling .wsdl file. SOAP 1.1, SOAP 1.2 and HTTP bindings
 * are mapped, and any other binding type or protocol raises a RuntimeException.
 */
package jeus.webservices.wsdl.converter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Import;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.OperationType;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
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
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;

import jeus.webservices.wsdl.WSDL20Constants;
import jeus.webservices.wsdl.WSDLConstants;

import org.apache.woden.schema.ImportedSchema;
import org.apache.woden.schema.InlinedSchema;
import org.apache.woden.types.NamespaceDeclaration;
import org.apache.woden.wsdl20.Binding;
import org.apache.woden.wsdl20.BindingOperation;
import org.apache.woden.wsdl20.Description;
import org.apache.woden.wsdl20.ElementDeclaration;
import org.apache.woden.wsdl20.Endpoint;
import org.apache.woden.wsdl20.Interface;
import org.apache.woden.wsdl20.InterfaceFault;
import org.apache.woden.wsdl20.InterfaceFaultReference;
import org.apache.woden.wsdl20.InterfaceMessageReference;
import org.apache.woden.wsdl20.InterfaceOperation;
import org.apache.woden.wsdl20.Service;
import org.apache.woden.wsdl20.enumeration.Direction;
import org.apache.woden.wsdl20.extensions.rpc.Argument;
import org.apache.woden.wsdl20.xml.DescriptionElement;
import org.apache.woden.wsdl20.xml.DocumentableElement;
import org.apache.woden.wsdl20.xml.DocumentationElement;
import org.apache.woden.wsdl20.xml.ImportElement;
import org.apache.woden.wsdl20.xml.TypesElement;
import org.apache.woden.wsdl20.xml.WSDLElement;
import org.apache.woden.xml.XMLAttr;
import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaComplexType;
import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaSequence;
import org.apache.ws.commons.schema.XmlSchemaSequenceMember;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * WSDL 2.0 to WSDL 1.1 conversion routine.
 */
public class WSDL20VisitorImpl implements WSDL20Visitor {
	/**
	 * Suffix appended to the last segment of each import location to name the WSDL 1.1 file
	 * written for it.
	 */
	private static final String FIEL_EXT_WSDL11 = ".wsdl";

	/**
	 * Shared by all instances; supplies the definitions for imported descriptions and the writer
	 * used by write.
	 */
	private static WSDLFactory wsdl11factory;

	static {
		try {
			wsdl11factory = WSDLFactory.newInstance();
		} catch (WSDLException ex) {
			// A factory failure is rethrown unchecked during class initialization, so the class
			// fails to load rather than running with a null factory.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Definition currently being filled; every create and lookup call in the child visits goes
	 * through it, and the import step temporarily points it elsewhere.
	 */
	private Definition definition;

	/**
	 * The given definition must carry a document base URI whenever the description has imports,
	 * because each imported file is placed in that file's parent directory.
	 */
	public void visit(Description description, Definition definition) {
		// Set before any child visit runs, since they all read this field rather than taking the
		// definition as a parameter.
		this.definition = definition;

		definition.setTargetNamespace(
				((DescriptionElement) description).getTargetNamespace().toString());

		// set all namespace. (without woden namespace)
		NamespaceDeclaration[] declaredNamespaces = 
				((WSDLElement) description).getDeclaredNamespaces();
		for (int i = 0; i < declaredNamespaces.length; i++) {
			// The WSDL 2.0 core, SOAP-binding and HTTP-binding namespaces are not copied; every
			// other declared prefix is carried over unchanged.
			if(("http://www.w3.org/ns/wsdl".equals(declaredNamespaces[i].getNamespaceURI().toString())
					 || "http://www.w3.org/ns/wsdl/soap".equals(declaredNamespaces[i].getNamespaceURI().toString())
					 || "http://www.w3.org/ns/wsdl/http".equals(declaredNamespaces[i].getNamespaceURI().toString()))) {
				continue;
			}
			definition.addNamespace(declaredNamespaces[i].getPrefix(), 
					declaredNamespaces[i].getNamespaceURI().toString());
		}

		setDocumentation((DocumentableElement) description, definition);

		// import
		ImportElement[] importElements = ((DescriptionElement) description).getImportElements();
		for (int i = 0; i < importElements.length; i++) {
			// Example: base "/out/main.wsdl" with location "common" gives "/out/common.wsdl"; only
			// the last name is kept, so "xsd/common" also maps to "/out/common.wsdl".
			File importingWsdl11 = new File(definition.getDocumentBaseURI());
			ImportElement importElement = importElements[i];
			URI locationURI = importElement.getLocation();
			String scheme = locationURI.getScheme();
			File importedWsdl11 = null;
			// A location without a scheme is treated as a plain path, while a "file" location goes
			// through File(URI), which expects an absolute hierarchical file URI.
			if (scheme == null) {
				importedWsdl11 = new File(importingWsdl11.getParent(),
						new File(locationURI.toString()).getName() + FIEL_EXT_WSDL11);
			} else if (scheme.equalsIgnoreCase("file")) {
				importedWsdl11 = new File(importingWsdl11.getParent(),
						new File(locationURI).getName() + FIEL_EXT_WSDL11);
			} else {
				// Any other scheme, such as http, stops the whole conversion.
				throw new RuntimeException("Unsupported locationURI: " + locationURI);
			}
			Description importedDescription = importElement.getDescriptionElement().toComponent();
			Definition importedDefinition = wsdl11factory.newDefinition();
			importedDefinition.setDocumentBaseURI(importedWsdl11.getAbsolutePath());
			Import import11 = definition.createImport();
			import11.setNamespaceURI(importElement.getNamespace().toString());
			// The 1.1 import refers to the bare file name, which resolves next to the importing
			// file, where write puts the imported definition.
			import11.setLocationURI(importedWsdl11.getName());

			// The recursive visit replaces the definition field with the imported definition, so
			// that nested imports and all created objects belong to that definition.
			visit(importedDescription, importedDefinition);
			// Restores the field so that the rest of this visit builds into the importing
			// definition again.
			this.definition = definition;

			// The import is added only after the recursive conversion, and the imported definition
			// is then written out, so nested imports reach disk before the files that import them.
			definition.addImport(import11);

			// write imported wsdl
			write(importedDefinition);
		}

		// types
		TypesElement typesElement = ((DescriptionElement) description).getTypesElement();
		// A types element is always built, but it is attached below only if at least one schema
		// was added, so no empty types element is written.
		Types types = definition.createTypes();
		if (typesElement != null) {
			visit(typesElement, types);
		}
		if (!types.getExtensibilityElements().isEmpty()) {
			definition.setTypes(types);
		}
		
		// interface = port type
		Interface[] interfaces = description.getInterfaces();
		// Port types are converted before bindings because visit(Binding, ...) looks each one up
		// by the interface QName.
		for (int i = 0; i < interfaces.length; i++) {
			PortType portType = definition.createPortType();
			visit(interfaces[i], portType);
			definition.addPortType(portType);
		}

		// binding
		Binding[] bindings = description.getBindings();
		// Bindings are converted before services because visit(Endpoint, Port) looks each one up
		// by QName.
		for (int i = 0; i < bindings.length; i++) {
			javax.wsdl.Binding binding11 = definition.createBinding();
			visit(bindings[i], binding11);
			definition.addBinding(binding11);
		}

		// service
		Service[] services = description.getServices();
		for (int i = 0; i < services.length; i++) {
			javax.wsdl.Service service11 = definition.createService();
			visit(services[i], service11);
			definition.addService(service11);
		}
	}

	/**
	 * Imported schemas become schema-import extension elements wrapping their source DOM element,
	 * and inlined schemas become schema extension elements; both go to the types element in
	 * declaration order.
	 */
	public void visit(TypesElement typesElement, Types types) {
		ImportedSchema[] importedSchemas = typesElement.getImportedSchemas();
		for (int i = 0; i < importedSchemas.length; i++) {
			// An imported schema whose target namespace is XML Schema itself is skipped and
			// produces no import element.
			if ("http://www.w3.org/2001/XMLSchema".equals(importedSchemas[i].getSchemaDefinition()
					.getTargetNamespace())) {
				continue;
			}

			ImportedSchema importedSchema = importedSchemas[i];
			jeus.webservices.wsdl.extensions.schema.Import extEltImport =
					WSDL11ExtElementCreator.createImport(definition);
			// The original DOM element from the source document is reused rather than rebuilt.
			extEltImport.setElement((Element) importedSchema.getXMLElement().getSource());
			types.addExtensibilityElement(extEltImport);
		}

		InlinedSchema[] inlinedSchemas = typesElement.getInlinedSchemas();
		for (int i = 0; i < inlinedSchemas.length; i++) {
			InlinedSchema inlinedSchema = inlinedSchemas[i];
			Schema schema = WSDL11ExtElementCreator.createSchema(definition);
			// The description element's declared namespaces decide which xmlns attributes are
			// stripped from the inlined schema.
			Element schemaElement = getSchemaElement(inlinedSchema, typesElement.getParentElement());
			schema.setElement(schemaElement);
			types.addExtensibilityElement(schema);
		}
	}

	/** Remove XML Schema duplicated namespaces from schema element  */
	private Element getSchemaElement(org.apache.woden.schema.Schema schema, WSDLElement description) {
		// The source DOM element is changed in place, and that same element is returned.
		Element schemaElement = (Element) schema.getXMLElement().getSource();

		XmlSchema xmlSchema = schema.getSchemaDefinition();
		NamespaceDeclaration[] declaredNamespaces = description.getDeclaredNamespaces();
		for (int j = 0; j < declaredNamespaces.length; j++) {
			// Example: the description declares tns for "urn:calc" and the schema's namespace
			// context also maps "urn:calc" to tns, so "xmlns:tns" is removed; an empty prefix
			// removes the plain "xmlns" attribute.
			String prefix = xmlSchema.getNamespaceContext().getPrefix(
					declaredNamespaces[j].getNamespaceURI().toString());
			if (prefix != null && prefix.equals(declaredNamespaces[j].getPrefix())) {
				schemaElement.removeAttribute(prefix.isEmpty()? "xmlns" : "xmlns:" + prefix);
			}
		}

		return schemaElement;
	}

	public void visit(Interface interfacee, PortType portType) {
		// The QName is kept unchanged because visit(Binding, ...) finds this port type by the
		// interface's name.
		portType.setQName(interfacee.getName());
		portType.setUndefined(false);

		setDocumentation((DocumentableElement) interfacee, portType);

		InterfaceOperation[] interfaceOperations = interfacee.getInterfaceOperations();
		for (int i = 0; i < interfaceOperations.length; i++) {
			Operation operation = definition.createOperation();
			visit(interfaceOperations[i], operation);
			portType.addOperation(operation);
		}
	}

	public void visit(InterfaceOperation interfaceOperation, Operation operation) {
		operation.setName(interfaceOperation.getName().getLocalPart());
		// Only the in-out and in-only patterns set a style below; any other pattern leaves the
		// style unset.
		operation.setUndefined(false);

		// operation style
		if ("http://www.w3.org/ns/wsdl/in-out".equals(
				interfaceOperation.getMessageExchangePattern())) {
			operation.setStyle(OperationType.REQUEST_RESPONSE);
		} else if ("http://www.w3.org/ns/wsdl/in-only".equals(
				interfaceOperation.getMessageExchangePattern())) {
			operation.setStyle(OperationType.ONE_WAY);
		}

		// Gives "rpc" only when the operation has the rpc style IRI and a signature extension
		// attribute; otherwise "document" or null.
		String soapBindingStyle = getSOAPBindingStyle(interfaceOperation);

		// 3.2.6 wsdl:operation Components
		// parameterOrder
		//---------------------------------------------------------------------
		// If the [style] property includes the rpc IRI, and the [parameterOrder]
		// property is not specified, it may be used to infer the contents of a 
		// wsdl:operation "parameterOrder" attribute.
		if ("rpc".equals(soapBindingStyle)) {
			// Reaching this point means the signature attribute exists, so the list returned is
			// non-null.
			List<String> parameterOrder = getParameterOrder(interfaceOperation);
			operation.setParameterOrdering(parameterOrder);
		}

		setDocumentation((DocumentableElement) interfaceOperation, operation);

		InterfaceMessageReference[] interfaceMessageReferences =
				interfaceOperation.getInterfaceMessageReferences();
		// An IN reference becomes the input and an OUT reference becomes the output; each set call
		// replaces the previous one, so the last reference of a direction wins.
		for (int i = 0; i < interfaceMessageReferences.length; i++) {
			InterfaceMessageReference interfaceMessageReference = interfaceMessageReferences[i];
			if (interfaceMessageReference.getDirection() == Direction.IN) {
				Input input = definition.createInput();
				visit(interfaceMessageReference, input);
				operation.setInput(input);
			} else if (interfaceMessageReference.getDirection() == Direction.OUT) {
				Output output = definition.createOutput();
				visit(interfaceMessageReference, output);
				operation.setOutput(output);
			}
		}

		InterfaceFaultReference[] interfaceFaultReferences =
				interfaceOperation.getInterfaceFaultReferences();
		// Each fault reference gets its own fault and, when the interface fault has an element,
		// its own message.
		for (int i = 0; i < interfaceFaultReferences.length; i++) {
			InterfaceFaultReference interfaceFaultReference = interfaceFaultReferences[i];
			Fault fault = definition.createFault();
			visit(interfaceFaultReference, fault);
			operation.addFault(fault);
		}
	}

	/**
	 * Collects the names of the signature arguments that are not return values, in signature
	 * order, for example x #in, y #in, sum #return gives [x, y]; returns null when there is no
	 * signature.
	 */
	private List<String> getParameterOrder(InterfaceOperation interfaceOperation) {
		XMLAttr xmlAttrSignature = ((WSDLElement) interfaceOperation)
				.getExtensionAttribute(WSDL20Constants.QN_ATTR_SIGNATURE);
		if (xmlAttrSignature != null) {
			List<String> list = new ArrayList<String>();
			// The signature attribute's content is cast to an Argument array.
			Argument[] arguments = (Argument[]) xmlAttrSignature.getContent();
			for (int i = 0; i < arguments.length; i++) {
				if (!arguments[i].getDirection().equals(
						org.apache.woden.wsdl20.extensions.rpc.Direction.RETURN)) {
					list.add(arguments[i].getName().getLocalPart());
				}
			}
			return list;
		}
		return null;
	}

	public void visit(InterfaceMessageReference interfaceMessageReference, Input input) {
		// "parameters" becomes the single part name only in document style; in rpc style the parts
		// are named after the sequence elements.
		Message message = createMessage(interfaceMessageReference, "parameters");
		if (message != null) {
			definition.addMessage(message);
			input.setMessage(message);
		}
	}

	public void visit(InterfaceMessageReference interfaceMessageReference, Output output) {
		// "result" is the document-style part name for output messages.
		Message message = createMessage(interfaceMessageReference, "result");
		if (message != null) {
			definition.addMessage(message);
			output.setMessage(message);
		}
	}


	/**
	 * 	==================================================================================
	 * 	<wsdl11 style="document"> 				<wsdl11 style="rpc">
	 *  ==================================================================================
	 *    <wsdl11:types> 								<wsdl11:types>
	 *      <xsd:schema>								  <xsd:schema>
	 *        <xsd:element name="add">					    <xsd:element name="add">
	 *          <xsd:complexType>						  	  <xsd:complexType>
	 *            <xsd:sequence>						  	     <xsd:sequence>
	 *              <xsd:element name="x" type="xsd:int"/>		<xsd:element name="x" type="xsd:int"/>
	 *              <xsd:element name="y" type="xsd:int"/>		<xsd:element name="y" type="xsd:int"/>
	 *            </xsd:sequence>						  	     </xsd:sequence>
	 *          </xsd:complexType>						  	  </xsd:complexType>
	 *        </xsd:element>							    </xsd:element>
	 *      </xsd:schema>								  </xsd:schema>
	 *    </wsdl11:types>								</wsdl11:types>
	 *    <wsdl11:message name="addRequest">		  	<wsdl11:message name="addRequest">
	 *      <wsdl11:part name="parameters"  			    <wsdl11:part name="x" type="xsd:int"/>
	 *                   element="tns:add"/>			    <wsdl11:part name="y" type="xsd:int"/>
	 *    </wsdl11:message>								</wsdl11:message>
	 *  ==================================================================================
	 * @param interfaceMessageReference 
	 * @param partName 
	 */
	private Message createMessage(InterfaceMessageReference interfaceMessageReference, String partName) {
		ElementDeclaration elementDeclaration = interfaceMessageReference.getElementDeclaration();
		// With no element declaration no message is built, and the caller leaves the input or
		// output without a message.
		if (elementDeclaration == null) {
			return null; // e.g) <message direction="out" messageLabel="Out" element="##none"/>
		}

		QName elementDeclarationName = elementDeclaration.getName();
		Message message = definition.createMessage();
		message.setUndefined(false);
		// The message is placed in the definition's target namespace under the element's local
		// name, for example element {urn:calc}add gives message add in that namespace.
		message.setQName(new QName(definition.getTargetNamespace(),
				elementDeclarationName.getLocalPart()));

		// Assumes the reference's parent is an interface operation, whose style decides between
		// rpc parts and a single element part.
		InterfaceOperation interfaceOperation =
				(InterfaceOperation) interfaceMessageReference.getParent();

		String soapBindingStyle = getSOAPBindingStyle(interfaceOperation);
		// Any result other than "rpc", including null, produces the single document-style part.
		if ("rpc".equals(soapBindingStyle)) {
			addRPCStyleParts(message, interfaceMessageReference);
		}
		else {
			Part part = definition.createPart();
			part.setName(partName);
			part.setElementName(elementDeclarationName);
			message.addPart(part);
		}

		return message;
	}

	/**
	 * Whether the signature attribute is present decides whether an rpc style IRI yields "rpc" or
	 * "document".
	 */
	private String getSOAPBindingStyle(InterfaceOperation interfaceOperation) {
		XMLAttr xmlAttrSignature = ((WSDLElement) interfaceOperation)
				.getExtensionAttribute(WSDL20Constants.QN_ATTR_SIGNATURE);
		return getSOAPBindingStyle(interfaceOperation.getStyle(), xmlAttrSignature != null);
	}

	/** 
	 * There are no explicit style IRIs defined for WSDL 2.0 document style SOAP bindings. 
	 * &lt;wsoap:binding wsoap:mepDefault="http://www.w3.org/ns/wsdl/in-only" wsoap:version="1.1"/&gt;
	 * In the above example, there is no "style" property associated with "documentStyle", 
	 * a style IRI could be set to "http://www.w3.org/ns/wsdl/style/iri". 
	 */
	private String getSOAPBindingStyle(URI[] styles, boolean hasSignatureExtentsion) {
		// With no style IRIs there is no style, and callers fall back to document parts or leave
		// the style unset.
		if (styles.length == 0) {
			return null;
		}
		List<URI> styleList = Arrays.asList(styles);
		// Multipart and IRI styles are checked before rpc, so a list holding both rpc and
		// multipart yields "document".
		if (styleList.contains(WSDL20Constants.URI_MULTIPART_STYLE) ||
				styleList.contains(WSDL20Constants.URI_IRI_STYLE)) {
			return "document";
		}
		if (styleList.contains(WSDL20Constants.URI_RPC_STYLE)) {
			return (hasSignatureExtentsion ? "rpc" : "document");
		}

		// Any other style is reported on standard output with the first IRI only, and null is
		// returned.
		System.out.println("Unsupported operation Style : " + styles[0]);
		return null;
	}

	
	private void addRPCStyleParts(Message message, 
			InterfaceMessageReference interfaceMessageReference) {
		// Traced on the class javadoc example: the sequence x:int, y:int becomes parts x and y
		// with type names int in the XML Schema namespace.
		List<XmlSchemaSequenceMember> xmlSchemaSequenceMembers = 
				getXmlSchemaSequenceMembers(interfaceMessageReference);
		for (int i = 0; i < xmlSchemaSequenceMembers.size(); i++) {
			// Assumes every sequence member is an element; any other kind of member fails with
			// ClassCastException.
			XmlSchemaElement xmlSchemaSequenceMember = 
					(XmlSchemaElement) xmlSchemaSequenceMembers.get(i);
			Part part = definition.createPart();
			part.setName(xmlSchemaSequenceMember.getName());
			part.setTypeName(xmlSchemaSequenceMember.getSchemaTypeName());
			message.addPart(part);
		}
	}

	private List<XmlSchemaSequenceMember> getXmlSchemaSequenceMembers(
			InterfaceMessageReference interfaceMessageReference) {
		// Requires the message element to have an XML Schema complex type whose particle is a
		// sequence; each cast fails with ClassCastException otherwise.
		XmlSchemaElement xmlSchemaElement = 
				(XmlSchemaElement) interfaceMessageReference
				.getElementDeclaration().getContent();
		XmlSchemaComplexType xmlSchemaComplexType = 
				(XmlSchemaComplexType) xmlSchemaElement.getSchemaType();
		XmlSchemaSequence xmlSchemaSequence = 
				(XmlSchemaSequence) xmlSchemaComplexType.getParticle();
		return xmlSchemaSequence.getItems();
	}

	public void visit(InterfaceFaultReference interfaceFaultReferenceFault, Fault fault) {
		InterfaceFault interfaceFault = interfaceFaultReferenceFault.getInterfaceFault();

		QName interfaceFaultName = interfaceFault.getName();
		// The fault takes the local name of the interface fault; without an element declaration it
		// keeps only that name and gets no message.
		fault.setName(interfaceFaultName.getLocalPart());
		ElementDeclaration elementDeclaration = interfaceFault.getElementDeclaration();
		if (elementDeclaration == null) {
			return;
		}
		QName elementDeclarationName = elementDeclaration.getName();

		// wsdl:message in 1.1 (a 2.0 fault corresponds to a 1.1 message)
		Part part = definition.createPart();
		// The part shares the fault's name and refers to the fault's element.
		part.setName(fault.getName());
		part.setElementName(elementDeclarationName);

		Message message = definition.createMessage();
		message.setUndefined(false);
		// Example: element divError gives the message divError_Fault, so it does not collide with
		// request or response messages named after their elements.
		message.setQName(new QName(definition.getTargetNamespace(),
				elementDeclarationName.getLocalPart() + "_Fault"));
		message.addPart(part);
		definition.addMessage(message);

		fault.setMessage(message);
	}

	public void visit(Binding binding20, javax.wsdl.Binding binding11) {
		binding11.setQName(binding20.getName());
		binding11.setUndefined(false);
		// A binding without a resolved interface stops the conversion, since there would be no
		// port type to attach.
		if (binding20.getInterface() == null) {
			throw new RuntimeException("Could not find a Interface " +
					"associated with the Binding (name=\"" + binding20.getName() + "\").");
		}
		// Relies on the port types having been added already under the interface QName.
		PortType portType = definition.getPortType(binding20.getInterface().getName());
		binding11.setPortType(portType);

		setDocumentation((DocumentableElement) binding20, binding11);

		// Passing false means an rpc default on the interface becomes "document" here, since no
		// operation signature is considered at this level.
		String soapBindingStyle = getSOAPBindingStyleDefault(binding20.getInterface());

		BindingOperation[] bindingOperations = binding20.getBindingOperations();
		for (int i = 0; i < bindingOperations.length; i++) {
			javax.wsdl.BindingOperation bindingOperation11 = definition.createBindingOperation();
			visit(bindingOperations[i], bindingOperation11);
			binding11.addBindingOperation(bindingOperation11);

			// Null for HTTP bindings, because they carry no SOAP operation element.
			ExtensibilityElement extensibilityElement = getSOAPOperation(bindingOperation11);
			if (extensibilityElement instanceof SOAPOperation) {
				SOAPOperation soapOperation = (SOAPOperation) extensibilityElement;
				if (soapOperation != null && soapOperation.getStyle() != null) {
					// Hoisting the style: with no default, op1 "rpc" and op2 "document" give the
					// binding style "rpc"; op1's style is cleared and op2 keeps "document"; later
					// ops matching the binding style are cleared too.
					if (soapBindingStyle == null) {
						soapBindingStyle = soapOperation.getStyle();
						soapOperation.setStyle(null);
					} else if (soapBindingStyle.equals(soapOperation.getStyle())) {
						soapOperation.setStyle(null);
					}
				}
			} else if (extensibilityElement instanceof SOAP12Operation) {
				// Same hoisting rule applied to SOAP 1.2 operation elements.
				SOAP12Operation soapOperation = (SOAP12Operation) extensibilityElement;
				if (soapOperation != null && soapOperation.getStyle() != null) {
					if (soapBindingStyle == null) {
						soapBindingStyle = soapOperation.getStyle();
						soapOperation.setStyle(null);
					} else if (soapBindingStyle.equals(soapOperation.getStyle())) {
						soapOperation.setStyle(null);
					}
				}
			}
		}

		// binding extension element
		String type = binding20.getType().toString();
		if ("http://www.w3.org/ns/wsdl/soap".equals(type)) {
			// Throws when the binding has no protocol attribute, before any extension element is
			// added.
			String protocol = getSOAPBindingProtocol(binding20);
			if ("http://www.w3.org/2006/01/soap11/bindings/HTTP/".equals(protocol)) {
				SOAPBinding soapBinding = WSDL11ExtElementCreator.createSOAPBinding(definition);
				soapBinding.setTransportURI("http://schemas.xmlsoap.org/soap/http");
				// The hoisted style may still be null, in which case the binding element carries
				// no style.
				soapBinding.setStyle(soapBindingStyle);
				binding11.addExtensibilityElement(soapBinding);
				// The prefix mapping is added so that the writer can serialize the SOAP 1.1
				// elements with a known prefix.
				definition.addNamespace("soap", "http://schemas.xmlsoap.org/wsdl/soap/");
			} else if ("http://www.w3.org/2003/05/soap/bindings/HTTP/".equals(protocol)) {
				SOAP12Binding soap12Binding = WSDL11ExtElementCreator.createSOAP12Binding(definition);
				soap12Binding.setTransportURI("http://schemas.xmlsoap.org/soap/http");
				soap12Binding.setStyle(soapBindingStyle);
				binding11.addExtensibilityElement(soap12Binding);
				// Both SOAP versions use the same SOAP-over-HTTP transport IRI; only the binding
				// element and namespace differ.
				definition.addNamespace("soap12", "http://schemas.xmlsoap.org/wsdl/soap12/");
			} else {
				throw new RuntimeException("Unknown binding protocol: " + protocol);
			}
		} else if ("http://www.w3.org/ns/wsdl/http".equals(type)) {
			// The binding-wide HTTP verb is taken from the first binding operation, or from the
			// binding's methodDefault when there is none. Each operation
			// also gets its own input encoding from its own method.
			XMLAttr xmlAttrMethodDefault = ((WSDLElement) binding20)
					.getExtensionAttribute(WSDL20Constants.QN_ATTR_HTTP_METHOD_DEFAULT);
			// Example: a binding with no operations and no methodDefault attribute gets "POST".
			String httpMethod = bindingOperations.length > 0 ? getHTTPMethod(bindingOperations[0])
					: xmlAttrMethodDefault != null ? xmlAttrMethodDefault.getContent().toString() : "POST";
			HTTPBinding httpBinding = WSDL11ExtElementCreator.createHTTPBinding(definition);
			httpBinding.setVerb(httpMethod);
			binding11.addExtensibilityElement(httpBinding);
			definition.addNamespace("http", "http://schemas.xmlsoap.org/wsdl/http/");
		} else {
			throw new RuntimeException("Unknown binding type: " + type);
		}
	}

	private String getSOAPBindingStyleDefault(Interface interfacee) {
		// Passing false makes an rpc styleDefault map to "document"; multipart or IRI also give
		// "document", and no default gives null.
		return getSOAPBindingStyle(interfacee.toElement().getStyleDefault(), false);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private ExtensibilityElement getSOAPOperation(
			javax.wsdl.BindingOperation bindingOperation11) {
		// Returns the first SOAP 1.1 or SOAP 1.2 operation element found, or null when there is
		// neither.
		List extensibilityElements = bindingOperation11.getExtensibilityElements();
		Iterator iter = extensibilityElements.iterator();
		for (; iter.hasNext();) {
			ExtensibilityElement extensibilityElement = (ExtensibilityElement) iter.next();
			if (WSDLConstants.QN_ELT_SOAP_OPERATION.equals(extensibilityElement.getElementType())) {
				return extensibilityElement;
			}
			if (WSDLConstants.QN_ELT_SOAP12_OPERATION.equals(extensibilityElement.getElementType())) {
				return extensibilityElement;
			}
		}
		return null;
	}

	private String getHTTPMethod(BindingOperation bindingOperation) {
		// Resolution order: the operation's own method, then the parent's methodDefault, then GET
		// if the parent's safe attribute is "true", otherwise POST.
		XMLAttr xmlAttrHTTPMethod = ((WSDLElement) bindingOperation)
				.getExtensionAttribute(WSDL20Constants.QN_ATTR_HTTP_METHOD);
		if (xmlAttrHTTPMethod == null) {
			xmlAttrHTTPMethod = ((WSDLElement) bindingOperation.getParent())
					.getExtensionAttribute(WSDL20Constants.QN_ATTR_HTTP_METHOD_DEFAULT);
		}
		if (xmlAttrHTTPMethod != null) {
			return xmlAttrHTTPMethod.getContent().toString();
		} else {
			XMLAttr xmlAttrOperationSafe = ((WSDLElement) bindingOperation.getParent())
					.getExtensionAttribute(WSDL20Constants.QN_ATTR_OPERATION_SAFE);
			// Only the exact string "true" selects GET; any other value, or no attribute, falls
			// through to POST.
			if (xmlAttrOperationSafe != null
					&& xmlAttrOperationSafe.getContent().toString().equals("true")) {
				return "GET";
			}
		}
		return "POST";
	}

	public void visit(BindingOperation bindingOperation20,
			javax.wsdl.BindingOperation bindingOperation11) {
		// The 1.1 binding operation is named by the local part of the interface operation,
		// matching the port type operation name.
		InterfaceOperation interfaceOperation = bindingOperation20.getInterfaceOperation();
		bindingOperation11.setName(interfaceOperation.getName().getLocalPart());

		// The parent binding's type picks the SOAP or HTTP mapping for every operation of that
		// binding.
		String type = ((Binding) bindingOperation20.getParent()).getType().toString();
		if ("http://www.w3.org/ns/wsdl/soap".equals(type)) {
			String protocol = getSOAPBindingProtocol((Binding) bindingOperation20.getParent());

			// Each operation first gets its own style; visit(Binding, ...) afterwards lifts a
			// shared style onto the binding and clears it here.
			String soapBindingStyle = getSOAPBindingStyle(interfaceOperation);
			XMLAttr xmlAttrSoapAction =
					((WSDLElement) bindingOperation20).getExtensionAttribute(WSDL20Constants.QN_ATTR_SOAP_ACTION);
			// Without a soapAction attribute the SOAP operation gets a null action URI.
			String soapActionURI = xmlAttrSoapAction != null? xmlAttrSoapAction.getContent().toString() : null;
			ExtensibilityElement soapOperation = createSOAPOperation(
					protocol, soapBindingStyle, soapActionURI);
			bindingOperation11.addExtensibilityElement(soapOperation);

			// wsdl11 binding input & output
			InterfaceMessageReference[] interfaceMessageReferences =
					interfaceOperation.getInterfaceMessageReferences();
			// Each IN and OUT reference gets a literal SOAP body of the binding's SOAP version.
			for (int i = 0; i < interfaceMessageReferences.length; i++) {
				InterfaceMessageReference interfaceMessageReference = interfaceMessageReferences[i];
				if (interfaceMessageReference.getDirection() == Direction.IN) {
					BindingInput bindingInput = definition.createBindingInput();
					ExtensibilityElement soapBody = createSOAPBody(protocol, Direction.IN);
					bindingInput.addExtensibilityElement(soapBody);
					bindingOperation11.setBindingInput(bindingInput);
				} else if (interfaceMessageReference.getDirection() == Direction.OUT) {
					BindingOutput bindingOutput = definition.createBindingOutput();
					ExtensibilityElement soapBody = createSOAPBody(protocol, Direction.OUT);
					bindingOutput.addExtensibilityElement(soapBody);
					bindingOperation11.setBindingOutput(bindingOutput);
				}
			}

			// binding fault
			InterfaceFaultReference[] interfaceFaultReferences =
					interfaceOperation.getInterfaceFaultReferences();
			// Binding faults reuse the interface fault's local name, the same name that
			// visit(InterfaceFaultReference, ...) gave the port type fault.
			for (int i = 0; i < interfaceFaultReferences.length; i++) {
				InterfaceFaultReference interfaceFaultReference = interfaceFaultReferences[i];
				InterfaceFault interfaceFault = interfaceFaultReference.getInterfaceFault();
				QName interfaceFaultName = interfaceFault.getName();
				BindingFault bindingFault = definition.createBindingFault();
				bindingFault.setName(interfaceFaultName.getLocalPart());
				ExtensibilityElement soapFalut = createSOAPFault(
						protocol, interfaceFaultName.getLocalPart());
				bindingFault.addExtensibilityElement(soapFalut);
				bindingOperation11.addBindingFault(bindingFault);
			}
		}
		else if ("http://www.w3.org/ns/wsdl/http".equals(type)) {
			// Resolved once per operation and used below to pick the input encoding.
			String httpMethod = getHTTPMethod(bindingOperation20);

			// extension element - http:operation
			XMLAttr xmlAttrHTTPLocation = ((WSDLElement) bindingOperation20)
					.getExtensionAttribute(WSDL20Constants.QN_ATTR_HTTP_LOCATION);
			String locationURI = xmlAttrHTTPLocation != null? 
					xmlAttrHTTPLocation.getContent().toString() : "";
			HTTPOperation httpOperation = WSDL11ExtElementCreator.createHTTPOperation(definition);
			// WSDL 2.0 curly-brace templates become parentheses, for example "add/{x}/{y}" becomes
			// "add/(x)/(y)".
			httpOperation.setLocationURI(
					locationURI.replace("{", "(").replace("}", ")"));
			bindingOperation11.addExtensibilityElement(httpOperation);

			// wsdl11 binding input & output
			InterfaceMessageReference[] interfaceMessageReferences =
					interfaceOperation.getInterfaceMessageReferences();
			for (int i = 0; i < interfaceMessageReferences.length; i++) {
				InterfaceMessageReference interfaceMessageReference = interfaceMessageReferences[i];
				if (interfaceMessageReference.getDirection() == Direction.IN) {
					BindingInput bindingInput = definition.createBindingInput();
					// The template test uses the location before replacement, so "add/{x}" gives
					// URL replacement while "add" gives URL encoding.
					if (httpMethod.equals("GET")) {
						if (locationURI.contains("{") && locationURI.contains("}")) {
							HTTPUrlReplacement httpUrlReplacement =
									WSDL11ExtElementCreator.createHTTPUrlReplacement(definition);
							bindingInput.addExtensibilityElement(httpUrlReplacement);
						} else {
							HTTPUrlEncoded httpUrlEncoded = 
									WSDL11ExtElementCreator.createHTTPUrlEncoded(definition);
							bindingInput.addExtensibilityElement(httpUrlEncoded);
						}
					} else if (httpMethod.equals("POST")) {
						// POST input defaults to "application/xml" when no inputSerialization
						// attribute is present.
						XMLAttr xmlAttrInputSerialization = ((WSDLElement) bindingOperation20)
								.getExtensionAttribute(WSDL20Constants.QN_ATTR_HTTP_INPUT_SERIALIZATION);
						String inputSerialization = xmlAttrInputSerialization != null? 
								xmlAttrInputSerialization.getContent().toString() : "application/xml";
						MIMEContent mimeContent = WSDL11ExtElementCreator.createMIMEContent(
								definition, BindingInput.class);
						mimeContent.setType(inputSerialization);
						bindingInput.addExtensibilityElement(mimeContent);
					} else {
						// Methods other than GET and POST, such as PUT, stop the conversion.
						throw new RuntimeException(
								"Unsupported http method: " + httpMethod);
					}
					bindingOperation11.setBindingInput(bindingInput);
				} else if (interfaceMessageReference.getDirection() == Direction.OUT) {
					BindingOutput bindingOutput = definition.createBindingOutput();
					XMLAttr xmlAttrOutputSerialization =
							((WSDLElement) bindingOperation20).getExtensionAttribute(
									WSDL20Constants.QN_ATTR_HTTP_OUTPUT_SERIALIZATION);
					// Output always becomes MIME content, defaulting to "application/xml",
					// whatever the HTTP method is.
					String outputSerialization = xmlAttrOutputSerialization != null? 
							xmlAttrOutputSerialization.getContent().toString() : "application/xml";
					MIMEContent mimeContent = WSDL11ExtElementCreator.createMIMEContent(
							definition, BindingOutput.class);
					mimeContent.setType(outputSerialization);
					bindingOutput.addExtensibilityElement(mimeContent);
					bindingOperation11.setBindingOutput(bindingOutput);
				}
			}

			// Added for every HTTP binding operation; the same prefix-to-namespace mapping is set
			// each time.
			definition.addNamespace("mime", "http://schemas.xmlsoap.org/wsdl/mime/");
		} else {
			throw new RuntimeException("Unknown binding type: " + type);
		}
	}

	private String getSOAPBindingProtocol(Binding binding) {
		// Required for every SOAP binding; a missing protocol attribute stops the conversion.
		XMLAttr xmlAttrProtocol = ((WSDLElement) binding)
				.getExtensionAttribute(WSDL20Constants.QN_ATTR_PROTOCOL);
		if (xmlAttrProtocol != null) {
			return xmlAttrProtocol.getContent().toString();
		} else {
			throw new RuntimeException(
					"[wsdl20-adjuncts/SOAPBinding-2070] Every SOAP binding MUST indicate what underlying protocol is in use.");
		}
	}

	private ExtensibilityElement createSOAPOperation(
			String protocol, String soapBindingStyle, String soapActionURI) {
		// Protocol IRIs other than SOAP 1.1 or SOAP 1.2 over HTTP are rejected here as well.
		if ("http://www.w3.org/2006/01/soap11/bindings/HTTP/".equals(protocol)) {
			SOAPOperation soapOperation = WSDL11ExtElementCreator.createSOAPOperation(definition);
			soapOperation.setStyle(soapBindingStyle);
			soapOperation.setSoapActionURI(soapActionURI);
			return soapOperation;
		} else if ("http://www.w3.org/2003/05/soap/bindings/HTTP/".equals(protocol)) {
			SOAP12Operation soap12Operation = WSDL11ExtElementCreator.createSOAP12Operation(definition);
			soap12Operation.setStyle(soapBindingStyle);
			soap12Operation.setSoapActionURI(soapActionURI);
			return soap12Operation;
		} else {
			throw new RuntimeException("Unknown protocol: " + protocol);
		}
	}

	private ExtensibilityElement createSOAPBody(String protocol, Direction direction) {
		// The direction picks which parent class the body element is created for, input or output.
		if ("http://www.w3.org/2006/01/soap11/bindings/HTTP/".equals(protocol)) {
			SOAPBody soapBody = WSDL11ExtElementCreator.createSOAPBody(definition,
					(direction == Direction.IN ? BindingInput.class : BindingOutput.class));
			soapBody.setUse("literal");
			return soapBody;
		} else if ("http://www.w3.org/2003/05/soap/bindings/HTTP/".equals(protocol)) {
			SOAP12Body soap12Body = WSDL11ExtElementCreator.createSOAP12Body(definition,
					(direction == Direction.IN ? BindingInput.class : BindingOutput.class));
			soap12Body.setUse("literal");
			return soap12Body;
		} else {
			throw new RuntimeException("Unknown protocol: " + protocol);
		}
	}

	private ExtensibilityElement createSOAPFault(String protocol, String name) {
		// The SOAP fault is named after the binding fault and is always literal.
		if ("http://www.w3.org/2006/01/soap11/bindings/HTTP/".equals(protocol)) {
			SOAPFault soapFalut = WSDL11ExtElementCreator.createSOAPFault(definition);
			soapFalut.setName(name);
			soapFalut.setUse("literal");
			return soapFalut;
		} else if ("http://www.w3.org/2003/05/soap/bindings/HTTP/".equals(protocol)) {
			SOAP12Fault soap12Fault = WSDL11ExtElementCreator.createSOAP12Fault(definition);
			soap12Fault.setName(name);
			soap12Fault.setUse("literal");
			return soap12Fault;
		} else {
			throw new RuntimeException("Unknown protocol: " + protocol);
		}
	}

	public void visit(Service service20, javax.wsdl.Service sevice11) {
		// The service keeps its WSDL 2.0 QName, and each endpoint becomes one port.
		sevice11.setQName(service20.getName());

		setDocumentation((DocumentableElement) service20, sevice11);

		Endpoint[] endpoints = service20.getEndpoints();
		for (int i = 0; i < endpoints.length; i++) {
			Port port = definition.createPort();
			visit(endpoints[i], port);
			sevice11.addPort(port);
		}
	}

	public void visit(Endpoint endpoint, Port port) {
		// The port name is the endpoint name's string form.
		port.setName(endpoint.getName().toString());
		if (endpoint.getBinding() == null) {
			throw new RuntimeException("Could not find a Binding " +
					"associated with the Endpoint(name=\"" + endpoint.getName() + "\").");
		}
		// Relies on the bindings having been added to the definition already under the same QName.
		javax.wsdl.Binding binding = definition.getBinding(endpoint.getBinding().getName());
		port.setBinding(binding);

		String type = endpoint.getBinding().getType().toString();
		// The address element follows the binding type and, for SOAP, its protocol; the location
		// is the endpoint address string.
		if ("http://www.w3.org/ns/wsdl/soap".equals(type)) {
			String protocol = getSOAPBindingProtocol(endpoint.getBinding());
			if ("http://www.w3.org/2006/01/soap11/bindings/HTTP/".equals(protocol)) {
				SOAPAddress soapAddress = WSDL11ExtElementCreator.createSOAPAddress(definition);
				soapAddress.setLocationURI(endpoint.getAddress().toString());
				port.addExtensibilityElement(soapAddress);
			} else if ("http://www.w3.org/2003/05/soap/bindings/HTTP/".equals(protocol)) {
				SOAP12Address soap12Address = WSDL11ExtElementCreator.createSOAP12Address(definition);
				soap12Address.setLocationURI(endpoint.getAddress().toString());
				port.addExtensibilityElement(soap12Address);
			} else {
				throw new RuntimeException("Unknown protocol: " + protocol);
			}
		} else if ("http://www.w3.org/ns/wsdl/http".equals(type)) {
			HTTPAddress httpAddress = WSDL11ExtElementCreator.createHTTPAddress(definition);
			httpAddress.setLocationURI(endpoint.getAddress().toString());
			port.addExtensibilityElement(httpAddress);
		} else {
			throw new RuntimeException("Unknown binding type: " + type);
		}
	}

	public void write(Definition definition) {
		// Converts the definition to a DOM document with a WSDL4J writer, then writes it to the
		// file path held in the definition's document base URI.
		WSDLWriter wsdl11Writer = wsdl11factory.newWSDLWriter();
		Document wsdl11Document;
		try {
			wsdl11Document = wsdl11Writer.getDocument(definition);
			FileOutputStream fos = new FileOutputStream(definition.getDocumentBaseURI());
			XMLUtils.write(wsdl11Document, fos, true);
			fos.close();
		} catch (Exception ex) {
			// Any failure, from DOM building to file I/O, is rethrown unchecked.
			throw new RuntimeException(ex);
		}
	}

	private void setDocumentation(
			DocumentableElement documentableElement, javax.wsdl.WSDLElement wsdlElement) {
		// Each 2.0 documentation DOM element is moved into the WSDL 1.1 namespace under its
		// original node name and attached to the 1.1 element.
		DocumentationElement[] documentationElements = documentableElement.getDocumentationElements();
		for (int i = 0; i < documentationElements.length; i++) {
			Element documentationElement = (Element) documentationElements[i].getContent().getSource();
			Document ownerDocument = documentationElement.getOwnerDocument();
			// renameNode may return the same node or a new one, so its result is the element that
			// is kept.
			documentationElement = (Element) ownerDocument.renameNode(documentationElement,
					"http://schemas.xmlsoap.org/wsdl/", documentationElement.getNodeName());
			// A setter, so when there are several documentation elements only the last one
			// remains.
			wsdlElement.setDocumentationElement(documentationElement);
		}
	}
}

package jeus.xml.binding.webservicesHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import jeus.xml.binding.j2ee.EmptyType;
import jeus.xml.binding.j2ee.ExceptionMappingType;
import jeus.xml.binding.j2ee.FullyQualifiedClassType;
import jeus.xml.binding.j2ee.JavaTypeType;
import jeus.xml.binding.j2ee.JavaWsdlMappingType;
import jeus.xml.binding.j2ee.JavaXmlTypeMappingType;
import jeus.xml.binding.j2ee.MethodParamPartsMappingType;
import jeus.xml.binding.j2ee.ObjectFactory;
import jeus.xml.binding.j2ee.PackageMappingType;
import jeus.xml.binding.j2ee.ParameterModeType;
import jeus.xml.binding.j2ee.PortMappingType;
import jeus.xml.binding.j2ee.QnameScopeType;
import jeus.xml.binding.j2ee.ServiceEndpointInterfaceMappingType;
import jeus.xml.binding.j2ee.ServiceEndpointMethodMappingType;
import jeus.xml.binding.j2ee.ServiceInterfaceMappingType;
import jeus.xml.binding.j2ee.VariableMappingType;
import jeus.xml.binding.j2ee.WsdlMessageMappingType;
import jeus.xml.binding.j2ee.WsdlMessagePartNameType;
import jeus.xml.binding.j2ee.WsdlMessageType;
import jeus.xml.binding.j2ee.WsdlReturnValueMappingType;
import jeus.xml.binding.j2ee.XsdAnyURIType;
import jeus.xml.binding.j2ee.XsdNonNegativeIntegerType;
import jeus.xml.binding.j2ee.XsdQNameType;
import jeus.xml.binding.util.JAXBContextFactory;

/**
 * Builds the JAXB object tree for a JAX-RPC mapping file (java-wsdl-mapping 1.1, bound in the Java
 * EE namespace) and writes it to disk. Each create method builds one mapping element; each add
 * method appends one to its parent.
 */
public class JaxRpcMappingBindingHelper {

	/**
	 * Writes the mapping to the file filePath, replacing any existing file, and returns filePath.
	 * The XML is marshalled into memory first, so a JAXBException leaves no file behind.
	 */
	public static String marshalAsFile(JavaWsdlMappingType mapping, String filePath) throws JAXBException, IOException {
		JAXBContext jaxbContext = JAXBContextFactory.getContext("jeus.xml.binding.j2ee", JaxRpcMappingBindingHelper.class.getClassLoader());
		Marshaller marshaller = jaxbContext.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		marshaller.marshal(new ObjectFactory().createJavaWsdlMapping(mapping), byteArrayOutputStream);

		Files.write(Paths.get(filePath), byteArrayOutputStream.toByteArray());
		return filePath;
	}

	/** An empty mapping with its version attribute set to "1.1". */
	public static JavaWsdlMappingType createJavaWsdlMapping() {
		JavaWsdlMappingType mapping = new JavaWsdlMappingType();
		mapping.setVersion("1.1");
		return mapping;
	}

	/** Maps the XML namespace to the Java package. */
	public static PackageMappingType createPackageMapping(String packageName, String namespace) {
		PackageMappingType packageMapping = new PackageMappingType();
		packageMapping.setPackageType(string(new FullyQualifiedClassType(), packageName));
		XsdAnyURIType uri = new XsdAnyURIType();
		uri.setValue(namespace);
		packageMapping.setNamespaceURI(uri);
		return packageMapping;
	}

	public static void addPackageMappingType(JavaWsdlMappingType mapping, PackageMappingType packageMapping) {
		mapping.getPackageMapping().add(packageMapping);
	}

	/**
	 * Maps the XML type qName to the Java class className; qNameScope is "simpleType",
	 * "complexType" or "element". An anonymous type is written as anonymous-type-qname in the
	 * form "namespace:localPart" (e.g. "urn:x:>Order>item"), any other as root-type-qname.
	 */
	public static JavaXmlTypeMappingType createJavaXmlTypeMapping(String className, boolean isAnonymous, QName qName,
			String qNameScope) {
		JavaXmlTypeMappingType typeMapping = new JavaXmlTypeMappingType();
		typeMapping.setJavaType(string(new JavaTypeType(), className));
		if (isAnonymous) {
			typeMapping.setAnonymousTypeQname(string(new jeus.xml.binding.j2ee.String(),
					qName.getNamespaceURI() + ":" + qName.getLocalPart()));
		} else {
			typeMapping.setRootTypeQname(qname(new XsdQNameType(), qName));
		}
		typeMapping.setQnameScope(string(new QnameScopeType(), qNameScope));
		return typeMapping;
	}

	public static void addJavaXmlTypeMapping(JavaWsdlMappingType mapping, JavaXmlTypeMappingType typeMapping) {
		mapping.getJavaXmlTypeMapping().add(typeMapping);
	}

	/** Maps the Java variable to an xsd:any wildcard. */
	public static VariableMappingType createVariableMappingWildcard(String javaName) {
		VariableMappingType variableMapping = createVariableMapping(javaName, null);
		variableMapping.setXmlWildcard(new EmptyType());
		return variableMapping;
	}

	/**
	 * Maps the Java variable to the child element xmlName; with dataMember TRUE the variable is a
	 * public field rather than a bean property.
	 */
	public static VariableMappingType createVariableMappingElement(String javaName, Boolean dataMember, String xmlName) {
		VariableMappingType variableMapping = createVariableMapping(javaName, dataMember);
		variableMapping.setXmlElementName(string(new jeus.xml.binding.j2ee.String(), xmlName));
		return variableMapping;
	}

	/** As createVariableMappingElement, for the attribute xmlName. */
	public static VariableMappingType createVariableMappingAttribute(String javaName, Boolean dataMember, String xmlName) {
		VariableMappingType variableMapping = createVariableMapping(javaName, dataMember);
		variableMapping.setXmlAttributeName(string(new jeus.xml.binding.j2ee.String(), xmlName));
		return variableMapping;
	}

	private static VariableMappingType createVariableMapping(String javaName, Boolean dataMember) {
		VariableMappingType variableMapping = new VariableMappingType();
		variableMapping.setJavaVariableName(string(new jeus.xml.binding.j2ee.String(), javaName));
		if (Boolean.TRUE.equals(dataMember)) {
			variableMapping.setDataMember(new EmptyType());
		}
		return variableMapping;
	}

	/** Maps the WSDL service serviceQName to the generated service interface serviceInterface. */
	public static ServiceInterfaceMappingType createServiceInterface(String serviceInterface, QName serviceQName) {
		ServiceInterfaceMappingType serviceMapping = new ServiceInterfaceMappingType();
		serviceMapping.setServiceInterface(string(new FullyQualifiedClassType(), serviceInterface));
		serviceMapping.setWsdlServiceName(qname(new XsdQNameType(), serviceQName));
		return serviceMapping;
	}

	public static void addServiceInterfaceMapping(JavaWsdlMappingType mapping, ServiceInterfaceMappingType serviceMapping) {
		mapping.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping().add(serviceMapping);
	}

	/** Maps the WSDL port portName to the port name javaPortName used in the Java service. */
	public static PortMappingType createPortMapping(String portName, String javaPortName) {
		PortMappingType portMapping = new PortMappingType();
		portMapping.setPortName(string(new jeus.xml.binding.j2ee.String(), portName));
		portMapping.setJavaPortName(string(new jeus.xml.binding.j2ee.String(), javaPortName));
		return portMapping;
	}

	public static void addPortMapping(ServiceInterfaceMappingType serviceMapping, PortMappingType portMapping) {
		serviceMapping.getPortMapping().add(portMapping);
	}

	/** Maps the WSDL port type and binding to the service endpoint interface seiName. */
	public static ServiceEndpointInterfaceMappingType createServiceEndpointInterfaceMapping(String seiName,
			QName portTypeQName, QName bindingQName) {
		ServiceEndpointInterfaceMappingType seiMapping = new ServiceEndpointInterfaceMappingType();
		seiMapping.setServiceEndpointInterface(string(new FullyQualifiedClassType(), seiName));
		seiMapping.setWsdlPortType(qname(new XsdQNameType(), portTypeQName));
		seiMapping.setWsdlBinding(qname(new XsdQNameType(), bindingQName));
		return seiMapping;
	}

	public static void addServiceEndpointInterfaceMapping(JavaWsdlMappingType mapping,
			ServiceEndpointInterfaceMappingType seiMapping) {
		mapping.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping().add(seiMapping);
	}

	/**
	 * Maps the WSDL operation to the Java method; with isWrapped TRUE the mapping carries
	 * wrapped-element (the parameters are children of a wrapper element).
	 */
	public static ServiceEndpointMethodMappingType createServiceEndpointMethodMapping(String javaMethodName,
			String wsdlOperation, Boolean isWrapped) {
		ServiceEndpointMethodMappingType methodMapping = new ServiceEndpointMethodMappingType();
		methodMapping.setJavaMethodName(string(new jeus.xml.binding.j2ee.String(), javaMethodName));
		methodMapping.setWsdlOperation(string(new jeus.xml.binding.j2ee.String(), wsdlOperation));
		if (Boolean.TRUE.equals(isWrapped)) {
			methodMapping.setWrappedElement(new EmptyType());
		}
		return methodMapping;
	}

	public static void addMethodMapping(ServiceEndpointInterfaceMappingType seiMapping,
			ServiceEndpointMethodMappingType methodMapping) {
		seiMapping.getServiceEndpointMethodMapping().add(methodMapping);
	}

	/**
	 * The message part of one parameter: mode is "IN", "OUT" or "INOUT" (a null mode is left
	 * out); with isHeader TRUE the part travels in a SOAP header.
	 */
	public static WsdlMessageMappingType createWsdlMessageMapping(QName message, String partName, String mode,
			Boolean isHeader) {
		WsdlMessageMappingType messageMapping = new WsdlMessageMappingType();
		messageMapping.setWsdlMessage(qname(new WsdlMessageType(), message));
		messageMapping.setWsdlMessagePartName(string(new WsdlMessagePartNameType(), partName));
		if (mode != null) {
			messageMapping.setParameterMode(string(new ParameterModeType(), mode));
		}
		if (Boolean.TRUE.equals(isHeader)) {
			messageMapping.setSoapHeader(new EmptyType());
		}
		return messageMapping;
	}

	/** The parameter at zero-based position of the Java method, of Java type paramType. */
	public static MethodParamPartsMappingType createMethodParamPartsMapping(int position, String paramType,
			WsdlMessageMappingType messageMapping) {
		MethodParamPartsMappingType partsMapping = new MethodParamPartsMappingType();
		XsdNonNegativeIntegerType paramPosition = new XsdNonNegativeIntegerType();
		paramPosition.setValue(BigInteger.valueOf(position));
		partsMapping.setParamPosition(paramPosition);
		partsMapping.setParamType(string(new JavaTypeType(), paramType));
		partsMapping.setWsdlMessageMapping(messageMapping);
		return partsMapping;
	}

	public static void addMethodParamPartsMapping(ServiceEndpointMethodMappingType methodMapping,
			MethodParamPartsMappingType partsMapping) {
		methodMapping.getMethodParamPartsMapping().add(partsMapping);
	}

	/** The return value of Java type returnType, carried by the given message part. */
	public static WsdlReturnValueMappingType createWsdlReturnValueMapping(String returnType, QName message,
			String partName) {
		WsdlReturnValueMappingType returnMapping = new WsdlReturnValueMappingType();
		returnMapping.setMethodReturnValue(string(new FullyQualifiedClassType(), returnType));
		returnMapping.setWsdlMessage(qname(new WsdlMessageType(), message));
		returnMapping.setWsdlMessagePartName(string(new WsdlMessagePartNameType(), partName));
		return returnMapping;
	}

	/** Maps the fault message faultMessage to the exception class exceptionType. */
	public static ExceptionMappingType createExceptionMapping(String exceptionType, QName faultMessage) {
		ExceptionMappingType exceptionMapping = new ExceptionMappingType();
		exceptionMapping.setExceptionType(string(new FullyQualifiedClassType(), exceptionType));
		exceptionMapping.setWsdlMessage(qname(new WsdlMessageType(), faultMessage));
		return exceptionMapping;
	}

	public static void addExceptionMapping(JavaWsdlMappingType mapping, ExceptionMappingType exceptionMapping) {
		mapping.getExceptionMapping().add(exceptionMapping);
	}

	private static <T extends jeus.xml.binding.j2ee.String> T string(T type, String value) {
		type.setValue(value);
		return type;
	}

	private static <T extends XsdQNameType> T qname(T type, QName value) {
		type.setValue(value);
		return type;
	}
}

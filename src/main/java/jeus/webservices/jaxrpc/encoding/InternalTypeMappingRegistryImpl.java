/*
 * Resolves serializers through the inherited registry lookup, and catches a TypeMappingException
 * from it only for the empty encoding style, where it supplies two fallbacks. A Collection paired
 * with QNAME_TYPE_COLLECTION gets its serializer from the SOAP encoding type mapping. A
 * DataHandler paired with QNAME_TYPE_DATA_HANDLER gets an attachment serializer that is built here
 * and then registered in the empty-style mapping. Any other miss rethrows the original exception.
 */
package jeus.webservices.jaxrpc.encoding;

import com.sun.xml.rpc.encoding.AttachmentSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalEncodingConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;
import com.sun.xml.rpc.encoding.TypeMappingException;
import com.sun.xml.rpc.encoding.TypeMappingUtil;
import com.sun.xml.rpc.encoding.simpletype.DataHandlerAttachmentEncoder;
import com.sun.xml.rpc.soap.SOAPVersion;

import java.util.Collection;

import javax.activation.DataHandler;
import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * InternalTypeMappingRegistry implementation. Delegates to the appropriate
 * TypeMappings using TypeMappingRegistry.
 */

public class InternalTypeMappingRegistryImpl extends
		com.sun.xml.rpc.encoding.InternalTypeMappingRegistryImpl {
	/**
	 * Construct with base mapping registry.
	 */
	public InternalTypeMappingRegistryImpl(TypeMappingRegistry registry) {
		super(registry);
	}

	/**
	 * The fallback applies only for encoding style "" and only to the exact pairs Collection with
	 * QNAME_TYPE_COLLECTION and DataHandler with QNAME_TYPE_DATA_HANDLER. Because equals is used,
	 * a subclass of either Java type does not match.
	 */
	public Serializer getSerializer(String encodingStyle, Class javaType,
			QName xmlType) throws Exception {
		Serializer ser;
		try {
			return super.getSerializer(encodingStyle, javaType, xmlType);
		} catch (TypeMappingException ex) {
			if (encodingStyle.equals("")) {
				if (javaType.equals(Collection.class)) {
					if (InternalEncodingConstants.QNAME_TYPE_COLLECTION
							.equals(xmlType)) {
						// look for Collection serializer that only works with
						// SOAP 1.1
						TypeMapping mapping = TypeMappingUtil.getTypeMapping(
								registry, "http://schemas.xmlsoap.org/soap/encoding/");
						ser = TypeMappingUtil.getSerializer(mapping, javaType,
								xmlType);
						// An Initializable serializer receives this registry through initialize
						// before it is returned.
						if (ser instanceof Initializable) {
							((Initializable) ser).initialize(this);
						}
						return ser;
					}
				} else if (javaType.equals(DataHandler.class)) {
					if (xmlType
							.equals(InternalEncodingConstants.QNAME_TYPE_DATA_HANDLER)) {
						// create a DataHandler serializer that only works with
						// SOAP 1.1
						TypeMapping mapping = TypeMappingUtil.getTypeMapping(
								registry, "");
						ser = new AttachmentSerializer(
								InternalEncodingConstants.QNAME_TYPE_DATA_HANDLER,
								true, true, "", true,
								DataHandlerAttachmentEncoder.getInstance(),
								SOAPVersion.SOAP_11);
						// register this now so that we dont have to create the
						// Serializer again
						registerSerializer(
								mapping,
								DataHandler.class,
								InternalEncodingConstants.QNAME_TYPE_DATA_HANDLER,
								ser);
						return ser;
					}
				}
			}

			// rethrow exception from super.getSerializer()
			throw ex;
		}
	}

	/**
	 * The one instance fills both roles for the pair: it backs a SingletonSerializerFactory and,
	 * cast to Deserializer, a SingletonDeserializerFactory.
	 */
	private static void registerSerializer(TypeMapping mapping,
			Class<?> javaType, QName xmlType,
			Serializer ser) {
		mapping.register(javaType, xmlType,
				new SingletonSerializerFactory(ser),
				new SingletonDeserializerFactory((Deserializer) ser));
	}
}

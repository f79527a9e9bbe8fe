/*
 * Reads SOAP/JMS settings from the WSDL binding elements of bindings whose ID is SOAP 1.1 or SOAP
 * 1.2 over JMS, and stores them as key/value pairs in a SoapJmsBindingFeature attached to that
 * binding. bindingElements handles each child element during parsing and creates the feature on
 * first use through getFeature. finished runs after parsing, so every JMS binding carries the
 * feature even when it had no such elements. Bindings with other IDs go to the default handling.
 */
package jeus.webservices.jaxws.transport.jms;

import com.sun.xml.ws.api.model.wsdl.editable.EditableWSDLBoundPortType;
import com.sun.xml.ws.api.wsdl.parser.WSDLParserExtension;
import com.sun.xml.ws.api.wsdl.parser.WSDLParserExtensionContext;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class SoapJmsBindingWSDLParserExtension extends WSDLParserExtension {

	private static final String SOAPJMS_NAMESPACE = "http://www.w3.org/2010/soapjms/";

	private static final QName jndiContextParameterQName = new QName(SOAPJMS_NAMESPACE, "jndiContextParameter");

	private static final QName jndiConnectionFactoryNameQName = new QName(SOAPJMS_NAMESPACE,
			"jndiConnectionFactoryName");

	private static final QName jndiInitialContextFactoryQName = new QName(SOAPJMS_NAMESPACE,
			"jndiInitialContextFactory");

	private static final QName jndiURLQName = new QName(SOAPJMS_NAMESPACE, "jndiURL");

	private static final QName deliveryModeQName = new QName(SOAPJMS_NAMESPACE, "deliveryMode");

	private static final QName priorityQName = new QName(SOAPJMS_NAMESPACE, "priority");

	private static final QName timeToLiveQName = new QName(SOAPJMS_NAMESPACE, "timeToLive");

	private static final QName replyToNameQName = new QName(SOAPJMS_NAMESPACE, "replyToName");

	private static final QName topicReplyToNameQName = new QName(SOAPJMS_NAMESPACE, "topicReplyToName");

	private static final String jndiCntxParmNamePrefix = "jndi-";

	private static final String jndiCntxParmName = "name";

	private static final String jndiCntxParmValue = "value";

	/**
	 * A jndiContextParameter element is stored from its name and value attributes under the name
	 * prefixed with "jndi-", so name="foo" value="bar" becomes "jndi-foo" -> "bar". Any other
	 * element in a JMS binding, in any namespace, is stored under its local name with its trimmed
	 * text: <deliveryMode> PERSISTENT </deliveryMode> gives "deliveryMode" -> "PERSISTENT".
	 */
	@Override
	public boolean bindingElements(EditableWSDLBoundPortType binding, XMLStreamReader reader) {
		if (SoapJmsBindingID.SOAP11_JMS.equals(binding.getBindingId())
				|| SoapJmsBindingID.SOAP12_JMS.equals(binding.getBindingId())) {
			if (jndiContextParameterQName.equals(reader.getName())) {
				String name = jndiCntxParmNamePrefix + reader.getAttributeValue("", jndiCntxParmName);
				String value = reader.getAttributeValue("", jndiCntxParmValue);
				setProperty(binding, name, value);
				// Only attributes were read, so the reader is still on the start tag, and false
				// reports the element as not consumed.
				return false;
			} else {
				String name = reader.getName().getLocalPart();
				String value = getElementText(reader);
				if (value != null) {
					setProperty(binding, name, value);
				}
				// The element is reported consumed even when its text could not be read and
				// nothing was stored.
				return true;
			}
		}
		return super.bindingElements(binding, reader);
	}

	/**
	 * getFeature is called only for its side effect: it attaches an empty feature to each JMS
	 * binding that got none during parsing, and the returned value is discarded.
	 */
	@Override
	public void finished(WSDLParserExtensionContext context) {
		for (EditableWSDLBoundPortType wsdlBoundPort : context.getWSDLModel().getBindings().values()) {
			if (SoapJmsBindingID.SOAP11_JMS.equals(wsdlBoundPort.getBindingId())
					|| SoapJmsBindingID.SOAP12_JMS.equals(wsdlBoundPort.getBindingId())) {
				getFeature(wsdlBoundPort);
			}
		}
	}

	/**
	 * Trims the text. A read failure moves the reader to the end tag and yields null, which is not
	 * stored.
	 */
	private String getElementText(XMLStreamReader reader) {
		try {
			return reader.getElementText().trim();
		} catch (XMLStreamException e) {
			e.printStackTrace();
			skipToEndElement(reader);
		}
		return null;
	}

	/**
	 * Moves the reader to the end tag of the element whose text could not be read.
	 */
	private void skipToEndElement(XMLStreamReader reader) {
		try {
			int depth = reader.isStartElement() ? 2 : 1;
			while (depth > 0) {
				int event = reader.next();
				if (event == XMLStreamReader.START_ELEMENT) {
					depth++;
				} else if (event == XMLStreamReader.END_ELEMENT) {
					depth--;
				}
			}
		} catch (XMLStreamException e) {
			e.printStackTrace();
		}
	}

	private Object setProperty(EditableWSDLBoundPortType binding, String key, Object value) {
		SoapJmsBindingFeature soapJmsBindingFeature = getFeature(binding);
		if (soapJmsBindingFeature != null) {
			return soapJmsBindingFeature.getBindingProperties().put(key, value);
		}
		return null;
	}

	/**
	 * Returns the binding's existing feature or creates and attaches one, so this never yields
	 * null and repeated calls for one binding share one instance.
	 */
	private SoapJmsBindingFeature getFeature(EditableWSDLBoundPortType binding) {
		SoapJmsBindingFeature feature = binding.getFeature(SoapJmsBindingFeature.class);
		if (feature == null) {
			feature = new SoapJmsBindingFeature();
			binding.addFeature(feature);
		}
		return feature;
	}

}

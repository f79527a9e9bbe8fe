/*
 * Writes a served WSDL document with the soap:address of each port whose name ends in "_jms"
 * replaced by a jms:jndi: URI. That URI is built from the endpoint's JMSWebServiceFeature, the
 * JNDI initial context factory and a JNDI URL. resolve first renders the document into memory,
 * then streams it event by event through a StAX reader and writer, copying everything else
 * unchanged. The JNDI environment is read once, when the class loads. On an XMLStreamException the
 * unmodified document is written instead.
 */
package jeus.webservices.jaxws.transport.jms.server;

import com.sun.xml.ws.api.server.DocumentAddressResolver;
import com.sun.xml.ws.api.server.PortAddressResolver;
import com.sun.xml.ws.api.server.SDDocument;
import com.sun.xml.ws.api.server.WSEndpoint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import jeus.webservices.jaxws.api.JMSWebServiceFeature;

public class JMSPortAddressResolver {

	private static final String JMS = "_jms";

	private static final String JMS_SCHEME = "jms:";

	private static final String JMS_VARIANT = "jndi:";

	private static final XMLInputFactory inputFactory = XMLInputFactory.newInstance();

	private static final XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();

	private static final XMLEventFactory eventFactory = XMLEventFactory.newInstance();

	private static final QName QN_ELT_WSDL_PORT =
		new QName("http://schemas.xmlsoap.org/wsdl/", "port");
	
	private static final QName QN_ELT_SOAP_ADDRESS =
		new QName("http://schemas.xmlsoap.org/wsdl/soap/", "address");

	private static final QName QN_ELT_SOAP12_ADDRESS =
		new QName("http://schemas.xmlsoap.org/wsdl/soap12/", "address");

	/**
	 * Both values stay null if the InitialContext fails or its environment lacks the key, and the
	 * matching query parameter is then left out of the location.
	 */
	private static String providerUrl;
	private static String initialContextFactory;

	static {
		try {
			Context jndiContext = new InitialContext();
			initialContextFactory = (String) jndiContext.getEnvironment().get(Context.INITIAL_CONTEXT_FACTORY);
			providerUrl = (String) jndiContext.getEnvironment().get(Context.PROVIDER_URL);
		} catch (NamingException ex) {
			ex.printStackTrace();
		} 
	}

	private WSEndpoint<?> endpoint;

	public JMSPortAddressResolver(WSEndpoint<?> endpoint) {
		this.endpoint = endpoint;
	}

	public void resolve(SDDocument sdDocument,
						PortAddressResolver portAddressResolver,
	        			DocumentAddressResolver documentAddressResolver,
	        			OutputStream outputStream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		sdDocument.writeTo(portAddressResolver, documentAddressResolver, bos);
		InputStream inputStream = new ByteArrayInputStream(bos.toByteArray());
		// The HTTP address of this endpoint's own port supplies the targetService fallback path
		// and the host used in jndiURL.
		String requestUri = portAddressResolver.getAddressFor(endpoint.getServiceName(), endpoint.getPortName().getLocalPart());
		try {
			ByteArrayOutputStream rewritten = new ByteArrayOutputStream();
			replaceJMSEndpointAddress(inputStream, rewritten, requestUri);
			// The rewritten bytes reach outputStream only after the whole rewrite succeeds, so the
			// fallback below never follows partial output.
			rewritten.writeTo(outputStream);
		} catch (XMLStreamException ex) {
			ex.printStackTrace();
			sdDocument.writeTo(portAddressResolver, documentAddressResolver, outputStream);
		}
	}

	private void replaceJMSEndpointAddress(InputStream inputStream, OutputStream outputStream, String requestUri) 
	throws XMLStreamException, IOException {
		// available() on this byte-array stream is the full document size. For documents over 4000
		// bytes the shared static factory gets a parser buffer of that size; the property name is
		// specific to the Woodstox parser.
		if (inputStream.available() > 4000) {
			inputFactory.setProperty("com.ctc.wstx.inputBufferLength", new Integer(inputStream.available()));
		}
		
		XMLEventReader eventReader = inputFactory.createXMLEventReader(inputStream);
		XMLEventWriter eventWriter = outputFactory.createXMLEventWriter(outputStream);
		
		StartElement startElement = nextStartElement(eventReader, eventWriter);
		if (startElement != null) {
			eventWriter.add(startElement);
		}
		
		// Each pass copies events up to the next "_jms" port and replaces its address. The loop
		// ends when nextStartElement reaches the end of the stream.
		while (startElement != null) {
			while (startElement != null
					&& (! startElement.getName().equals(QN_ELT_WSDL_PORT) || 
							! startElement.getAttributeByName(new QName("", "name")).getValue().endsWith(JMS))) {
				startElement = nextStartElement(eventReader, eventWriter);
				if (startElement != null) {
					eventWriter.add(startElement);
				}
			}
			
			// skip forward to the port's soap address element without writing it
			while (startElement != null && ! startElement.getName().equals(QN_ELT_SOAP_ADDRESS)
					&& ! startElement.getName().equals(QN_ELT_SOAP12_ADDRESS)) {
				startElement = nextStartElement(eventReader, eventWriter);
			}
			
			if (startElement != null) {
				String jmsUri = generateJmsUri(requestUri);
				String jndiURL = getJndiURL(requestUri);
				// Example:
				// "jms:jndi:Queue1?targetService=/app/EchoService&jndiConnectionFactoryName=CF1",
				// followed by "&jndiURL=hostA:9736" when a JNDI URL is known.
				String location = jmsUri +
						((initialContextFactory != null) ? 
								"&jndiInitialContextFactory=" + initialContextFactory : "") +
						((jndiURL != null) ? "&jndiURL=" + jndiURL : "");
								
				QName name = startElement.asStartElement().getName();
				// The replacement element carries only the location attribute, so any other
				// attributes of the original address element are not written.
				eventWriter.add(eventFactory.createStartElement(
						name.getPrefix(), name.getNamespaceURI(), name.getLocalPart()));
				eventWriter.add(eventFactory.createAttribute("location", location));
				eventWriter.add(eventFactory.createEndElement(
						name.getPrefix(), name.getNamespaceURI(), name.getLocalPart()));

				// Consumes the original address end tag without writing it, since the replacement
				// already wrote its own end tag; events before that tag are still copied.
				nextEndElement(eventReader, eventWriter);
			}
		}
		eventWriter.close();
	}
	
	/**
	 * Returns the next start element without writing it, and writes every other event it passes,
	 * so each caller decides whether that start element is kept. Returns null at the end of the
	 * stream.
	 */
	private StartElement nextStartElement(XMLEventReader eventReader, XMLEventWriter eventWriter)
			throws XMLStreamException {
		while (eventReader.hasNext()) {
			XMLEvent event = eventReader.nextEvent();
			if (event.getEventType() == XMLEvent.START_ELEMENT) {
				return event.asStartElement();
			}
			eventWriter.add(event);
		}
		
		return null;
	}

	private EndElement nextEndElement(XMLEventReader eventReader, XMLEventWriter eventWriter)
			throws XMLStreamException {
		while (eventReader.hasNext()) {
			XMLEvent event = eventReader.nextEvent();
			if (event.getEventType() == XMLEvent.END_ELEMENT) {
				return event.asEndElement();
			}
			eventWriter.add(event);
		}
		
		return null;
	}

	/**
	 * A requestUri that is not a valid URL raises MalformedURLException, an IOException, which
	 * propagates out of resolve without the fallback write.
	 */
	private String generateJmsUri(String requestUri) throws IOException {
		JMSWebServiceFeature jmsWebServiceFeature = endpoint.getBinding()
									.getFeature(JMSWebServiceFeature.class);
		// When the feature's target service is empty, the path of the port's HTTP address (context
		// path and URL pattern, which the listener selects on) is used instead.
		String jmsUri = JMS_SCHEME + JMS_VARIANT + 
				 jmsWebServiceFeature.getDestinationName() +
				 "?targetService=" +
				 (((! jmsWebServiceFeature.getTargetService().isEmpty()) ?
				  jmsWebServiceFeature.getTargetService() :
				  new URL(requestUri).getPath())) +
				 "&jndiConnectionFactoryName=" +
				 jmsWebServiceFeature.getJndiConnectionFactoryName();

		return jmsUri;
	}

	/**
	 * A provider URL "host:port" is given the host of the WSDL request; one with a scheme
	 * ("vm://broker", "tcp://host:port") is kept as it is.
	 */
	private String getJndiURL(String requestUri) {
		if (providerUrl != null && providerUrl.contains("://")) {
			return providerUrl;
		}
		if (providerUrl != null) {
			try {
				URL requestUrl = new URL(requestUri);
				int colon = providerUrl.indexOf(":");
				return requestUrl.getHost() + ((colon >= 0) ? providerUrl.substring(colon) : "");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
		// Reached when no provider URL is known or the request address cannot be parsed, so the
		// location gets no jndiURL parameter.
		return null;
	}

}

/*
 * Re-emits SAX parse events onto a StAX XMLStreamWriter, so a DOM run through a SAX-producing
 * transformer comes out through that writer. Each callback forwards its event directly and wraps
 * any XMLStreamException in a SAXException, because SAX callbacks may only throw that type.
 * startElement first writes the element start, then asks preWriteAttributes to emit selected
 * attributes in a fixed order for known schema and WSDL namespaces. It then writes the remaining
 * attributes in source order, skipping those the pre-write step recorded. Namespace declarations
 * among the remaining attributes are both bound on the writer and written out.
 */
package jeus.webservices.wsdl.converter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WSDLContentHandlerToXMLStreamWriter extends DefaultHandler {
    private final XMLStreamWriter xmlStreamWriter;

    public WSDLContentHandlerToXMLStreamWriter(XMLStreamWriter xmlStreamWriter) {
        this.xmlStreamWriter = xmlStreamWriter;
    }

    @Override
    public void startDocument() throws SAXException {
        try {
            xmlStreamWriter.writeStartDocument();
        } catch (XMLStreamException ex) {
            throw new SAXException(ex);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        try {
            xmlStreamWriter.writeEndDocument();
            // The writer is flushed but not closed, so the underlying output stream stays open for
            // the caller.
            xmlStreamWriter.flush();
        } catch (XMLStreamException ex) {
            throw new SAXException(ex);
        }
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        try {
            // The prefix is cut from the qualified name; an unprefixed name gives "", so the
            // element goes out without a prefix in its namespace.
            xmlStreamWriter.writeStartElement(getPrefix(qName), localName, namespaceURI);

            // StAX only accepts attributes between a start element and its first content, so every
            // attribute, pre-written or not, must be written here before returning.
            List<String> writtenAttributes = preWriteAttributes(namespaceURI, localName, attributes);

            int attributeCount = attributes.getLength();
            for (int i = 0; i < attributeCount; i++) {
                String attributeLocalName = attributes.getLocalName(i);
                // Pre-written names are matched by local name. An unprefixed attribute such as
                // name="Foo" has local name "name", so it is not written a second time.
                if (!writtenAttributes.contains(attributeLocalName)) {
                    String attributeQName = attributes.getQName(i);
                    String attributePrefix = getPrefix(attributeQName);
                    String attributeURI = attributes.getURI(i);
                    String attributeValue = attributes.getValue(i);

                    // An attribute counts as a namespace declaration when its prefix is xmlns
                    // (xmlns:tns) or its whole name is xmlns (a default declaration).
                    if ("xmlns".equals(attributePrefix) || "xmlns".equals(attributeQName)) {
                        // The prefix length picks the binding: a default declaration sets the
                        // default namespace, and a prefixed one binds its local part as the
                        // prefix.
                        if (attributePrefix.length() == 0) {
                            xmlStreamWriter.setDefaultNamespace(attributeValue);
                        } else {
                            xmlStreamWriter.setPrefix(attributeLocalName, attributeValue);
                        }
                        xmlStreamWriter.writeNamespace(attributeLocalName, attributeValue);
                    } else {
                        // Prefixed attributes keep their prefix and namespace URI, and unprefixed
                        // ones are written under their qualified name alone.
                        if (attributePrefix.length() > 0) {
                            xmlStreamWriter.writeAttribute(attributePrefix, attributeURI, attributeLocalName, attributeValue);
                        } else {
                            xmlStreamWriter.writeAttribute(attributeQName, attributeValue);
                        }
                    }
                }
            }
        } catch (XMLStreamException ex) {
            throw new SAXException(ex);
        }
    }

    /**
     * Returns the text before the first colon, or "" when there is none. For example,
     * "xsd:element" gives "xsd".
     */
    private String getPrefix(String qName) {
        int idx = qName.indexOf(':');
        return idx == -1 ? "" : qName.substring(0, idx);
    }

    /**
     * Writes the chosen attributes first, in the listed order, and returns the names already
     * handled. For an xsd:element with maxOccurs, type and name in that order, the output begins
     * name, type, maxOccurs, and any other attributes follow in source order.
     */
    private List<String> preWriteAttributes(String namespaceURI, String localName, Attributes attributes) throws XMLStreamException {
        List<String> writtenAttributes = new ArrayList<>();
        if (namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) {
            if (localName.equals("element")) {
                preWriteAttribute("name", attributes, writtenAttributes);
                preWriteAttribute("type", attributes, writtenAttributes);
                preWriteAttribute("minOccurs", attributes, writtenAttributes);
                preWriteAttribute("maxOccurs", attributes, writtenAttributes);
            } else if (localName.equals("schema")) {
                // Default-valued form attributes are marked as handled without being written, so
                // attributeFormDefault="unqualified" disappears from the output. A value of
                // "qualified" is not marked, so it is still copied by the main loop.
                skipAttribute("attributeFormDefault", "unqualified", attributes, writtenAttributes);
                skipAttribute("elementFormDefault", "unqualified", attributes, writtenAttributes);
            } else if (localName.equals("import")) {
                preWriteAttribute("namespace", attributes, writtenAttributes);
            } else {
                preWriteAttribute("name", attributes, writtenAttributes);
            }
        } else if (namespaceURI.equals("http://schemas.xmlsoap.org/wsdl/")) {
            if (localName.equals("definitions")) {
                preWriteAttribute("xmlns", attributes, writtenAttributes);
                preWriteAttribute("name", attributes, writtenAttributes);
                preWriteAttribute("targetNamespace", attributes, writtenAttributes);
            } else if (localName.equals("import")) {
                preWriteAttribute("namespace", attributes, writtenAttributes);
            } else {
                preWriteAttribute("name", attributes, writtenAttributes);
            }
        } else if (namespaceURI.equals("http://schemas.xmlsoap.org/wsdl/soap/")
                || namespaceURI.equals("http://schemas.xmlsoap.org/wsdl/soap12/")) {
            if (localName.equals("binding")) {
                preWriteAttribute("transport", attributes, writtenAttributes);
            }
        } else if (namespaceURI.equals("http://schemas.xmlsoap.org/wsdl/http/")
                || namespaceURI.equals("http://schemas.xmlsoap.org/wsdl/mime/")) {
            // HTTP and MIME binding elements keep their original attribute order
        } else {
            System.out.println("!!! {" + namespaceURI + "}" + localName);
            // Elements from any other namespace still get name written first.
            preWriteAttribute("name", attributes, writtenAttributes);
        }
        return writtenAttributes;
    }

    /**
     * The attribute is looked up by qualified name and written with no prefix or namespace, so
     * this only fits unprefixed attributes. When the attribute is absent, nothing is written or
     * recorded.
     */
    private void preWriteAttribute(String qName, Attributes attributes, List<String> writtenAttributes) throws XMLStreamException {
        String value = attributes.getValue(qName);
        if (value != null) {
            xmlStreamWriter.writeAttribute("", "", qName, value);
            writtenAttributes.add(qName);
        }
    }

    /**
     * Only records the name when the value equals skippingvalue, which keeps the attribute out of
     * the output; any other value passes through unchanged.
     */
    private void skipAttribute(String qName, String skippingvalue, Attributes attributes, List<String> writtenAttributes) throws XMLStreamException {
        String value = attributes.getValue(qName);
        if (value != null && value.equals(skippingvalue)) {
            writtenAttributes.add(qName);
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        try {
            xmlStreamWriter.writeEndElement();
        } catch (XMLStreamException ex) {
            throw new SAXException(ex);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        try {
            xmlStreamWriter.writeCharacters(ch, start, length);
        } catch (XMLStreamException ex) {
            throw new SAXException(ex);
        }
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        // Whitespace reported as ignorable is written like ordinary text, so it is kept in the
        // output.
        characters(ch, start, length);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        try {
            xmlStreamWriter.writeEntityRef(name);
        } catch (XMLStreamException ex) {
            throw new SAXException(ex);
        }
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        try {
            xmlStreamWriter.writeProcessingInstruction(target, data);
        } catch (XMLStreamException ex) {
            throw new SAXException(ex);
        }
    }
}

package jeus.xml.util;

import java.io.InputStream;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public class StAXProcessor {

  /**
   * A single factory is shared by all calls; the static block configures it at class
   * initialisation, before any reader exists.
   */
  private static XMLInputFactory xmlInputFactory =
      XMLInputFactory.newInstance();

  static {
    // do not resolve external entities
    xmlInputFactory.setProperty(
        XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
  }

  private static XMLOutputFactory xmlOutputFactory =
      XMLOutputFactory.newInstance();

  /**
   * Subject: Start the hierarchy of StAX query with this API.
   *
   *@param inputStream is stream for searching
   *@param targetQname is QName of targetQname for tags
   *@return the XMLEventReader of the first match tag
   * @throws XMLStreamException
   */

  public static XMLEventReader getNextFirstXMLEventReaderForQName(
      InputStream inputStream, QName targetQname)
      throws XMLStreamException {
    // Returns the reader positioned just after the first matching start element. With no match,
    // the reader is exhausted.
    XMLEventReader eventReader = xmlInputFactory
        .createXMLEventReader(inputStream);

    while (eventReader.hasNext()) {
      XMLEvent nextEvent = eventReader.nextEvent();
      if (nextEvent.isStartElement()) {
        StartElement startElement = nextEvent.asStartElement();
        QName qname = startElement.getName();

        // Only the document's names are trimmed, not the target's. The namespace must match
        // exactly, so an unqualified target matches only elements with no namespace.
        if (qname.getLocalPart().trim().equals(
            targetQname.getLocalPart())
            && qname.getNamespaceURI().trim().equals(
                targetQname.getNamespaceURI())) {
          break;
        }
      }
    }

    return eventReader;
  }

  /**
   * Subject: Advances the reader past the next start element and returns its name.
   *
   *@param eventReader is the XMLEventReader from nextFirstXMLEventReader
   *@return QName of the next element. When no element is found return null
   * @throws XMLStreamException
   */

  public static QName getNextFirstElementQnameFromCurrentXMLEventReader(
      XMLEventReader eventReader) throws XMLStreamException {
    // Skips text, comments and end elements. The search can therefore leave the current element
    // and return a following sibling. Returns null at end of stream.
    QName qname = null;

    while (eventReader.hasNext()) {
      XMLEvent nextEvent = eventReader.nextEvent();
      if (nextEvent.isStartElement()) {
        StartElement startElement = nextEvent.asStartElement();
        qname = startElement.getName();
        break;
      }
    }

    return qname;
  }
}

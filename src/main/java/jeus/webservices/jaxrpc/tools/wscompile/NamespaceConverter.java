/*
 * Rewrites an XML document from one namespace URI to another by copying it event by event through
 * StAX. It replaces matching namespace declarations and the names of elements that declare them.
 * Each public entry first buffers the whole input in memory, so that if conversion throws, the
 * output buffer is reset and the original bytes are copied through unchanged.
 * convertJavaEE4Document maps the J2EE URI to the Java EE URI. convertJ2ee4Document maps the other
 * way and also rewrites the xsi declaration and schemaLocation on the java-wsdl-mapping element.
 * Both return the namespace URI the first start element had before conversion, or null when
 * conversion failed or no element was found.
 */
package jeus.webservices.jaxrpc.tools.wscompile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Namespace;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Namespace Converter class
 * This class converts between http://java.sun.com/xml/ns/j2ee and http://java.sun.com/xml/ns/javaee
 */
public class NamespaceConverter {
    /**
     * Shared by both per-event rewrites to build the replacement namespace, attribute,
     * start-element and characters events.
     */
    private static XMLEventFactory factory = XMLEventFactory.newInstance();

    public static String convertJavaEE4Document(InputStream is,
            ByteArrayOutputStream baos) {
        String oldNamespace = null;
        // The initial capacity is only a starting size; the buffer grows to hold the entire input.
        ByteArrayOutputStream newContentBaos = new ByteArrayOutputStream(10240);
        // Buffering first lets the same bytes be read twice: once for conversion and again for the
        // raw fallback copy.
        copyStream(is, newContentBaos);

        is = new ByteArrayInputStream(newContentBaos.toByteArray());

        try {
            oldNamespace = replaceNamespace(is, baos,
                    "http://java.sun.com/xml/ns/j2ee",
                    "http://java.sun.com/xml/ns/javaee");
        } catch (Exception e) {
            // Discards whatever partial output the failed conversion wrote before copying the
            // original bytes.
            baos.reset();
            is = new ByteArrayInputStream(newContentBaos.toByteArray());
            copyStream(is, baos);
        }

        return oldNamespace;
    }
    
    /**
     * Mirror of convertJavaEE4Document with the two URIs swapped and the replaceNamespace4
     * rewrite, using the same buffering and fallback.
     */
    public static String convertJ2ee4Document(InputStream is,
                                               ByteArrayOutputStream baos) {
           String oldNamespace = null;
           ByteArrayOutputStream newContentBaos = new ByteArrayOutputStream(10240);
           copyStream(is, newContentBaos);

           is = new ByteArrayInputStream(newContentBaos.toByteArray());

           try {
               oldNamespace = replaceNamespace4(is, baos,
                       "http://java.sun.com/xml/ns/javaee",
                       "http://java.sun.com/xml/ns/j2ee");
           } catch (Exception e) {
               baos.reset();
               is = new ByteArrayInputStream(newContentBaos.toByteArray());
               copyStream(is, baos);
           }

           return oldNamespace;
       }
    
    /**
     * Copies in 4096-byte chunks until read returns -1 and closes neither stream. An IOException
     * ends the copy and keeps the bytes already written.
     */
    static void copyStream(InputStream is, OutputStream os) {
        byte[] buf = new byte[4096];
        int len;
        try {
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } catch (IOException e) {
        }
    }
    
    // returns root element's namespace URI
    static String replaceNamespace(InputStream is, OutputStream os,
           String from, String to) throws XMLStreamException,
           FactoryConfigurationError {
       
       // just replicate the given Stream
       XMLInputFactory inputFactory = XMLInputFactory.newInstance();
       // External entities are not resolved, so the output holds only content present in the input
       // bytes.
       inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
       XMLEventReader r = inputFactory.
               createXMLEventReader(is, "UTF-8");
       XMLEventWriter w = XMLOutputFactory.newInstance().
               createXMLEventWriter(os, "UTF-8");

       String oldNamespace = null;

       // Every event, including comments and text, is written; only start elements are rebuilt.
       while(r.hasNext()) {
           XMLEvent e = (XMLEvent) r.next();
           // Captured from the event before it is rewritten, so the value is the root element's
           // original namespace.
           if(oldNamespace == null && e.isStartElement()) {
               oldNamespace = e.asStartElement().getName().getNamespaceURI();
           }
           w.add(replaceNamespace(e, from, to));
       }
       // Flushes but does not close the writer, leaving the caller's stream open.
       w.flush();

       return oldNamespace;
   }

    static String replaceNamespace4(InputStream is, OutputStream os,
            String from, String to) throws XMLStreamException,
            FactoryConfigurationError {
        
        // just replicate the given Stream
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLEventReader r = inputFactory.
             createXMLEventReader(is, "UTF-8");
        XMLEventWriter w = XMLOutputFactory.newInstance().
             createXMLEventWriter(os, "UTF-8");
        // Writes the first event unchanged, which a StAX event reader delivers as the
        // start-document event. It then inserts CRLF so the root element starts on its own line.
        w.add((XMLEvent) r.next());
        w.add(factory.createCharacters("\r\n"));
        String oldNamespace = null;

        while(r.hasNext()) {
            XMLEvent e = (XMLEvent) r.next();
            if(oldNamespace == null && e.isStartElement()) {
                oldNamespace = e.asStartElement().getName().getNamespaceURI();
            }
            w.add(replaceNamespace4(e, from, to));
        }
        w.flush();

        return oldNamespace;
    }
    
    /**
     * Only start elements change. Each declaration whose URI equals from is redeclared with the
     * same prefix and the new URI, and attributes pass through unchanged. The element's own name
     * moves to the new URI only when this same element carries such a declaration. Example: an
     * element a with a default declaration of from becomes QName(to, "a") with the default
     * namespace set to to.
     */
    static XMLEvent replaceNamespace(XMLEvent event, String from, String to) {
        if(event.getEventType() == XMLStreamConstants.START_ELEMENT){
            StartElement startElement = event.asStartElement();

            QName name = startElement.getName();

            Iterator attributes = startElement.getAttributes();
            List<Namespace> namespaces = new ArrayList<Namespace>();
            Iterator iter = startElement.getNamespaces();
            while(iter.hasNext()) {
                Namespace ns = (Namespace) iter.next();
                if(ns.getNamespaceURI().equals(from)) {
                    Namespace newNs = factory.createNamespace(ns.getPrefix(), to);
                    namespaces.add(newNs);
                    if(name.getNamespaceURI().equals(from)) {
                        name = new QName(to,
                                name.getLocalPart(), name.getPrefix());
                    }
                } else {
                    namespaces.add(ns);
                }
            }
            startElement = factory.createStartElement(name, attributes, namespaces.iterator());
            return startElement;
        } else {
            return event;
        }
    }
    
    static XMLEvent replaceNamespace4(XMLEvent event, String from, String to) {
        
        if (event.getEventType() == XMLStreamConstants.START_ELEMENT){
            StartElement startElement = event.asStartElement();
            QName name = startElement.getName();

            // Matched by local name alone, whatever namespace the element is in.
            if (name.getLocalPart().equals("java-wsdl-mapping")) {
                List<Namespace> namespaces = new ArrayList<Namespace>();
                // The xsi declaration is always placed first; any existing declaration with the
                // same prefix is dropped below, so it is not declared twice.
                Namespace xsi = factory.createNamespace("xsi",
                        "http://www.w3.org/2001/XMLSchema-instance");
                namespaces.add(xsi);
                
                List attr = new ArrayList();
                Iterator attributes = startElement.getAttributes();
                QName schemaLocation = new QName(
                        "http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
                while (attributes.hasNext()) {
                    Attribute a = (Attribute) attributes.next();
                    // Keeps every attribute except an existing xsi:schemaLocation, preserving the
                    // original order.
                    if (!schemaLocation.equals(a.getName())) {
                        attr.add(a);
                    }
                }
                // Appended after the element's other attributes, replacing any existing one.
                attr.add(factory
                        .createAttribute(
                                "xsi",
                                "http://www.w3.org/2001/XMLSchema-instance",
                                "schemaLocation",
                                "http://java.sun.com/xml/ns/j2ee http://www.ibm.com/webservices/xsd/j2ee_jaxrpc_mapping_1_1.xsd"));
                
                Iterator iter = startElement.getNamespaces();
                while(iter.hasNext()) {
                    Namespace ns = (Namespace) iter.next();
                    if(ns.getNamespaceURI().equals(from)) {
                        Namespace newNs = factory.createNamespace(ns.getPrefix(), to);
                        namespaces.add(newNs);
                        if(name.getNamespaceURI().equals(from)) {
                            name = new QName(to,
                                    name.getLocalPart(), name.getPrefix());
                        }
                    } else if (!ns.getName().equals(xsi.getName())){
                        namespaces.add(ns);
                    }
                }
                startElement = factory.createStartElement(name, attr.iterator(), namespaces.iterator());
                return startElement;
            } else {
                // Every other element gets the same rewrite as replaceNamespace.
                Iterator attributes = startElement.getAttributes();
                List<Namespace> namespaces = new ArrayList<Namespace>();
                Iterator iter = startElement.getNamespaces();
                while (iter.hasNext()) {
                    Namespace ns = (Namespace) iter.next();
                    if (ns.getNamespaceURI().equals(from)) {
                        Namespace newNs = factory.createNamespace(ns.getPrefix(),
                                to);
                        namespaces.add(newNs);
                        if (name.getNamespaceURI().equals(from)) {
                            name = new QName(to, name.getLocalPart(), name
                                    .getPrefix());
                        }
                    } else {
                        namespaces.add(ns);
                    }
                }
                startElement = factory.createStartElement(name, attributes,
                        namespaces.iterator());
                return startElement;
            }
        } else {
            return event;
        }
    }

}

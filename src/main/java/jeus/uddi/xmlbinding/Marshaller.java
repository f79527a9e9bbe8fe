package jeus.uddi.xmlbinding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes UDDI JAXB elements into a DOM tree and reads them back. Elements named with
 * setCdataElements get their text written as a CDATA section.
 */
public class Marshaller {
    private final JAXBContext context;
    /** "namespaceURI^localName" entries. */
    private String[] cdataElements = new String[0];

    Marshaller(JAXBContext context) {
        this.context = context;
    }

    /**
     * @param cdataElements entries of the form "namespaceURI^localName"
     */
    public void setCdataElements(String[] cdataElements) {
        this.cdataElements = cdataElements == null ? new String[0] : cdataElements;
    }

    /**
     * Appends the element to parent (a Document or an Element), then turns the text of the CDATA
     * elements among the new nodes into CDATA sections.
     */
    public void marshal(JAXBElement element, Node parent) throws BindException {
        Node last = parent.getLastChild();
        try {
            context.createMarshaller().marshal(element, parent);
        } catch (JAXBException ex) {
            throw new BindException(ex);
        }
        if (cdataElements.length == 0) {
            return;
        }
        Document document = parent.getNodeType() == Node.DOCUMENT_NODE ? (Document) parent : parent.getOwnerDocument();
        Node added = last == null ? parent.getFirstChild() : last.getNextSibling();
        for (; added != null; added = added.getNextSibling()) {
            if (added.getNodeType() == Node.ELEMENT_NODE) {
                toCdata(document, (Element) added);
            }
        }
    }

    /**
     * Reads a UDDI element. The result is the JAXBElement or the bound object JAXB returns.
     */
    public Object unmarshal(Node node) throws BindException {
        try {
            return context.createUnmarshaller().unmarshal(node);
        } catch (JAXBException ex) {
            throw new BindException(ex);
        }
    }

    private void toCdata(Document document, Element root) {
        for (String entry : cdataElements) {
            int sep = entry.indexOf('^');
            String ns = sep < 0 ? null : entry.substring(0, sep);
            String local = entry.substring(sep + 1);
            List<Element> targets = new ArrayList<Element>();
            if (local.equals(root.getLocalName()) && sameNamespace(ns, root.getNamespaceURI())) {
                targets.add(root);
            }
            NodeList found = root.getElementsByTagNameNS(ns == null || ns.length() == 0 ? null : ns, local);
            for (int i = 0; i < found.getLength(); i++) {
                targets.add((Element) found.item(i));
            }
            for (Element target : targets) {
                StringBuilder text = new StringBuilder();
                List<Node> texts = new ArrayList<Node>();
                for (Node child = target.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        text.append(child.getNodeValue());
                        texts.add(child);
                    }
                }
                if (texts.isEmpty()) {
                    continue;
                }
                for (Node child : texts) {
                    target.removeChild(child);
                }
                target.appendChild(document.createCDATASection(text.toString()));
            }
        }
    }

    private static boolean sameNamespace(String a, String b) {
        String x = a == null ? "" : a;
        String y = b == null ? "" : b;
        return x.equals(y);
    }
}

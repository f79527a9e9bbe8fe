/*
 * Copies a module's WSDL, and every WSDL or schema it imports or includes by relative location,
 * into a publish directory. On the way it rewrites the SOAP addresses of ports that belong to
 * deployed endpoints. publish resolves the WSDL through the resource loader and works out the
 * target file. publishDocument then parses each document, sets its addresses, writes it out and
 * follows its WSDL imports, schema imports and schema includes. The publishedSources set is
 * per-instance state that each publish call resets; it keeps a document from being written twice
 * within one call.
 */
package jeus.webservices.ws4ee12;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.transport.http.ResourceLoader;
import jeus.webservices.jaxws.wsee12.PortComponentInfo;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.xml.binding.jeusDD.FilePublishType;

/**
 * Publishes a module's WSDL file to the file-publish path of the JEUS descriptor: the WSDL and
 * the WSDL and schema documents it imports by relative location are copied, keeping their
 * layout, and the SOAP address of each port deployed from the module is set to the endpoint's
 * address.
 */
public class FileWSDLPublisher {
    public static final String className = FileWSDLPublisher.class.getName();
    private static final JeusLogger logger = JeusLogger.getLogger(className);

    /**
     * Namespaces are matched literally: the WSDL 1.1 elements, and the SOAP 1.1 and SOAP 1.2
     * address extensions.
     */
    private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
    private static final String[] SOAP_ADDRESS_NS = {"http://schemas.xmlsoap.org/wsdl/soap/", "http://schemas.xmlsoap.org/wsdl/soap12/"};

    private final String contextPath;
    private final ResourceLoader resourceLoader;
    /**
     * The external forms of the source URLs already written during the current publish call.
     */
    private final Set<String> publishedSources = new HashSet<String>();

    public FileWSDLPublisher(String contextPath, ResourceLoader resourceLoader) {
        this.contextPath = contextPath;
        this.resourceLoader = resourceLoader;
    }

    /**
     * @param wsdlFile the WSDL file in the module, such as "WEB-INF/wsdl/Hello.wsdl"; it is
     *        published below the publish path as its path below the last "wsdl/"
     * @param portComponentInfos the deployed endpoints of the module, with their addresses
     */
    public void publish(FilePublishType filePublish, String wsdlFile, Map<String, PortComponentInfo> portComponentInfos)
            throws Exception {
        if (wsdlFile == null) {
            throw new FileNotFoundException("the endpoints of " + contextPath + " have no WSDL file to publish");
        }
        // The resource loader is given paths that start with '/', so one is added when it is
        // missing.
        URL wsdlUrl = resourceLoader.getResource(wsdlFile.startsWith("/") ? wsdlFile : "/" + wsdlFile);
        if (wsdlUrl == null) {
            throw new FileNotFoundException(wsdlFile + " does not exist in " + contextPath);
        }
        logger.log(JeusMessage_Webservices1._7319_LEVEL, JeusMessage_Webservices1._7319, filePublish.getServerUrl());
        logger.log(JeusMessage_Webservices1._7320_LEVEL, JeusMessage_Webservices1._7320, filePublish.getSecureServerUrl());
        logger.log(JeusMessage_Webservices1._7321_LEVEL, JeusMessage_Webservices1._7321, filePublish.getPublishPath());

        // Example: WEB-INF/wsdl/sub/Hello.wsdl is written as sub/Hello.wsdl under the publish
        // directory.
        File publishedFile = new File(getPublishDirectory(filePublish.getPublishPath()),
                wsdlFile.substring(wsdlFile.lastIndexOf("wsdl/") + "wsdl/".length()));
        // Cleared so that documents written by an earlier call are written again.
        publishedSources.clear();
        publishDocument(wsdlUrl, publishedFile, portComponentInfos);
        logger.log(JeusMessage_Webservices1._7322_LEVEL, JeusMessage_Webservices1._7322, publishedFile);
    }

    /** A "file:" prefix is dropped; a relative path is resolved against the module root. */
    private File getPublishDirectory(String publishPath) throws IOException, URISyntaxException {
        // Backslashes become slashes, so "C:\pub" is read as "C:/pub".
        String path = publishPath.replace('\\', '/');
        if (path.startsWith("file:")) {
            path = path.substring("file:".length());
        }
        File dir = new File(path);
        if (!dir.isAbsolute()) {
            URL root = resourceLoader.getResource("/");
            // A relative publish path needs the module root as a directory on the file system; any
            // other root gives FileNotFoundException.
            if (root == null || !"file".equals(root.getProtocol())) {
                throw new FileNotFoundException("the module root of " + contextPath + " is not a directory");
            }
            dir = new File(new File(root.toURI()), path);
        }
        return dir;
    }

    private void publishDocument(URL source, File target, Map<String, PortComponentInfo> portComponentInfos) throws Exception {
        // Checked before parsing, so a document imported twice, or reached through an import
        // cycle, is handled only once.
        if (!publishedSources.add(source.toExternalForm())) {
            return;
        }
        Document document = parse(source);
        setAddresses(document, portComponentInfos);
        File dir = target.getParentFile();
        // Missing parent folders are created, so imports that sit in subfolders get their folders
        // as well.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The document is written before its imports, through an identity transformer.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(target));

        // Each import is resolved against the source URL and written relative to this document's
        // folder, which keeps the source layout.
        publishImports(document, WSDL_NS, "import", "location", source, dir, portComponentInfos);
        publishImports(document, XMLConstants.W3C_XML_SCHEMA_NS_URI, "import", "schemaLocation", source, dir, portComponentInfos);
        publishImports(document, XMLConstants.W3C_XML_SCHEMA_NS_URI, "include", "schemaLocation", source, dir, portComponentInfos);
    }

    /** Documents imported by a relative location are published to the same relative location. */
    private void publishImports(Document document, String namespace, String localName, String locationAttribute,
            URL source, File targetDir, Map<String, PortComponentInfo> portComponentInfos) throws Exception {
        NodeList imports = document.getElementsByTagNameNS(namespace, localName);
        for (int i = 0; i < imports.getLength(); i++) {
            String location = ((Element) imports.item(i)).getAttribute(locationAttribute);
            // Locations that have a scheme, such as http URLs, are not copied, and empty locations
            // are skipped.
            if (location.length() > 0 && new URI(location).getScheme() == null) {
                publishDocument(new URL(source, location), new File(targetDir, location), portComponentInfos);
            }
        }
    }

    /** Each SOAP address of a port with a deployed endpoint gets the endpoint's address. */
    private static void setAddresses(Document document, Map<String, PortComponentInfo> portComponentInfos) {
        // Service names use the document's own target namespace, so services in imported WSDLs are
        // matched when those documents are published.
        String targetNamespace = document.getDocumentElement().getAttribute("targetNamespace");
        NodeList services = document.getElementsByTagNameNS(WSDL_NS, "service");
        for (int i = 0; i < services.getLength(); i++) {
            Element service = (Element) services.item(i);
            QName serviceName = new QName(targetNamespace, service.getAttribute("name"));
            NodeList ports = service.getElementsByTagNameNS(WSDL_NS, "port");
            for (int j = 0; j < ports.getLength(); j++) {
                Element port = (Element) ports.item(j);
                // Ports that have no matching endpoint keep their address.
                PortComponentInfo info = findPort(portComponentInfos, serviceName, port.getAttribute("name"));
                if (info == null) {
                    continue;
                }
                for (Node child = port.getFirstChild(); child != null; child = child.getNextSibling()) {
                    // Only direct child address elements in the SOAP 1.1 or SOAP 1.2 namespace are
                    // changed; any other address extension stays as it is.
                    if (child instanceof Element && "address".equals(child.getLocalName())
                            && (SOAP_ADDRESS_NS[0].equals(child.getNamespaceURI()) || SOAP_ADDRESS_NS[1].equals(child.getNamespaceURI()))) {
                        ((Element) child).setAttribute("location", info.getAddress());
                    }
                }
            }
        }
    }

    private static PortComponentInfo findPort(Map<String, PortComponentInfo> portComponentInfos, QName serviceName, String portName) {
        for (PortComponentInfo info : portComponentInfos.values()) {
            // The service is matched by its full QName, the port by its local name only.
            if (serviceName.equals(info.getServiceName()) && portName.equals(info.getPortName().getLocalPart())) {
                return info;
            }
        }
        return null;
    }

    private static Document parse(URL source) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed by the getElementsByTagNameNS lookups that run after
        // parsing.
        factory.setNamespaceAware(true);
        InputStream in = source.openStream();
        try {
            // The system ID is the source URL, so the parser resolves relative references inside
            // the document against it.
            return factory.newDocumentBuilder().parse(in, source.toExternalForm());
        } finally {
            in.close();
        }
    }
}

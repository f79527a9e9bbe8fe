package jeus.webservices.jaxrpc.processor.config.parser;

import com.sun.xml.rpc.processor.modeler.j2ee.JaxRpcMappingXml;
import com.sun.xml.rpc.processor.modeler.j2ee.xml.javaWsdlMapping;
import com.sun.xml.rpc.processor.modeler.j2ee.xml.javaWsdlMappingFactory;
import com.sun.xml.rpc.processor.modeler.j2ee.xml.packageMappingType;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * A JAX-RPC mapping file as the RI's J2EE model info reads it. The RI's own reader parses without
 * namespaces, so the elements of its tree have no local names and its accessors fail; here the
 * file is parsed with namespaces (without fetching the schema its xsi:schemaLocation names) and
 * the RI's mapping classes are laid over that tree. The RI reads the mapping through the two
 * getters only, so its constructor is handed an empty mapping document.
 */
public class JaxRpcMappingFile extends JaxRpcMappingXml {
    private static final String EMPTY_MAPPING = JaxRpcMappingFile.class.getResource("empty-mapping.xml").toExternalForm();

    private final javaWsdlMapping mapping;
    private HashMap nsToPkgMapping;

    public JaxRpcMappingFile(String location) throws IOException {
        super(EMPTY_MAPPING);
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(location);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Unable to load mapping meta data at: " + location, e);
        }
        javaWsdlMappingFactory mappingFactory = new javaWsdlMappingFactory();
        mappingFactory.setPackageName("com.sun.xml.rpc.processor.modeler.j2ee.xml");
        mapping = (javaWsdlMapping) mappingFactory.loadDocument("javaWsdlMapping", document.getDocumentElement());
    }

    public javaWsdlMapping getJavaWsdlMapping() {
        return mapping;
    }

    /** Namespace URI to Java package, from the package-mapping elements. */
    public HashMap getNSToPkgMapping() {
        if (nsToPkgMapping == null) {
            nsToPkgMapping = new HashMap();
            for (int i = 0; i < mapping.getPackageMappingCount(); i++) {
                packageMappingType packageMapping = mapping.getPackageMapping(i);
                nsToPkgMapping.put(packageMapping.getNamespaceURI().getElementValue(),
                        packageMapping.getPackageType().getElementValue());
            }
        }
        return nsToPkgMapping;
    }
}

/*
 * Reads sample deployment descriptors through the JAXB contexts of the standard (j2ee) and server
 * (jeusDD) binding packages, checks one value picked from each, and checks that writing back is
 * stable. Stability means: write the object, read that output, write it again and compare the two
 * strings. Reading passes the context's unmarshaller to XMLSurgeon.operate. Writing wraps the
 * value in a JAXBElement with an explicit root name. The last test builds descriptors with the web
 * and webservices helpers, lets them write files into a temporary directory, and compares the
 * written forms of the built and the reread objects.
 */
package jeus.xml.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.j2ee.JavaWsdlMappingType;
import jeus.xml.binding.j2ee.ServletType;
import jeus.xml.binding.j2ee.SessionBeanType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.TxConfType;
import jeus.xml.binding.jeusDD.WebServicesConfigType;
import jeus.xml.binding.util.JAXBContextFactory;
import jeus.xml.binding.webservicesHelper.WebXmlBindingHelper;
import jeus.xml.binding.webservicesHelper.WebservicesXmlBindingHelper;
import jeus.xml.util.XMLSurgeon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DescriptorBindingTest {
    /**
     * Context paths of the standard and the server binding packages, passed to JAXBContextFactory.
     */
    private static final String J2EE = "jeus.xml.binding.j2ee", JEUS = "jeus.xml.binding.jeusDD";

    /**
     * Returns the unmarshalled root as Object, so callers cast it to the type they expect from the
     * document.
     */
    private static Object read(String contextPath, InputStream in) throws Exception {
        return XMLSurgeon.operate(JAXBContextFactory.getContext(contextPath).createUnmarshaller(), in);
    }

    /**
     * A leading slash makes the resource path relative to the classpath root rather than this
     * package.
     */
    private static Object read(String contextPath, String resource) throws Exception {
        return read(contextPath, DescriptorBindingTest.class.getResourceAsStream(resource));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String write(String contextPath, QName root, Object value) throws Exception {
        Marshaller marshaller = JAXBContextFactory.getContext(contextPath).createMarshaller();
        StringWriter out = new StringWriter();
        // A raw JAXBElement is used because the value's class is known only at run time; the
        // wrapper supplies the root element name that the bound *Type class does not carry.
        marshaller.marshal(new JAXBElement(root, value.getClass(), value), out);
        return out.toString();
    }

    /** Writes the bound value back, reads that again and checks that the second write is the same. */
    private static void assertWrittenBackAlike(String contextPath, QName root, Object value) throws Exception {
        // The first write is the baseline rather than the source file, so layout or
        // namespace-prefix differences in the sample files cannot fail the check.
        String written = write(contextPath, root, value);
        // The written text is encoded as UTF-8, the encoding the marshaller declares by default,
        // before it is read again.
        Object reread = read(contextPath, new ByteArrayInputStream(written.getBytes("UTF-8")));
        assertEquals(written, write(contextPath, root, reread));
    }

    /**
     * Root elements of the standard descriptors are in the Java EE namespace.
     */
    private static QName javaee(String local) {
        return new QName("http://java.sun.com/xml/ns/javaee", local);
    }

    /**
     * Root elements of the server descriptors are in the jeus namespace.
     */
    private static QName jeus(String local) {
        return new QName("urn:jeus:xml:ns:jeus", local);
    }

    @Test
    void readsAndWritesTheStandardDescriptors() throws Exception {
        WebAppType web = (WebAppType) read(J2EE, "/descriptors/web.xml");
        // The web-app content is a mixed list, so the servlets are filtered out by type and the
        // first one is checked.
        assertEquals("hello.HelloImpl", BindingHelper.getSubList(web.getDescriptionAndDisplayNameAndIcon(), ServletType.class)
                .get(0).getServletClass().getValue());
        assertWrittenBackAlike(J2EE, javaee("web-app"), web);

        EjbJarType ejbJar = (EjbJarType) read(J2EE, "/descriptors/ejb-jar.xml");
        // The first enterprise bean in the sample is expected to be a session bean, so the cast
        // holds only for that file.
        assertEquals("hello.HelloIF", ((SessionBeanType) ejbJar.getEnterpriseBeans().getSessionOrEntityOrMessageDriven()
                .get(0)).getServiceEndpoint().getValue());
        assertWrittenBackAlike(J2EE, javaee("ejb-jar"), ejbJar);

        // J2EE 1.4 documents are read into the Java EE bindings
        WebservicesType webservices = (WebservicesType) read(J2EE, "/descriptors/webservices.xml");
        // The wsdl-port value is bound as a QName and compared with namespace and local part.
        assertEquals(new QName("urn:hello", "HelloIFPort"),
                webservices.getWebserviceDescription().get(0).getPortComponent().get(0).getWsdlPort().getValue());
        assertWrittenBackAlike(J2EE, javaee("webservices"), webservices);

        JavaWsdlMappingType mapping = (JavaWsdlMappingType) read(J2EE, "/descriptors/Hello-mapping.xml");
        assertEquals("urn:hello", mapping.getPackageMapping().get(0).getNamespaceURI().getValue());
        assertWrittenBackAlike(J2EE, javaee("java-wsdl-mapping"), mapping);
    }

    @Test
    void readsAndWritesTheServerDescriptors() throws Exception {
        JeusWebservicesDdType dd = (JeusWebservicesDdType) read(JEUS, "/descriptors/jeus-webservices-dd.xml");
        assertEquals("/tmp/published", dd.getService().get(0).getWsdlPublish().getFilePublish().getPublishPath());
        // The transport guarantee is an enum, so value() gives its XML text for the comparison.
        assertEquals("CONFIDENTIAL", dd.getService().get(0).getPort().get(0).getEjbTransportGuarantee().value());
        assertWrittenBackAlike(JEUS, jeus("jeus-webservices-dd"), dd);

        WebServicesConfigType config = (WebServicesConfigType) read(JEUS, "/tools/hello-policy.xml");
        // The policy file binds the tx setting to the enum constant REQUIRED, reached through
        // endpoint and operation policy subjects.
        assertEquals(TxConfType.REQUIRED, config.getPolicy().get(0).getEndpointPolicySubject().get(0)
                .getOperationPolicySubject().get(0).getTxPolicy().getTxConf());
        assertWrittenBackAlike(JEUS, jeus("web-services-config"), config);
    }

    @Test
    void helpersWriteWebAndWebservicesFilesThatReadBackEqual(@TempDir Path dir) throws Exception {
        // Appends the servlet and servlet mapping of a web-app built for Hello to an empty
        // web-app.
        WebAppType web = WebXmlBindingHelper.appendServletAndServletMappingType(
                WebXmlBindingHelper.createWebAppType(), WebXmlBindingHelper.createWebAppType("Hello", "hello.HelloImpl"));
        // marshalAsFile returns the path of the file it wrote under the temporary directory; that
        // path is read back.
        String webXml = WebXmlBindingHelper.marshalAsFile(web, dir.toString());
        WebAppType webRead = (WebAppType) read(J2EE, new FileInputStream(webXml));
        // The built and the reread objects are compared through their written XML, not through
        // equals.
        assertEquals(write(J2EE, javaee("web-app"), web), write(J2EE, javaee("web-app"), webRead));

        WebservicesType webservices = WebservicesXmlBindingHelper.appendWebserviceDescriptionType(
                WebservicesXmlBindingHelper.createWebservices(),
                WebservicesXmlBindingHelper.createWebserviceDescritionType("HelloService", "WEB-INF/wsdl/Hello.wsdl",
                        "WEB-INF/Hello-mapping.xml", true, new QName("urn:hello", "HelloIFPort"), "hello.HelloIF",
                        new ArrayList<Object>()));
        // The webservices descriptor goes through the same write-file, read and compare steps as
        // web.xml.
        String webservicesXml = WebservicesXmlBindingHelper.marshalAsFile(webservices, dir.toString());
        WebservicesType webservicesRead = (WebservicesType) read(J2EE, new FileInputStream(webservicesXml));
        assertEquals(write(J2EE, javaee("webservices"), webservices), write(J2EE, javaee("webservices"), webservicesRead));
    }
}

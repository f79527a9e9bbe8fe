// Stand-in for the deployer's reader and writer of one descriptor file (host class, not part of this module).
package jeus.deploy.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.Binder;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import jeus.deploy.archivist.AbstractArchive;
import jeus.webservices.jaxrpc.tools.wscompile.NamespaceConverter;
import jeus.xml.binding.DescriptorBinder;
import jeus.xml.binding.util.JAXBContextFactory;
import jeus.xml.util.DomProcessor;
import jeus.xml.util.XMLSurgeon;

/**
 * One descriptor file of a module, read and written through its JAXB bindings. A descriptor in
 * the J2EE 1.4 namespace is read into the Java EE bindings.
 */
public abstract class DeploymentDescriptorFile {
    private final String contextPath;
    private final QName rootElement;
    private final String folder;
    private final String fileName;

    /**
     * @param contextPath the binding package
     * @param folder the folder of the file in the archive; null for the archive root
     */
    protected DeploymentDescriptorFile(String contextPath, QName rootElement, String folder, String fileName) {
        this.contextPath = contextPath;
        this.rootElement = rootElement;
        this.folder = folder;
        this.fileName = fileName;
    }

    private File getFile(AbstractArchive archive) {
        File dir = (folder == null) ? new File(archive.getArchiveUri()) : new File(archive.getArchiveUri(), folder);
        return new File(dir, fileName);
    }

    private JAXBContext getContext() throws JAXBException {
        return JAXBContextFactory.getContext(contextPath, DeploymentDescriptorFile.class.getClassLoader());
    }

    /** The root value of the descriptor (not its JAXBElement). */
    public Object getDeploymentDescriptor(AbstractArchive archive) throws IOException, JAXBException {
        InputStream in = new FileInputStream(getFile(archive));
        try {
            return XMLSurgeon.operate(getContext().createUnmarshaller(), in);
        } catch (IOException | JAXBException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new JAXBException(e);
        } finally {
            in.close();
        }
    }

    /** The descriptor with the binder that keeps it tied to the DOM it was read from. */
    public DescriptorBinder getDeploymentDescriptorWithBinder(AbstractArchive archive) throws IOException, JAXBException {
        File file = getFile(archive);
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        ByteArrayOutputStream converted = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            NamespaceConverter.convertJavaEE4Document(in, converted);
        } finally {
            in.close();
        }
        Document document;
        try {
            document = DomProcessor.parse(new ByteArrayInputStream(converted.toByteArray()));
        } catch (Exception e) {
            throw new JAXBException(e);
        }
        Binder<Node> binder = getContext().createBinder();
        return new DescriptorBinder(binder, binder.unmarshal(document));
    }

    /**
     * Writes the descriptor to its file in the archive. SAXException belongs to the server's
     * contract for descriptor writers; writing here does not raise it.
     */
    public void marshalDescriptor(JAXBElement<?> descriptor, AbstractArchive archive) throws IOException, JAXBException, SAXException {
        File file = getFile(archive);
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Marshaller marshaller = getContext().createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        OutputStream out = new FileOutputStream(file);
        try {
            marshaller.marshal(descriptor, out);
        } finally {
            out.close();
        }
    }

    /** Writes a descriptor root value under the file's root element. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void serializeDescriptor(Object descriptor, AbstractArchive archive) throws IOException, JAXBException, SAXException {
        marshalDescriptor(new JAXBElement(rootElement, descriptor.getClass(), descriptor), archive);
    }
}

/*
 * Decides per call where the module's descriptors live by probing the source archive through
 * getDescriptorDir, so all three public methods agree on WEB-INF or META-INF without shared state.
 * A caller uses doesAllJEUSDDExist to tell whether generation is needed, initJeusDescriptor to
 * build the descriptor in memory from the parsed webservices.xml, and writeDescriptor to serialize
 * it. writeDescriptor reads only the first element of the array it is given, so it expects the
 * array that initJeusDescriptor returns.
 */
package jeus.webservices.deploy.service;

import java.io.IOException;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.deployer.ModuleDeployer;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.tool.ddinit.DDInitializer;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ServiceType;

/**
 * Writes the default jeus-webservices-dd.xml of a module with a webservices.xml (WEB-INF/ for a
 * web module, META-INF/ for an EJB module): a service per webservice-description and a port per
 * port-component, with no further settings.
 */
public class ServiceDdInitializer extends DDInitializer {
    /**
     * WEB_DIR is probed before EJB_DIR, so an archive with a webservices.xml in both directories
     * is treated as a web module.
     */
    private static final String WEB_DIR = "WEB-INF";
    private static final String EJB_DIR = "META-INF";
    private static final String WEBSERVICES_XML = "webservices.xml";
    private static final String JEUS_WEBSERVICES_DD = "jeus-webservices-dd.xml";

    public ServiceDdInitializer() {
    }

    public ServiceDdInitializer(ModuleDeployer moduleDeployer) {
        super(moduleDeployer);
    }

    /** True when the module has no webservices.xml or already has its jeus-webservices-dd.xml. */
    public boolean doesAllJEUSDDExist() {
        String dir = getDescriptorDir();
        // A null dir yields true, so a module with no webservices.xml is reported as complete and
        // nothing is generated for it.
        return dir == null || getSourceArchive().contains(dir + "/" + JEUS_WEBSERVICES_DD);
    }

    public Object[] initJeusDescriptor() throws IOException, JAXBException {
        String dir = getDescriptorDir();
        // Unlike doesAllJEUSDDExist, a missing webservices.xml is an error here rather than an
        // empty descriptor.
        if (dir == null)
            throw new IOException("No " + WEBSERVICES_XML + " in " + WEB_DIR + " or " + EJB_DIR + " of "
                    + getSourceArchive().getArchiveUri());
        WebservicesType webservices = (WebservicesType) new WebservicesDeploymentDescriptorFile(dir)
                .getDeploymentDescriptor(getSourceArchive());

        ObjectFactory factory = new ObjectFactory();
        JeusWebservicesDdType dd = factory.createJeusWebservicesDdType();
        for (Iterator d = webservices.getWebserviceDescription().iterator(); d.hasNext();) {
            WebserviceDescriptionType desc = (WebserviceDescriptionType) d.next();
            ServiceType service = factory.createServiceType();
            // trim drops whitespace around the text taken from webservices.xml, so the stored name
            // has none even when the standard descriptor's element does.
            service.setWebserviceDescriptionName(desc.getWebserviceDescriptionName().getValue().trim());
            for (Iterator p = desc.getPortComponent().iterator(); p.hasNext();) {
                PortComponentType portComponent = (PortComponentType) p.next();
                PortType port = factory.createPortType();
                // Each port holds only its port-component-name; other port settings are left
                // unset.
                port.setPortComponentName(portComponent.getPortComponentName().getValue().trim());
                service.getPort().add(port);
            }
            dd.getService().add(service);
        }
        // The array holds exactly one descriptor, the one writeDescriptor serializes as
        // descriptors[0].
        return new Object[] { dd };
    }

    public void writeDescriptor(Object targetArchive, Object[] descriptors) throws IOException, JAXBException, SAXException {
        // A null target writes the descriptor back into the source archive itself.
        AbstractArchive target = (targetArchive != null) ? (AbstractArchive) targetArchive : getSourceArchive();
        String dir = getDescriptorDir();
        // The directory is probed again, so the file lands next to the webservices.xml; when none
        // is found it falls back to WEB-INF instead of failing.
        new WebservicesRuntimeDDFile(dir != null ? dir : WEB_DIR).serializeDescriptor(descriptors[0], target);
    }

    /** WEB-INF or META-INF, whichever holds the webservices.xml; null when neither does. */
    private String getDescriptorDir() {
        AbstractArchive archive = getSourceArchive();
        if (archive.contains(WEB_DIR + "/" + WEBSERVICES_XML))
            return WEB_DIR;
        if (archive.contains(EJB_DIR + "/" + WEBSERVICES_XML))
            return EJB_DIR;
        return null;
    }
}

package jeus.webservices.jaxrpc.deployment;

import com.sun.xml.rpc.processor.model.Model;
import com.sun.xml.rpc.processor.model.ModelProperties;
import com.sun.xml.rpc.processor.model.Port;
import com.sun.xml.rpc.processor.model.Service;
import com.sun.xml.rpc.spi.tools.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.JAXBException;

import jeus.deploy.JeusDeploymentException;
import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.deployer.ModuleDeployer;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxrpc.ServerType;
import jeus.webservices.jaxrpc.processor.config.parser.ConfigurationProcessor;
import jeus.webservices.jaxrpc.security.ServerSecurityGenerator;
import jeus.webservices.jaxrpc.tools.wscompile.CompileTool;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.webservices.utils.CompilerUtils;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.ServiceImplBeanType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ServiceType;

/**
 * The deploy-time step of JAX-RPC endpoints: reads the module's webservices.xml and
 * jeus-webservices-dd.xml and generates the ties of the port components this kind of module
 * implements, with the wscompile tool, from each port's WSDL and JAX-RPC mapping file. The
 * sources and classes go to the module's generation directory, where the module's class loader
 * finds them.
 */
public abstract class PreDeployProcessor {
    public static final String className = PreDeployProcessor.class.getName();
    protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

    private static final String fs = File.separator;
    private static final String WEBSERVICES_XML = "webservices.xml";
    private static final String JEUS_WEBSERVICES_DD = "jeus-webservices-dd.xml";

    protected final ModuleDeployer deployer;
    private final String descriptorDir;
    private final ServerType serverType;

    protected WebservicesType webservicesDD;
    protected JeusWebservicesDdType jeusWebservicesDD;

    /** The port components of this kind of module, with the description each belongs to. */
    private final Map<PortComponentType, WebserviceDescriptionType> portComponents =
            new LinkedHashMap<PortComponentType, WebserviceDescriptionType>();

    /**
     * @param descriptorDir the directory of the module's descriptors, "WEB-INF" or "META-INF"
     */
    protected PreDeployProcessor(ModuleDeployer deployer, String descriptorDir, ServerType serverType) {
        this.deployer = deployer;
        this.descriptorDir = descriptorDir;
        this.serverType = serverType;
    }

    /** The servlet-link or ejb-link of a port component this kind of module implements; else null. */
    protected abstract String getLink(ServiceImplBeanType serviceImplBean);

    /** The directory in the generation directory the generated classes go to. */
    protected abstract File getOutputDirectory();

    /** Called for each port component this kind of module implements, as the descriptors load. */
    protected void portComponentLoaded(PortComponentType portComponent, String link) throws JeusDeploymentException {
    }

    /**
     * Reads the descriptors; the server descriptor is taken from the module, else from the
     * "__ws" directory of the generation directory. True when some port component of a JAX-RPC
     * description (one with a mapping file) belongs to this kind of module.
     */
    public boolean loadDescriptors() throws IOException, JeusDeploymentException {
        FileArchive archive = deployer.getDeploymentRootArchive();
        if (!archive.contains(descriptorDir + fs + WEBSERVICES_XML)) {
            return false;
        }
        try {
            webservicesDD = (WebservicesType) new WebservicesDeploymentDescriptorFile(descriptorDir).getDeploymentDescriptor(archive);
            if (archive.contains(descriptorDir + fs + JEUS_WEBSERVICES_DD)) {
                jeusWebservicesDD = (JeusWebservicesDdType) new WebservicesRuntimeDDFile(descriptorDir).getDeploymentDescriptor(archive);
            } else {
                FileArchive genDirArchive = FileArchiveFactory.createArchiveStatic(
                        deployer.getGenerationDirectoryArchive().getArchiveUri() + fs + "__ws" + fs);
                if (genDirArchive.contains(JEUS_WEBSERVICES_DD)) {
                    jeusWebservicesDD = (JeusWebservicesDdType) new WebservicesRuntimeDDFile(null).getDeploymentDescriptor(genDirArchive);
                }
            }
        } catch (JAXBException e) {
            throw new JeusDeploymentException(e.getMessage(), e);
        }

        for (WebserviceDescriptionType description : webservicesDD.getWebserviceDescription()) {
            // A description without a JAX-RPC mapping file is one of JAX-WS endpoints.
            if (description.getJaxrpcMappingFile() == null) {
                continue;
            }
            for (PortComponentType portComponent : description.getPortComponent()) {
                String link = getLink(portComponent.getServiceImplBean());
                if (link != null) {
                    portComponents.put(portComponent, description);
                    portComponentLoaded(portComponent, link.trim());
                }
            }
        }
        return !portComponents.isEmpty();
    }

    /**
     * Generates and compiles the tie of each loaded port component, compiling against the
     * module's class loader (null: the thread's context class loader). A fast deploy generates
     * nothing, the classes of an earlier deploy being in place. Ties are named
     * {@code <SEI>_<wsdl port>_Tie}, or as the port's tie-class in the server descriptor says.
     */
    public boolean generateService(ClassLoader classLoader, boolean fastDeploy, boolean keepGenerated) throws JeusDeploymentException {
        if (fastDeploy) {
            return true;
        }
        if (classLoader == null) {
            classLoader = Thread.currentThread().getContextClassLoader();
        }
        logger.log(JeusMessage_Webservices1._2313_LEVEL, JeusMessage_Webservices1._2313, new Object[] {serverType, classLoader});
        logger.log(JeusMessage_Webservices1._2314_LEVEL, JeusMessage_Webservices1._2314, keepGenerated);

        String root = deployer.getDeploymentRootArchive().getArchiveUri();
        String srcDir = deployer.getGenerationDirectoryArchive().getArchiveUri();
        File outputDir = getOutputDirectory();
        outputDir.mkdirs();
        String classpath = CompilerUtils.getClasspath(classLoader);
        logger.log(JeusMessage_Webservices1._2315_LEVEL, JeusMessage_Webservices1._2315, srcDir);
        logger.log(JeusMessage_Webservices1._2316_LEVEL, JeusMessage_Webservices1._2316, srcDir);
        logger.log(JeusMessage_Webservices1._2317_LEVEL, JeusMessage_Webservices1._2317, classpath);

        for (Map.Entry<PortComponentType, WebserviceDescriptionType> entry : portComponents.entrySet()) {
            final PortComponentType portComponent = entry.getKey();
            WebserviceDescriptionType description = entry.getValue();
            ServiceType service = getServiceType(description.getWebserviceDescriptionName().getValue(), jeusWebservicesDD);
            PortType port = service == null ? null : getPortType(portComponent.getPortComponentName().getValue(), service);
            if (port != null && port.getSecurity() != null) {
                ServerSecurityGenerator.configSecurityHandler(portComponent.getHandler(), port.getSecurity());
            }
            final String wsdl = new File(root, description.getWsdlFile().getValue().trim()).toURI().toString();
            final String mapping = new File(root, description.getJaxrpcMappingFile().getValue().trim()).toURI().toString();
            final String wsdlPort = portComponent.getWsdlPort().getValue().getLocalPart();
            final String tieClass = (port == null || port.getTieClass() == null || port.getTieClass().trim().equals(""))
                    ? null : port.getTieClass().trim();

            logger.log(JeusMessage_Webservices1._2803_LEVEL, JeusMessage_Webservices1._2803);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CompileTool tool = new CompileTool(out, "wscompile") {
                /** The port component's handlers become the tie's handler chain. */
                @Override
                protected Configuration createConfiguration() throws Exception {
                    return new ConfigurationProcessor(environment, properties).process(portComponent, wsdl, mapping);
                }

                /** The tie of the port component's WSDL port takes the name the descriptor gives. */
                @Override
                protected void withModelHook() {
                    if (tieClass == null) {
                        return;
                    }
                    for (Iterator services = ((Model) processor.getModel()).getServices(); services.hasNext();) {
                        for (Iterator ports = ((Service) services.next()).getPorts(); ports.hasNext();) {
                            Port modelPort = (Port) ports.next();
                            if (modelPort.getName().getLocalPart().equals(wsdlPort)) {
                                modelPort.setProperty(ModelProperties.PROPERTY_TIE_CLASS_NAME, tieClass);
                            }
                        }
                    }
                }
            };
            tool.setWsdlLocation(wsdl);
            tool.setJaxrpcMappingLocation(mapping);
            String[] args = {"-gen:server", "-f:wsi", "-classpath", classpath, "-d", outputDir.getPath(), "-s", srcDir,
                    "-nd", srcDir, keepGenerated ? "-keep" : ""};
            if (!tool.run(args)) {
                throw new JeusDeploymentException("The tie of the port component "
                        + portComponent.getPortComponentName().getValue() + " could not be generated: " + out);
            }
            logger.log(JeusMessage_Webservices1._2804_LEVEL, JeusMessage_Webservices1._2804, tieClass != null ? tieClass
                    : portComponent.getServiceEndpointInterface().getValue().trim() + "_" + wsdlPort + "_Tie");
        }
        return true;
    }

    /** The server descriptor's service of the webservice description; null when there is none. */
    public static ServiceType getServiceType(String webserviceDescriptionName, JeusWebservicesDdType jeusWebservicesDD) {
        if (jeusWebservicesDD == null || webserviceDescriptionName == null) {
            return null;
        }
        for (ServiceType service : jeusWebservicesDD.getService()) {
            if (webserviceDescriptionName.trim().equals(service.getWebserviceDescriptionName().trim())) {
                return service;
            }
        }
        return null;
    }

    /** The servlet-link, else the ejb-link of the port component; null when it has neither. */
    public static String getLinkName(PortComponentType portComponent) {
        ServiceImplBeanType serviceImplBean = portComponent.getServiceImplBean();
        if (serviceImplBean == null) {
            return null;
        }
        if (serviceImplBean.getServletLink() != null) {
            return serviceImplBean.getServletLink().getValue().trim();
        }
        if (serviceImplBean.getEjbLink() != null) {
            return serviceImplBean.getEjbLink().getValue().trim();
        }
        return null;
    }

    /** The service's port of the port component; null when there is none. */
    public static PortType getPortType(String portComponentName, ServiceType service) {
        for (PortType port : service.getPort()) {
            if (portComponentName.trim().equals(port.getPortComponentName().trim())) {
                return port;
            }
        }
        return null;
    }
}

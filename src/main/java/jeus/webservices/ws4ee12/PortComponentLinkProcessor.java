package jeus.webservices.ws4ee12;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import jeus.deploy.JeusDeploymentException;
import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.deployer.EARDeployer;
import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.deploy.deployer.ModuleDeployer;
import jeus.deploy.deployer.description.type.JeusModuleType;
import jeus.deploy.io.ApplicationDeploymentDescriptorFile;
import jeus.deploy.io.WebDeploymentDescriptorFile;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebRuntimeDDFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.management.j2ee.DeploymentContext;
import jeus.servlet.deployment.descriptor.WebAppDescriptor;
import jeus.servlet.deployment.descriptor.WebXmlJaxbHelper;
import jeus.util.logging.JeusLogger;
import jeus.webservices.descriptor.j2ee.client.PortComponentRef;
import jeus.webservices.jaxrpc.ServerType;
import jeus.webservices.jaxrpc.deployment.PreDeployProcessor;
import jeus.webservices.jaxrpc.server.ServerUtil;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.xml.binding.j2ee.ApplicationType;
import jeus.xml.binding.j2ee.ModuleType;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.j2ee.WebType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.ContextType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.NameValueType;
import jeus.xml.binding.jeusDD.PortInfoType;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ServiceType;
import jeus.xml.binding.webservicesHelper.PortComponentRefPair;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

public class PortComponentLinkProcessor {

    public static final String className = PortComponentLinkProcessor.class.getName();
    private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

    /**
     * Platform separator used to build descriptor entry paths such as META-INF plus
     * webservices.xml when probing the module archive.
     */
    private static final String fs = File.separator;
    private static final String J2EE_APPLICATION_DD = "application.xml";
    private static final String J2EE_WEBSERVICES_DD = "webservices.xml";
    private static final String JEUS_WEBSERVICES_DD = "jeus-webservices-dd.xml";
    private static final String J2EE_WEB_DD = "web.xml";
    private static final String JEUS_WEB_DD = "jeus-web-dd.xml";

    private EARDeployer earDeployer;
    private ModuleDeployer moduleDeployer;
    private FileArchive j2eeModuleArchive;
    /**
     * Points at the __ws subdirectory of the module's generation directory; it is the fallback
     * source of jeus-webservices-dd.xml when the module archive has none.
     */
    private FileArchive genDirArchive;
    private String moduleURI;
    private String portComponentName;
    /**
     * META-INF for EJB modules and WEB-INF for WAR modules; stays null for any other module type.
     */
    private String descDir;
    private ServerType serverType;
    /**
     * Only the first entry of the default HTTP port array is used for every generated address.
     */
    private int httpPort = ServerUtil.getDefaultHttpPort()[0];

    /**
     * Accepts either a bare port component name, which targets the current context's module, or
     * moduleUri#name. For example, "hello.jar#HelloPort" gives moduleURI "hello.jar" and
     * portComponentName "HelloPort".
     */
    private PortComponentLinkProcessor(String portComponentLink) throws IOException {
        DeploymentContext ctx = DeploymentContext.currentContext();
        earDeployer = ctx.getEARDeployer();

        // Splits at the first '#', so everything after it, including any further '#', becomes the
        // port component name.
        int idx = portComponentLink.indexOf("#");
        if (idx < 0) {
            portComponentName = portComponentLink;
            moduleDeployer = ctx.getModuleDeployer();
            moduleURI = moduleDeployer.getModuleUri();
        } else {
            portComponentName = portComponentLink.substring(idx + 1);
            moduleURI = portComponentLink.substring(0, idx);
            moduleDeployer = earDeployer.getModuleDeployer(moduleURI);
        }

        // Returning here leaves j2eeModuleArchive null, so getLinkedPortComponent returns null and
        // link skips this port-info without failing deployment.
        if (moduleDeployer == null) {
            logger.warning("PortComponentLinkProcessor#<init> Cannot find a linking module: " + moduleURI);
            logger.log(JeusMessage_Webservices1._7913_LEVEL, JeusMessage_Webservices1._7913, moduleURI);
            return;
        }

        j2eeModuleArchive = moduleDeployer.getDeploymentRootArchive();
        // The trailing separator makes the archive root the __ws directory, so the generated
        // descriptor is looked up by bare file name.
        genDirArchive = FileArchiveFactory.createArchiveStatic(moduleDeployer.getGenerationDirectoryArchive().getArchiveUri() + File.separator + "__ws" + File.separator);

        // The EJB check comes first; serverType and descDir together decide which descriptors are
        // read and which address builder runs.
        if (moduleDeployer instanceof EJBModuleDeployer) {
            serverType = ServerType.EJBModule;
            descDir = "META-INF";
        } else if (JeusModuleType.WAR == moduleDeployer.getModuleType()) {
            serverType = ServerType.WebModule;
            descDir = "WEB-INF";
        }
    }

    /**
     * Mutates the port-info entries of serviceRefPair in place by setting their WSDL port and
     * appending the endpoint address property. Any failure is rethrown as a
     * JeusDeploymentException carrying the original message and cause.
     */
    public static void link(ServiceRefPair serviceRefPair) throws JeusDeploymentException {
        try {
            List<PortComponentRefPair> portComponentRefPairList = serviceRefPair.getPortComponentRefPairs();
            for (PortComponentRefPair portComponentRefPair : portComponentRefPairList) {
                PortComponentRef portComponentRef = portComponentRefPair.getStdDD();
                String portComponentLink = portComponentRef.getPortComponentLink();
                // Refs without a port-component-link are left for ordinary configuration.
                if (portComponentLink == null) {
                    continue;
                }

                List<PortInfoType> portInfoList = serviceRefPair.getPortInfoList();
                for (PortInfoType portInfo : portInfoList) {
                    // The ref's service endpoint interface is matched against every port-info, so
                    // several port-info entries can receive the same linked address.
                    if (!portComponentRef.getServiceEndpointInterface().equals(portInfo.getServiceEndpointInterface())) {
                        continue;
                    }

                    // check if endpoint-address-property is already defined.
                    List<NameValueType> stubPropertyList = portInfo.getStubProperty();
                    boolean isExisting = false;
                    for (NameValueType nameValue : stubPropertyList) {
                        if ("javax.xml.rpc.service.endpoint.address".equals(nameValue.getName())) {
                            isExisting = true;
                            break;
                        }
                    }

                    // An address already set explicitly wins and is never overwritten by the
                    // linked one.
                    if (isExisting) {
                        continue;
                    }

                    // A fresh processor is built per matching port-info, so module descriptors are
                    // re-read for each one.
                    PortComponentLinkProcessor portComponentLinkProcessor = new PortComponentLinkProcessor(portComponentLink);
                    PortComponentType portComponent = portComponentLinkProcessor.getLinkedPortComponent();
                    if (portComponent != null) {

                        String endpointAddress = portComponentLinkProcessor.getLinkedEndpointAddress(portComponent);
                        // Logged before the null check, so an unresolved link is still recorded
                        // with a null address.
                        logger.log(JeusMessage_Webservices1._7802_LEVEL, JeusMessage_Webservices1._7802, new Object[]{portComponentLink, endpointAddress});
                        // A null address means no URL pattern was found; the port-info is then
                        // left exactly as it was.
                        if (endpointAddress != null) {
                            // When the port component declares no wsdl-port, this writes null over
                            // any WSDL port the port-info already had.
                            QName wsdlPort = (portComponent.getWsdlPort() != null) ? portComponent.getWsdlPort().getValue() : null;
                            portInfo.setWsdlPort(wsdlPort);

                            NameValueType endpointAddressProperty = new NameValueType();
                            endpointAddressProperty.setName("javax.xml.rpc.service.endpoint.address");
                            endpointAddressProperty.setValue(endpointAddress);

                            stubPropertyList.add(endpointAddressProperty);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            throw new JeusDeploymentException(ex.getMessage(), ex);
        }
    }


    /**
     * Returns the first port component whose name matches, searching all webservice descriptions
     * in order. It yields null when the archive is absent, the module has no webservices.xml under
     * descDir, or nothing matches.
     */
    private PortComponentType getLinkedPortComponent() throws Exception {
        if (j2eeModuleArchive != null && j2eeModuleArchive.contains(descDir + fs + J2EE_WEBSERVICES_DD)) {
            WebservicesDeploymentDescriptorFile wsddf = new WebservicesDeploymentDescriptorFile(descDir);
            WebservicesType webservicesDD = (WebservicesType) wsddf.getDeploymentDescriptor(j2eeModuleArchive);

            for (WebserviceDescriptionType webserviceDescription : webservicesDD.getWebserviceDescription()) {
                for (PortComponentType portComponent : webserviceDescription.getPortComponent()) {
                    if (portComponentName.equals(portComponent.getPortComponentName().getValue())) {
                        return portComponent;
                    }
                }
            }
        }

        return null;
    }


    /**
     * A null serverType is not handled by the switch, so this relies on getLinkedPortComponent
     * having returned a component only for EJB or WAR modules.
     */
    private String getLinkedEndpointAddress(PortComponentType portComponent) throws Exception {
        String linkedEndpointAddress;
        switch (serverType) {
            case EJBModule:
                linkedEndpointAddress = getLinkedEJBEndpointAddress();
                break;
            case WebModule:
                linkedEndpointAddress = getLinkedServletEndpointAddress(portComponent);
                break;
            default:
                linkedEndpointAddress = null;
        }
        return linkedEndpointAddress;
    }

    private String getLinkedEJBEndpointAddress() throws Exception {
        String contextPath = getEJBContextPath();
        String baseAddress = "http://" + "localhost:" + httpPort + contextPath;

        String urlPattern = getEJBURLPattern();
        return (urlPattern != null) ? (baseAddress + urlPattern) : null;
    }

    private String getLinkedServletEndpointAddress(PortComponentType portComponent) throws Exception {
        String contextPath = getWebContextPath();
        String baseAddress = "http://" + "localhost:" + httpPort + contextPath;

        // The servlet name comes from the port component's service implementation link, and its
        // first servlet mapping supplies the path.
        String servletLinkName = PreDeployProcessor.getLinkName(portComponent);
        String urlPattern = getWebURLPattern(servletLinkName);
        return (urlPattern != null) ? (baseAddress + urlPattern) : null;
    }

    /**
     * Looks in the module's own jeus-webservices-dd.xml first, then in the generated one, then
     * falls back to a name derived from the module. The result always gets a leading '/'.
     */
    private String getEJBContextPath() throws Exception {
        String contextPath = null;
        if (j2eeModuleArchive.contains(descDir + fs + JEUS_WEBSERVICES_DD)) {
            WebservicesRuntimeDDFile wsrdd = new WebservicesRuntimeDDFile("META-INF");
            JeusWebservicesDdType jeusWebservicesDD = (JeusWebservicesDdType) wsrdd.getDeploymentDescriptor(j2eeModuleArchive);
            contextPath = jeusWebservicesDD.getEjbContextPath();
        } else if (genDirArchive != null && genDirArchive.contains(JEUS_WEBSERVICES_DD)) {
            // A null directory makes the descriptor be read from the root of the __ws archive.
            WebservicesRuntimeDDFile wsrdd = new WebservicesRuntimeDDFile(null);
            JeusWebservicesDdType jeusWebservicesDD = (JeusWebservicesDdType) wsrdd.getDeploymentDescriptor(genDirArchive);
            contextPath = jeusWebservicesDD.getEjbContextPath();
        }

        if (contextPath == null) {
            // For example, module name "hello" gives "hello_jar____ws", which becomes
            // "/hello_jar____ws" below.
            contextPath = moduleDeployer.getModuleName() + "_jar____ws";
        }

        if (contextPath != null && contextPath.startsWith("/") == false) {
            contextPath = "/" + contextPath;
        }

        return contextPath;
    }

    /**
     * Tries the context path in jeus-web-dd.xml, then the context-root in the enclosing
     * application.xml for the matching web-uri, then the module name. A leading '/' is added if
     * missing.
     */
    private String getWebContextPath() throws Exception {
        String contextPath = null;

        if (j2eeModuleArchive.contains(descDir + fs + JEUS_WEB_DD)) {
            WebRuntimeDDFile wrdd = new WebRuntimeDDFile(null);
            ContextType jeusWebDD = (ContextType)wrdd.getDeploymentDescriptor(j2eeModuleArchive);
            contextPath = jeusWebDD.getContextPath();
        }

        // earDeployer is checked for null, so the application.xml step is skipped when no EAR
        // deployer is present.
        if (contextPath == null && earDeployer != null) {
            FileArchive archive = earDeployer.getDeploymentRootArchive();
            if (archive.contains("META-INF" + fs + J2EE_APPLICATION_DD)) {
                ApplicationType appDD = (ApplicationType)new ApplicationDeploymentDescriptorFile().getDeploymentDescriptor(archive);
                // The web module in application.xml whose web-uri matches the linked module
                // supplies the context-root.
                for (ModuleType module : appDD.getModule()) {
                    WebType web = module.getWeb();
                    if (web != null && web.getContextRoot() != null
                            && web.getWebUri() != null && moduleURI != null && moduleURI.equals(web.getWebUri().getValue())) {
                        contextPath = web.getContextRoot().getValue();
                        break;
                    }
                }
            }
        }

        if (contextPath == null) {
            contextPath = moduleDeployer.getModuleName();
        }

        if (contextPath != null && !contextPath.startsWith("/")) {
            contextPath = "/" + contextPath;
        }
        return contextPath;
    }

    /**
     * Uses the same descriptor order as getEJBContextPath but has no default. If the module
     * archive holds the descriptor but no port matches, the generated descriptor is not consulted
     * and null results.
     */
    private String getEJBURLPattern() throws Exception {
        if (j2eeModuleArchive.contains(descDir + fs + JEUS_WEBSERVICES_DD)) {
            WebservicesRuntimeDDFile wsrdd = new WebservicesRuntimeDDFile("META-INF");
            JeusWebservicesDdType jeusWebservicesDD = (JeusWebservicesDdType) wsrdd.getDeploymentDescriptor(j2eeModuleArchive);
            for (ServiceType service : jeusWebservicesDD.getService()) {
                for (PortType port : service.getPort()) {
                    if (portComponentName.equals(port.getPortComponentName())) {
                        return port.getEjbEndpointUrl();
                    }
                }
            }
        } else if (genDirArchive != null && genDirArchive.contains(JEUS_WEBSERVICES_DD)) {
            WebservicesRuntimeDDFile wsrdd = new WebservicesRuntimeDDFile(null);
            JeusWebservicesDdType jeusWebservicesDD = (JeusWebservicesDdType) wsrdd.getDeploymentDescriptor(genDirArchive);
            for (ServiceType service : jeusWebservicesDD.getService()) {
                for (PortType port : service.getPort()) {
                    if (portComponentName.equals(port.getPortComponentName())) {
                        return port.getEjbEndpointUrl();
                    }
                }
            }
        }

        return null;
    }

    private String getWebURLPattern(String servletName) throws Exception {
        // Without a web.xml no mapping can be found, and the caller then produces no address.
        if (j2eeModuleArchive.contains(descDir + fs + J2EE_WEB_DD)) {
            WebDeploymentDescriptorFile wddf = new WebDeploymentDescriptorFile();
            WebAppType webAppDD = (WebAppType) wddf.getDeploymentDescriptor(j2eeModuleArchive);
            // Converts the JAXB web.xml into a descriptor whose servlet mappings are keyed by
            // servlet name.
            WebAppDescriptor webAppDesc = WebXmlJaxbHelper.configureWeb(webAppDD);

            Map<String, List<String>> servletMappings = webAppDesc.getServletMappings();
            List<String> mappings = servletMappings.get(servletName);
            return (mappings != null && !mappings.isEmpty()) ? mappings.get(0) : null;
        }

        return null;
    }
}

package jeus.webservices.deploy.service;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.axis.wsdl.symbolTable.SymbolTable;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.deployer.ModuleDeployer;
import jeus.webservices.ext.wsdlj2ee.tojava.JaxRpcMapper;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ServiceType;
import jeus.xml.binding.webservicesHelper.WebservicesPair;

/**
 * The state shared by the deploy-time steps for the web services of one module: its archive, its
 * descriptors, and the endpoint URLs that require a secure connection.
 */
public class ServiceGenContext {
    private final ModuleDeployer moduleDeployer;
    private final AbstractArchive archive;
    private final ClassLoader loader;
    private final int mode;
    private WebservicesPair webservicesDDPair;
    private WebAppType webStdDD;
    // wsdl-file path as written in webservices.xml -> symbol table of that WSDL
    private final HashMap symbolTableMap = new HashMap();
    // jaxrpc-mapping-file path as written in webservices.xml -> mapper of that file
    private final HashMap jaxrpcMappingMap = new HashMap();
    // port-component-name -> class name of the tie generated for it
    private final HashMap portComponent2TieMap = new HashMap();
    // null until initSecureUrls: then no endpoint requires a secure connection
    private Set<String> secureUrls;

    /**
     * @param mode the kind of module: ServiceGenerator.WEB_WEBSERVICE (1) or EJB_WEBSERVICE (2)
     */
    public ServiceGenContext(ModuleDeployer moduleDeployer, AbstractArchive archive, ClassLoader loader, int mode) {
        this.moduleDeployer = moduleDeployer;
        this.archive = archive;
        this.loader = loader;
        this.mode = mode;
    }

    public ModuleDeployer getModuleDeployer() {
        return moduleDeployer;
    }

    public AbstractArchive getArchive() {
        return archive;
    }

    public ClassLoader getLoader() {
        return loader;
    }

    public int getMode() {
        return mode;
    }

    /** The module's web.xml; null for an EJB module or until it is read. */
    public WebAppType getWebStdDD() {
        return webStdDD;
    }

    public void setWebStdDD(WebAppType webStdDD) {
        this.webStdDD = webStdDD;
    }

    public HashMap getSymbolTableMap() {
        return symbolTableMap;
    }

    public HashMap getJaxrpcMappingMap() {
        return jaxrpcMappingMap;
    }

    public HashMap getPortComponent2TieMap() {
        return portComponent2TieMap;
    }

    /** The symbol table of the wsdl-file (path as in webservices.xml); null if none was built. */
    public SymbolTable getSymbolTable(String wsdlFile) {
        return (SymbolTable) symbolTableMap.get(wsdlFile);
    }

    /** The mapper of the jaxrpc-mapping-file (path as in webservices.xml); null if none was loaded. */
    public JaxRpcMapper getJaxRpcMapper(String mappingFile) {
        return (JaxRpcMapper) jaxrpcMappingMap.get(mappingFile);
    }

    public WebservicesPair getWebservicesDDPair() {
        return webservicesDDPair;
    }

    public void setWebservicesDDPair(WebservicesPair webservicesDDPair) {
        this.webservicesDDPair = webservicesDDPair;
    }

    /**
     * The URL pattern of the port component in its context: the first url-pattern of the servlet
     * it links to, or for an EJB link the ejb-endpoint-url of its port in the JEUS descriptor;
     * null when there is none.
     */
    public String getEndpointURLByPortComponentName(String portComponentName) {
        String servletName = webservicesDDPair.getServiceImplServletLinkName(portComponentName);
        if (servletName != null) {
            return webservicesDDPair.getServletNameToUrlMap().get(servletName);
        }
        if (webservicesDDPair.getExtDD() != null) {
            for (ServiceType service : webservicesDDPair.getExtDD().getService()) {
                for (PortType port : service.getPort()) {
                    if (portComponentName.equals(port.getPortComponentName()) && port.getEjbEndpointUrl() != null) {
                        String url = port.getEjbEndpointUrl();
                        return url.startsWith("/") ? url : "/" + url;
                    }
                }
            }
        }
        return null;
    }

    /** Starts the list of endpoint URLs that require a secure connection. */
    public void initSecureUrls() {
        secureUrls = new HashSet<String>();
    }

    public void addSecureUrl(String url) {
        secureUrls.add(url.startsWith("/") ? url : "/" + url);
    }

    public boolean isRequiringSecureConnection(String url) {
        return secureUrls != null && url != null && secureUrls.contains(url.startsWith("/") ? url : "/" + url);
    }
}

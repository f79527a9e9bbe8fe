/*
 * Works out the URL paths under which a deployed module's web service endpoints are published, and
 * tests whether a module needs web service deployment at all. The constructor reads the standard
 * webservices.xml and the vendor runtime descriptor once from the deployment root archive. The
 * instance lookups check those descriptors first, then endpoint annotations, then names taken from
 * the web service annotations or the class. Static helpers test for descriptors, service
 * references, annotations and metadata-complete, and can generate the runtime descriptor.
 */
package jeus.webservices.wsee;

import com.sun.xml.ws.server.EndpointFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.ejb.Stateless;
import javax.jws.WebService;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceProvider;

import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.deploy.deployer.ModuleDeployer;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.ejb.metadata.BeanInfo;
import jeus.servlet.deployment.WebModuleDeployer;
import jeus.servlet.deployment.descriptor.WebAppDescriptor;
import jeus.tool.ddinit.DDInitializer;
import jeus.webservices.annotation.EndpointDescription;
import jeus.webservices.deploy.service.ServiceDdInitializer;
import jeus.xml.binding.BindingHelper;
import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.j2ee.EnterpriseBeansType;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.ServiceImplBeanType;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.j2ee.SessionBeanType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ServiceType;

public class DeploymentConfiguration {
    /**
     * Separator used to build descriptor paths relative to the archive root, for example "WEB-INF"
     * + fs + "webservices.xml".
     */
    private static final String fs = File.separator;
    private static final String META_INF = "META-INF";
    private static final String WEB_INF = "WEB-INF";
    private static final String WEBSERVICES_XML = "webservices.xml";
    private static final String JEUS_WEBSERVICES_DD_XML = "jeus-webservices-dd.xml";

    private final ModuleDeployer moduleDeployer;

    /**
     * Parsed webservices.xml, or null when the file is absent or could not be read; only the
     * constructor assigns it.
     */
    private WebservicesType webservicesType;
    /**
     * Parsed runtime descriptor, or null when it was found in neither the deployment root nor the
     * generation directory, or when reading it failed.
     */
    private JeusWebservicesDdType jeusWebservicesDdType;

    public DeploymentConfiguration(ModuleDeployer moduleDeployer) {
        this.moduleDeployer = moduleDeployer;

        // Each descriptor is read in its own try block, so a failure in one still lets the other
        // load; the exception is only printed and the field stays null, and the lookups then fall
        // back to annotations.
        try {
            this.webservicesType = getWebservicesType(moduleDeployer);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            this.jeusWebservicesDdType = getJeusWebservicesDdType(moduleDeployer);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ModuleDeployer getModuleDeployer() {
        return moduleDeployer;
    }

    public WebservicesType getWebservicesType() {
        return webservicesType;
    }

    public JeusWebservicesDdType getJeusWebservicesDdType() {
        return jeusWebservicesDdType;
    }

    /**
     * The context path is taken from the first source that has one: the descriptor's
     * ejb-context-path, then the annotation's contextPath, then the annotated service name, then
     * the JAX-WS default service name. A slash is prefixed when missing, so an annotation
     * contextPath of "orders" yields "/orders".
     */
    public String getEJBContextPath(Class<?> implementorClass) {
        String contextPath = getEJBContextPathFromDescriptor();

        if (contextPath != null) {
            return contextPath.startsWith("/") ? contextPath : "/" + contextPath;
        }

        contextPath = getEJBContextPathFromAnnotation(implementorClass);

        if (contextPath != null) {
            return contextPath.startsWith("/") ? contextPath : "/" + contextPath;
        }
        else {
            String serviceName = makeServiceName(implementorClass);

            // An annotation with no serviceName gives an empty string, which is treated the same
            // as no annotation.
            if (serviceName == null || serviceName.equals("")) {
                QName serviceQName = EndpointFactory.getDefaultServiceName(implementorClass);
                serviceName = serviceQName.getLocalPart();
            }
            return "/" + serviceName;
        }
    }

    /**
     * An empty ejb-context-path element counts as absent, so resolution continues with the
     * annotation.
     */
    private String getEJBContextPathFromDescriptor() {
        String contextPath = jeusWebservicesDdType != null ? jeusWebservicesDdType.getEjbContextPath() : null;
        if (contextPath != null && !contextPath.equals("")) {
            return contextPath;
        }
        else {
            return null;
        }
    }

    private static String getEJBContextPathFromAnnotation(Class<?> implementorClass) {
        EndpointDescription endpointDescription = implementorClass.getAnnotation(EndpointDescription.class);
        String contextPath = endpointDescription != null ? endpointDescription.contextPath() : null;
        if (contextPath != null && !contextPath.equals("")) {
            return contextPath;
        }
        else {
            return null;
        }
    }

    public String getEJBEndpointURL(BeanInfo beanInfo) {
        String urlPattern = getEJBEndpointURLFromDescriptor(beanInfo);

        if (urlPattern != null) {
            return urlPattern.startsWith("/") ? urlPattern : "/" + urlPattern;
        }

        urlPattern = getEJBEndpointURLFromAnntation(beanInfo.getBeanClass());

        if (urlPattern != null) {
            return urlPattern.startsWith("/") ? urlPattern : "/" + urlPattern;
        }

        return "/" + makeName(beanInfo.getBeanClass());
    }

    /**
     * The runtime descriptor's port-component-name is matched against up to three keys in turn:
     * the port component linked to this bean in webservices.xml, the makeName name, and the fully
     * qualified class name. The first key that yields a non-null URL wins.
     */
    private String getEJBEndpointURLFromDescriptor(BeanInfo beanInfo) {
        String portComponentName = getPortComponentName(beanInfo.getBeanName());
        String ejbEndpointURL = getEJBEndpointURLFromDescriptor(portComponentName);

        if (ejbEndpointURL == null) {
            ejbEndpointURL = getEJBEndpointURLFromDescriptor(makeName(beanInfo.getBeanClass()));
        }

        if (ejbEndpointURL == null) {
            ejbEndpointURL = getEJBEndpointURLFromDescriptor(beanInfo.getBeanClass().getName());
        }

        return ejbEndpointURL;
    }

    /**
     * Finds the port component whose ejb-link equals the bean name. With duplicate links, the
     * first in document order is used.
     */
    private String getPortComponentName(String beanName) {
        if (webservicesType == null || beanName == null) {
            return null;
        }

        for (WebserviceDescriptionType webserviceDescription : webservicesType.getWebserviceDescription()) {
            for (PortComponentType portComponent : webserviceDescription.getPortComponent()) {
                ServiceImplBeanType serviceImplBean = portComponent.getServiceImplBean();

                if (serviceImplBean.getEjbLink() != null
                    && serviceImplBean.getEjbLink().getValue().equals(beanName)) {

                    return portComponent.getPortComponentName().getValue();
                }
            }
        }

        return null;
    }

    /**
     * Returns the URL of the first port with a matching component name across all services. A
     * matching port without an ejb-endpoint-url still returns null, so the caller goes on to the
     * next key.
     */
    private String getEJBEndpointURLFromDescriptor(String portComponentName) {
        if (jeusWebservicesDdType == null || portComponentName == null) {
            return null;
        }

        for (ServiceType service : jeusWebservicesDdType.getService()) {
            for (PortType port : service.getPort()) {
                if (port.getPortComponentName().equals(portComponentName)) {
                    return port.getEjbEndpointUrl();
                }
            }
        }

        return null;
    }

    /**
     * An empty endpointUrl counts as unset, so the caller falls back to a generated name.
     */
    private static String getEJBEndpointURLFromAnntation(Class<?> implementorClass) {
        EndpointDescription endpointDescription = implementorClass.getAnnotation(EndpointDescription.class);
        String endpointURL = endpointDescription != null ? endpointDescription.endpointUrl() : null;
        if (endpointURL != null && !endpointURL.equals("")) {
            return endpointURL;
        }
        else {
            return null;
        }
    }

    private static String makeServiceName(Class<?> implementorClass) {
        String serviceName = null;
        WebServiceProvider wsProvider;

        if ((wsProvider = implementorClass.getAnnotation(WebServiceProvider.class)) != null) {
            serviceName = wsProvider.serviceName();
        }
        else {
            WebService ws;
            if ((ws = implementorClass.getAnnotation(WebService.class)) != null) {
                serviceName = ws.serviceName();
            }
        }

        return serviceName;
    }

    private static String makeName(Class<?> implementorClass) {
        String name = null;
        WebServiceProvider wsProvider;
        if ((wsProvider = implementorClass.getAnnotation(WebServiceProvider.class)) != null) {
            name = wsProvider.portName();
        }
        else {
            WebService ws;
            if ((ws = implementorClass.getAnnotation(WebService.class)) != null) {
                name = ws.name();
            }
        }

        if (name == null || name.equals("")) {
            name = implementorClass.getSimpleName();
        }

        return name;
    }

    public static String getURLPattern(Class<?> implementorClass) {
        String urlPattern = getEJBEndpointURLFromAnntation(implementorClass);

        if (urlPattern != null) {
            return urlPattern.startsWith("/") ? urlPattern : "/" + urlPattern;
        }

        if (implementorClass.isAnnotationPresent(Stateless.class)) {
            urlPattern = "/" + makeName(implementorClass);
        }
        else {
            String serviceName = makeServiceName(implementorClass);

            if (serviceName == null || serviceName.equals("")) {
                QName serviceQName = EndpointFactory.getDefaultServiceName(implementorClass);
                serviceName = serviceQName.getLocalPart();
            }
            // An extra guard that is absent from getEJBContextPath: if the default local part is
            // also empty, the simple class name is used, so the pattern is never just "/".
            if (serviceName.equals("")) {
                serviceName = implementorClass.getSimpleName();
            }
            urlPattern = "/" + serviceName;
        }

        return urlPattern;
    }

    /**
     * Descriptors are looked up under WEB-INF for web modules and for EJB modules embedded in
     * another archive, and under META-INF otherwise. Returns null when the file is absent, so
     * callers must handle a module without webservices.xml.
     */
    public static WebservicesType getWebservicesType(ModuleDeployer moduleDeployer) throws IOException, JAXBException {
        boolean isWebInf;
        if (moduleDeployer instanceof EJBModuleDeployer)
            isWebInf = moduleDeployer.getJ2EEDeployedObject().isEmbedded();
        else
            isWebInf = true; // for webapp

        FileArchive deploymentRootArchive = moduleDeployer.getDeploymentRootArchive();
        String webservicesXml = (isWebInf ? WEB_INF : META_INF) +  fs + WEBSERVICES_XML;
        if (deploymentRootArchive.contains(webservicesXml)) {
            return (WebservicesType) new WebservicesDeploymentDescriptorFile(isWebInf ? WEB_INF : META_INF)
                .getDeploymentDescriptor(deploymentRootArchive);
        }
        else {
            return null;
        }
    }
    
    /**
     * Looks in two places in order: the deployment root (WEB-INF or META-INF, chosen as for
     * webservices.xml), then the "__ws" subdirectory of the generation directory. The second place
     * is where a generated descriptor can be found.
     */
    private JeusWebservicesDdType getJeusWebservicesDdType(ModuleDeployer moduleDeployer) throws IOException,
            JAXBException {
        boolean isWebInf;
        if (moduleDeployer instanceof EJBModuleDeployer)
            isWebInf = moduleDeployer.getJ2EEDeployedObject().isEmbedded();
        else
            isWebInf = true; // for webapp

        FileArchive deploymentRootArchive = moduleDeployer.getDeploymentRootArchive();
        String jeusWebservicesXml = (isWebInf ? WEB_INF : META_INF) +  fs + JEUS_WEBSERVICES_DD_XML;
        if (deploymentRootArchive.contains(jeusWebservicesXml)) {
            return (JeusWebservicesDdType) new WebservicesRuntimeDDFile(isWebInf ? WEB_INF : META_INF)
                .getDeploymentDescriptor(deploymentRootArchive);
        }

        // try to find jeus-webservices-dd.xml at genDir
        String fileArchivePath = moduleDeployer.getGenerationDirectoryArchive().getArchiveUri() + fs + "__ws" + fs;
        // The generated file sits at the root of this archive, so the descriptor file is created
        // with no subdirectory prefix.
        FileArchive genDirArchive = FileArchiveFactory.createArchiveStatic(fileArchivePath);
        if (genDirArchive.contains(JEUS_WEBSERVICES_DD_XML)) {
            return (JeusWebservicesDdType) new WebservicesRuntimeDDFile(null).getDeploymentDescriptor(genDirArchive);
        }

        return null;
    }
    
    /**
     * Uses the same location rule as getWebservicesType, but only checks that the file exists
     * without parsing it, so a malformed file still counts as present.
     */
    public static boolean isWebServiceDescriptorPresent(ModuleDeployer moduleDeployer) {
        boolean isWebInf;
        if (moduleDeployer instanceof EJBModuleDeployer)
            isWebInf = moduleDeployer.getJ2EEDeployedObject().isEmbedded();
        else
            isWebInf = true; // for webapp

        FileArchive deploymentRootArchive = moduleDeployer.getDeploymentRootArchive();
        String webservicesDescriptor = (isWebInf ? WEB_INF : META_INF) + fs + WEBSERVICES_XML;
        return deploymentRootArchive.contains(webservicesDescriptor);
    }

    /**
     * True if any session bean in ejb-jar declares at least one service-ref. Entity and
     * message-driven beans are not inspected, and a missing descriptor or bean section gives
     * false.
     */
    public static boolean isServiceRefPresent(EJBModuleDeployer ejbModuleDeployer) {
        EjbJarType ejbJarType = ejbModuleDeployer.getEjbJarDD();
        if (ejbJarType != null) {
            EnterpriseBeansType enterpriseBeansType = ejbJarType.getEnterpriseBeans();
            if (enterpriseBeansType != null) {
                List<?> beanList = enterpriseBeansType.getSessionOrEntityOrMessageDriven();
                for (Object bean : beanList) {
                    if (SessionBeanType.class.isInstance(bean)) {
                        if (! ((SessionBeanType) bean).getServiceRef().isEmpty())
                            return  true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Only Servlet 2.3 and 2.4 descriptors are examined; for any other version the method returns
     * false. Service refs sit in a mixed element list that is filtered by type.
     */
    public static boolean isServiceRefPresent(WebModuleDeployer webModuleDeployer) {
        WebAppDescriptor webAppDesc = webModuleDeployer.getContext().getWebAppDesc();
        if (webAppDesc.isWebApp_2_3() || webAppDesc.isWebApp_2_4()) {
            WebAppType stdDD = webAppDesc.getWebApp();

            List<ServiceRefType> stdRefs = BindingHelper.getSubList(stdDD.getDescriptionAndDisplayNameAndIcon(),
            		ServiceRefType.class);
            if (!stdRefs.isEmpty())
                return true;
        }

        return false;
    }

    /**
     * True as soon as one bean qualifies; an empty bean list gives false.
     */
    public static boolean isWebServiceAnnotationPresent(EJBModuleDeployer ejbModuleDeployer) {
        List<BeanInfo> beanInfoList = ejbModuleDeployer.getBeanList();
        for (BeanInfo beanInfo : beanInfoList) {
            if (isWebServiceAnnotationPresent(beanInfo))
                return true;
        }
        return false;
    }

    /**
     * A bean whose class is null counts as not annotated instead of failing.
     */
    public static boolean isWebServiceAnnotationPresent(BeanInfo beanInfo) {
        Class<?> beanClass = beanInfo.getBeanClass();
        return beanClass != null && isWebServiceAnnotationPresent(beanClass);
    }

    /**
     * Checks only annotations declared on or inherited by the class itself, not those on its
     * interfaces.
     */
    public static boolean isWebServiceAnnotationPresent(Class<?> clazz) {
        return clazz.isAnnotationPresent(javax.jws.WebService.class)
               || clazz.isAnnotationPresent(javax.xml.ws.WebServiceProvider.class);
    }

    /**
     * Both checks are required: an attribute that was never set counts as not complete, whatever
     * the default value of isMetadataComplete.
     */
    public static boolean isMetadataComplete(EjbJarType ejbJarType) {
        return ejbJarType != null && (ejbJarType.isSetMetadataComplete() && ejbJarType.isMetadataComplete());
    }

    /**
     * Writes the generated runtime descriptor only when doesAllJEUSDDExist reports false, and
     * returns whether a write took place. Exceptions from initialization or writing reach the
     * caller.
     */
    public static boolean writeJeusWebservicesDD(ModuleDeployer moduleDeployer) throws Exception {
        DDInitializer webServiceDdInit = new ServiceDdInitializer(moduleDeployer);
        if (!webServiceDdInit.doesAllJEUSDDExist()) {
            webServiceDdInit.writeDescriptor(null, webServiceDdInit.initJeusDescriptor());
            return true;
        }
        else  return false;

    }
}

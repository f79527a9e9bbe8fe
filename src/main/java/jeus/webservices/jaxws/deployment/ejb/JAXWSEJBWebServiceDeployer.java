/*
 * Deploys JAX-WS web service endpoints for the session beans of an EJB 3 module. deploy chooses
 * the beans to expose in two passes: first from the webservices descriptor, after a license check,
 * and then from annotations unless the ejb-jar descriptor is metadata-complete. Each chosen bean
 * is distributed to a generated web app and recorded in processedBeanContainerMap under its bean
 * name. If any bean was recorded, deployEJBEndpoint deploys the web app, builds endpoint adapters
 * and stores a WSServletDelegate as a servlet context attribute for each bean. undeploy finds
 * those attributes under the same names and destroys the delegates before the superclass undeploy
 * runs.
 */
package jeus.webservices.jaxws.deployment.ejb;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.xml.bind.JAXBException;
import javax.xml.ws.WebServiceException;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.BeanContainer;
import jeus.ejb.EJB3Module;
import jeus.ejb.EJBDeploymentException;
import jeus.ejb.container3.SessionContainer;
import jeus.ejb.metadata.BeanInfo;
import jeus.servlet.engine.Context;
import jeus.util.logging.JeusLogger;
import jeus.webservices.License;
import jeus.webservices.jaxws.transport.http.EndpointAdapter;
import jeus.webservices.jaxws.transport.http.EndpointAdapterList;
import jeus.webservices.jaxws.transport.http.ejb.EJBContainer;
import jeus.webservices.jaxws.transport.http.ejb.EJBEndpointDeploymentProcessor;
import jeus.webservices.jaxws.transport.http.ejb.EJBResourceLoader;
import jeus.webservices.jaxws.transport.http.servlet.ServletResourceLoader;
import jeus.webservices.jaxws.transport.http.servlet.WSServlet;
import jeus.webservices.jaxws.transport.http.servlet.WSServletDelegate;
import jeus.webservices.spi.AbstractEJBWebServiceDeployer;
import jeus.webservices.spi.EJBWebAppDeployer;
import jeus.webservices.wsee.DeploymentConfiguration;
import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.ServiceImplBeanType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;

import org.xml.sax.SAXException;

/**
 * EJB Impl 소배포 Deployment Processor
 *
 */
public class JAXWSEJBWebServiceDeployer extends AbstractEJBWebServiceDeployer {
    public static final String className = JAXWSEJBWebServiceDeployer.class.getName();
    private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

    public JAXWSEJBWebServiceDeployer() {
        // The superclass gets a web app deployer for servlet version "2.5" that routes to
        // WSServlet, plus a new empty map from bean name to SessionContainer.
        super(new EJBWebAppDeployer("2.5", WSServlet.class.getName()), new HashMap<String, SessionContainer>());
    }

    @Override
    public void deploy(EJB3Module ejb3Module) throws EJBDeploymentException {
        if (logger.isLoggable(Level.FINEST)) {
            debug(logger, "#deploy: ejb3Module=" + ejb3Module.getModuleId());
        }
        try {
            EJBModuleDeployer ejbModuleDeployer = ejb3Module.getEJBModuleDeployer();
            // The descriptor pass runs before the annotation pass. A bean that is both linked in
            // the descriptor and annotated is distributed only once, because the annotation pass
            // skips names already in the map.
            if (DeploymentConfiguration.isWebServiceDescriptorPresent(ejbModuleDeployer)) {
                //1. validate jaxws 라이센스
                License.validate();
                //2. 소배포
                distrubuteWebAppUsingDD(ejb3Module);
            }
            EjbJarType ejbJarType = ejbModuleDeployer.getEjbJarDD();
            // A missing ejb-jar descriptor counts as not metadata-complete, so the annotations are
            // still scanned.
            if ((ejbJarType == null) || DeploymentConfiguration.isMetadataComplete(ejbJarType) == false) {
                if (DeploymentConfiguration.isWebServiceAnnotationPresent(ejbModuleDeployer) == true) {
                    // 3. 소배포
                    distrubuteWebAppUsingAnnotation(ejb3Module);
                }
            }
            // 소배포가 성공하지 않은 경우는 바로 리턴
            if (processedBeanContainerMap.isEmpty()) return;
            // 4. EJB Service Endpoint 배포
            deployEJBEndpoint(ejb3Module);
        } catch (Exception ex) {
            // Any failure here surfaces to the caller as one EJBDeploymentException. This covers
            // license validation, distribution and the WebServiceException thrown by
            // deployEJBEndpoint.
            throw new EJBDeploymentException(ex);
        }
    }

    private void deployEJBEndpoint(EJB3Module ejb3Module) {
        EJBModuleDeployer ejbModuleDeployer = ejb3Module.getEJBModuleDeployer();
        boolean isEmbedded = ejbModuleDeployer.getJ2EEDeployedObject().isEmbedded();
        Thread cThread = Thread.currentThread();
        // The caller's context class loader is saved so that the finally block can restore it,
        // whether endpoint processing succeeds or fails.
        ClassLoader _classLoader = cThread.getContextClassLoader();
        Collection<SessionContainer> sessionContainers = processedBeanContainerMap.values();

        // EPDP에서 필요한 Container class 와 라이브러리 classloader 생성
        EJBContainer container = new EJBContainer(ejbModuleDeployer, sessionContainers);
        try {
            // 5. web app 배포 및 deployed servlet context 생성
            ejbWebAppDeployer.deploy();
            // 6. Service Endpoint 배포
            ClassLoader classLoader = ejbModuleDeployer.getClassLoader();
            // The endpoint processor runs with the module's class loader installed as the thread
            // context loader.
            cThread.setContextClassLoader(classLoader);
            // Embedded modules read resources through the module's servlet context. Other modules
            // read them through the EJB module deployer.
            EJBEndpointDeploymentProcessor<EndpointAdapter> processor =
                    new EJBEndpointDeploymentProcessor<EndpointAdapter>(classLoader,
                            (isEmbedded) ? new ServletResourceLoader((ServletContext) ejbModuleDeployer.getServletContext())
                                    : new EJBResourceLoader(ejbModuleDeployer),
                            container, new EndpointAdapterList());
            // All beans get delegates built from this one adapter list.
            List<EndpointAdapter> adapters = processor.process();
            // 7. Servlet delegate등록
            for (SessionContainer sessionContainer : sessionContainers) {
                BeanInfo beanInfo = sessionContainer.getBeanInfo();
                // In an embedded module every bean shares the module's servlet context. Otherwise
                // each bean has its own deployed context, looked up from its BeanInfo.
                ServletContext servletContext = (isEmbedded) ? (ServletContext) ejbModuleDeployer.getServletContext()
                        : ejbWebAppDeployer.getDeployedServletContext(beanInfo);
                registerServletDelegate(beanInfo, adapters, servletContext);
            }
        } catch (Throwable e) {
            // Any Throwable, including Errors, is logged at SEVERE and rethrown as a
            // WebServiceException; deploy then wraps that exception.
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new WebServiceException(e.getMessage(), e);
        } finally {
            cThread.setContextClassLoader(_classLoader);
        }
    }

    private void registerServletDelegate(BeanInfo beanInfo, List<EndpointAdapter> adapters, ServletContext servletContext) throws ServletException {
        // The attribute name is the fixed WSServletDelegate.className when the context has an
        // embedded EJB module deployer. Otherwise it is the name of the servlet registered under
        // the bean name. undeploy rebuilds the same name to find the delegate.
        String delegateName = (((Context) servletContext).getEmbeddedEjbModuleDeployer() != null)?WSServletDelegate.className
                :((Context) servletContext).getServletByName(beanInfo.getBeanName()).getServletConfig().getServletName();

        WSServletDelegate delegate = new WSServletDelegate(adapters, servletContext);
        servletContext.setAttribute(delegateName, delegate);
    }

    /**
     * Only port components whose service-impl-bean has an ejb-link are considered, and the link
     * value is used as the bean name. A linked bean is distributed only if its BeanInfo carries a
     * web service annotation.
     */
    private void distrubuteWebAppUsingDD(EJB3Module ejb3Module) throws IOException, JAXBException, SAXException {
        EJBModuleDeployer ejbModuleDeployer = ejb3Module.getEJBModuleDeployer();
        WebservicesType webservicesType = DeploymentConfiguration.getWebservicesType(ejbModuleDeployer);
        for (WebserviceDescriptionType webserviceDescriptionType : webservicesType.getWebserviceDescription()) {
            for (PortComponentType _portComponent : webserviceDescriptionType.getPortComponent()) {
                ServiceImplBeanType serviceImplBean = _portComponent.getServiceImplBean();
                // Port components with no ejb-link are skipped here.
                if (serviceImplBean.getEjbLink() == null) continue;
                String beanName = serviceImplBean.getEjbLink().getValue();
                // Skipping names already in the map keeps a bean named by several port components
                // from being distributed twice.
                if (processedBeanContainerMap.containsKey(beanName)) continue;

                BeanContainer beanContainer = ejbModuleDeployer.getContainer(beanName);
                if (DeploymentConfiguration.isWebServiceAnnotationPresent(beanContainer.getBeanInfo())) {
                    ejbWebAppDeployer.distribute(beanContainer);
                    if (logger.isLoggable(Level.FINEST)) {
                        debug(logger, "#distrubuteWebAppUsingDD: beanName=" + beanName + ", beanContainer=" + beanContainer);
                    }
                    // The container is stored as a SessionContainer; the cast fails for any other
                    // container type.
                    processedBeanContainerMap.put(beanName, (SessionContainer) beanContainer);
                }
            }
        }

    }

    /**
     * Covers beans that are annotated but not linked in the descriptor. It walks every bean
     * container of the module and uses the same annotation test and distribution as the descriptor
     * pass.
     */
    private void distrubuteWebAppUsingAnnotation(EJB3Module ejb3Module) throws IOException, JAXBException, SAXException {
        Map<String, BeanContainer> beanContainerList = ejb3Module.getBeanContainerList();
        for (Map.Entry<String, BeanContainer> entry : beanContainerList.entrySet()) {
            BeanContainer beanContainer = entry.getValue();
            String beanName = beanContainer.getBeanName();
            if (processedBeanContainerMap.containsKey(beanName)) continue;

            if (DeploymentConfiguration.isWebServiceAnnotationPresent(beanContainer.getBeanInfo())) {
                ejbWebAppDeployer.distribute(beanContainer);
                if (logger.isLoggable(Level.FINEST)) {
                    debug(logger, "#distrubuteWebAppUsingAnnotation: beanName=" + beanName + ", beanContainer=" + beanContainer);
                }
                processedBeanContainerMap.put(beanName, (SessionContainer) beanContainer);
            }
        }
    }

    /**
     * Destroys each processed bean's delegate before the superclass undeploy runs, using the same
     * context and attribute-name choice as deployment.
     */
    @Override
    public void undeploy(EJB3Module ejb3Module) {
        EJBModuleDeployer ejbModuleDeployer = ejb3Module.getEJBModuleDeployer();
        boolean isEmbedded = ejbModuleDeployer.getJ2EEDeployedObject().isEmbedded();
        Collection<SessionContainer> sessionContainers = processedBeanContainerMap.values();
        for (SessionContainer sessionContainer : sessionContainers) {
            BeanInfo beanInfo = sessionContainer.getBeanInfo();
            ServletContext servletContext = (isEmbedded) ? (ServletContext) ejbModuleDeployer.getServletContext()
                    : ejbWebAppDeployer.getDeployedServletContext(beanInfo);

            String delegateName = (isEmbedded)? WSServletDelegate.className
                    :((Context) servletContext).getServletByName(beanInfo.getBeanName()).getServletConfig().getServletName() ;
            // If a bean has no delegate stored, for example because endpoint deployment failed
            // before registration, it is skipped.
            Object delegate = servletContext.getAttribute(delegateName);
            if (delegate != null) {
                ((WSServletDelegate) delegate).destroy();
            }
        }
        super.undeploy(ejb3Module);
    }
}

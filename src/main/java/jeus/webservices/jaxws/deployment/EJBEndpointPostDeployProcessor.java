/*
 * After an EJB module is deployed, picks the stateless and singleton session beans whose class
 * carries @WebService or @WebServiceProvider and publishes them as JAX-WS endpoints. The static
 * deploy filters the containers, checks the license and hands the list to a private instance. That
 * instance's deploy runs EJBEndpointDeploymentProcessor under the module's class loader to build
 * EndpointAdapters. Each bean is then matched to its adapter by implementation class and
 * registered in WSEJBEndpointRegistry under that adapter's URL pattern. Its execution wrapper is
 * then initialized with the full adapter list.
 */
package jeus.webservices.jaxws.deployment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;

import javax.jws.WebService;
import javax.security.auth.message.config.AuthConfigFactory;
import javax.servlet.ServletContext;
import javax.xml.ws.WebServiceProvider;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.BeanContainer;
import jeus.ejb.EnterpriseBeanType;
import jeus.ejb.SessionType;
import jeus.ejb.container3.SessionContainer;
import jeus.ejb.container3.SingletonSessionContainer;
import jeus.ejb.container3.StatelessSessionContainer;
import jeus.ejb.metadata.BeanInfo;
import jeus.ejb.metadata.SessionBeanInfo;
import jeus.util.logging.JeusLogger;
import jeus.webservices.deploy.WebservicesDeploymentException;
import jeus.webservices.jaxws.server.ejb.WSEJBEndpointRegistry;
import jeus.webservices.jaxws.transport.http.EndpointAdapter;
import jeus.webservices.jaxws.transport.http.EndpointAdapterList;
import jeus.webservices.jaxws.transport.http.ejb.EJBContainer;
import jeus.webservices.jaxws.transport.http.ejb.EJBEndpointDeploymentProcessor;
import jeus.webservices.jaxws.transport.http.ejb.EJBResourceLoader;
import jeus.webservices.jaxws.transport.http.ejb.WSEJBEndpointExecutionWrapper;
import jeus.webservices.jaxws.transport.http.servlet.ServletResourceLoader;
import jeus.webservices.spi.EWSProviderImpl;
import jeus.xml.binding.jeusDD.EjbLoginConfigType;

public class EJBEndpointPostDeployProcessor {
    public static final String className = EJBEndpointPostDeployProcessor.class.getName();
    private static JeusLogger logger = JeusLogger.getLogger(className);

    private EJBModuleDeployer ejbModuleDeployer;
    private List<SessionContainer> sessionContainerList;

    /**
     * Returns true only when at least one qualifying bean was found and processed. With none, the
     * license check and endpoint processing are skipped and false is returned.
     */
    public static boolean deploy(
            EJBModuleDeployer ejbModuleDeployer, Collection<BeanContainer> beanContainerList) {
        List<SessionContainer> beanContainers = new ArrayList<SessionContainer>();

        // add containers of Stateless/Singleton beans annotated as web services
        for (BeanContainer beanContainer : beanContainerList) {
            BeanInfo beanInfo = beanContainer.getBeanInfo();
            Class beanClass = beanInfo.getBeanClass();
            // A bean qualifies when its class has either annotation, it is a session bean, and its
            // session type is stateless here or singleton in the next block; other session types
            // and non-session beans are dropped.
            if (beanClass.isAnnotationPresent(WebService.class) || beanClass.isAnnotationPresent(WebServiceProvider.class)) {
                if (EnterpriseBeanType.SESSION == beanInfo.getEJBType()) {
                    if (SessionType.STATELESS == ((SessionBeanInfo) beanInfo).getSessionType()) {
                        beanContainers.add((StatelessSessionContainer) beanContainer);
                    }
                }
            }
            if (beanClass.isAnnotationPresent(WebService.class) || beanClass.isAnnotationPresent(WebServiceProvider.class)) {
                if (EnterpriseBeanType.SESSION == beanInfo.getEJBType()) {
                    if (SessionType.SINGLETON == ((SessionBeanInfo) beanInfo).getSessionType()) {
                        beanContainers.add((SingletonSessionContainer) beanContainer);
                    }
                }
            }
        }
        if (!beanContainers.isEmpty()) {
            EWSProviderImpl.validateLicense();
            EJBEndpointPostDeployProcessor processor = new EJBEndpointPostDeployProcessor(ejbModuleDeployer, beanContainers);
            processor.deploy();
            return true;
        }
        return false;
    }

    private EJBEndpointPostDeployProcessor(EJBModuleDeployer ejbModuleDeployer,
                                           List<SessionContainer> sessionContainerList) {
        this.ejbModuleDeployer = ejbModuleDeployer;
        this.sessionContainerList = sessionContainerList;
    }

    private void deploy() {
        // The thread's context class loader is switched to the module's loader while endpoints are
        // processed, and restored in finally even when processing fails.
        final Thread currentThread = Thread.currentThread();
        final ClassLoader oldClassLoader = currentThread.getContextClassLoader();
        ClassLoader newClassLoader = ejbModuleDeployer.getClassLoader();

        EJBContainer container = new EJBContainer(ejbModuleDeployer, sessionContainerList);
        try {
            // Embedded modules load resources through the module's servlet context; other modules
            // use an EJBResourceLoader on the deployer.
            EJBEndpointDeploymentProcessor<EndpointAdapter> processor = new EJBEndpointDeploymentProcessor<EndpointAdapter>(
                    newClassLoader,
                    ejbModuleDeployer.getJ2EEDeployedObject().isEmbedded() ?
                        new ServletResourceLoader((ServletContext) ejbModuleDeployer.getServletContext()) :
                        new EJBResourceLoader(ejbModuleDeployer),
                    container, new EndpointAdapterList());
            currentThread.setContextClassLoader(newClassLoader);
            List<EndpointAdapter> endpointAdapterList = processor.process();
            for (SessionContainer sessionContainer : sessionContainerList) {
                BeanInfo beanInfo = sessionContainer.getBeanInfo();
                // Returns null when no adapter matches the bean class, and that null is passed to
                // the registry as is.
                String urlPattern = getMatechedURLPattern(beanInfo, endpointAdapterList);
                WSEJBEndpointExecutionWrapper endpointExecutionWrapper
                        = WSEJBEndpointRegistry.getRegistry().addURLPattern(
                            urlPattern, beanInfo);
                // Each wrapper receives the whole adapter list, not only its matching adapter.
                endpointExecutionWrapper.init(endpointAdapterList);
            }
        } catch (Throwable t) {
            logger.log(Level.SEVERE, t.getMessage(), t);
            throw new WebservicesDeploymentException(t.getMessage(), t);
        } finally {
            currentThread.setContextClassLoader(oldClassLoader);
        }
    }

    /**
     * The first adapter whose endpoint implementation class equals the bean class wins. When that
     * adapter has a login config, a JASPIC provider is registered with a null class name,
     * properties and description, for layer WebService-EJB. Its app context is built from the host
     * name and the pattern: for pattern /hello the context is localhost /hello.
     */
    private String getMatechedURLPattern(BeanInfo beanInfo, List<EndpointAdapter> endpointAdapterList) {
        for (EndpointAdapter endpointAdapter : endpointAdapterList) {
            if (endpointAdapter.getEndpoint().getImplementationClass().equals(beanInfo.getBeanClass())) {
                EjbLoginConfigType endpointLoginConfig = endpointAdapter.getLoginConfig();
                if (endpointLoginConfig != null) {
                    AuthConfigFactory factory =
                            AuthConfigFactory.getFactory();
                    factory.registerConfigProvider(
                            null,
                            null,
                            "WebService-EJB",
                            "localhost" + " /"  + endpointAdapter.urlPattern, null);
                }
                return endpointAdapter.urlPattern;
            }
        }
        return null;
    }
}

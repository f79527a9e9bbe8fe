/*
 * Deploys JAX-RPC web service endpoints that are backed by the session beans of an EJB module, and
 * prepares the module's service references. deploy first picks the beans that the webservices
 * descriptor links by ejb-link and records them in processedBeanContainerMap. It then generates
 * service artifacts and deploys one web app, whose servlet context receives the runtime info, one
 * servlet delegate per bean and each bean's naming environment. The thread context class loader is
 * switched to the module loader only while the endpoint is deployed. undeploy destroys those
 * delegates before the superclass undeploy runs.
 */
package jeus.webservices.jaxrpc.deployment.ejb;

import com.sun.xml.rpc.server.http.JAXRPCRuntimeInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.xml.bind.JAXBException;
import javax.xml.rpc.JAXRPCException;

import jeus.container.namingenv.DuplicateEntryException;
import jeus.container.namingenv.EnvironmentException;
import jeus.container.namingenv.NamingEnvManager;
import jeus.container.namingenv.NamingEnvironment;
import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.BeanContainer;
import jeus.ejb.EJB3Module;
import jeus.ejb.EJBDeploymentException;
import jeus.ejb.container3.SessionContainer;
import jeus.ejb.metadata.BeanInfo;
import jeus.ejb.metadata.ModuleInfo;
import jeus.ejb.metadata.SessionBeanInfo;
import jeus.servlet.engine.Context;
import jeus.util.ExecutionContext;
import jeus.util.logging.JeusLogger;
import jeus.webservices.License;
import jeus.webservices.deploy.service.ServiceClientDDInitializer;
import jeus.webservices.jaxrpc.ClientType;
import jeus.webservices.jaxrpc.deployment.ClientStubGenerator;
import jeus.webservices.jaxrpc.deployment.EJBEndpointPreDeployProcessor;
import jeus.webservices.jaxrpc.deployment.PreDeployProcessor;
import jeus.webservices.jaxrpc.server.http.ejb.EJBServletContext;
import jeus.webservices.jaxrpc.server.http.ejb.JAXRPCEJBRuntimeInfoProcessor;
import jeus.webservices.jaxrpc.server.http.ejb.JAXRPCEJBServlet;
import jeus.webservices.jaxrpc.server.http.ejb.JAXRPCEJBServletDelegate;
import jeus.webservices.spi.AbstractEJBWebServiceDeployer;
import jeus.webservices.spi.EJBWebAppDeployer;
import jeus.webservices.wsee.DeploymentConfiguration;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.ServiceImplBeanType;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.ServiceClientType;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

import org.xml.sax.SAXException;

public class JAXRPCEJBWebServiceDeployer extends AbstractEJBWebServiceDeployer {
    public final static String className = JAXRPCEJBWebServiceDeployer.class.getName();
    private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

    /**
     * Hands the superclass a web app deployer for servlet version "2.4" that uses JAXRPCEJBServlet
     * as its servlet class, and an empty map from bean name to session container.
     */
    public JAXRPCEJBWebServiceDeployer() {
        super(new EJBWebAppDeployer("2.4", JAXRPCEJBServlet.class.getName()), new HashMap<String, SessionContainer>());
    }

    /**
     * The descriptor step runs only when a webservices descriptor is present, and only after
     * License.validate returns. Generation and endpoint deployment are skipped when no container
     * has been recorded. Any exception is wrapped in EJBDeploymentException, including the
     * JAXRPCException thrown by the helpers.
     */
    public void deploy(EJB3Module ejb3Module) throws EJBDeploymentException {
        if (logger.isLoggable(Level.FINEST)) {
            debug(logger, "#deploy: ejb3Module=" + ejb3Module.getModuleId());
        }
        try {
            EJBModuleDeployer ejbModuleDeployer = ejb3Module.getEJBModuleDeployer();
            if (DeploymentConfiguration.isWebServiceDescriptorPresent(ejbModuleDeployer)) {
                License.validate();
                distrubuteWebAppUsingDD(ejb3Module);
            }

            if (!processedBeanContainerMap.isEmpty()) {
                // Service generation runs before the web app is deployed and the runtime info is
                // processed.
                generateService(ejbModuleDeployer);
                deployEJBEndpoint(ejb3Module);
            }
        } catch (Exception ex) {
            throw new EJBDeploymentException(ex);
        }
    }

    /**
     * The servlet context is found through the first recorded container's bean info, and every
     * bean's delegate and environment go into that same context. The map must therefore be
     * non-empty, which deploy checks before calling.
     */
    private void deployEJBEndpoint(EJB3Module ejb3Module) {
        EJBModuleDeployer ejbModuleDeployer = ejb3Module.getEJBModuleDeployer();
        Thread cThread = Thread.currentThread();
        ClassLoader _classLoader = cThread.getContextClassLoader();
        Collection<SessionContainer> sessionContainers = processedBeanContainerMap.values();
        try {
            ejbWebAppDeployer.deploy();
            ServletContext servletContext = ejbWebAppDeployer.getDeployedServletContext(sessionContainers.iterator().next().getBeanInfo());
            // Stores the module deployer under the EJBModuleDeployer class name so that code
            // holding only the servlet context can reach it.
            servletContext.setAttribute(EJBModuleDeployer.class.getName(), ejbModuleDeployer);

            ejbModuleDeployer.setServletContext(new EJBServletContext(servletContext));

            ClassLoader classLoader = ejbModuleDeployer.getClassLoader();
            // The module class loader is made the context loader for runtime info processing and
            // for delegate setup; the finally block restores the caller's loader even on failure.
            cThread.setContextClassLoader(classLoader);
            JAXRPCEJBRuntimeInfoProcessor processor = new JAXRPCEJBRuntimeInfoProcessor(ejbModuleDeployer);
            JAXRPCRuntimeInfo jaxRPCRuntimeInfo = processor.process();
            // The processed runtime info is stored under the attribute key
            // "com.sun.xml.rpc.server.http.info".
            servletContext.setAttribute("com.sun.xml.rpc.server.http.info", jaxRPCRuntimeInfo);

            for (SessionContainer sessionContainer : sessionContainers) {
                BeanInfo beanInfo = sessionContainer.getBeanInfo();
                registerServletDelegate(beanInfo, servletContext);
                registerEnvRefs(beanInfo, servletContext);
            }

            // Binding runs once, after every bean's environment has been merged, so that the env
            // context receives all entries together.
            bindEnvRefs(servletContext);
        } catch (Throwable e) {
            // Any Throwable is logged as SEVERE and rethrown as JAXRPCException, which deploy then
            // wraps.
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new JAXRPCException(e.getMessage(), e);
        } finally {
            cThread.setContextClassLoader(_classLoader);
        }
    }

    /**
     * Looks up the servlet that carries the bean's name, initializes a new delegate with that
     * servlet's config and stores it under the servlet name. undeploy finds the delegate again by
     * the same key.
     */
    private void registerServletDelegate(BeanInfo beanInfo, ServletContext servletContext) throws ServletException {
        ServletConfig servletConfig = ((Context) servletContext).getServletByName(beanInfo.getBeanName()).getServletConfig();
        JAXRPCEJBServletDelegate delegate = new JAXRPCEJBServletDelegate();
        delegate.init(servletConfig);
        servletContext.setAttribute(servletConfig.getServletName(), delegate);
    }

    /**
     * Merges the bean's naming environment into the web context's environment. A
     * DuplicateEntryException is only printed, so deployment continues with whatever the merge
     * left.
     */
    private void registerEnvRefs(BeanInfo beanInfo, ServletContext servletContext) {
        NamingEnvManager namingEnvManager = ((Context) servletContext).getNamingEnvManager();
        NamingEnvironment namingEnvironment = namingEnvManager.getNamingEnvironment();
        try {
            namingEnvironment.mergeWith(beanInfo.getBeanNamingEnvironment());
        } catch (DuplicateEntryException ex) {
            ex.printStackTrace();
        }
    }

    private void bindEnvRefs(ServletContext servletContext) throws NamingException, EnvironmentException {

        Context context = (Context) servletContext;
        NamingEnvManager namingEnvManager = context.getNamingEnvManager();

        try {
            // The context's execution map is pushed for the duration of binding and is popped in
            // finally, even when binding throws.
            ExecutionContext.push(context.getExecutionContextMap());
            namingEnvManager.bindAllEntries(context.getEnvContext());
        } finally {
            ExecutionContext.pop();
        }
    }

    /**
     * Generates service artifacts only when the pre-deploy processor reports that its descriptors
     * loaded. It passes the module class loader and the fast-deploy and keep-generated flags.
     */
    private void generateService(EJBModuleDeployer ejbModuleDeployer) {
        try {
            PreDeployProcessor deployProcessor = new EJBEndpointPreDeployProcessor(ejbModuleDeployer);
            if (deployProcessor.loadDescriptors()) {
                deployProcessor.generateService(ejbModuleDeployer.getClassLoader(), ejbModuleDeployer.isFastDeploy(), ejbModuleDeployer.isKeepGenerated());
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new JAXRPCException(e.getMessage(), e);
        }
    }

    /**
     * Walks every port component of every webservice description. Ports without an ejb-link are
     * skipped. Bean names that are already recorded are skipped, so a bean linked from two ports
     * is distributed once. Beans with the web service annotation are left alone. Of the rest, only
     * beans whose SessionBeanInfo has a service endpoint class name are distributed and recorded.
     */
    private void distrubuteWebAppUsingDD(EJB3Module ejb3Module) throws IOException, JAXBException, SAXException {
        EJBModuleDeployer ejbModuleDeployer = ejb3Module.getEJBModuleDeployer();
        WebservicesType webservicesType = DeploymentConfiguration.getWebservicesType(ejbModuleDeployer);
        for (WebserviceDescriptionType webserviceDescriptionType : webservicesType.getWebserviceDescription()) {
            for (PortComponentType _portComponent : webserviceDescriptionType.getPortComponent()) {
                ServiceImplBeanType serviceImplBean = _portComponent.getServiceImplBean();
                if (serviceImplBean.getEjbLink() == null) {
                    continue;
                }
                String beanName = serviceImplBean.getEjbLink().getValue();
                if (processedBeanContainerMap.containsKey(beanName)) {
                    continue;
                }
                BeanContainer beanContainer = ejbModuleDeployer.getContainer(beanName);
                BeanInfo beanInfo = beanContainer.getBeanInfo();
                if (!DeploymentConfiguration.isWebServiceAnnotationPresent(beanInfo)) {
                    // The cast assumes that the linked bean is a session bean; another kind of
                    // bean would fail here with ClassCastException.
                    if (((SessionBeanInfo) beanInfo).getServiceEndpointClassName() == null) {
                        continue;
                    } else {
                        ejbWebAppDeployer.distribute(beanContainer);
                        if(logger.isLoggable(Level.FINEST)){
                            debug(logger, "#distrubuteWebAppUsingDD: beanName=" + beanName + ", beanContainer=" + beanContainer);
                        }
                        processedBeanContainerMap.put(beanName, (SessionContainer) beanContainer);
                    }
                }
            }
        }
    }

    /**
     * Writes the JEUS webservices descriptor for the module and wraps any failure in
     * EJBDeploymentException.
     */
    public void prepareServiceDescriptor(EJB3Module ejb3Module) throws EJBDeploymentException {
        EJBModuleDeployer ejbModuleDeployer = ejb3Module.getEJBModuleDeployer();
        try {
            DeploymentConfiguration.writeJeusWebservicesDD(ejbModuleDeployer);
        } catch (Exception ex) {
            throw new EJBDeploymentException(ex);
        }
    }

    /**
     * Does nothing when the module declares no service refs.
     */
    public void prepareServiceRefs(EJB3Module ejb3Module) throws EJBDeploymentException {
        EJBModuleDeployer ejbModuleDeployer = ejb3Module.getEJBModuleDeployer();
        if (DeploymentConfiguration.isServiceRefPresent(ejbModuleDeployer)) {
            try {
                processServiceRefs(ejb3Module);
            } catch (Exception ex) {
                throw new EJBDeploymentException(ex);
            }
        }
    }

    private void processServiceRefs(EJB3Module ejb3Module) throws Exception {
        EJBModuleDeployer ejbModuleDeployer = ejb3Module.getEJBModuleDeployer();
        ModuleInfo moduleInfo = ejb3Module.getModuleInfo();
        // Modules with an EJB version of 3.0 or above return here. For example, 2.1 goes on to the
        // bean loop, while 3.0 and 3.1 return.
        if (moduleInfo.getEjbVersion() >= 3.0) {
            return;
        }

        List<BeanInfo> beanList = ejb3Module.getModuleInfo().getBeanList();
        for (BeanInfo bp : beanList) {
            // Beans without service refs are skipped, and the per-bean boolean result is ignored.
            if (bp.getServiceRefs() == null)
                continue;
            processServiceRefs(ejbModuleDeployer, bp);
        }
    }

    /**
     * Pairs each standard service ref with its JEUS client descriptor. When one is missing, the
     * client descriptor is built from the module's archive and descriptors, then looked up again.
     * Stubs are generated only when fast deploy is off. The pairs are attached to the bean, and
     * true is returned, only when the generator reports success.
     */
    private boolean processServiceRefs(EJBModuleDeployer ejbModuleDeployer, BeanInfo beanInfo) throws Exception {
        List<ServiceRefPair> serviceRefPairs = new ArrayList<ServiceRefPair>();
        for (ServiceRefType stdRef : beanInfo.getServiceRefs()) {
            ServiceClientType extRef = beanInfo.getWebservicesClientDD(stdRef);
            if (extRef == null) {
                ServiceClientDDInitializer.makeJeusWebservicesclientDdFromEjbModule(ejbModuleDeployer.getDeploymentRootArchive(),
                        ejbModuleDeployer.getModuleInfo().getStandardDD(), ejbModuleDeployer.getJeusEjbDD());
                extRef = beanInfo.getWebservicesClientDD(stdRef);
            }
            serviceRefPairs.add(new ServiceRefPair(stdRef, extRef));
        }

        if (!ejbModuleDeployer.isFastDeploy()) {
            boolean isGenerated = ClientStubGenerator.generate(ejbModuleDeployer, serviceRefPairs, ClientType.EJB_CLIENT, ejbModuleDeployer.isKeepGenerated(),
                    ejbModuleDeployer.getJeusEjbDD());
            if (isGenerated) {
                beanInfo.setServiceRefPairs(serviceRefPairs);
                return true;
            }
        }
        return false;
    }

    /**
     * For each recorded bean, the delegate is fetched under its servlet's name and destroyed
     * before the superclass undeploy. The null check covers a bean whose delegate was never
     * registered, such as after an endpoint deployment that failed.
     */
    public void undeploy(EJB3Module ejb3Module) {
        Collection<SessionContainer> sessionContainers = processedBeanContainerMap.values();
        for (SessionContainer sessionContainer : sessionContainers) {
            BeanInfo beanInfo = sessionContainer.getBeanInfo();
            ServletContext servletContext = ejbWebAppDeployer.getDeployedServletContext(beanInfo);
            ServletConfig servletConfig = ((Context) servletContext).getServletByName(beanInfo.getBeanName()).getServletConfig();
            Object delegate = servletContext.getAttribute(servletConfig.getServletName());
            if (delegate != null) {
                ((JAXRPCEJBServletDelegate) delegate).destroy();
            }
        }
        super.undeploy(ejb3Module);
    }
}

/*
 * Sets up JAX-RPC web service endpoints and service references when a web module starts. The
 * static block names the streaming reader factory, unless one is already set. `onStartup` checks
 * the module for a web services descriptor and, separately, for service references. For each one
 * present, it validates the license, logs a warning in Axis mode, and deploys. `isAxis` chooses
 * between two endpoint paths: generating services through a pre-deploy processor, or pointing the
 * linked servlets at a generic web services servlet and running `ServiceGenerator`. Each path
 * registers a context listener. Service references get client stubs generated, and each is then
 * bound into naming.
 */
package jeus.webservices.jaxrpc.server.http.servlet;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.servlet.ServletContainerInitializer;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import jeus.deploy.JeusDeploymentException;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.servlet.deployment.WebModuleDeployer;
import jeus.servlet.deployment.descriptor.ListenerDescriptor;
import jeus.servlet.deployment.descriptor.ServletDescriptor;
import jeus.servlet.engine.Context;
import jeus.util.logging.JeusLogger;
import jeus.webservices.License;
import jeus.webservices.deploy.client.ServiceRefDeployer;
import jeus.webservices.deploy.client.WSStubGenerator;
import jeus.webservices.deploy.client.WebContainerWSStubGenerator;
import jeus.webservices.deploy.service.ServiceGenContext;
import jeus.webservices.deploy.service.ServiceGenerator;
import jeus.webservices.jaxrpc.ClientType;
import jeus.webservices.jaxrpc.deployment.ClientStubGenerator;
import jeus.webservices.jaxrpc.deployment.PreDeployProcessor;
import jeus.webservices.jaxrpc.deployment.ServletEndpointPreDeployProcessor;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.webservices.wsee.DeploymentConfiguration;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.ServiceImplBeanType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

public class JAXRPCServletContainerInitializer implements ServletContainerInitializer {
    public static final String className = JAXRPCServletContainerInitializer.class.getName();
    private static JeusLogger logger = (JeusLogger)JeusLogger.getLogger(className);

    /**
     * Read first as a context parameter, then as a system property; only a case-insensitive "true"
     * selects the Axis paths.
     */
    private static final String PROPERTY_AXIS = "jeus.webservices.jaxrpc.axis";

    static {
        // A reader factory the system names already is kept.
        if (System.getProperty("com.sun.xml.rpc.streaming.XMLReaderFactory") == null) {
            // Set properties for jeus.webservices.jaxrpc.streaming
            System.setProperty("com.sun.xml.rpc.streaming.XMLReaderFactory", "jeus.webservices.jaxrpc.streaming.XMLReaderFactoryImpl");
        }
    }

    private void debug(String msg) {
        // The message is appended with no separator, which is why callers start it with "#".
        logger.finest(JAXRPCServletContainerInitializer.class.getSimpleName() + msg);
     }

    @Override
    public void onStartup(Set<Class<?>> applicationClasses, ServletContext servletContext) throws ServletException {
        if (logger.isLoggable(Level.FINEST)) {
            debug("#onStartup: servletContext=" + servletContext);
        }

        if (logger.isLoggable(Level.FINEST)) {
            debug("#onStartup: applicationClasses=" + applicationClasses);
        }

        try {
            // Assumes the container passes its own `Context`; a `ClassCastException` here is
            // wrapped by the catch below.
            Context context = (Context)servletContext;
            WebModuleDeployer webModuleDeployer = context.getWebModuleDeployer();

            if (DeploymentConfiguration.isWebServiceDescriptorPresent(webModuleDeployer)) {
                // When a module has both a descriptor and service references, the license check
                // and the Axis warning each run twice.
                License.validate();

                warn((Context)servletContext);
                // The JEUS web services descriptor is written before either endpoint path runs.
                DeploymentConfiguration.writeJeusWebservicesDD(context.getWebModuleDeployer());

                if (isAxis((Context)servletContext)) {
                    deployAxisWebServices(context);
                } else {
                    deployJAXRPCWebServices(context);
                }
            }

            // Checked independently of the endpoint descriptor, so one module can deploy endpoints
            // and also bind references.
            if (DeploymentConfiguration.isServiceRefPresent(webModuleDeployer)) {
                License.validate();

                warn(context);
                processServiceRefs(context);
            }
        } catch(Exception ex) {
            // Any failure, checked or runtime, surfaces as a `ServletException` and aborts the
            // module's startup.
            throw new ServletException(ex);
        }
    }

    private void deployJAXRPCWebServices(Context context) throws Exception {
        if (generateServiceAndCreateDelegate(context)) {
            // The listener is registered only when generation reports success. A false result from
            // `loadDescriptors` or `generateService` leaves the module without it.
            context.addListener(JAXRPCContextListener.className);
        }
    }

    private boolean generateServiceAndCreateDelegate(Context context) throws IOException, JeusDeploymentException {
        WebModuleDeployer webModuleDeployer = context.getWebModuleDeployer();
        PreDeployProcessor deployProcessor = new ServletEndpointPreDeployProcessor(webModuleDeployer, context);

        if(deployProcessor.loadDescriptors()) {
            // Passes the module's fast-deploy and keep-generated flags through unchanged.
            return deployProcessor.generateService(context.getContextLoader(), webModuleDeployer.isFastDeploy(), webModuleDeployer.isKeepGenerated());
        }

        return false;
    }

    private void deployAxisWebServices(Context context) throws Exception {
        WebModuleDeployer webModuleDeployer = context.getWebModuleDeployer();

        // The descriptor is read from `WEB-INF` of the deployment root archive.
        WebservicesType webservicesDD = (WebservicesType)new WebservicesDeploymentDescriptorFile("WEB-INF").getDeploymentDescriptor(webModuleDeployer.getDeploymentRootArchive());

        for(Iterator<WebserviceDescriptionType> i=webservicesDD.getWebserviceDescription().iterator(); i.hasNext();) {
            WebserviceDescriptionType desc = i.next();

            for(Iterator<PortComponentType> j=desc.getPortComponent().iterator(); j.hasNext();) {
                PortComponentType portComp = j.next();
                ServiceImplBeanType bean = portComp.getServiceImplBean();

                String servletName = null;

                // `ejb-link` wins over `servlet-link` when both exist. Either value is looked up
                // as a servlet name in `web.xml`, and a port with neither is skipped.
                if (bean.getEjbLink() != null) {
                    servletName = bean.getEjbLink().getValue();
                } else if (bean.getServletLink() != null) {
                    servletName = bean.getServletLink().getValue();
                }

                if (servletName != null) {
                    ServletDescriptor descInWebxml = context.getWebAppDesc().getServletDescriptor(servletName);

                    if (descInWebxml != null) {
                        String sei = descInWebxml.getServletClass();

                        // The original servlet class is saved under the servlet name before the
                        // next line overwrites it in the descriptor.
                        context.getServiceEndpointInterfaceMap().put(descInWebxml.getServletName(), sei);
                        descInWebxml.setServletClass("jeus.webservices.server.http.WebservicesServlet");
                    } else {
                        // One unmatched link aborts the whole deployment, and startup fails with a
                        // wrapped `ServletException`.
                        throw new IllegalStateException("Mismatched <servlet-link> : " + servletName + "\n The <servlet-name> of 'web.xml' MUST match the <servlet-link> of 'webservice.xml'");
                    }
                }
            }
        }

        ServiceGenerator serviceGenerator = new ServiceGenerator(context.getDeployer(), webModuleDeployer.getDeploymentRootArchive(), context.getContextLoader(), 1, webModuleDeployer.isFastDeploy(), webModuleDeployer.isKeepGenerated(), context, null);
        ServiceGenContext genContext = serviceGenerator.getGenContext();

        // Gives the generator the standard `web.xml` model alongside the web services descriptor.
        genContext.setWebStdDD(context.getWebAppDesc().getWebApp());

        serviceGenerator.generate(webservicesDD);

        ListenerDescriptor desc = new ListenerDescriptor();
        desc.setListenerClass("jeus.webservices.server.http.WebservicesContextListener");

        context.getWebAppDesc().addListenerDescriptor(desc);
        // Exposes the generator's descriptor pair under "jeus.ws.pair" so it can be looked up from
        // the servlet context.
        context.setAttribute("jeus.ws.pair", genContext.getWebservicesDDPair());
    }

    private void processServiceRefs(Context context) throws Exception {
        WebModuleDeployer webModuleDeployer = context.getWebModuleDeployer();
        // Each pair is built from the deployment archive, the `web.xml` model and the JEUS web
        // descriptor.
        List<ServiceRefPair> serviceRefPairs = ServiceRefPair.makePairList(webModuleDeployer.getDeploymentRootArchive(), context.getWebAppDesc().getWebApp(), context.getJeusWebDD());

        if (!isAxis(context)) {
            // In non-Axis mode, fast deploy skips stub generation entirely; the Axis generator
            // instead receives the flag itself.
            if (!webModuleDeployer.isFastDeploy()) {
                ClientStubGenerator.generate(webModuleDeployer, serviceRefPairs, ClientType.SERVLET_CLIENT, webModuleDeployer.isKeepGenerated(), context.getJeusWebDD());
            }
        } else {
            // Axis stubs are written under the module's generation directory, which is created
            // first if absent.
            File outputDirFile = webModuleDeployer.getGenerationDirectory();

            if (!outputDirFile.exists()) {
                outputDirFile.mkdirs();
            }

            WSStubGenerator wsStubGenerator = new WebContainerWSStubGenerator(context.getContextLoader(), context.getServletContextName(), serviceRefPairs, webModuleDeployer.getDeploymentRootArchive());
            wsStubGenerator.generate(outputDirFile.getAbsolutePath(), webModuleDeployer.isFastDeploy(), webModuleDeployer.isKeepGenerated());
        }

        Iterator it = serviceRefPairs.iterator();
        ServiceRefPair pair;

        // Binding happens for every pair in both modes, under the context's binding name and with
        // its class loader.
        while(it.hasNext()) {
            pair = (ServiceRefPair)it.next();
            ServiceRefDeployer.bindServiceRef(context.getBindingName(), pair, context.getContextLoader());
        }
    }

    private boolean isAxis(Context context) {
        boolean ret;
        Map<String, String> contextParams = context.getWebAppDesc().getContextParamDescriptors();

        if (contextParams.containsKey(PROPERTY_AXIS)) {
            // A present context parameter decides alone. For example, a parameter of "false" with
            // the system property set to "true" gives false.
            ret = contextParams.get(PROPERTY_AXIS).equalsIgnoreCase("true");
        } else {
            ret = System.getProperty(PROPERTY_AXIS, "false").equalsIgnoreCase("true");
        }

        return ret;
    }

    /**
     * Prints the Axis notice between two separator lines, only in Axis mode and only when WARNING
     * is loggable.
     */
    private void warn(Context context) {
        if (isAxis(context)) {
            if (logger.isLoggable(Level.WARNING)) {
                logger.log(JeusMessage_Webservices1._7914_LEVEL, "===============================================================================");
                logger.log(JeusMessage_Webservices1._7914_LEVEL, JeusMessage_Webservices1._7914);
                logger.log(JeusMessage_Webservices1._7914_LEVEL, "===============================================================================");
            }
        }
    }
}

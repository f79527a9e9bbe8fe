/*
 * Turns the implementor-class map into endpoint adapters inside contextInitialized and keeps the
 * adapters and their delegate in fields for contextDestroyed to tear down. The nested processor
 * carries the per-module state: the servlet mappings, the JEUS descriptor it receives in process,
 * and an address map that registerPortComponentInfo fills and deploy reads after process returns.
 * Servlets are initialized after context listeners run, so WSServlet.init finds the published
 * delegate.
 */
package jeus.webservices.jaxws.transport.http.servlet;

import com.sun.xml.ws.api.server.Container;
import com.sun.xml.ws.transport.http.DeploymentDescriptorParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.xml.namespace.QName;

import jeus.deploy.JeusDeploymentException;
import jeus.servlet.deployment.WebModuleDeployer;
import jeus.servlet.engine.Context;
import jeus.webservices.deploy.WebservicesDeploymentException;
import jeus.webservices.deploy.service.ServiceGenContext;
import jeus.webservices.jaxws.deployment.EndpointDeploymentProcessor;
import jeus.webservices.jaxws.transport.http.EndpointAdapter;
import jeus.webservices.jaxws.transport.http.EndpointAdapterList;
import jeus.webservices.jaxws.transport.local.server.WSEndpointAdapterRegistry;
import jeus.webservices.jaxws.wsee12.PortComponentInfo;
import jeus.webservices.jaxws.wsee12.PortComponentLinker;
import jeus.xml.binding.DescriptorBinder;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.ServiceType;
import jeus.xml.binding.jeusDD.WsdlPublishType;

/**
 * Deploys the JAX-WS endpoints of a web module when its context starts. Gate.preDeploy adds the
 * listener and leaves the endpoint classes by servlet name in the context attribute
 * "JAXWSImplementorClasses"; the listener builds one endpoint per class, publishes the WSDL files
 * the JEUS descriptor asks for, registers the endpoints for the local transport and for
 * port-component links, and leaves the delegate that WSServlet serves them through.
 */
public class WSServletContextListener implements ServletContextListener {
    public static final String className = WSServletContextListener.class.getName();

    // ServiceGenerator.WEB_WEBSERVICE: the endpoints of a web module
    private static final int WEB_WEBSERVICE = 1;

    /**
     * Both fields stay null when the context has no endpoint classes or deployment throws, which
     * is why contextDestroyed checks each before use.
     */
    private List<EndpointAdapter> adapters;
    private WSServletDelegate delegate;

    @SuppressWarnings("unchecked")
    public void contextInitialized(ServletContextEvent event) {
        ServletContext servletContext = event.getServletContext();
        // The attribute is stored as a plain Object, hence the unchecked cast; keys are servlet
        // names and values are endpoint classes.
        Map<String, Class<?>> implementorClasses = (Map<String, Class<?>>) servletContext.getAttribute("JAXWSImplementorClasses");
        // Without the map, no delegate is published, so any WSServlet in the module answers 503
        // unless it has a delegate under its own name.
        if (implementorClasses == null) {
            return;
        }
        // The engine's servlet context is its Context, which supplies the module deployer, the
        // context class loader, the context path and the servlet mappings.
        Context context = (Context) servletContext;
        try {
            ServletResourceLoader loader = new ServletResourceLoader(servletContext);
            ServletContainer container = new ServletContainer(servletContext, new ServletModule(context.getWebModuleDeployer()));
            ServletEndpointDeploymentProcessor processor = new ServletEndpointDeploymentProcessor(
                    context, loader, container, new EndpointAdapterList(), implementorClasses);
            adapters = processor.deploy();
        } catch (JeusDeploymentException e) {
            throw new WebservicesDeploymentException(e);
        } catch (IOException e) {
            throw new WebservicesDeploymentException(e);
        }
        // The delegate is built only after every adapter exists, because its constructor sorts
        // them into fixed and path patterns once.
        delegate = new WSServletDelegate(adapters, servletContext);
        servletContext.setAttribute(WSServletDelegate.className, delegate);
    }

    public void contextDestroyed(ServletContextEvent event) {
        if (delegate != null) {
            // The attribute is removed before the delegate is destroyed, so no servlet initialized
            // later can pick up a destroyed delegate.
            event.getServletContext().removeAttribute(WSServletDelegate.className);
            delegate.destroy();
        }
        if (adapters != null) {
            for (EndpointAdapter adapter : adapters) {
                // Unregistering first keeps the local transport from finding an adapter that is
                // being destroyed.
                WSEndpointAdapterRegistry.getRegistry().unregister(adapter);
                adapter.destroy();
            }
        }
    }

    /**
     * Builds the endpoints of the servlets that carry endpoint classes.
     */
    private static class ServletEndpointDeploymentProcessor extends EndpointDeploymentProcessor<EndpointAdapter> {
        private final Context context;
        private final ServletResourceLoader resourceLoader;
        private final Map<String, Class<?>> implementorClasses;
        /**
         * The inherited classLoader field is usable here only because the super constructor has
         * already run.
         */
        private final ServiceGenContext serviceGenContext;
        /**
         * Maps each URL pattern to the full address recorded for it; deploy uses the same
         * adapter.urlPattern key to register with the local transport.
         */
        private final Map<String, String> addresses = new HashMap<String, String>();
        /**
         * Null until process runs, and null when the module has no JEUS web services descriptor.
         */
        private JeusWebservicesDdType jeusWebservicesDD;

        ServletEndpointDeploymentProcessor(Context context, ServletResourceLoader loader, Container container,
                DeploymentDescriptorParser.AdapterFactory<EndpointAdapter> adapterFactory,
                Map<String, Class<?>> implementorClasses) throws MalformedURLException {
            super(context.getContextLoader(), loader, container, adapterFactory);
            this.context = context;
            this.resourceLoader = loader;
            this.implementorClasses = implementorClasses;
            WebModuleDeployer deployer = context.getWebModuleDeployer();
            this.serviceGenContext = new ServiceGenContext(deployer, deployer.getDeploymentRootArchive(), classLoader, WEB_WEBSERVICE);
        }

        /**
         * Creates the endpoints, publishes the WSDL files and registers each endpoint for the
         * local transport under its address.
         */
        List<EndpointAdapter> deploy() throws JeusDeploymentException {
            // The address map is read only after process has created every endpoint.
            List<EndpointAdapter> adapters = process();
            publishWSDLFiles(context.getContextPath(), resourceLoader);
            for (EndpointAdapter adapter : adapters) {
                WSEndpointAdapterRegistry.getRegistry().register(addresses.get(adapter.urlPattern), adapter);
            }
            return adapters;
        }

        /**
         * The standard descriptor is not consulted: the endpoints come only from the
         * implementor-class map, one adapter per servlet, in the map's iteration order.
         */
        @Override
        public List<EndpointAdapter> process(DescriptorBinder stdDdHolder, JeusWebservicesDdType extDD)
                throws JeusDeploymentException, IOException {
            this.jeusWebservicesDD = extDD;
            List<EndpointAdapter> adapters = new ArrayList<EndpointAdapter>();
            for (Map.Entry<String, Class<?>> entry : implementorClasses.entrySet()) {
                adapters.add(createAdapter(entry.getKey(), entry.getValue()));
            }
            return adapters;
        }

        /** The servlet's first URL pattern; without a mapping, the default pattern of the class. */
        @Override
        protected String makeURLPattern(String servletName, Class<?> implementorClass, QName serviceName) {
            List<String> patterns = context.getWebAppDesc().getServletMappings().get(servletName);
            if (patterns != null && !patterns.isEmpty()) {
                return patterns.get(0);
            }
            return ServletEndpointInspector.makeURLPattern(implementorClass);
        }

        /**
         * The server URL (from the service's wsdl-publish, else the server's HTTP listener), the
         * context path and the pattern without a trailing "/*".
         */
        @Override
        protected String makeAddress(String urlPattern) {
            String path = urlPattern.endsWith("/*") ? urlPattern.substring(0, urlPattern.length() - 2) : urlPattern;
            return getServerUrl(getWsdlPublish(), urlPattern, serviceGenContext) + context.getContextPath() + path;
        }

        /** The wsdl-publish of the service being deployed, found as its file-publish is found. */
        private WsdlPublishType getWsdlPublish() {
            String serviceName = null;
            // The webservice description name takes precedence over the local part of the WSDL
            // service name; wsee12 describes the endpoint currently being built.
            if (wsee12.getWebserviceDescriptionName() != null) {
                serviceName = wsee12.getWebserviceDescriptionName();
            } else if (wsee12.getWSDLService() != null) {
                serviceName = wsee12.getWSDLService().getLocalPart();
            }
            if (jeusWebservicesDD != null && serviceName != null) {
                for (ServiceType service : jeusWebservicesDD.getService()) {
                    // The first service entry whose description name matches wins; any later
                    // duplicates are ignored.
                    if (serviceName.equals(service.getWebserviceDescriptionName())) {
                        return service.getWsdlPublish();
                    }
                }
            }
            return null;
        }

        @Override
        protected void registerPortComponentInfo(String urlPattern, PortComponentInfo portComponentInfo) {
            // The base registration runs first, then the address is recorded for deploy, then the
            // port is made available to port-component links.
            super.registerPortComponentInfo(urlPattern, portComponentInfo);
            addresses.put(urlPattern, portComponentInfo.getAddress());
            PortComponentLinker.getRegistry().registerService(portComponentInfo);
        }
    }
}

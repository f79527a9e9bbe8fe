// Stand-in for the application server: the example host that serves web modules on an embedded Jetty (host class, not part of this module).
package jeus.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;

import javax.ejb.Singleton;
import javax.ejb.Stateless;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContainerInitializer;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;

import org.apache.activemq.broker.BrokerService;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import jeus.container.namingenv.NamingEnvManager;
import jeus.container.namingenv.NamingEnvironment;
import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.deploy.deployer.ModuleDeployer;
import jeus.deploy.io.DeploymentDescriptorFile;
import jeus.deploy.io.WebDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebRuntimeDDFile;
import jeus.ejb.EJB3Module;
import jeus.ejb.SessionType;
import jeus.ejb.container3.SessionContainer;
import jeus.ejb.container3.SingletonSessionContainer;
import jeus.ejb.container3.StatelessSessionContainer;
import jeus.ejb.metadata.SessionBeanInfo;
import jeus.jndi.JEUSContextFactory;
import jeus.management.j2ee.DeploymentContext;
import jeus.management.j2ee.WebModule;
import jeus.management.j2ee.servlet.ServletMoMBean;
import jeus.management.j2ee.servlet.WebListenerMoMBean;
import jeus.server.service.internal.ServerDeploymentService;
import jeus.servlet.deployment.WebModuleDeployer;
import jeus.servlet.deployment.descriptor.ContextDescriptor;
import jeus.servlet.deployment.descriptor.ListenerDescriptor;
import jeus.servlet.deployment.descriptor.ServletDescriptor;
import jeus.servlet.deployment.descriptor.WebAppDescriptor;
import jeus.servlet.deployment.descriptor.WebXmlJaxbHelper;
import jeus.servlet.engine.Context;
import jeus.servlet.engine.ServletWrapper;
import jeus.servlet.engine.WebContainer;
import jeus.servlet.loader.ContextLoader;
import jeus.webservices.jaxws.Gate;
import jeus.webservices.spi.EJBWebServiceDeployer;
import jeus.webservices.spi.WebServiceDeployerFactoryImpl;
import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.jeusDD.ContextType;

/**
 * Serves on 127.0.0.1 and deploys web module directories the way the server does: it reads the
 * module's web.xml into the web engine's descriptors, lets the web-services module prepare the
 * module (jeus.webservices.jaxws.Gate.preDeploy), and starts the context with the servlets,
 * mappings and listeners of the descriptors; in a module without JAX-WS endpoints the servlet
 * container initializers of its class path run first. The context path of a module is "/" and the
 * directory's name. A module whose JNDI environment names an in-VM JMS provider gets the
 * server's embedded message broker. A directory without WEB-INF is an EJB module, whose web
 * services the deployer of the web-services module deploys (deployEjbModule).
 *
 * <pre>java -Djeus.server.port=8088 jeus.server.Server &lt;module directory&gt;...</pre>
 *
 * The port 0 takes any free port; the server prints where each module is served. A module that
 * fails to deploy stops the server, which exits with the failure.
 */
public class Server {
    private static final String PORT_PROPERTY = "jeus.server.port";
    private static final String SERVER_NAME = "server1";
    private static final String DOMAIN_NAME = "domain1";

    private static final String GATE = "jeus.webservices.jaxws.Gate";
    private static final String SERVICE_REF_PAIR = "jeus.xml.binding.webservicesHelper.ServiceRefPair";
    private static final String WEB_SERVICES_PROVIDER = "jeus.webservices.api.EWSProvider";
    private static final String REALM_ADAPTER = "jeus.webservices.wsit.wss.impl.misc.JEUSRealmAuthenticationAdapter";

    private final org.eclipse.jetty.server.Server jetty = new org.eclipse.jetty.server.Server();
    private final ServerConnector connector = new ServerConnector(jetty);
    private final ContextHandlerCollection contexts = new ContextHandlerCollection();
    private File workspace;
    private ObjectName listenerName;
    private BrokerService broker;
    private final Map<String, List<ObjectName>> servletNames = new HashMap<String, List<ObjectName>>();

    /** The running server; null while none runs (as in the tools that prepare modules offline). */
    private static volatile Server instance;

    public Server(int port) {
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);
        jetty.setHandler(contexts);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Integer.getInteger(PORT_PROPERTY, 8088));
        server.start();
        try {
            for (String dir : args) {
                List<String> contextPaths = isEjbModule(new File(dir)) ? server.deployEjbModule(new File(dir))
                        : List.of(server.deploy(new File(dir)));
                for (String contextPath : contextPaths) {
                    System.out.println("Deployed " + dir + " at http://127.0.0.1:" + server.getPort() + contextPath);
                }
            }
        } catch (Exception e) {
            // A module that fails to deploy stops the server, which exits with the failure.
            server.stop();
            throw e;
        }
        server.jetty.join();
    }

    /**
     * Starts listening, then makes the server known: its context, and its HTTP listener as a
     * management bean (from which the web-services module learns the server's port).
     */
    public void start() throws Exception {
        workspace = Files.createTempDirectory("jeus-" + SERVER_NAME).toFile();
        jetty.start();
        JeusEnvironment.setCurrentServerContext(new ServerContext(SERVER_NAME, DOMAIN_NAME, workspace.getPath(), "127.0.0.1"));
        ServerDeploymentService.setServer(this);
        instance = this;
        listenerName = new ObjectName("JEUS:j2eeType=JeusService,jeusType=WebListener,J2EEServer=" + SERVER_NAME + ",name=http1");
        final int port = getPort();
        ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(new WebListenerMoMBean() {
            public String getType() {
                return "HttpListener";
            }

            public int getPort() {
                return port;
            }

            public boolean isSecure() {
                return false;
            }
        }, WebListenerMoMBean.class), listenerName);
    }

    /** The running server; null when none runs. */
    public static Server getInstance() {
        return instance;
    }

    /** The port the server listens on. */
    public int getPort() {
        return connector.getLocalPort();
    }

    public void stop() throws Exception {
        jetty.stop();
        if (broker != null) {
            broker.stop();
            broker = null;
        }
        ManagementFactory.getPlatformMBeanServer().unregisterMBean(listenerName);
        for (String contextPath : new ArrayList<String>(servletNames.keySet())) {
            unregisterServlets(contextPath);
        }
        ServerDeploymentService.setServer(null);
        instance = null;
        JeusEnvironment.setCurrentServerContext(null);
    }

    /**
     * Deploys the web module directory and returns its context path. The module is deployed
     * with its deployment context current on this thread, as the server deploys it.
     */
    public String deploy(File moduleDir) throws Exception {
        return deploy(moduleDir, null);
    }

    /** Deploys the web module directory at the context path; null: "/" and the directory's name. */
    public String deploy(File moduleDir, String contextPath) throws Exception {
        return deploy(moduleDir, contextPath, null);
    }

    /**
     * Deploys the web module directory at the context path, running the servlet container
     * initializer (when not null) on the module's context as it starts, before its servlets and
     * listeners are added, as the web engine runs the initializers of a module. Null: those that
     * the module's class path registers (META-INF/services) run, in a module in which
     * Gate.preDeploy finds no JAX-WS endpoint.
     */
    public String deploy(File moduleDir, String contextPath, ServletContainerInitializer initializer) throws Exception {
        File root = moduleDir.getCanonicalFile();
        String name = root.getName();
        startMessaging(root);
        FileArchive rootArchive = new FileArchive(root);
        FileArchive generated = FileArchiveFactory.createArchiveStatic(new File(workspace, name).getPath());
        WebAppType webApp = rootArchive.contains("WEB-INF/web.xml")
                ? (WebAppType) new WebDeploymentDescriptorFile().getDeploymentDescriptor(rootArchive) : null;

        WebContext handler = new WebContext(contextPath == null ? "/" + name : contextPath, root, new ContextDescriptor(webApp == null),
                WebXmlJaxbHelper.configureWeb(webApp), new ContextLoader(root, Server.class.getClassLoader()),
                new WebModuleDeployer(rootArchive, generated));
        WebModule webModule = new WebModule(name, rootArchive);
        DeploymentContext.setCurrentContext(new DeploymentContext(null, webModule));
        try {
            boolean jaxws = preDeployWebServices(webModule, handler.context);
            bindServiceRefs(handler.context);
            handler.initializers = (initializer != null) ? List.of(initializer)
                    : jaxws ? List.of() : ServiceLoader.load(ServletContainerInitializer.class, handler.contextLoader);
            registerServlets(name, handler.getContextPath(), handler.webAppDescriptor);
            contexts.addHandler(handler);
            handler.start();
            if (!handler.isAvailable()) {
                throw new IllegalStateException("The module " + root + " failed to start.");
            }
            WebContainer.getInstance().getContainerManager().addContext(handler.context);
        } finally {
            DeploymentContext.setCurrentContext(null);
        }
        return handler.getContextPath();
    }

    /** Stops the web module deployed at the context path and takes it out of the server. */
    public void undeploy(String contextPath) throws Exception {
        for (org.eclipse.jetty.server.Handler handler : contexts.getHandlers()) {
            if (handler instanceof WebContext && ((WebContext) handler).getContextPath().equals(contextPath)) {
                handler.stop();
                contexts.removeHandler(handler);
                unregisterServlets(contextPath);
                WebContainer.getInstance().getContainerManager().removeContext(((WebContext) handler).context);
                return;
            }
        }
        throw new IllegalArgumentException("No module is deployed at " + contextPath);
    }

    /** A module directory without WEB-INF is an EJB module, with its classes at the top. */
    public static boolean isEjbModule(File moduleDir) {
        return !new File(moduleDir, "WEB-INF").isDirectory();
    }

    /**
     * Deploys the EJB module directory as the EJB container does: a container for each class
     * annotated @Stateless or @Singleton (named by the annotation, else by its simple class name),
     * whose interceptors the web-services module extends (Gate.addInterceptor); then the deployer
     * of the module's web services deploys them. Returns the context paths of the web contexts it deployed for them.
     */
    public List<String> deployEjbModule(File moduleDir) throws Exception {
        File root = moduleDir.getCanonicalFile();
        String name = root.getName();
        FileArchive rootArchive = new FileArchive(root);
        FileArchive generated = FileArchiveFactory.createArchiveStatic(new File(workspace, name).getPath());
        EjbJarType ejbJar = rootArchive.contains("META-INF/ejb-jar.xml")
                ? (EjbJarType) new DeploymentDescriptorFile("jeus.xml.binding.j2ee", new QName("http://java.sun.com/xml/ns/javaee", "ejb-jar"),
                        "META-INF", "ejb-jar.xml") {}.getDeploymentDescriptor(rootArchive) : null;
        ClassLoader loader = new URLClassLoader(new URL[] {root.toURI().toURL()}, Server.class.getClassLoader());
        EJBModuleDeployer deployer = new EJBModuleDeployer(rootArchive, generated, name, loader, ejbJar);
        for (Enumeration<?> entries = rootArchive.entries(); entries.hasMoreElements();) {
            String entry = (String) entries.nextElement();
            if (entry.endsWith(".class") && !entry.startsWith("META-INF/")) {
                Class<?> beanClass = loader.loadClass(entry.substring(0, entry.length() - ".class".length()).replace('/', '.'));
                SessionContainer container = createSessionContainer(beanClass, deployer);
                if (container != null) {
                    deployer.addContainer(container);
                }
            }
        }

        EJB3Module module = new EJB3Module(name, deployer);
        Collection<Context> before = WebContainer.getInstance().getContainerManager().getSnapshotContextList();
        EJBWebServiceDeployer webServices = new WebServiceDeployerFactoryImpl().createEJBWebServiceDeployer(module);
        webServices.prepareServiceDescriptor(module);
        webServices.prepareServiceRefs(module);
        webServices.deploy(module);
        List<String> contextPaths = new ArrayList<String>();
        for (Context context : WebContainer.getInstance().getContainerManager().getSnapshotContextList()) {
            if (!before.contains(context)) {
                contextPaths.add(context.getContextPath());
            }
        }
        return contextPaths;
    }

    /** The container of a session bean class; null for any other class. */
    private static SessionContainer createSessionContainer(Class<?> beanClass, EJBModuleDeployer deployer) throws Exception {
        Stateless stateless = beanClass.getAnnotation(Stateless.class);
        Singleton singleton = beanClass.getAnnotation(Singleton.class);
        if (stateless == null && singleton == null) {
            return null;
        }
        String beanName = (stateless != null) ? stateless.name() : singleton.name();
        if (beanName.isEmpty()) {
            beanName = beanClass.getSimpleName();
        }
        // This server gives beans no environment entries.
        NamingEnvironment environment = entry -> {
            throw new NameNotFoundException(entry);
        };
        StatelessSessionContainer container = (singleton != null)
                ? new SingletonSessionContainer(new SessionBeanInfo(beanClass, beanName, SessionType.SINGLETON, environment), deployer)
                : new StatelessSessionContainer(new SessionBeanInfo(beanClass, beanName, SessionType.STATELESS, environment), deployer);
        Gate.addInterceptor(container, container.getInterceptors());
        return container;
    }

    /** Registers the management bean of each servlet of the module deployed at the context path. */
    private void registerServlets(String moduleName, String contextPath, WebAppDescriptor webAppDescriptor) throws Exception {
        List<ObjectName> names = new ArrayList<ObjectName>();
        servletNames.put(contextPath, names);
        for (final ServletDescriptor servlet : webAppDescriptor.getServletDescriptors().values()) {
            ObjectName servletName = new ObjectName("JEUS:j2eeType=Servlet,name=" + servlet.getServletName()
                    + ",WebModule=" + moduleName + ",J2EEServer=" + SERVER_NAME);
            ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(new ServletMoMBean() {
                public String getServletClass() {
                    return servlet.getServletClass();
                }
            }, ServletMoMBean.class), servletName);
            names.add(servletName);
        }
    }

    private void unregisterServlets(String contextPath) throws Exception {
        List<ObjectName> names = servletNames.remove(contextPath);
        if (names != null) {
            for (ObjectName servletName : names) {
                ManagementFactory.getPlatformMBeanServer().unregisterMBean(servletName);
            }
        }
    }

    /**
     * A module asks for JMS with a JNDI environment (WEB-INF/classes/jndi.properties) whose
     * provider URL is in-VM, "vm://<broker name>": the server then runs its embedded message
     * broker under that name, without persistence, once for all modules.
     */
    private void startMessaging(File root) throws Exception {
        File jndi = new File(root, "WEB-INF/classes/jndi.properties");
        if (broker != null || !jndi.isFile()) {
            return;
        }
        Properties environment = new Properties();
        try (InputStream in = new FileInputStream(jndi)) {
            environment.load(in);
        }
        String providerUrl = environment.getProperty(javax.naming.Context.PROVIDER_URL, "");
        if (!providerUrl.startsWith("vm://")) {
            return;
        }
        broker = new BrokerService();
        broker.setBrokerName(URI.create(providerUrl).getAuthority());
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setUseShutdownHook(false);
        broker.setDataDirectoryFile(new File(workspace, "activemq-data"));
        broker.start();
    }

    /** Lets the web-services module prepare the module (Gate.preDeploy); true if it has JAX-WS endpoints. */
    private static boolean preDeployWebServices(WebModule webModule, Context context) throws Exception {
        if (Gate.preDeploy(webModule, context)) {
            // The server's security names the module's realm adapter as the authenticator of
            // the user names that WS-Security messages carry to the module's endpoints.
            try {
                Class.forName(REALM_ADAPTER).getMethod("addRealmAuthenticationAdapter", ModuleDeployer.class)
                        .invoke(null, context.getWebModuleDeployer());
            } catch (InvocationTargetException e) {
                throw (e.getCause() instanceof Exception) ? (Exception) e.getCause() : e;
            }
            return true;
        }
        return false;
    }

    /**
     * Prepares the service references of the module's web.xml (with its jeus-web-dd.xml), as the
     * web container prepares a module's environment: their port-component links are resolved
     * (Gate.linkPortComponent) and the web-services module's provider binds them into the
     * server's naming service under the module's binding name. The references, the gate and the
     * provider are found by name, as the gate is.
     */
    private static void bindServiceRefs(Context context) throws Exception {
        Class<?> gate;
        Class<?> serviceRefPair;
        Class<?> provider;
        try {
            gate = Class.forName(GATE);
            serviceRefPair = Class.forName(SERVICE_REF_PAIR);
            provider = Class.forName(WEB_SERVICES_PROVIDER);
        } catch (ClassNotFoundException e) {
            return;
        }
        WebAppType webApp = context.getWebAppDesc().getWebApp();
        if (webApp == null) {
            return;
        }
        try {
            List<?> pairs = (List<?>) serviceRefPair.getMethod("makePairList", AbstractArchive.class, WebAppType.class, ContextType.class)
                    .invoke(null, context.getWebModuleDeployer().getDeploymentRootArchive(), webApp, context.getJeusWebDD());
            if (pairs == null) {
                return;
            }
            gate.getMethod("linkPortComponent", List.class).invoke(null, pairs);
            provider.getMethod("bindServiceRefs", String.class, List.class, ClassLoader.class)
                    .invoke(provider.getMethod("getProvider").invoke(null), context.getBindingName(), pairs, context.getContextLoader());
        } catch (InvocationTargetException e) {
            throw (e.getCause() instanceof Exception) ? (Exception) e.getCause() : e;
        }
    }

    /**
     * The Jetty context of one web module, whose servlet context is the web engine's Context.
     */
    private static class WebContext extends ServletContextHandler {
        private final ContextDescriptor contextDescriptor;
        private final WebAppDescriptor webAppDescriptor;
        private final ContextLoader contextLoader;
        private final WebModuleDeployer webModuleDeployer;
        private final EngineContext context;
        private Iterable<ServletContainerInitializer> initializers;
        private final NamingEnvManager namingEnvManager = new NamingEnvManager();
        private final Map<String, Object> executionContext = new HashMap<String, Object>();
        private final Map<String, ServletWrapper> servletWrappers = new HashMap<String, ServletWrapper>();
        private final Map<String, String> serviceEndpointInterfaces = new HashMap<String, String>();

        WebContext(String contextPath, File root, ContextDescriptor contextDescriptor, WebAppDescriptor webAppDescriptor,
                ContextLoader contextLoader, WebModuleDeployer webModuleDeployer) {
            super(SESSIONS);
            this.contextDescriptor = contextDescriptor;
            this.webAppDescriptor = webAppDescriptor;
            this.contextLoader = contextLoader;
            this.webModuleDeployer = webModuleDeployer;
            setContextPath(contextPath);
            setResourceBase(root.getPath());
            setClassLoader(contextLoader);
            webAppDescriptor.getContextParamDescriptors().forEach(this::setInitParameter);
            context = new EngineContext();
            _scontext = context;
            webModuleDeployer.setContext(context);
            contextLoader.setContext(context);
        }

        /**
         * A request keeps its context path until it completes, also in asynchronous mode, as in
         * the web engine: Jetty restores the path the request came in with when the dispatch
         * returns, so the request comes in with this context's path.
         */
        @Override
        public void doScope(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
                throws IOException, ServletException {
            baseRequest.setContextPath(getContextPath());
            super.doScope(target, baseRequest, request, response);
        }

        /**
         * The module's initializers run as the context starts (they may add listeners of the
         * context), then the servlets and listeners of the descriptors are added.
         */
        @Override
        protected void startContext() throws Exception {
            for (ServletContainerInitializer initializer : initializers) {
                context.setExtendedListenerTypes(true);
                initializer.onStartup(null, context);
            }
            addDescribedComponents();
            super.startContext();
        }

        /** The servlets with their init parameters and mappings, and the listeners. */
        void addDescribedComponents() throws ReflectiveOperationException {
            Map<String, List<String>> mappings = webAppDescriptor.getServletMappings();
            for (ServletDescriptor servlet : webAppDescriptor.getServletDescriptors().values()) {
                ServletHolder holder = new ServletHolder();
                holder.setName(servlet.getServletName());
                holder.setClassName(servlet.getServletClass());
                holder.setInitParameters(servlet.getInitParams());
                holder.setAsyncSupported(servlet.isAsyncSupported());
                if (servlet.getLoadOnStartUp() >= 0) {
                    holder.setInitOrder(servlet.getLoadOnStartUp());
                }
                getServletHandler().addServlet(holder);
                servletWrappers.put(servlet.getServletName(), new ServletWrapper(servletConfig(holder)));
                List<String> patterns = mappings.get(servlet.getServletName());
                if (patterns != null) {
                    for (String pattern : patterns) {
                        getServletHandler().addServletWithMapping(holder, pattern);
                    }
                }
            }
            for (ListenerDescriptor listener : webAppDescriptor.getListenerDescriptors()) {
                addEventListener((EventListener) contextLoader.loadClass(listener.getListenerClass()).getDeclaredConstructor().newInstance());
            }
        }

        /** The configuration of the servlet of the holder as the servlet will get it. */
        private ServletConfig servletConfig(final ServletHolder holder) {
            return new ServletConfig() {
                public String getServletName() {
                    return holder.getName();
                }

                public ServletContext getServletContext() {
                    return context;
                }

                public String getInitParameter(String name) {
                    return holder.getInitParameter(name);
                }

                public Enumeration<String> getInitParameterNames() {
                    return holder.getInitParameterNames();
                }
            };
        }

        class EngineContext extends ServletContextHandler.Context implements jeus.servlet.engine.Context {
            public ContextDescriptor getContextDescriptor() {
                return contextDescriptor;
            }

            public WebAppDescriptor getWebAppDesc() {
                return webAppDescriptor;
            }

            public ContextLoader getContextLoader() {
                return contextLoader;
            }

            public WebModuleDeployer getWebModuleDeployer() {
                return webModuleDeployer;
            }

            public WebModuleDeployer getDeployer() {
                return webModuleDeployer;
            }

            public ContextType getJeusWebDD() {
                try {
                    return webModuleDeployer.getDeploymentRootArchive().contains("WEB-INF/jeus-web-dd.xml")
                            ? (ContextType) new WebRuntimeDDFile("WEB-INF").getDeploymentDescriptor(webModuleDeployer.getDeploymentRootArchive())
                            : null;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            /** The modules' references are bound in the server's "java:comp/env". */
            public String getBindingName() {
                return "java:comp/env";
            }

            public NamingEnvManager getNamingEnvManager() {
                return namingEnvManager;
            }

            /** The server's name space. */
            public javax.naming.Context getEnvContext() throws NamingException {
                Hashtable<String, String> environment = new Hashtable<String, String>();
                environment.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, JEUSContextFactory.class.getName());
                return new InitialContext(environment);
            }

            public Map<String, Object> getExecutionContextMap() {
                return executionContext;
            }

            /** None: this server deploys EJB modules standalone only. */
            public EJBModuleDeployer getEmbeddedEjbModuleDeployer() {
                return null;
            }

            /** The module's name: the context path without its leading '/'. */
            public String getContextName() {
                return getContextPath().substring(1);
            }

            public String getDomainName() {
                return DOMAIN_NAME;
            }

            public ServletWrapper getServletByName(String servletName) {
                return servletWrappers.get(servletName);
            }

            public Map<String, String> getServiceEndpointInterfaceMap() {
                return serviceEndpointInterfaces;
            }

            /** The module's directory. */
            public String getDocumentBase() {
                return webModuleDeployer.getDeploymentRootArchive().getArchiveUri();
            }
        }
    }
}

// Stand-in for the application server: the example host that serves web modules on an embedded Jetty (host class, not part of this module).
package jeus.server;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.EventListener;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.io.WebDeploymentDescriptorFile;
import jeus.management.j2ee.DeploymentContext;
import jeus.management.j2ee.WebModule;
import jeus.management.j2ee.servlet.WebListenerMoMBean;
import jeus.servlet.deployment.WebModuleDeployer;
import jeus.servlet.deployment.descriptor.ContextDescriptor;
import jeus.servlet.deployment.descriptor.ListenerDescriptor;
import jeus.servlet.deployment.descriptor.ServletDescriptor;
import jeus.servlet.deployment.descriptor.WebAppDescriptor;
import jeus.servlet.deployment.descriptor.WebXmlJaxbHelper;
import jeus.servlet.engine.Context;
import jeus.servlet.loader.ContextLoader;
import jeus.xml.binding.j2ee.WebAppType;

/**
 * Serves on 127.0.0.1 and deploys web module directories the way the server does: it reads the
 * module's web.xml into the web engine's descriptors, lets the web-services module prepare the
 * module (jeus.webservices.jaxws.Gate.preDeploy, when that module is installed), and starts the
 * context with the servlets, mappings and listeners of the descriptors. The context path of a
 * module is "/" and the directory's name.
 *
 * <pre>java -Djeus.server.port=8088 jeus.server.Server &lt;web module directory&gt;...</pre>
 *
 * The port 0 takes any free port; the server prints where each module is served.
 */
public class Server {
    private static final String PORT_PROPERTY = "jeus.server.port";
    private static final String SERVER_NAME = "server1";

    private static final String GATE = "jeus.webservices.jaxws.Gate";

    private final org.eclipse.jetty.server.Server jetty = new org.eclipse.jetty.server.Server();
    private final ServerConnector connector = new ServerConnector(jetty);
    private final ContextHandlerCollection contexts = new ContextHandlerCollection();
    private File workspace;
    private ObjectName listenerName;

    public Server(int port) {
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);
        jetty.setHandler(contexts);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Integer.getInteger(PORT_PROPERTY, 8088));
        server.start();
        for (String dir : args) {
            String contextPath = server.deploy(new File(dir));
            System.out.println("Deployed " + dir + " at http://127.0.0.1:" + server.getPort() + contextPath);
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
        JeusEnvironment.setCurrentServerContext(new ServerContext(SERVER_NAME));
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

    /** The port the server listens on. */
    public int getPort() {
        return connector.getLocalPort();
    }

    public void stop() throws Exception {
        jetty.stop();
        ManagementFactory.getPlatformMBeanServer().unregisterMBean(listenerName);
        JeusEnvironment.setCurrentServerContext(null);
    }

    /**
     * Deploys the web module directory and returns its context path. The module is deployed
     * with its deployment context current on this thread, as the server deploys it.
     */
    public String deploy(File moduleDir) throws Exception {
        File root = moduleDir.getCanonicalFile();
        String name = root.getName();
        FileArchive rootArchive = new FileArchive(root);
        FileArchive generated = FileArchiveFactory.createArchiveStatic(new File(workspace, name).getPath());
        WebAppType webApp = rootArchive.contains("WEB-INF/web.xml")
                ? (WebAppType) new WebDeploymentDescriptorFile().getDeploymentDescriptor(rootArchive) : null;

        WebContext handler = new WebContext("/" + name, root, new ContextDescriptor(webApp == null),
                WebXmlJaxbHelper.configureWeb(webApp), new ContextLoader(root, Server.class.getClassLoader()),
                new WebModuleDeployer(rootArchive, generated));
        WebModule webModule = new WebModule(name, rootArchive);
        DeploymentContext.setCurrentContext(new DeploymentContext(null, webModule));
        try {
            preDeployWebServices(webModule, handler.context);
            handler.addDescribedComponents();
            contexts.addHandler(handler);
            handler.start();
            if (!handler.isAvailable()) {
                throw new IllegalStateException("The module " + root + " failed to start.");
            }
        } finally {
            DeploymentContext.setCurrentContext(null);
        }
        return handler.getContextPath();
    }

    /**
     * The web-services module is optional in the server, so its gate is found by name; without
     * it the module is deployed as a plain web module.
     */
    private static void preDeployWebServices(WebModule webModule, Context context) throws Exception {
        Class<?> gate;
        try {
            gate = Class.forName(GATE);
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            gate.getMethod("preDeploy", WebModule.class, Context.class).invoke(null, webModule, context);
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
            context = new EngineContext();
            _scontext = context;
        }

        /** The servlets with their init parameters and mappings, and the listeners. */
        void addDescribedComponents() throws ReflectiveOperationException {
            Map<String, List<String>> mappings = webAppDescriptor.getServletMappings();
            for (ServletDescriptor servlet : webAppDescriptor.getServletDescriptors().values()) {
                ServletHolder holder = new ServletHolder();
                holder.setName(servlet.getServletName());
                holder.setClassName(servlet.getServletClass());
                holder.setInitParameters(servlet.getInitParams());
                if (servlet.getLoadOnStartUp() >= 0) {
                    holder.setInitOrder(servlet.getLoadOnStartUp());
                }
                getServletHandler().addServlet(holder);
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
        }
    }
}

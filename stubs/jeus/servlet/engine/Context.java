// Stand-in for the web engine's servlet context of a deployed web module (host class, not part of this module).
package jeus.servlet.engine;

import java.util.Map;

import javax.naming.NamingException;
import javax.servlet.ServletContext;

import jeus.container.namingenv.NamingEnvManager;
import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.servlet.deployment.WebModuleDeployer;
import jeus.servlet.deployment.descriptor.ContextDescriptor;
import jeus.servlet.deployment.descriptor.WebAppDescriptor;
import jeus.servlet.loader.ContextLoader;
import jeus.xml.binding.jeusDD.ContextType;

/**
 * The servlet context the web engine hands to a module's servlets and listeners; it is also the
 * engine's own view of the deployed context.
 */
public interface Context extends ServletContext {
    ContextDescriptor getContextDescriptor();

    WebAppDescriptor getWebAppDesc();

    ContextLoader getContextLoader();

    WebModuleDeployer getWebModuleDeployer();

    /** The deployer of the module (the web module deployer). */
    WebModuleDeployer getDeployer();

    /** The module's server descriptor, WEB-INF/jeus-web-dd.xml; null when it has none. */
    ContextType getJeusWebDD();

    /** The JNDI name of the environment the module's references are bound in. */
    String getBindingName();

    /** The manager of the module's naming environment. */
    NamingEnvManager getNamingEnvManager();

    /** The naming context the module's environment is bound in. */
    javax.naming.Context getEnvContext() throws NamingException;

    /** The execution context of the module, current on a thread that works for it. */
    Map<String, Object> getExecutionContextMap();

    /** The deployer of the EJB module the web module embeds; null when it embeds none. */
    EJBModuleDeployer getEmbeddedEjbModuleDeployer();

    /** The name of the deployed context: "&lt;application&gt;#&lt;module&gt;", or the module's name when it stands alone. */
    String getContextName();

    /** The name of the domain the server belongs to. */
    String getDomainName();

    /** The wrapper of the context's servlet of that name; null when there is none. */
    ServletWrapper getServletByName(String servletName);

    /**
     * The servlets that serve a web service, each with the class that implements the service
     * (the class web.xml names for the servlet).
     */
    Map<String, String> getServiceEndpointInterfaceMap();

    /** The directory of the deployed module. */
    String getDocumentBase();
}

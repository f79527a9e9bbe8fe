// Stand-in for the web engine's servlet context of a deployed web module (host class, not part of this module).
package jeus.servlet.engine;

import javax.servlet.ServletContext;

import jeus.servlet.deployment.WebModuleDeployer;
import jeus.servlet.deployment.descriptor.ContextDescriptor;
import jeus.servlet.deployment.descriptor.WebAppDescriptor;
import jeus.servlet.loader.ContextLoader;

/**
 * The servlet context the web engine hands to a module's servlets and listeners; it is also the
 * engine's own view of the deployed context.
 */
public interface Context extends ServletContext {
    ContextDescriptor getContextDescriptor();

    WebAppDescriptor getWebAppDesc();

    ContextLoader getContextLoader();

    WebModuleDeployer getWebModuleDeployer();
}

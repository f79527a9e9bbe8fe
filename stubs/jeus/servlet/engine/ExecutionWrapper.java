// Stand-in for the web engine's wrapper that executes requests for a servlet or resource (host class, not part of this module).
package jeus.servlet.engine;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import jeus.servlet.deployment.descriptor.LoginConfig;

/**
 * What the web engine runs a request through, with the facts its security and statistics need.
 */
public interface ExecutionWrapper {
    void execute(ServletRequest request, ServletResponse response) throws ServletException, IOException;

    void executeServlet(ServletRequest request, ServletResponse response) throws ServletException, IOException;

    String getClassName();

    String getName();

    ServletManager getServletManager();

    boolean isAsyncSupported();

    boolean isResourceServlet();

    void updateUnsuccessfulRequestStatistic();

    void updateSuccessfulRequestStatistic(long requestDuration);

    String getSecurityDomain();

    String getSecurityPolicyID();

    LoginConfig getLoginConfig();

    boolean isMandatory(HttpServletRequest request);
}

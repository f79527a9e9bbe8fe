/*
 * Adapts a session bean's JAX-RPC endpoint to the servlet engine's ExecutionWrapper contract. init
 * must run first: it builds a JAXRPCEJBDelegate and initializes it with the FakeServletConfig, and
 * execute then forwards GET and POST requests to that delegate. Bean name, class name and security
 * settings come from the BeanInfo read once from the config's session container in the
 * constructor. Async support, login config, statistics and the servlet manager report false or
 * null, or do nothing.
 */
package jeus.webservices.jaxrpc.server.http.ejb;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jeus.ejb.metadata.BeanInfo;
import jeus.servlet.deployment.descriptor.LoginConfig;
import jeus.servlet.engine.ExecutionWrapper;
import jeus.servlet.engine.ServletManager;

public class EJBEndpointExecutionWrapper implements ExecutionWrapper {
    private final FakeServletConfig fakeServletConfig;
    private final BeanInfo beanInfo;

    /**
     * Null until init runs; execute checks it, so requests arriving before init are ignored rather
     * than failing.
     */
    private JAXRPCEJBDelegate delegate;

    public EJBEndpointExecutionWrapper(FakeServletConfig fakeServletConfig) {
        this.fakeServletConfig = fakeServletConfig;
        this.beanInfo = fakeServletConfig.getSessionContainer().getBeanInfo();
    }

    public void init() throws ServletException {
        delegate = new JAXRPCEJBDelegate();
        delegate.init(fakeServletConfig);
    }

    public void destroy() {
        // Exceptions from the delegate's shutdown are printed and not rethrown to the caller.
        try {
            delegate.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void execute(ServletRequest req, ServletResponse res) throws ServletException, IOException {
        if (delegate != null) {
            HttpServletRequest request = (HttpServletRequest) req;
            HttpServletResponse response = (HttpServletResponse) res;
            // Only GET and POST reach the delegate; any other method, such as PUT, gets nothing
            // written to the response here.
            if (request.getMethod().equals("GET")) {
                delegate.doGet(request, response);
            } else if (request.getMethod().equals("POST")) {
                delegate.doPost(request, response);
            }
        }
    }

    /**
     * Does nothing; dispatch to the delegate happens only in execute.
     */
    public void executeServlet(ServletRequest req, ServletResponse res) throws ServletException, IOException {
    }

    public String getClassName() {
        return beanInfo.getBeanClassSimpleName();
    }

    public String getName() {
        return "jax-rpc-ejb-endpoint-wrapper: " + beanInfo.getBeanName();
    }

    public ServletManager getServletManager() {
        return null;
    }

    public boolean isAsyncSupported() {
        return false;
    }

    public boolean isResourceServlet() {
        return false;
    }

    public BeanInfo getBeanInfo() {
        return beanInfo;
    }

    public String getSecurityDomain() {
        return beanInfo.getSecurityDomain();
    }

    public String getSecurityPolicyID() {
        return beanInfo.getSecurityPolicyID();
    }

    public LoginConfig getLoginConfig() {
        return null;
    }

    public boolean isMandatory(HttpServletRequest request) {
        return false;
    }

    public void updateUnsuccessfulRequestStatistic() {
    }

    public void updateSuccessfulRequestStatistic(long responseTime) {
    }
}

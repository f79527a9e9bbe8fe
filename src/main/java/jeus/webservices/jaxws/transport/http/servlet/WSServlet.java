package jeus.webservices.jaxws.transport.http.servlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jeus.webservices.jaxws.deployment.EndpointDeploymentProcessor;
import jeus.webservices.jaxws.transport.http.EndpointAdapter;
import jeus.webservices.jaxws.transport.jms.server.WSJMSDelegate;

/**
 * The servlet that serves the web service endpoints of a module. The deployment leaves the
 * delegate of the endpoints in the servlet context: under this servlet's name when the
 * endpoints belong to the servlet alone, else under {@link WSServletDelegate#className}. The
 * servlet also starts the JMS listeners of its endpoints with @JMSWebService.
 */
public class WSServlet extends HttpServlet {
    private transient WSServletDelegate delegate;
    private transient WSJMSDelegate jmsDelegate;

    @Override
    public void init(ServletConfig servletConfig) throws ServletException {
        super.init(servletConfig);
        ServletContext context = servletConfig.getServletContext();
        Object ownDelegate = context.getAttribute(servletConfig.getServletName());
        delegate = (ownDelegate instanceof WSServletDelegate) ? (WSServletDelegate) ownDelegate
                : (WSServletDelegate) context.getAttribute(WSServletDelegate.className);
        if (delegate != null) {
            startJMS(servletConfig, delegate == ownDelegate);
        }
    }

    /**
     * Starts the JMS adapters of this servlet's endpoints: all of its own delegate's, else those
     * of the module's delegate whose class is the servlet's ServiceImplementationBean.
     */
    private void startJMS(ServletConfig servletConfig, boolean ownEndpoints) {
        String implementation = servletConfig.getInitParameter(EndpointDeploymentProcessor.SERVICE_IMPLEMENTATION_BEAN);
        List<EndpointAdapter> jmsAdapters = new ArrayList<EndpointAdapter>();
        for (EndpointAdapter adapter : delegate.getAdapters()) {
            if (adapter.getJMSAdapter() != null
                    && (ownEndpoints || adapter.getEndpoint().getImplementationClass().getName().equals(implementation))) {
                jmsAdapters.add(adapter);
            }
        }
        if (!jmsAdapters.isEmpty()) {
            jmsDelegate = new WSJMSDelegate(jmsAdapters);
            for (EndpointAdapter adapter : jmsAdapters) {
                adapter.getJMSAdapter().init(jmsDelegate);
            }
        }
    }

    /** Stops the JMS listeners the servlet started. */
    @Override
    public void destroy() {
        if (jmsDelegate != null) {
            jmsDelegate.destroy();
            jmsDelegate = null;
        }
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        if (isDeployed(response)) {
            delegate.doGet(request, response, getServletContext());
        }
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        if (isDeployed(response)) {
            delegate.doPost(request, response, getServletContext());
        }
    }

    @Override
    protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        if (isDeployed(response)) {
            delegate.doPut(request, response, getServletContext());
        }
    }

    @Override
    protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        if (isDeployed(response)) {
            delegate.doDelete(request, response, getServletContext());
        }
    }

    @Override
    protected void doHead(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        if (isDeployed(response)) {
            delegate.doHead(request, response, getServletContext());
        }
    }

    /** Without a delegate the endpoints failed to deploy, and requests get 503. */
    private boolean isDeployed(HttpServletResponse response) throws IOException {
        if (delegate == null) {
            response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
            return false;
        }
        return true;
    }
}

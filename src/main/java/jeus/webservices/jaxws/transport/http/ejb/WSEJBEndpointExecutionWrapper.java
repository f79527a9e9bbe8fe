/*
 * Connects an EJB-backed web service endpoint to the servlet engine's ExecutionWrapper contract,
 * so that HTTP requests for the bean reach a WSEJBDelegate. The constructor stores the bean
 * metadata and creates an instance resolver. init must run before execute has any effect: it
 * builds the HTTP delegate and, for the matching adapter, wires the resolver and an optional JMS
 * delegate. destroy releases whichever delegates were created. Most remaining wrapper methods
 * return fixed values or read naming and security settings from the bean metadata.
 */
package jeus.webservices.jaxws.transport.http.ejb;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jeus.ejb.metadata.BeanInfo;
import jeus.servlet.deployment.descriptor.LoginConfig;
import jeus.servlet.engine.ExecutionWrapper;
import jeus.servlet.engine.ServletManager;
import jeus.webservices.jaxws.server.ejb.EJBEndpointInstanceResolver;
import jeus.webservices.jaxws.transport.http.EndpointAdapter;
import jeus.webservices.jaxws.transport.jms.server.WSJMSDelegate;

/**
 * Deploy a Web Service EJB Endpoint.
 */
public class WSEJBEndpointExecutionWrapper implements ExecutionWrapper {
    
    /**
     * ejb beanInfo
     */
    private final BeanInfo beanInfo;
    /**
     * instance of EJBEndpointInstanceResolver
     */
    private EJBEndpointInstanceResolver<Object> instanceResolver;
    /**
     * delegation object
     */
    private WSEJBDelegate delegate;
    /**
     * delegation object
     */
    private WSJMSDelegate jmsDelegate;
    
    public WSEJBEndpointExecutionWrapper(BeanInfo beanInfo) {
        this.beanInfo = beanInfo;
        this.instanceResolver = new EJBEndpointInstanceResolver<Object>();
    }

    /**
     * Builds the HTTP delegate over every adapter, then binds the resolver to the first adapter
     * whose endpoint implementation class equals the bean class. When no adapter matches, the
     * resolver gets no endpoint and no JMS delegate is made.
     */
    public void init(List<EndpointAdapter> endpointAdapters) {
        delegate = new WSEJBDelegate(endpointAdapters);
        for(EndpointAdapter adapter : endpointAdapters) {
            if(adapter.getEndpoint().getImplementationClass().equals(beanInfo.getBeanClass())) {
                instanceResolver.setWSEndpoint(adapter.getEndpoint());
                instanceResolver.setWSWebServiceContext(adapter.getEJBEndpointInvoker().getWSWebServiceContext());
                jmsDelegate = createJMSDelegate(adapter, endpointAdapters);
                break;
            }
        }
    }
    
    /**
     * Returns null when the adapter has no JMS adapter. Otherwise the new delegate receives the
     * whole adapter list and is passed to the JMS adapter's init before it is returned.
     */
    private WSJMSDelegate createJMSDelegate(EndpointAdapter adapter, List<EndpointAdapter> endpointAdapters){
        if (adapter.getJMSAdapter() != null) {
            WSJMSDelegate _jmsDelegate = new WSJMSDelegate(endpointAdapters);
            adapter.getJMSAdapter().init(_jmsDelegate);
            return _jmsDelegate;
        }
        return null;
    }
    
    public EJBEndpointInstanceResolver<Object> getEJBEndpointInstanceResolver() {
        return instanceResolver;
    }

    public void destroy() {
        // The null checks cover destroy being called before init, and endpoints that have no JMS
        // adapter.
        if(delegate != null){
            delegate.destroy();
        }
        if(jmsDelegate != null){
            jmsDelegate.destroy();
        }
    }

    public void execute(ServletRequest req, ServletResponse res) throws ServletException, IOException {
        // Requests that arrive before init are dropped silently. The method name is matched
        // case-sensitively, and HEAD, OPTIONS or any other method reaches no delegate.
        if(delegate != null){
            HttpServletRequest httpReq = (HttpServletRequest) req;
            HttpServletResponse httpRes = (HttpServletResponse) res;
            if(httpReq.getMethod().equals("GET")) {
                delegate.doGet(httpReq, httpRes, null);
            } else if(httpReq.getMethod().equals("POST")) {
                delegate.doPost(httpReq, httpRes, null);
            } else if(httpReq.getMethod().equals("PUT")) {
                delegate.doPut(httpReq, httpRes, null);
            } else if(httpReq.getMethod().equals("DELETE")) {
                delegate.doDelete(httpReq, httpRes, null);
            }
        }
    }
    
    public void executeServlet(ServletRequest req, ServletResponse res) throws ServletException, IOException {
        // nothing to do
    }

    public String getClassName() {
        return beanInfo.getBeanClassSimpleName();
    }

    public String getName() {
        return "jax-ws-ejb-endpoint-wrapper: " + beanInfo.getBeanName();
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

    public void updateUnsuccessfulRequestStatistic() {
        // nothing to do
    }

    public void updateSuccessfulRequestStatistic(long requestDuration) {
        // nothing to do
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
}

package jeus.webservices.jaxrpc.server.http.ejb;

import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import jeus.webservices.jaxrpc.server.http.servlet.JAXRPCServletDelegate;

/**
 * The JAX-RPC runtime of the servlet of an EJB endpoint: that of a web endpoint, over the
 * servlet context of the EJB module ({@link EJBServletContext}), so that the WSDL and mapping
 * files of the runtime info are read from the EJB module. The ties call their beans through the
 * session containers of the runtime info.
 */
public class JAXRPCEJBServletDelegate extends JAXRPCServletDelegate {
    public void init(final ServletConfig servletConfig) throws ServletException {
        final ServletContext servletContext = new EJBServletContext(servletConfig.getServletContext());
        super.init(new ServletConfig() {
            public String getServletName() {
                return servletConfig.getServletName();
            }

            public ServletContext getServletContext() {
                return servletContext;
            }

            public String getInitParameter(String name) {
                return servletConfig.getInitParameter(name);
            }

            public Enumeration<String> getInitParameterNames() {
                return servletConfig.getInitParameterNames();
            }
        });
    }
}

package jeus.webservices.jaxrpc.server.http.servlet;

import com.sun.xml.rpc.server.http.JAXRPCRuntimeInfo;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import jeus.servlet.deployment.descriptor.ServletDescriptor;
import jeus.servlet.engine.Context;
import jeus.webservices.jaxrpc.server.http.ejb.JAXRPCEJBServlet;

/**
 * Starts the JAX-RPC endpoints of a web module: builds the runtime info of the module's
 * descriptors into the context attribute "com.sun.xml.rpc.server.http.info" and gives each
 * JAX-RPC servlet of the module its delegate, as the context attribute named after the servlet
 * (the servlet initializes it). The context must be the web engine's Context.
 */
public class JAXRPCContextListener implements ServletContextListener {
    public static final String className = JAXRPCContextListener.class.getName();

    public void contextInitialized(ServletContextEvent event) {
        Context context = (Context) event.getServletContext();
        JAXRPCRuntimeInfo info = new JAXRPCServletRuntimeInfoProcessor(context.getContextLoader(), context).process();
        context.setAttribute(JAXRPCEJBServlet.JAXRPC_RI_RUNTIME_INFO, info);
        for (ServletDescriptor servlet : context.getWebAppDesc().getServletDescriptors().values()) {
            if (JAXRPCEJBServlet.className.equals(servlet.getServletClass())) {
                context.setAttribute(servlet.getServletName(), new JAXRPCServletDelegate());
            }
        }
    }

    public void contextDestroyed(ServletContextEvent event) {
        Context context = (Context) event.getServletContext();
        for (ServletDescriptor servlet : context.getWebAppDesc().getServletDescriptors().values()) {
            Object delegate = context.getAttribute(servlet.getServletName());
            if (delegate instanceof JAXRPCServletDelegate) {
                ((JAXRPCServletDelegate) delegate).destroy();
                context.removeAttribute(servlet.getServletName());
            }
        }
        context.removeAttribute(JAXRPCEJBServlet.JAXRPC_RI_RUNTIME_INFO);
    }
}

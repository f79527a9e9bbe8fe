package jeus.webservices.jaxrpc.deployment;

import java.io.File;
import java.net.MalformedURLException;

import jeus.deploy.JeusDeploymentException;
import jeus.servlet.deployment.WebModuleDeployer;
import jeus.servlet.deployment.descriptor.ServletDescriptor;
import jeus.servlet.engine.Context;
import jeus.servlet.loader.ContextLoader;
import jeus.webservices.jaxrpc.ServerType;
import jeus.webservices.jaxrpc.server.http.ejb.JAXRPCEJBServlet;
import jeus.webservices.jaxrpc.server.http.servlet.JAXRPCServletRuntimeInfoProcessor;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.ServiceImplBeanType;

/**
 * The deploy-time step of the JAX-RPC endpoints of a web module: the port components linked to
 * servlets. With the module's servlet context, each linked servlet is turned into the JAX-RPC
 * servlet, its class kept as the implementation class (init parameter
 * {@link JAXRPCServletRuntimeInfoProcessor#IMPLEMENTATION_CLASS}); without one, only the ties
 * are generated. The classes go to the generation directory, which the module's class loader
 * then includes.
 */
public class ServletEndpointPreDeployProcessor extends PreDeployProcessor {
    private final Context context;

    /** @param context the module's servlet context; null to generate the ties only */
    public ServletEndpointPreDeployProcessor(WebModuleDeployer deployer, Context context) {
        super(deployer, "WEB-INF", ServerType.WebModule);
        this.context = context;
    }

    protected String getLink(ServiceImplBeanType serviceImplBean) {
        return serviceImplBean.getServletLink() == null ? null : serviceImplBean.getServletLink().getValue();
    }

    protected File getOutputDirectory() {
        return new File(deployer.getGenerationDirectoryArchive().getArchiveUri());
    }

    /** The generated classes are added to the module's class loader, when it is the web container's. */
    public boolean generateService(ClassLoader classLoader, boolean fastDeploy, boolean keepGenerated) throws JeusDeploymentException {
        boolean generated = super.generateService(classLoader, fastDeploy, keepGenerated);
        if (classLoader instanceof ContextLoader) {
            try {
                ((ContextLoader) classLoader).addClassPath(getOutputDirectory().toURI().toURL());
            } catch (MalformedURLException e) {
                throw new JeusDeploymentException(e);
            }
        }
        return generated;
    }

    protected void portComponentLoaded(PortComponentType portComponent, String servletName) throws JeusDeploymentException {
        if (context == null) {
            return;
        }
        ServletDescriptor servlet = context.getWebAppDesc().getServletDescriptor(servletName);
        if (servlet == null) {
            throw new JeusDeploymentException("The <servlet-link> " + servletName + " of the port component "
                    + portComponent.getPortComponentName().getValue() + " names no servlet of web.xml.");
        }
        // A servlet linked by several port components is turned once.
        if (!JAXRPCEJBServlet.className.equals(servlet.getServletClass())) {
            servlet.addInitParam(JAXRPCServletRuntimeInfoProcessor.IMPLEMENTATION_CLASS, servlet.getServletClass(), null);
            servlet.setServletClass(JAXRPCEJBServlet.className);
        }
    }
}

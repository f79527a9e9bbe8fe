package jeus.webservices.jaxrpc.deployment;

import java.io.File;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.webservices.jaxrpc.ServerType;
import jeus.xml.binding.j2ee.ServiceImplBeanType;

/**
 * The deploy-time step of the JAX-RPC endpoints of an EJB module: the port components linked to
 * beans (META-INF/webservices.xml). The classes go to the "classes" directory of the generation
 * directory.
 */
public class EJBEndpointPreDeployProcessor extends PreDeployProcessor {
    public EJBEndpointPreDeployProcessor(EJBModuleDeployer deployer) {
        super(deployer, "META-INF", ServerType.EJBModule);
    }

    protected String getLink(ServiceImplBeanType serviceImplBean) {
        return serviceImplBean.getEjbLink() == null ? null : serviceImplBean.getEjbLink().getValue();
    }

    protected File getOutputDirectory() {
        return new File(deployer.getGenerationDirectoryArchive().getArchiveUri(), "classes");
    }
}

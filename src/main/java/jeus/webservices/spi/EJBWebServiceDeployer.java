package jeus.webservices.spi;

import jeus.ejb.EJB3Module;
import jeus.ejb.EJBDeploymentException;

/**
 * Deploys the web services of an EJB module, in the EJB container's phases: the service
 * descriptors, the service references, the endpoints, and their removal. Deployers are found
 * through ServiceLoader under this interface's name.
 */
public interface EJBWebServiceDeployer {
    void prepareServiceDescriptor(EJB3Module ejb3Module) throws EJBDeploymentException;

    void prepareServiceRefs(EJB3Module ejb3Module) throws EJBDeploymentException;

    void deploy(EJB3Module ejb3Module) throws EJBDeploymentException;

    void undeploy(EJB3Module ejb3Module);
}

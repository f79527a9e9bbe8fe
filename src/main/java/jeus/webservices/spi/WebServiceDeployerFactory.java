package jeus.webservices.spi;

import jeus.ejb.EJB3Module;

/**
 * What the EJB container asks for the deployer of an EJB module's web services.
 */
public abstract class WebServiceDeployerFactory {
    public abstract EJBWebServiceDeployer createEJBWebServiceDeployer(EJB3Module module);
}

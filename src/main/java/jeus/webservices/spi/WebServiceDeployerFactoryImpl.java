/*
 * Supplies the EJB web-service deployer: a new BaseEJBWebServiceDeployer per module.
 */
package jeus.webservices.spi;

import jeus.ejb.EJB3Module;

public class WebServiceDeployerFactoryImpl extends WebServiceDeployerFactory {

  public EJBWebServiceDeployer createEJBWebServiceDeployer(EJB3Module module) {
    return new BaseEJBWebServiceDeployer(module);
  }
}

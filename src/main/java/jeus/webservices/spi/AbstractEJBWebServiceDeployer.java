/*
 * Base for EJB web service deployers: keeps the web-app deployer and bean container map for
 * subclasses, turns both prepare steps into no-ops, and undeploys through the web-app deployer.
 */
package jeus.webservices.spi;

import java.util.Map;
import java.util.logging.Logger;

import jeus.ejb.EJB3Module;
import jeus.ejb.EJBDeploymentException;
import jeus.ejb.container3.SessionContainer;

public abstract class AbstractEJBWebServiceDeployer implements EJBWebServiceDeployer {

	protected final EJBWebAppDeployer ejbWebAppDeployer;
	
	protected final Map<String, SessionContainer> processedBeanContainerMap;
	
	protected AbstractEJBWebServiceDeployer(EJBWebAppDeployer ejbWebAppDeployer, Map<String, SessionContainer> processedBeanContainerMap) {
		this.ejbWebAppDeployer = ejbWebAppDeployer;
		this.processedBeanContainerMap = processedBeanContainerMap;
	}

	public void prepareServiceDescriptor(EJB3Module ejb3Module) throws EJBDeploymentException {}

	public void prepareServiceRefs(EJB3Module ejb3Module) throws EJBDeploymentException {}

	/**
	 * Does nothing when no web-app deployer was given; failures are printed rather than thrown, so
	 * undeploy does not fail.
	 */
	public void undeploy(EJB3Module ejb3Module) {
		if (ejbWebAppDeployer != null) {
			try {
				ejbWebAppDeployer.undeploy();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Logs at FINEST, tagged with the runtime subclass's simple name.
	 */
	@Deprecated
	protected void debug(Logger logger, String msg) {
		logger.finest("[" + getClass().getSimpleName() + "] " + msg);
	}
}

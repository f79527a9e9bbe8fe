/*
 * Fans each EJB web service lifecycle step out to every EJBWebServiceDeployer found through
 * ServiceLoader, searching with the EJB module's class loader. Each method walks the providers in
 * discovery order. ServiceLoader caches the providers it creates, so the same instances receive
 * every later step.
 */
package jeus.webservices.spi;

import java.util.Iterator;
import java.util.ServiceLoader;

import jeus.ejb.EJB3Module;
import jeus.ejb.EJBDeploymentException;

public class BaseEJBWebServiceDeployer implements EJBWebServiceDeployer {

	private final ServiceLoader<EJBWebServiceDeployer> serviceLoader;

	public BaseEJBWebServiceDeployer(EJB3Module ejb3Module) {
		serviceLoader = ServiceLoader.load(EJBWebServiceDeployer.class, ejb3Module.getEJBModuleDeployer().getClassLoader());
	}

	public void prepareServiceDescriptor(EJB3Module ejb3Module) throws EJBDeploymentException {
		// Wraps any failure in EJBDeploymentException, including an Error such as a provider
		// configuration error raised while iterating; the first failure stops the remaining
		// providers.
		try {
			Iterator<EJBWebServiceDeployer> iter = serviceLoader.iterator();
			while (iter.hasNext()) {
				EJBWebServiceDeployer ejbWebServiceDeployer = iter.next();
				ejbWebServiceDeployer.prepareServiceDescriptor(ejb3Module);
			}

		} catch (Error err) {
			throw new EJBDeploymentException(err);
		} catch (Exception ex) {
			throw new EJBDeploymentException(ex);
		}
	}

	public void deploy(EJB3Module ejb3Module) throws EJBDeploymentException {
		// Same rule as prepareServiceDescriptor: the first failing provider aborts the rest and
		// the deployment.
		try {
			Iterator<EJBWebServiceDeployer> iter = serviceLoader.iterator();
			while (iter.hasNext()) {
				EJBWebServiceDeployer ejbWebServiceDeployer = iter.next();
				ejbWebServiceDeployer.deploy(ejb3Module);
			}

		} catch (Error err) {
			throw new EJBDeploymentException(err);
		} catch (Exception ex) {
			throw new EJBDeploymentException(ex);
		}
	}

	public void undeploy(EJB3Module ejb3Module) {
		// Failures are printed, not thrown; the loop still ends at the failing provider, so later
		// providers are not called.
		try {
			Iterator<EJBWebServiceDeployer> iter = serviceLoader.iterator();
			while (iter.hasNext()) {
				EJBWebServiceDeployer ejbWebServiceDeployer = iter.next();
				ejbWebServiceDeployer.undeploy(ejb3Module);
			}

		} catch (Error err) {
			err.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void prepareServiceRefs(EJB3Module ejb3Module) {
		// Same print-and-stop handling as undeploy.
		try {
			Iterator<EJBWebServiceDeployer> iter = serviceLoader.iterator();
			while (iter.hasNext()) {
				EJBWebServiceDeployer ejbWebServiceDeployer = iter.next();
				ejbWebServiceDeployer.prepareServiceRefs(ejb3Module);
			}

		} catch (Error err) {
			err.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Deprecated
	private void println(String msg) {
		System.out.println("**[" + getClass().getSimpleName() + "] " + msg);
	}
}

/*
 * After an EJB module is deployed, this class finds the stateless session beans flagged as web
 * service providers that carry neither JAX-WS annotation, and wires them into the JAX-RPC EJB
 * endpoint runtime. The static deploy filters the containers; a private instance then does the
 * wiring. It fetches the FakeServletContext that EJBEndpointRegistry holds for the bean context,
 * builds JAX-RPC runtime info for it and maps each bean to its endpoint URL pattern. Last, it
 * initializes each bean's execution wrapper. For this to work, the registry must already hold that
 * context, which EJBEndpointRegistry.register creates.
 */
package jeus.webservices.jaxrpc.deployment;

import com.sun.xml.rpc.server.http.JAXRPCRuntimeInfo;
import com.sun.xml.rpc.server.http.RuntimeEndpointInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.jws.WebService;
import javax.xml.ws.WebServiceProvider;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.BeanContainer;
import jeus.ejb.container3.StatelessSessionContainer;
import jeus.ejb.metadata.BeanInfo;
import jeus.util.logging.JeusLogger;
import jeus.webservices.deploy.WebservicesDeploymentException;
import jeus.webservices.jaxrpc.server.EJBEndpointRegistry;
import jeus.webservices.jaxrpc.server.http.ejb.EJBEndpointExecutionWrapper;
import jeus.webservices.jaxrpc.server.http.ejb.FakeServletContext;
import jeus.webservices.jaxrpc.server.http.ejb.JAXRPCEJBRuntimeInfoProcessor;
import jeus.webservices.spi.EWSProviderImpl;
import jeus.xml.binding.webservicesHelper.WebservicesPair;

public class EJBEndpointPostDeployProcessor {
	public static final String className = EJBEndpointPostDeployProcessor.class.getName();

	private static JeusLogger logger = JeusLogger.getLogger(className);

	private EJBModuleDeployer ejbModuleDeployer;
	private List<BeanInfo> beanInfoList;
	
	/**
	 * Returns true only when at least one bean qualifies. The license check and the processing run
	 * only in that case.
	 */
	public static boolean deploy(EJBModuleDeployer ejbModuleDeployer, Collection<BeanContainer> beanContainers) {
		List<BeanInfo> beanInfoList = new ArrayList<BeanInfo>();
		for (BeanContainer beanContainer : beanContainers) {
			Class<?> beanClass = beanContainer.getBeanInfo().getBeanClass();
			// Beans annotated with @WebService or @WebServiceProvider are left out, so only beans
			// described by descriptors alone reach this path.
			if (beanContainer instanceof StatelessSessionContainer &&
					((StatelessSessionContainer)beanContainer).isWebserviceProvider() &&
					!beanClass.isAnnotationPresent(WebService.class) && 
					!beanClass.isAnnotationPresent(WebServiceProvider.class)) {
				beanInfoList.add(beanContainer.getBeanInfo());
			}
		}
		
		if (!beanInfoList.isEmpty()) {
			EWSProviderImpl.validateLicense();
			EJBEndpointPostDeployProcessor processor = new EJBEndpointPostDeployProcessor(ejbModuleDeployer, beanInfoList);
			processor.deploy();
			return true;
		} else {
			return false;
		}
	}

	private EJBEndpointPostDeployProcessor(EJBModuleDeployer ejbModuleDeployer, List<BeanInfo> beanInfoList) {
		this.ejbModuleDeployer = ejbModuleDeployer;
		this.beanInfoList = beanInfoList;
	}
	
	private void deploy() {
		// Only the first bean's webservices pair picks the context. Every bean in the list is then
		// registered on that one context.
		WebservicesPair webservicesPair = beanInfoList.get(0).getWebservicesPair();
		try {
			EJBEndpointRegistry registry = EJBEndpointRegistry.getRegistry();
			FakeServletContext fakeServletContext = registry.getFakeServletContext(webservicesPair.getContext());
			fakeServletContext.setEJBModuleDeployer(ejbModuleDeployer);
			
			JAXRPCEJBRuntimeInfoProcessor processor = new JAXRPCEJBRuntimeInfoProcessor(ejbModuleDeployer.getClassLoader(), fakeServletContext);
			JAXRPCRuntimeInfo jaxRPCRuntimeInfo = processor.process();
			// The runtime info is stored on the context before the loop initializes any wrapper.
			fakeServletContext.setJAXRPCRuntimeInfo(jaxRPCRuntimeInfo);
	
			for (BeanInfo beanInfo : beanInfoList) {
				// Yields null when no runtime endpoint has this bean's class, and that null is
				// passed on as the pattern.
				String urlPattern = getMatechedURLPattern(beanInfo, jaxRPCRuntimeInfo);
				fakeServletContext.addURLPattern(urlPattern, beanInfo);
				
				EJBEndpointExecutionWrapper ejbEndpointExecutionWrapper = fakeServletContext.getExecutionWrapper(beanInfo);
				ejbEndpointExecutionWrapper.init();
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new WebservicesDeploymentException(e.getMessage(), e);
		}
	}
	
	/**
	 * Scans the endpoints in order and returns the URL pattern of the first one whose
	 * implementation class equals the bean class, or null if none does. The comparison uses
	 * Class.equals, so both classes must come from the same loader.
	 */
	private String getMatechedURLPattern(BeanInfo beanInfo, JAXRPCRuntimeInfo jaxRPCRuntimeInfo) {
		for (Iterator iter = jaxRPCRuntimeInfo.getEndpoints().iterator(); iter.hasNext();) {
			RuntimeEndpointInfo runtimeEndpointInfo = (RuntimeEndpointInfo) iter.next();		
			if (runtimeEndpointInfo.getImplementationClass().equals(beanInfo.getBeanClass())) {
				return runtimeEndpointInfo.getUrlPattern();
			}			
		}
		return null;
	}
	
}

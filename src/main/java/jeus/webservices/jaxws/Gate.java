/*
 * Static entry points that deployment and EJB container code call to hook JAX-WS endpoint support
 * into web and EJB modules. For a web module, preDeploy scans the context for endpoint implementor
 * classes. When it finds any, it stores them on the context and adds a servlet context listener.
 * Each hook that takes a session bean container or bean info first checks the bean class for
 * @WebService or @WebServiceProvider, and returns false without acting when neither is present.
 * The EJB hooks share the WSEJBEndpointRegistry singleton: registerEJBEndpoint adds the entry that
 * doInjection later looks up, and unregisterEJBEndpoint hands the bean info back to it.
 */
package jeus.webservices.jaxws;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.ws.WebServiceProvider;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.BeanContainer;
import jeus.ejb.baseimpl.SessionContextImpl;
import jeus.ejb.container3.StatelessSessionContainer;
import jeus.ejb.interceptor.Interceptor;
import jeus.ejb.metadata.SessionBeanInfo;
import jeus.management.j2ee.EJBModule;
import jeus.management.j2ee.WebModule;
import jeus.servlet.deployment.descriptor.ListenerDescriptor;
import jeus.servlet.engine.Context;
import jeus.servlet.engine.ExecutionWrapper;
import jeus.servlet.engine.HttpServletRequestImpl;
import jeus.webservices.jaxws.deployment.EJBEndpointPostDeployProcessor;
import jeus.webservices.jaxws.server.ejb.EJBEndpointInstanceResolver;
import jeus.webservices.jaxws.server.ejb.JAXWSInterceptor;
import jeus.webservices.jaxws.server.ejb.WSEJBEndpointRegistry;
import jeus.webservices.jaxws.transport.http.ejb.WSEJBEndpointExecutionWrapper;
import jeus.webservices.jaxws.transport.http.servlet.ServletEndpointInspector;
import jeus.webservices.jaxws.transport.http.servlet.WSServletContextListener;
import jeus.webservices.jaxws.wsee12.PortComponentLinker;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

public class Gate {

	/**
	 * The private constructor keeps the class from being instantiated from outside, since it holds
	 * only static methods.
	 */
	private Gate() {}
	
    /**
     * The module's deployer is cast to EJBModuleDeployer, so a module with another deployer type
     * fails with ClassCastException; the result is whatever the post-deploy processor reports.
     */
    public static boolean postDeploy(EJBModule ejbModule, Collection<BeanContainer> containers) {
        return EJBEndpointPostDeployProcessor.deploy((EJBModuleDeployer) ejbModule.getDeployer(), containers);
    }

    public static boolean preDeploy(WebModule webModule, Context context) {
    	// A null module yields false before the context is touched.
    	if (webModule == null)
    		return false;
    	
        Map<String, Class<?>> implementorClasses = ServletEndpointInspector.inspect(context.getContextDescriptor(), context.getWebAppDesc(), context.getContextLoader(), webModule.getRootArchive());
        // When no implementor classes are found, the web app descriptor is left unchanged and
        // false is returned.
        if (implementorClasses.isEmpty()) {
            return false;
        }

        // The map is published under this attribute key before the listener descriptor is added to
        // the web app descriptor.
        context.setAttribute("JAXWSImplementorClasses", implementorClasses);

        ListenerDescriptor desc = new ListenerDescriptor();
        desc.setListenerClass(WSServletContextListener.className);
        context.getWebAppDesc().addListenerDescriptor(desc);

        return true;
    }

    public static boolean linkPortComponent(List<ServiceRefPair> serviceRefPairs) {
        // The iterator is raw, hence the explicit cast. Each pair's extended and standard
        // references are linked in list order, and the method returns true even for an empty list.
        for (Iterator serviceRefPairIter = serviceRefPairs.iterator(); serviceRefPairIter.hasNext();) {
            ServiceRefPair serRefPair = (ServiceRefPair) serviceRefPairIter.next();
            PortComponentLinker.processPortComponentLink(serRefPair.getExtRef(), serRefPair.getStdRef());
        }

        return true;
    }

    public static boolean registerEJBEndpoint(StatelessSessionContainer container) {
    	if (!isWebService(container.getBeanInfo().getBeanClass()))
    		return false;
    	
    	// Returns true only when the registry returns a non-null result for the container.
    	return WSEJBEndpointRegistry.getRegistry().register(container) != null;
    }

    public static boolean unregisterEJBEndpoint(SessionBeanInfo beanInfo) {
    	if (!isWebService(beanInfo.getBeanClass()))
    		return false;
    	
        return WSEJBEndpointRegistry.getRegistry().unregister(beanInfo);
    }

	public static boolean addInterceptor(StatelessSessionContainer container,
			List<Interceptor> interceptorList) {
		if (!isWebService(container.getBeanInfo().getBeanClass()))
    		return false;
		
		// Returns whatever List.add reports for appending the JAX-WS interceptor to the end of the
		// list.
		return interceptorList.add(new JAXWSInterceptor());
	}

	public static boolean doInjection(SessionContextImpl ctx, SessionBeanInfo beanInfo) {
		if (!isWebService(beanInfo.getBeanClass()))
    		return false;
		
		// This expects the entry that registerEJBEndpoint created for the same bean: neither the
		// wrapper nor its resolver is null-checked, so registration must come first.
		WSEJBEndpointExecutionWrapper endpointWrapper = WSEJBEndpointRegistry.getRegistry().getEndpointWrapper(beanInfo);
		EJBEndpointInstanceResolver<Object> instanceResolver = endpointWrapper.getEJBEndpointInstanceResolver();
		// The current bean instance and its naming environment are handed to the resolver.
		instanceResolver.setBeanInstance(ctx.getBean(), beanInfo.getBeanNamingEnvironment());

		return true;
	}

	public static ExecutionWrapper getRegisteredEndpointWrapper(HttpServletRequestImpl servletRequest) {
		// No annotation check is made here; resolution is left entirely to the registry, keyed by
		// the request.
		return WSEJBEndpointRegistry.getRegistry().getEndpointWrapper(servletRequest);
	}

	/**
	 * Only the two JAX-WS endpoint annotations are checked, by reflection on the bean class; a
	 * class carrying either one counts as an endpoint.
	 */
	private static boolean isWebService(Class<?> beanClass) {
		if (beanClass.isAnnotationPresent(WebService.class))
			return true;

		if (beanClass.isAnnotationPresent(WebServiceProvider.class))
			return true;

		return false;
	}
		
}

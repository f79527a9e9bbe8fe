/*
 * Exposes static hooks through which deployment, the EJB container and the servlet engine reach
 * JAX-RPC web service support, and each public method returns false or null unless the JAXRPC flag
 * is on. Deployment hooks pass modules to the pre-deploy processors, the EJB post-deploy processor
 * and the client stub generator. Runtime hooks register stateless session containers as endpoints,
 * add the JAX-RPC interceptor, look up endpoint wrappers for HTTP requests and read the
 * MessageContext of the current invocation. A fast deploy skips code generation.
 */
package jeus.webservices.jaxrpc;

import java.util.Collection;
import java.util.List;

import javax.xml.rpc.handler.MessageContext;

import jeus.deploy.JeusDeploymentException;
import jeus.ejb.BeanContainer;
import jeus.ejb.container3.BaseBeanContainer;
import jeus.ejb.container3.StatelessSessionContainer;
import jeus.ejb.interceptor.Interceptor;
import jeus.ejb.interceptor.Invocation;
import jeus.ejb.metadata.BeanInfo;
import jeus.ejb.metadata.SessionBeanInfo;
import jeus.management.j2ee.AppClientModule;
import jeus.management.j2ee.EJBModule;
import jeus.management.j2ee.WebModule;
import jeus.servlet.deployment.descriptor.ListenerDescriptor;
import jeus.servlet.engine.Context;
import jeus.servlet.engine.ExecutionWrapper;
import jeus.servlet.engine.HttpServletRequestImpl;
import jeus.webservices.jaxrpc.deployment.ClientStubGenerator;
import jeus.webservices.jaxrpc.deployment.EJBEndpointPostDeployProcessor;
import jeus.webservices.jaxrpc.deployment.EJBEndpointPreDeployProcessor;
import jeus.webservices.jaxrpc.deployment.PreDeployProcessor;
import jeus.webservices.jaxrpc.deployment.ServletEndpointPreDeployProcessor;
import jeus.webservices.jaxrpc.server.EJBEndpointRegistry;
import jeus.webservices.jaxrpc.server.JAXRPCInterceptor;
import jeus.webservices.jaxrpc.server.http.servlet.JAXRPCContextListener;
import jeus.xml.binding.util.JeusBindingInterface;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

public class Gate
{
	/**
	 * Set once when the class loads. Boolean.getBoolean is true only if the system property
	 * "jeus.webservices.jaxrpc" is set and equals "true", ignoring case. Later changes to the
	 * property have no effect unless this public field is assigned directly.
	 */
	public static boolean JAXRPC = false;
	static
	{
		JAXRPC = Boolean.getBoolean("jeus.webservices.jaxrpc");
	}

	/**
	 * Has no instances; all members are static.
	 */
	private Gate()
	{
	}

	/**
	 * Returns false when the flag is off, on a fast deploy, or when the EJB module has no
	 * descriptors to load. Otherwise it returns the result of generating service classes with the
	 * application class loader.
	 */
	public static boolean preDeploy(EJBModule ejbModule, boolean isFastDeploy, boolean isKeepGenerated) throws JeusDeploymentException
	{
		if (!JAXRPC || isFastDeploy)
		{
			return false;
		}
		else
		{
			PreDeployProcessor deployProcessor = new EJBEndpointPreDeployProcessor(ejbModule.getRootArchive());
			if (deployProcessor.loadDescriptors())
			{
				return deployProcessor.generateService(ejbModule.getAppClassLoader(), isKeepGenerated);
			}
		}
		return false;
	}

	/**
	 * Unlike the EJB variant, a fast deploy still loads descriptors and registers the listener,
	 * and only class generation is skipped. The method returns true whenever descriptors load, and
	 * it ignores the result of generateService.
	 */
	public static boolean preDeploy(WebModule webModule, Context context, boolean isFastDeploy, boolean isKeepGenerated) throws JeusDeploymentException
	{
		if (!JAXRPC)
		{
			return false;
		}
		if (webModule == null)
		{
			return false;
		}
		else
		{
			PreDeployProcessor deployProcessor = new ServletEndpointPreDeployProcessor(webModule.getRootArchive(), context);
			if (deployProcessor.loadDescriptors())
			{
				if (!isFastDeploy)
				{
					deployProcessor.generateService(context.getContextLoader(), isKeepGenerated);
				}
				// register servlet listener for JAX-RPC service
				ListenerDescriptor desc = new ListenerDescriptor();
				// The listener is added to the web app descriptor, so it is part of the context's
				// listener list.
				desc.setListenerClass(JAXRPCContextListener.className);
				context.getWebAppDesc().addListenerDescriptor(desc);
				return true;
			}
		}
		return false;
	}

	/**
	 * Lets the post-deploy processor handle the EJB module's containers.
	 */
	public static boolean postDeploy(EJBModule ejbModule, Collection<BeanContainer> beanContainers)
	{
		if (!JAXRPC)
		{
			return false;
		}
		return EJBEndpointPostDeployProcessor.deploy(ejbModule, beanContainers);
	}

	public static boolean generateAppClientStub(AppClientModule appClientModule, boolean isFastDeploy, boolean isKeepGenerated,
			List<ServiceRefPair> serviceRefPairs, JeusBindingInterface jeusBindingInterface) throws JeusDeploymentException
	{
		if (!JAXRPC || isFastDeploy)
		{
			return false;
		}
		else
		{
			return ClientStubGenerator.generate(appClientModule.getClassLoader(), serviceRefPairs, ClientType.APP_CLIENT, appClientModule
					.getRootArchive(), isKeepGenerated, jeusBindingInterface);
		}
	}

	/**
	 * The service ref pairs are stored on the bean info only when stub generation reports success.
	 */
	public static boolean generateEJBClientStub(EJBModule ejbModule, boolean isFastDeploy, boolean isKeepGenerated,
			List<ServiceRefPair> serviceRefPairs, JeusBindingInterface jeusBindingInterface, BeanInfo beanInfo) throws JeusDeploymentException
	{
		if (!JAXRPC || isFastDeploy)
		{
			return false;
		}
		else
		{
			boolean isGenerated = ClientStubGenerator.generate(ejbModule.getClassLoader(), serviceRefPairs, ClientType.EJB_CLIENT, ejbModule
					.getRootArchive(), isKeepGenerated, jeusBindingInterface);
			if (isGenerated)
			{
				beanInfo.setServiceRefPairs(serviceRefPairs);
			}
			return isGenerated;
		}
	}

	public static boolean generateServletClientStub(WebModule webModule, boolean isFastDeploy, boolean isKeepGenerated,
			List<ServiceRefPair> serviceRefPairs, JeusBindingInterface jeusBindingInterface) throws JeusDeploymentException
	{
		// A null web module gives false instead of failing.
		if (!JAXRPC || isFastDeploy || webModule == null)
		{
			return false;
		}
		else
		{
			return ClientStubGenerator.generate(webModule.getClassLoader(), serviceRefPairs, ClientType.SERVLET_CLIENT, webModule
					.getRootArchive(), isKeepGenerated, jeusBindingInterface);
		}
	}

	public static boolean registerEJBEndpoint(StatelessSessionContainer ejbContainer)
	{
		// Only containers that report themselves as web service providers are registered. Success
		// means the registry returned a non-null result.
		if (!JAXRPC || !ejbContainer.isWebserviceProvider())
		{
			return false;
		}
		else
		{
			return EJBEndpointRegistry.getRegistry().register(ejbContainer) != null;
		}
	}

	public static boolean unregisterEJBEndpoint(SessionBeanInfo beanInfo)
	{
		// A bean with no service endpoint class name is skipped and reports false.
		if (!JAXRPC || beanInfo.getServiceEndpointClassName() == null)
		{
			return false;
		}
		else
		{
			return EJBEndpointRegistry.getRegistry().unregister(beanInfo);
		}
	}

	public static boolean addInterceptor(StatelessSessionContainer ejbContainer, List<Interceptor> interceptorList)
	{
		if (!JAXRPC || !ejbContainer.isWebserviceProvider())
		{
			return false;
		}
		else
		{
			// The interceptor goes at the end of the list, after any already present. The method
			// returns the list's add result.
			return interceptorList.add(new JAXRPCInterceptor());
		}
	}

	/**
	 * Returns null when the flag is off. Otherwise it returns whatever the registry maps to this
	 * request.
	 */
	public static ExecutionWrapper getRegisteredEndpointWrapper(HttpServletRequestImpl httpServletRequest)
	{
		if (!JAXRPC)
		{
			return null;
		}
		else
		{
			return EJBEndpointRegistry.getRegistry().getEndpointWrapper(httpServletRequest);
		}
	}

	public static MessageContext getMessageContext()
	{
		if(!JAXRPC)
		{
			return null;
		}
		Invocation invocation = BaseBeanContainer.getCurrentInvocation();
		if (invocation != null)
		{
			// The message context is stored in the invocation under the MessageContext class name
			// as key. There is no context when no invocation is current.
			return (MessageContext) invocation.getContext(MessageContext.class.getName());
		}
		return null;
	}
}

/*
 * A single process-wide registry maps context paths to FakeServletContext objects, and each
 * context groups the execution wrappers of EJB web service endpoints. register adds a wrapper for
 * a session container and creates the context on first use. unregister removes and destroys a
 * wrapper, and drops the context once it holds none. getEndpointWrapper resolves an HTTP request
 * to a wrapper, first by context path and then by servlet path. The security policy ID and domain
 * are overwritten by every register call, so they always reflect the most recently registered
 * bean.
 */
package jeus.webservices.jaxrpc.server;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import jeus.ejb.container3.SessionContainer;
import jeus.ejb.metadata.BeanInfo;
import jeus.servlet.engine.HttpServletRequestImpl;
import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxrpc.server.http.ejb.EJBEndpointExecutionWrapper;
import jeus.webservices.jaxrpc.server.http.ejb.FakeServletConfig;
import jeus.webservices.jaxrpc.server.http.ejb.FakeServletContext;
import jeus.webservices.util.message.JeusMessage_Webservices1;

public class EJBEndpointRegistry {

	public static final String className = EJBEndpointRegistry.class.getName();

	private static final JeusLogger logger = JeusLogger.getLogger(className);

	private static EJBEndpointRegistry registry = new EJBEndpointRegistry();
	
	/**
	 * Keys added through register always begin with "/", because register normalizes the path
	 * first.
	 */
	private ConcurrentMap<String, FakeServletContext> fakeServletContextMap = new ConcurrentHashMap<String, FakeServletContext>();

	private String securityPolicyID;
	private String securityDomain;
	
	public static EJBEndpointRegistry getRegistry() {
		return registry;
	}

	private EJBEndpointRegistry() {
	}

	/**
	 * A context such as "calc" becomes "/calc" and is written back into the bean's webservices
	 * pair. unregister and the post-deploy step read that pair, so they then use the same key.
	 */
	public EJBEndpointExecutionWrapper register(SessionContainer sessionContainer) {
		BeanInfo beanInfo = sessionContainer.getBeanInfo();
		securityPolicyID = beanInfo.getSecurityPolicyID();
		securityDomain = beanInfo.getSecurityDomain();

		String contextPath = beanInfo.getWebservicesPair().getContext();
		if (!contextPath.startsWith("/")) {
			contextPath = "/" + contextPath;
			beanInfo.getWebservicesPair().setContext(contextPath);
		}

		// get followed by putIfAbsent: when two threads register the same new path, the losing
		// thread adopts the winner's context. This keeps one context per path.
		FakeServletContext fakeServletContext = fakeServletContextMap.get(contextPath);
		if (fakeServletContext == null) {
			fakeServletContext = new FakeServletContext(contextPath);
			FakeServletContext existing = fakeServletContextMap.putIfAbsent(contextPath, fakeServletContext);
			if (existing != null) {
				fakeServletContext = existing;
			}
		}
		
		EJBEndpointExecutionWrapper executionWrapper = new EJBEndpointExecutionWrapper(new FakeServletConfig(fakeServletContext, sessionContainer));
		fakeServletContext.addExecutionWrapper(executionWrapper);

		logger.log(JeusMessage_Webservices1._2811_LEVEL, JeusMessage_Webservices1._2811, executionWrapper.getName());
		return executionWrapper;
	}

	/**
	 * Returns false when no context exists for the bean's path. Otherwise the bean's wrapper is
	 * removed and destroyed, and the context is dropped from the map once its last wrapper is
	 * gone.
	 */
	public boolean unregister(BeanInfo beanInfo) {
		String contextPath = beanInfo.getWebservicesPair().getContext();
		FakeServletContext fakeServletContext = fakeServletContextMap.get(contextPath);
		if (fakeServletContext != null) {
			EJBEndpointExecutionWrapper executionWrapper = fakeServletContext.removeExecutionWrapper(beanInfo);
			executionWrapper.destroy();
			
			if (fakeServletContext.getEJBEndpointExecutionWrappers().isEmpty()) {
				fakeServletContextMap.remove(contextPath);
			}
			
            logger.log(JeusMessage_Webservices1._2812_LEVEL, JeusMessage_Webservices1._2812, executionWrapper.getName());
            return true;
        }
    	return false;
	}

	public FakeServletContext getFakeServletContext(String contextPath) {
		return fakeServletContextMap.get(contextPath);
	}

	public String getSecurityPolicyID() {
		return securityPolicyID;
	}

	public String getSecurityDomain() {
		return securityDomain;
	}

	/**
	 * Returns null when no context matches the request, or when the matched context does not yield
	 * a wrapper.
	 */
	public EJBEndpointExecutionWrapper getEndpointWrapper(HttpServletRequestImpl httpServletRequest) {
		FakeServletContext fakeServletContext = getFakeServletContext(httpServletRequest);
		if (fakeServletContext != null) {
			return getEJBEndpointExecutionWrapper(httpServletRequest, fakeServletContext);
		}
		return null;
	}

	/**
	 * With an empty request context path, the first URI segment is tried. For example,
	 * "/calc/Hello" gives indexOf("/", 1) = 5, so the segment is "/calc". For a URI with no second
	 * slash, such as "/calc", the path stays "" for that first lookup. If nothing matches, the
	 * lookup falls back to "/".
	 */
	private FakeServletContext getFakeServletContext(HttpServletRequestImpl httpServletRequest) {
		FakeServletContext fakeServletContext = null;
		String contextPath = httpServletRequest.getContextPath();
		if (contextPath.equals("")) {
			String requestURI = httpServletRequest.getRequestURI();
			if (requestURI.startsWith("/") && requestURI.indexOf("/", 1) > 1) {
				contextPath = requestURI.substring(0, requestURI.indexOf("/", 1));
			}
			
			fakeServletContext = fakeServletContextMap.get(contextPath);
			if (fakeServletContext == null) {
				contextPath = "/";
				fakeServletContext = fakeServletContextMap.get(contextPath);
			}
			// The later servlet path lookup cuts the request URI by the length of this context
			// path, so the context path must hold the matched value.
			if (fakeServletContext != null) {
				// set contextPath to the matched one, not the empty one
				httpServletRequest.setContextPath(contextPath);
			}
		} else {
			fakeServletContext = fakeServletContextMap.get(contextPath);
		}
		return fakeServletContext;
	}
	
	/**
	 * Resolves a wrapper only when the request has no servlet path yet; if one is already set,
	 * this returns null. For URI "/calc/Hello" with context "/calc", the servlet path becomes
	 * "/Hello". With the "/" fallback and URI "/Hello", it becomes "Hello".
	 */
	private EJBEndpointExecutionWrapper getEJBEndpointExecutionWrapper(HttpServletRequestImpl httpServletRequest, FakeServletContext fakeServletContext) {
		EJBEndpointExecutionWrapper ejbEndpointExecutionWrapper = null;
		String servletPath = httpServletRequest.getServletPath();
		if (servletPath == null) {
			servletPath = httpServletRequest.getRequestURI().substring(httpServletRequest.getContextPath().length());
			ejbEndpointExecutionWrapper = fakeServletContext.getEJBEndpointExecutionWrapperByServletPath(servletPath);
			if (ejbEndpointExecutionWrapper != null) {
				// set servletPath to the matched one
				httpServletRequest.setServletPath(servletPath);
			}
		}
		return ejbEndpointExecutionWrapper;
	}

}

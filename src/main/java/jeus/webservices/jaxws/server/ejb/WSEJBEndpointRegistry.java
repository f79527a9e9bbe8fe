/*
 * Keeps one process-wide record of EJB web-service endpoints in two concurrent maps: bean to
 * execution wrapper, and request URI to bean. register creates and stores the wrapper for a
 * session container's bean. addURLPattern binds a URI only to a bean that is already registered,
 * so register must come first. Looking up by servlet request goes from URI to bean to wrapper.
 * unregister destroys the wrapper and drops the bean's URL mapping.
 */
package jeus.webservices.jaxws.server.ejb;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import jeus.ejb.container3.SessionContainer;
import jeus.ejb.metadata.BeanInfo;
import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.transport.http.ejb.WSEJBEndpointExecutionWrapper;
import jeus.webservices.util.message.JeusMessage_Webservices1;

public class WSEJBEndpointRegistry
{
	public static final String className = WSEJBEndpointRegistry.class.getName();
	private static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

	/**
	 * Created eagerly at class load and returned by getRegistry; the constructor is private, so
	 * this is the only instance.
	 */
	private static WSEJBEndpointRegistry registry = new WSEJBEndpointRegistry();
	/**
	 * Keys are compared exactly against HttpServletRequest.getRequestURI, which excludes the query
	 * string; no wildcard matching is done.
	 */
	private Map<String, BeanInfo> urlPatternMap = new ConcurrentHashMap<String, BeanInfo>();
	private Map<BeanInfo, WSEJBEndpointExecutionWrapper> executionWrapperMap = new ConcurrentHashMap<BeanInfo, WSEJBEndpointExecutionWrapper>();

	private WSEJBEndpointRegistry()
	{
	}

	public static WSEJBEndpointRegistry getRegistry()
	{
		return registry;
	}

	public WSEJBEndpointExecutionWrapper register(SessionContainer sessionContainer)
	{
		WSEJBEndpointExecutionWrapper executionWrapper = new WSEJBEndpointExecutionWrapper(sessionContainer.getBeanInfo());

		// Registering the same bean again replaces its map entry with the new wrapper.
		executionWrapperMap.put(sessionContainer.getBeanInfo(), executionWrapper);

		logger.log(JeusMessage_Webservices1._6802_LEVEL, JeusMessage_Webservices1._6802, executionWrapper.getName());

		return executionWrapper;
	}

	public boolean unregister(BeanInfo beanInfo)
	{
		WSEJBEndpointExecutionWrapper executionWrapper = executionWrapperMap.remove(beanInfo);
		if (executionWrapper != null)
		{
			executionWrapper.destroy();

			// Removes the URL entry that points at the bean, stopping after the first match.
			Iterator<Map.Entry<String, BeanInfo>> iter = urlPatternMap.entrySet().iterator();
			while (iter.hasNext())
			{
				Map.Entry<String, BeanInfo> entry = iter.next();
				if (entry.getValue().equals(beanInfo))
				{
					iter.remove();
					break;
				}
			}

			logger.log(JeusMessage_Webservices1._6803_LEVEL, JeusMessage_Webservices1._6803, executionWrapper.getName());
			return true;
		}
		else
		{
			// Returned when the bean was never registered or has already been unregistered;
			// nothing is destroyed or logged.
			return false;
		}
	}

	public WSEJBEndpointExecutionWrapper getEndpointWrapper(BeanInfo beanInfo)
	{
		return executionWrapperMap.get(beanInfo);
	}

	public WSEJBEndpointExecutionWrapper getEndpointWrapper(HttpServletRequest httpServletRequest)
	{
		BeanInfo beanInfo = urlPatternMap.get(httpServletRequest.getRequestURI());
		if (beanInfo != null)
		{
			return getEndpointWrapper(beanInfo);
		}
		else
			return null;
	}

	public WSEJBEndpointExecutionWrapper addURLPattern(String urlPattern, BeanInfo beanInfo)
	{
		WSEJBEndpointExecutionWrapper executionWrapper = getEndpointWrapper(beanInfo);
		if (executionWrapper != null)
		{
			// A pattern already bound to another bean is overwritten by this put.
			urlPatternMap.put(urlPattern, beanInfo);
			logger.log(JeusMessage_Webservices1._6804_LEVEL, JeusMessage_Webservices1._6804, new Object[] { urlPattern, beanInfo.getBeanName() });
			return executionWrapper;
		}
		else
		{
			// No mapping is stored for an unregistered bean, and the caller gets null.
			return null;
		}
	}

}

/*
 * Creates a monitoring Metrics MBean for a deployed web service endpoint and attaches it to that
 * endpoint's runtime object. The JAX-RPC path finds the servlet MBean for the endpoint's module
 * and servlet, names the Metrics by context path plus URL pattern, and hands it to the TieBase.
 * The JAX-WS path finds a parent servlet or EJB MBean, derives a type label from the
 * implementation class's annotations, and hands the Metrics to the MonitoringPipe. Both paths log
 * in a code subject before the JMX work and log out in a finally block. Parent lookups query the
 * current server's MBean server with pattern names in the "JEUS" domain.
 */
package jeus.webservices.utils;

import com.sun.xml.rpc.server.Tie;
import com.sun.xml.rpc.spi.runtime.RuntimeEndpointInfo;
import com.sun.xml.ws.api.handler.MessageHandler;
import com.sun.xml.ws.api.server.Container;
import com.sun.xml.ws.api.server.WSEndpoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.xml.ws.BindingType;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceProvider;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.LogicalHandler;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.http.HTTPBinding;

import jeus.ejb.container3.SessionContainer;
import jeus.management.enterprise.agent.MBeanServerConnectionManager2;
import jeus.management.j2ee.webservices.Metrics;
import jeus.security.base.SecurityCommonService;
import jeus.server.JeusEnvironment;
import jeus.servlet.engine.Context;
import jeus.util.ErrorMsgManager;
import jeus.util.JeusRuntimeException;
import jeus.util.message.JeusMessage_JMX;
import jeus.webservices.jaxrpc.client.HandlerChainImpl;
import jeus.webservices.jaxrpc.server.TieBase;
import jeus.webservices.jaxrpc.server.http.JAXRPCRuntimeEndpointInfo;
import jeus.webservices.jaxws.transport.http.ejb.EJBContainer;
import jeus.webservices.jaxws.transport.http.ejb.EJBModule;
import jeus.webservices.jaxws.transport.http.servlet.ServletContainer;
import jeus.webservices.jaxws.transport.http.servlet.ServletModule;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.webservices.wsit.ws.monitor.MonitoringPipe;

public class MetricsUtil {
	// JAXRPC
    public static void insertJAXRPCMetrics(Tie tie, RuntimeEndpointInfo targetEndpoint, ServletContext servletContext, ServletConfig servletConfig) {
        // Only a TieBase tie with an HTTP RuntimeEndpointInfo is registered; any other pair makes
        // the method return without logging in or creating anything.
        if (tie instanceof TieBase && targetEndpoint instanceof com.sun.xml.rpc.server.http.RuntimeEndpointInfo) {
        try {
            // The finally block logs out on every path, including the early return when no parent
            // is found.
            SecurityCommonService.loginCodeSubjectWithRuntimeException();
            ObjectName parent = null;
            String moduleNameCandidate = null;

            // A module name comes only from a Context; for any other ServletContext, parent stays
            // null and no MBean is created.
            if (servletContext instanceof Context) {
                moduleNameCandidate = ((Context)servletContext).getContextName();
                parent = queryServlet(getModuleName(moduleNameCandidate), servletConfig.getServletName());
            }
            // Parent is null here only for a non-Context servlet context, because queryServlet
            // throws rather than returning null when no servlet matches.
            if (parent == null) { return; }

            String contextPath = servletContext.getContextPath();
            String urlPattern = ((com.sun.xml.rpc.server.http.RuntimeEndpointInfo)targetEndpoint).getUrlPattern();
            // The MBean name is the context path joined directly to the URL pattern, e.g. "/app"
            // and "/hello" give "/app/hello".
            Metrics m = Metrics.createMBean(contextPath + urlPattern, parent);
            // Service and port names are set here only for the JAXRPCRuntimeEndpointInfo subtype.
            if (targetEndpoint instanceof JAXRPCRuntimeEndpointInfo) {
                JAXRPCRuntimeEndpointInfo jaxrpcRuntimeEndpointInfo = ((JAXRPCRuntimeEndpointInfo)targetEndpoint);
                m.setWebserviceName(jaxrpcRuntimeEndpointInfo.getServiceName());
                m.setWebservicePortName(jaxrpcRuntimeEndpointInfo.getPortName());
            }
            m.setWebserviceType("JAX-RPC");
            List<String> handlerChain = new ArrayList<String>();
            // Records the class name of each JAX-RPC handler, in chain order.
            if (tie instanceof TieBase) {
                HandlerChainImpl _handlerChain = ((TieBase)tie).getHandlerChain(); 
                if (_handlerChain != null) {
                    Iterator iter = _handlerChain.iterator();
                    while (iter.hasNext()) {
                        Object next = iter.next();
                        // Only JAX-RPC handler instances are listed; other chain entries are
                        // skipped.
                        if (next instanceof javax.xml.rpc.handler.Handler) {
                            String handlerName = next.getClass().getName();
                            handlerChain.add(new String(handlerName));
                        }
                    }
                }
            }
            m.setHandlerChain(handlerChain);
            // Started before it is attached, so the tie only ever receives a running MBean.
            m.start();
            ((TieBase)tie).setMetrics(m);

        } catch (Exception e) {
        	// Any failure, including a lookup that finds no servlet, ends as an
        	// IllegalStateException with a localized message; the original exception is printed
        	// but not chained.
        	e.printStackTrace();
            throw new IllegalStateException(ErrorMsgManager.getLocalizedString(JeusMessage_Webservices1._7106));
        } finally {
            SecurityCommonService.logoutWithRuntimeException();
        }
        }
    }
    
    // JAXWS
    public static void insertJAXWSMetrics(WSEndpoint endpoint, MonitoringPipe monitoringPipe) {
        try {
            SecurityCommonService.loginCodeSubjectWithRuntimeException();
            // Used as the MBean name suffix for EJB endpoints; the servlet branch replaces it with
            // the servlet name.
            String name = endpoint.getImplementationClass().getName();

            String moduleName = "";
            ObjectName parent = null;

            Container container = endpoint.getContainer();
            if (container instanceof ServletContainer) {
                ServletModule module = container.getSPI(ServletModule.class);
                moduleName = module.getModuleDeployer().getModuleName(); 
                ServletContext context = container.getSPI(ServletContext.class);
                // The servlet name is read from a context attribute keyed by the string form of
                // the endpoint's assembler context.
                String attKey = endpoint.getAssemblerContext().toString();
                String servletName = (String)context.getAttribute(attKey);
                name = servletName;
                parent = queryServlet(moduleName, servletName);
            } else if (container instanceof EJBContainer) {
                EJBModule module = ((EJBContainer)container).getSPI(EJBModule.class);
                moduleName = module.getModuleDeployer().getModuleName();
                String ejbName = null;
                // The first session bean whose class name equals the implementation class wins; if
                // none matches, ejbName stays null and queryEjb then omits the name key, matching
                // any bean in the module.
                for (SessionContainer sessionContainer: module.getSessionContainers()) {
                    String beanClassFullName = sessionContainer.getBeanInfo().getBeanClassFullName();
                    if (name.equals(beanClassFullName)) {
                        ejbName = sessionContainer.getBeanName();
                        break;
                    }
                }
                parent = queryEjb(moduleName, ejbName);
            }
            // Parent is null when the container is neither a servlet nor an EJB container, or when
            // the EJB query matched nothing.
            if (parent == null) { return; }

            // E.g. module "shop" and servlet "OrderServlet" give "shop.OrderServlet".
            Metrics m = Metrics.createMBean(moduleName + "." + name, parent);            
            m.setWebserviceName(endpoint.getServiceName());
            m.setWebservicePortName(endpoint.getPortName());

            m.setWebserviceType("JAX-WS");
            Class<?> implementationClass = endpoint.getImplementationClass();
            WebServiceProvider webServiceProviderAnnotation = implementationClass.getAnnotation(WebServiceProvider.class);
            ServiceMode serviceModeAnnotation = implementationClass.getAnnotation(ServiceMode.class);
            BindingType bindingTypeAnnotation = implementationClass.getAnnotation(BindingType.class);
            // Each later check overwrites the label, so order decides the result: a class with
            // ServiceMode MESSAGE and BindingType HTTP_BINDING ends as "JAX-WS Provider (Message
            // Mode, HTTPBinding)", and ServiceMode alone also yields a Provider label.
            if (webServiceProviderAnnotation != null) {
                m.setWebserviceType("JAX-WS Provider");
            }

            if (serviceModeAnnotation != null) {
                Service.Mode value = serviceModeAnnotation.value();
                if (value == Service.Mode.MESSAGE) {
                    m.setWebserviceType("JAX-WS Provider (Message Mode)");
                } else {
                    m.setWebserviceType("JAX-WS Provider (Payload Mode)");
                }
            }

            if (bindingTypeAnnotation != null) {
                String value = bindingTypeAnnotation.value();
                if (value.equals(HTTPBinding.HTTP_BINDING)) {
                    m.setWebserviceType("JAX-WS Provider (Message Mode, HTTPBinding)");
                }
            }

            List<String> handlerChain = new ArrayList<String>();
            // Each entry is prefixed by its handler interface and "#"; SOAPHandler is tested
            // first, so a handler implementing several of these interfaces gets the SOAPHandler
            // prefix.
            List<Handler> _handlerChain = endpoint.getBinding().getHandlerChain(); 
            for (Handler handler : _handlerChain) {
                String handlerName = handler.getClass().getName();
                if (handler instanceof SOAPHandler) {
                    handlerChain.add(new String(SOAPHandler.class.getName() + "#" + handlerName));
                } else if (handler instanceof LogicalHandler) {
                    handlerChain.add(new String(LogicalHandler.class.getName() + "#" + handlerName));
                } else if (handler instanceof MessageHandler) {
                    handlerChain.add(new String(MessageHandler.class.getName() + "#" + handlerName));
                } else {
                    handlerChain.add(new String(handlerName));
                }
            }

            m.setHandlerChain(handlerChain);
            m.start();
            monitoringPipe.setMetrics(m);
        } catch (Exception e) {
        	e.printStackTrace();
            throw new IllegalStateException(ErrorMsgManager.getLocalizedString(JeusMessage_Webservices1._7106));
        } finally {
            SecurityCommonService.logoutWithRuntimeException();
        }
    }    

    /**
     * Keeps only the text after the first '#' when that '#' is not at index 0, e.g. "app#web"
     * gives "web"; a string with no '#' or a leading '#' is returned unchanged.
     */
    private static String getModuleName(String moduleNameCandidate) {
        int indexOf = moduleNameCandidate.indexOf("#");
        if (indexOf > 0) {
            return moduleNameCandidate.substring(indexOf+1); 
        }
        return moduleNameCandidate;
    }

    /**
     * Matches Servlet MBeans by servlet name, module and current server; exactly one match is
     * required, and zero or several matches throw JeusRuntimeException.
     */
    private static ObjectName queryServlet(String moduleName, String servletName)
	    throws Exception {
		String containerConnected = JeusEnvironment.getCurrentServerName();
		MBeanServerConnection mbsc =
		    	MBeanServerConnectionManager2.getInstance().getMBeanServerConnection(containerConnected);
		Hashtable table = new Hashtable();
		table.put("j2eeType", "Servlet");
		table.put("name", servletName);
		table.put("WebModule", moduleName);
		table.put("J2EEServer", containerConnected);
		ObjectName queryName;
		
		try {
			queryName = getPatternedObjectName("JEUS", table);		
		} catch (MalformedObjectNameException e) {
		    throw new JeusRuntimeException(JeusMessage_JMX.JMX_56, e);
		}
		Set names = mbsc.queryNames(queryName, null);
		if (names.size() > 1) {
		    throw new JeusRuntimeException(JeusMessage_JMX.JMX_56);
		}
		if (names.size() == 0) {
		    throw new JeusRuntimeException(JeusMessage_JMX.JMX_124
			    , new String[] {moduleName, servletName, containerConnected });
		}
		return (ObjectName) names.iterator().next();
    }
    
    /**
     * Combines the matches for four bean types and returns one element of that set, or null when
     * the set is empty.
     */
    private static ObjectName queryEjb(String EJBModuleName, String beanName)
	    throws Exception {
		String J2EEServerName = JeusEnvironment.getCurrentServerName();
		MBeanServerConnection mbsc =
		    	MBeanServerConnectionManager2.getInstance().getMBeanServerConnection(
		    		J2EEServerName);
		// The set returned by the first query is reused to collect the other three results.
		Set names = queryEjbs(mbsc, J2EEServerName, EJBModuleName, beanName, "EntityBean");
		names.addAll(queryEjbs(mbsc, J2EEServerName, EJBModuleName, beanName, "StatefulSessionBean"));
		names.addAll(queryEjbs(mbsc, J2EEServerName, EJBModuleName, beanName, "StatelessSessionBean"));
		names.addAll(queryEjbs(mbsc, J2EEServerName, EJBModuleName, beanName, "MessageDrivenBean"));
		Object[] array = names.toArray(new ObjectName[names.size()]);
	
		// With several matches, which name is returned follows the set's iteration order.
		if (array.length > 0) {
		    return (ObjectName)array[0];		
		}
		return null;	
    }
    
    /**
     * Only non-null arguments become keys, and the trailing wildcard lets the omitted ones match
     * any value; all four null throws.
     */
    private static Set queryEjbs(MBeanServerConnection utility, String containerName, String moduleName, 
    		String beanName, String beanType) throws IOException {
		if (beanType == null && moduleName == null && containerName == null && beanName == null) {
		    throw new JeusRuntimeException(ErrorMsgManager.getLocalizedString(
		    	    JeusMessage_Webservices1._7107));
		}
	
		Hashtable table = new Hashtable();
		if (moduleName != null) {
		    table.put("EJBModule", moduleName);	
		}
		if (containerName != null) {
		    table.put("J2EEServer", containerName);
		}
		if (beanName != null) {
		    table.put("name", beanName);
		}
		if (beanType != null) {
		    table.put("j2eeType", beanType);
		}
		ObjectName queryName;
		
		try {
		    queryName = getPatternedObjectName("JEUS", table);		
		} catch (MalformedObjectNameException e) {
			throw new JeusRuntimeException(JeusMessage_JMX.JMX_55,
					new String[] {moduleName, beanName });		    
		}	
		return utility.queryNames(queryName, null);	
	}
    
    /**
     * Appending ",*" to the canonical name turns it into a property pattern, so MBeans carrying
     * extra keys beyond those in keyMap still match the query.
     */
    private static ObjectName getPatternedObjectName(
		String domain, Hashtable keyMap) throws MalformedObjectNameException {
		ObjectName name = new ObjectName(domain, keyMap);
		return new ObjectName(name.toString() + ",*");
	}    
}

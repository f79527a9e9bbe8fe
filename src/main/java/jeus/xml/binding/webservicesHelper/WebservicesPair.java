package jeus.xml.binding.webservicesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

import jeus.xml.binding.j2ee.HandlerType;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.ServiceImplBeanType;
import jeus.xml.binding.j2ee.ServletMappingType;
import jeus.xml.binding.j2ee.UrlPatternType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ServiceType;
import jeus.xml.binding.jeusDD.WsdlPublishType;

/**
 * WebservicesPair is a combined object model for the web service endpoints of one module: the
 * JavaEE-standard webservices.xml, the JEUS extended jeus-webservices-dd.xml and, for a web
 * module, its web.xml. Lookups go by webservice-description-name, port-component-name or
 * endpoint URL.
 */
public class WebservicesPair {

	private WebservicesType stdDD;

	private JeusWebservicesDdType extDD;

	private WebAppType webApp;

	/** The context path of the endpoints; null until known. */
	private String context;

	/**
	 * For an EJB module: the context starts as the extended DD's ejb-context-path (null when it is
	 * not set or there is no extended DD).
	 */
	public WebservicesPair(WebservicesType std, JeusWebservicesDdType ext) {
		this(std, ext, null);
		if (ext != null) {
			context = ext.getEjbContextPath();
		}
	}

	/** For a web module; the context stays null until setContext. ext may be null. */
	public WebservicesPair(WebservicesType std, JeusWebservicesDdType ext, WebAppType web) {
		stdDD = std;
		extDD = ext;
		webApp = web;
	}

	public WebservicesType getStdDD() {
		return stdDD;
	}

	public JeusWebservicesDdType getExtDD() {
		return extDD;
	}

	public WebAppType getWebApp() {
		return webApp;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	/** The wsdl-publish of the extended service of that description; null if there is none. */
	public WsdlPublishType getWsdlPublish(String wsDescName) {
		ServiceType service = getService(wsDescName);
		return service != null ? service.getWsdlPublish() : null;
	}

	/** The wsdl-file of the standard description, e.g. "WEB-INF/wsdl/Hello.wsdl"; null if none. */
	public String getWsdlFile(String wsDescName) {
		for (WebserviceDescriptionType desc : stdDD.getWebserviceDescription()) {
			if (desc.getWebserviceDescriptionName() != null
					&& wsDescName.equals(desc.getWebserviceDescriptionName().getValue())) {
				return desc.getWsdlFile() != null ? desc.getWsdlFile().getValue() : null;
			}
		}
		return null;
	}

	/** The standard port-component of that name in any description; null if there is none. */
	public PortComponentType getPortComponent(String portComponentName) {
		for (WebserviceDescriptionType desc : stdDD.getWebserviceDescription()) {
			for (PortComponentType pc : desc.getPortComponent()) {
				if (pc.getPortComponentName() != null
						&& pc.getPortComponentName().getValue().equals(portComponentName)) {
					return pc;
				}
			}
		}
		return null;
	}

	/** The servlet-link of the port component, or null (no such component, or an EJB link). */
	public String getServiceImplServletLinkName(String portComponentName) {
		PortComponentType pc = getPortComponent(portComponentName);
		ServiceImplBeanType bean = pc != null ? pc.getServiceImplBean() : null;
		return bean != null && bean.getServletLink() != null ? bean.getServletLink().getValue() : null;
	}

	/** The service-endpoint-interface class name of the port component, or null. */
	public String getServiceEndpointInterfaceName(String portComponentName) {
		PortComponentType pc = getPortComponent(portComponentName);
		return pc != null && pc.getServiceEndpointInterface() != null ? pc.getServiceEndpointInterface().getValue() : null;
	}

	/** The JAX-RPC handlers of the port component in declared order; empty if it has none. */
	public List<HandlerType> getHandlers(String portComponentName) {
		PortComponentType pc = getPortComponent(portComponentName);
		return pc != null ? pc.getHandler() : Collections.<HandlerType>emptyList();
	}

	/**
	 * Maps each servlet-name of web.xml to the first url-pattern mapped to it, with a leading "/"
	 * (e.g. "HelloServlet" to "/Hello"); empty without web.xml.
	 */
	public Map<String, String> getServletNameToUrlMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (webApp == null) {
			return map;
		}
		for (JAXBElement<?> element : webApp.getDescriptionAndDisplayNameAndIcon()) {
			if (element.getValue() instanceof ServletMappingType) {
				ServletMappingType mapping = (ServletMappingType) element.getValue();
				List<UrlPatternType> patterns = mapping.getUrlPattern();
				String name = mapping.getServletName() != null ? mapping.getServletName().getValue() : null;
				if (name != null && !patterns.isEmpty() && !map.containsKey(name)) {
					map.put(name, withSlash(patterns.get(0).getValue()));
				}
			}
		}
		return map;
	}

	/**
	 * The endpoint URL of each port component, in declared order, each with a leading "/": the
	 * url-pattern of its linked servlet, or for an EJB link the ejb-endpoint-url of its extended
	 * port. Components without a URL are left out.
	 */
	public List<String> getEndpoints() {
		List<String> endpoints = new ArrayList<String>();
		Map<String, String> servletUrls = getServletNameToUrlMap();
		for (WebserviceDescriptionType desc : stdDD.getWebserviceDescription()) {
			for (PortComponentType pc : desc.getPortComponent()) {
				String url = getEndpointURL(pc, servletUrls);
				if (url != null) {
					endpoints.add(url);
				}
			}
		}
		return endpoints;
	}

	/**
	 * The extended port of the port component whose endpoint URL (see getEndpoints) is url; a
	 * missing leading "/" on url is ignored. Null if there is none.
	 */
	public PortType getServiceByEndpointURL(String url) {
		url = withSlash(url);
		Map<String, String> servletUrls = getServletNameToUrlMap();
		for (WebserviceDescriptionType desc : stdDD.getWebserviceDescription()) {
			for (PortComponentType pc : desc.getPortComponent()) {
				if (url.equals(getEndpointURL(pc, servletUrls))) {
					return getPort(pc.getPortComponentName().getValue());
				}
			}
		}
		return null;
	}

	private String getEndpointURL(PortComponentType pc, Map<String, String> servletUrls) {
		ServiceImplBeanType bean = pc.getServiceImplBean();
		if (bean == null) {
			return null;
		}
		if (bean.getServletLink() != null) {
			return servletUrls.get(bean.getServletLink().getValue());
		}
		PortType port = pc.getPortComponentName() != null ? getPort(pc.getPortComponentName().getValue()) : null;
		return port != null && port.getEjbEndpointUrl() != null ? withSlash(port.getEjbEndpointUrl()) : null;
	}

	/** The extended service of that webservice-description-name, or null. */
	private ServiceType getService(String wsDescName) {
		if (extDD != null) {
			for (ServiceType service : extDD.getService()) {
				if (wsDescName.equals(service.getWebserviceDescriptionName())) {
					return service;
				}
			}
		}
		return null;
	}

	/** The extended port of that port-component-name in any service, or null. */
	private PortType getPort(String portComponentName) {
		if (extDD != null) {
			for (ServiceType service : extDD.getService()) {
				for (PortType port : service.getPort()) {
					if (portComponentName.equals(port.getPortComponentName())) {
						return port;
					}
				}
			}
		}
		return null;
	}

	private static String withSlash(String url) {
		return url.startsWith("/") ? url : "/" + url;
	}
}

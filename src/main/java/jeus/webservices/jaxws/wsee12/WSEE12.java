/*
 * Links one deployed bean to its entries in the standard webservices descriptor and the JEUS
 * descriptor, then answers endpoint settings from them: WSDL service and port names, MTOM,
 * protocol binding, handler chains and EJB options. Callers set both descriptors, call
 * linkWebservicesDD with the bean name to pick a port component, and linkJeusWebservicesDD with a
 * port component name to pick the JEUS port; getters return null or false for whatever was not
 * linked. Missing WSDL service or port names are derived from the SDDocumentSource's WSDL, parsed
 * on demand and cached until a new source is set. init clears the linked port component, JEUS
 * port, WSDL file and cached document, but not the description name or document source.
 */
package jeus.webservices.jaxws.wsee12;

import com.sun.xml.ws.api.WSBinding;
import com.sun.xml.ws.api.server.SDDocumentSource;
import com.sun.xml.ws.api.streaming.XMLStreamReaderFactory;
import com.sun.xml.ws.streaming.XMLStreamReaderUtil;
import com.sun.xml.ws.util.HandlerAnnotationInfo;

import java.io.StringReader;
import java.io.StringWriter;

import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;
import javax.xml.ws.soap.SOAPBinding;

import jeus.container.namingenv.NamingEnvironment;
import jeus.deploy.JeusDeploymentException;
import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.handler.HandlerChainsModel;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.xml.binding.j2ee.HandlerChainsType;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.ServiceImplBeanType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.EjbLoginConfigType;
import jeus.xml.binding.jeusDD.EjbTransportGuaranteeType;
import jeus.xml.binding.jeusDD.FilePublishType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ServiceType;
import jeus.xml.binding.util.JAXBContextFactory;

public class WSEE12 {

	private static final String LOGGER_NAME = WSEE12.class.getName();
	private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(LOGGER_NAME);
	private WebservicesType webservicesDD;
	private String webserviceDescName;
	private JeusWebservicesDdType jeusWebservicesDD;
	private PortComponentType portComponent;
	private PortType jeusWsPort;
	// relative path of wsdl file from root of the ear/war file
	private String wsdlFile;
	/**
	 * Cached parse of sdDocumentSource; null means not parsed yet, parse failed, or the source
	 * changed.
	 */
	private WSDLDocument wsdlDocument;
	private SDDocumentSource sdDocumentSource;
	
	public void init() {
		wsdlDocument = null;
		jeusWsPort = null;
		portComponent = null;
	    wsdlFile = null;
	}

	public void setWebservicesDD(WebservicesType webservicesDD) {
		this.webservicesDD = webservicesDD;
	}

	public void setJeusWebservicesDD(JeusWebservicesDdType jeusWebservicesDD) {
		this.jeusWebservicesDD = jeusWebservicesDD;
	}

	/**
	 * Finds the port component of the webservices descriptor that links to the given bean
	 */
	public boolean linkWebservicesDD(String beanName) {

		// Without a webservices descriptor nothing is searched or logged.
		if (webservicesDD != null) {
			for (WebserviceDescriptionType webserviceDesc : webservicesDD.getWebserviceDescription()) {

				// parse port component
				for (PortComponentType _portComponent : webserviceDesc.getPortComponent()) {

					ServiceImplBeanType serviceImplBean = _portComponent.getServiceImplBean();

					// A miss leaves any previously linked port component, description name and
					// WSDL file in place.
					boolean isFound = false;

					// The servlet link is tested before the EJB link, and the first port component
					// across all descriptions that matches beanName ends the search.
					if (serviceImplBean.getServletLink() != null && serviceImplBean.getServletLink().getValue().equals(beanName)) {
						isFound = true;
					} else if (serviceImplBean.getEjbLink() != null && serviceImplBean.getEjbLink().getValue().equals(beanName)) {
						isFound = true;
					}

					if (isFound) {
						webserviceDescName = webserviceDesc.getWebserviceDescriptionName().getValue();
						this.portComponent = _portComponent;
						// Null when the description has no wsdl-file element.
						this.wsdlFile =  webserviceDesc.getWsdlFile() != null ? webserviceDesc.getWsdlFile().getValue() : null;
						return true;
					}
				}
			}
			// Logged only when a descriptor exists but no port component links to the bean.
			logger.log(JeusMessage_Webservices1._6808_LEVEL, JeusMessage_Webservices1._6808, beanName);
		}
		return false;
	}

	/**
	 * Finds the port of the jeus webservices descriptor with the given port component name
	 */
	public boolean linkJeusWebservicesDD(String portCompName) {
		if (jeusWebservicesDD != null) {
			for (ServiceType service : jeusWebservicesDD.getService()) {
				for (PortType port : service.getPort()) {
					// Names are compared exactly and the first match across services wins; a miss
					// keeps any earlier linked port.
					if (port.getPortComponentName().equals(portCompName)) {
						jeusWsPort = port;
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public String getWebserviceDescriptionName() {
		return webserviceDescName;
	}
	
	public String getWsdlFile() {
		return wsdlFile;
	}

	public FilePublishType getFilePublishType(String webserviceDescName) {
		
		if (jeusWebservicesDD != null) {
			for (ServiceType service : jeusWebservicesDD.getService()) {
				if (service.getWebserviceDescriptionName().equals(webserviceDescName)) {
					// Only the first service with a matching description name is used; without
					// wsdl-publish it yields null even if a later service matches.
					return (service.getWsdlPublish() != null) ? service.getWsdlPublish().getFilePublish() : null;
				}
			}
		}
		return null;
	}

	public String getPortComponentName() {
		return (portComponent != null) ? portComponent.getPortComponentName().getValue() : null;
	}

	public void setSDDocumentSource(SDDocumentSource sdDocumentSource) {
		this.sdDocumentSource = sdDocumentSource;
		// Dropping the cached document makes the next lookup parse the new source.
		wsdlDocument = null;
	}

	public QName getWSDLService() {
		// The descriptor's wsdl-service wins; the WSDL is consulted only when that is absent and a
		// source is set.
		if (portComponent != null && portComponent.getWsdlService() != null) {
			return portComponent.getWsdlService().getValue();
		} else if (sdDocumentSource != null) {
			WSDLDocument _wsdlDocument = getWSDLDocument();
			if (_wsdlDocument != null) {
                // With no port known, the first service in map order is returned, or null when
                // there are none.
                if (getWSDLPort() == null) {
                	for (Service service : _wsdlDocument.getServices()) {
                		return service.getQName();
                	}
                	return null;
                } else {
                    // Only the local part is matched, so port {urn:a}EchoPort selects the first
                    // service holding any port named EchoPort, whatever its namespace.
                    String portName = getWSDLPort().getLocalPart();
                    for (Service service : _wsdlDocument.getServices()) {
                        if (service.getPort(portName) != null) {
                            return service.getQName();
                        }
                    }
                }
			}
		}
		return null;
	}

	public QName getWSDLPort() {
		// Unlike getWSDLService, nothing is derived unless a port component is linked.
		if (portComponent != null) {
			if (portComponent.getWsdlPort() != null) {
			    return portComponent.getWsdlPort().getValue();
		    } else if (sdDocumentSource != null) {
		        WSDLDocument _wsdlDocument = getWSDLDocument();
		        if (_wsdlDocument != null) {
		        	// Yields the first port of the first service, namespaced by that service's
		        	// namespace URI; if that service has no ports the result is null and later
		        	// services are not examined.
		        	for (Service service : _wsdlDocument.getServices()) {
		        		for (Object port : service.getPorts().keySet()) {
		        			return new QName(service.getQName().getNamespaceURI(), (String) port);
		        		}
		        		return null;
		        	}
		        }
			}
		}
		return null;
	}

	public String getEnableMTOM() {
		if (portComponent == null) {
			return null;
		}

		// The boolean becomes "true" or "false" text; absent enable-mtom gives null.
		return (portComponent.getEnableMtom() != null) ? Boolean.toString(portComponent.getEnableMtom().isValue()) : null;
	}

	public String getProtocolBinding() {
		return (portComponent != null) ? portComponent.getProtocolBinding() : null;
	}

	public boolean setHandlersAndRoles(NamingEnvironment namingEnvironment, ClassLoader classLoader, WSBinding binding, QName serviceName, QName portName)
			throws JeusDeploymentException {

		// Returns false and leaves the binding untouched when no handler chains are configured.
		if (portComponent != null && portComponent.getHandlerChains() != null) {
			HandlerChainsType handlerChains = portComponent.getHandlerChains();
			StringWriter handlerWriter = new StringWriter();

			try {
				// Marshal
				JAXBContext jaxbContext = JAXBContextFactory.getContext(HandlerChainsType.class.getPackage().getName(),
						this.getClass().getClassLoader());
				Marshaller m = jaxbContext.createMarshaller();
				// The bound handler chains are written out as XML text under the handler-chains
				// element name, so the same handler-file parser can read them.
				m.marshal(new JAXBElement<HandlerChainsType>(HandlerChainsModel.QNAME_HANDLER_CHAINS,
						HandlerChainsType.class, null, handlerChains), handlerWriter);

			} catch (JAXBException ex) {
				throw new JeusDeploymentException(ex);
			}

			StringReader handlerReader = new StringReader(handlerWriter.toString());

			XMLStreamReader reader = XMLStreamReaderFactory.create(null, handlerReader, true);
			// Advances the reader to the first element, so parsing begins at the handler-chains
			// root.
			XMLStreamReaderUtil.nextElementContent(reader);

			HandlerAnnotationInfo handlerInfo = HandlerChainsModel.parseHandlerFile(namingEnvironment, reader,
					classLoader, serviceName, portName, binding);

			binding.setHandlerChain(handlerInfo.getHandlers());
			
			// Roles apply only to SOAP bindings, which are the only ones with setRoles.
			if (binding instanceof SOAPBinding) {
			    ((SOAPBinding) binding).setRoles(handlerInfo.getRoles());
			}
			return true;
		}
		return false;
	}

	public String getEJBContextPath() {
		return (jeusWebservicesDD != null) ? jeusWebservicesDD.getEjbContextPath() : null;
	}

	public String getEJBEndpointURL() {
		return (jeusWsPort != null) ? jeusWsPort.getEjbEndpointUrl() : null;
	}
	
	public EjbLoginConfigType getEJBLoginConfig() {
		return (jeusWsPort != null) ? jeusWsPort.getEjbLoginConfig() : null;
	}

	public boolean isSetEJBTransportGuarantee() {
		if (jeusWsPort == null) {
			return false;
		}
		EjbTransportGuaranteeType ejbTransportGuarantee = jeusWsPort.getEjbTransportGuarantee();
		// Counts as set only when a guarantee is present and is not NONE.
		return (ejbTransportGuarantee != null && ejbTransportGuarantee != EjbTransportGuaranteeType.NONE );
	}

	private WSDLDocument getWSDLDocument() {
		// Parsing happens at most once per source while it succeeds.
		if (wsdlDocument == null && sdDocumentSource != null) {
			try {
				// The full system ID URL is passed to the reader.
				wsdlDocument = new WSDLDocument(sdDocumentSource.getSystemId().toExternalForm());
            } catch (WSDLException ex) { 
            	// The failure is not cached, so each later call retries the parse.
            	return null;
            }
		}
		return wsdlDocument;
	}
}

/*
 * Registers a WSDL service in a UDDI v3 registry under a business entity named after the service's
 * local part, creating that business if none is found. If no service with the same namespace and
 * local part exists, it publishes the service and then one binding template for each port, built
 * from the port's SOAP address and from tModel keys found for the port's port type. Those
 * port-type and binding tModels must already be in the registry, so the binding generator needs to
 * run first, or generate throws partway through. A service that is already registered is left as
 * it is, and its ports are not touched.
 */
package jeus.webservices.ext.wsdlj2ee.touddi.v3;

import org.apache.axis.wsdl.symbolTable.SymbolTable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.xml.namespace.QName;

import jeus.uddi.client.transport.TransportException;
import jeus.uddi.v3.api.response.AuthToken;
import jeus.uddi.v3.api.response.BusinessDetail;
import jeus.uddi.v3.api.response.BusinessList;
import jeus.uddi.v3.api.response.ServiceDetail;
import jeus.uddi.v3.api.response.ServiceList;
import jeus.uddi.v3.api.response.TModelList;
import jeus.uddi.v3.client.UDDIClient;
import jeus.uddi.v3.client.UDDIException;
import jeus.uddi.v3.datatype.business.BusinessEntity;
import jeus.uddi.v3.datatype.service.BusinessService;
import jeus.uddi.xmlbinding.BindException;
import jeus.util.logging.JeusLogger;
import jeus.webservices.ext.wsdlj2ee.touddi.Generator;
import jeus.webservices.ext.wsdlj2ee.touddi.Parser;
import jeus.webservices.ext.wsdlj2ee.touddi.WSDL2UDDIException;
import jeus.webservices.ext.wsdlj2ee.touddi.v3.api.Publish;
import jeus.webservices.ext.wsdlj2ee.touddi.v3.api.Query;

/**
 * register Service.
 * 
 */
public class J2eeServiceGenerator implements Generator {
	protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices.wsdl");
	
	protected Parser parser;
	protected Service service;
	protected SymbolTable symbolTable;
	
	/**
	 * <b>J2eeServiceGenerator.J2eeServiceGenerator()</b>
	 * 
	 * @param parser
	 * @param service
	 * @param symbolTable
	 */
	public J2eeServiceGenerator(Parser parser, Service service, SymbolTable symbolTable) {
		this.parser = parser;
		this.service = service;
		this.symbolTable = symbolTable;
	}
	
	/**
	 * <b>void J2eeServiceGenerator.generate()</b>
	 * 
	 * @throws UDDIException
	 * @throws BindException
	 * @throws TransportException
	 * @throws WSDL2UDDIException
	 */
	public void generate() throws UDDIException, BindException,
			TransportException, WSDL2UDDIException {
		
		try{
			QName name = service.getQName();
			String namespaceURI = name.getNamespaceURI();
			String localPart = name.getLocalPart();
			
			String uddiInquiryURI = parser.getUddiInquiryURI();
			String uddiPublishURI = parser.getUddiPublishURI();
			// A malformed inquiry or publish URL fails here and is logged and rethrown as
			// WSDL2UDDIException by the catch at the end.
			UDDIClient client = new UDDIClient(new URL(uddiInquiryURI), new URL(uddiPublishURI));
			Query query = new Query(client);
			String uddiUsername = parser.getUddiUsername();
			String uddiPassword = parser.getUddiPassword();
			AuthToken authToken = null;
			// Login comes before every lookup, so valid credentials are needed even when the
			// service is already registered; a null token counts as a failed login.
			authToken = client.get_authToken(uddiUsername, uddiPassword);
			if (authToken == null) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.log(Level.SEVERE, "Fail to login with your username and password!");
				}
				throw new WSDL2UDDIException("Fail to login with your username and password!");
			}
			Publish publish = new Publish(client, authToken.getAuthInfoString());
			
			//BusinessEntity 반드시 등록되어야 함
			BusinessList businessList = client.find_business(null, null, localPart, 20, -1);
			String businessKey = "";
	        if(businessList.getBusinessInfos().size() > 0){
	        	if(logger.isLoggable(Level.INFO)){
	        		logger.log(Level.INFO, localPart + " BusinessEntity is already registered in the UDDI Registry.");
	        	}
	        	businessKey = businessList.getBusinessInfos().getBusinessInfo(0).getBusinessKey();
	        }
	        else{
 	        	BusinessDetail businessDetail = publish.publish_business(localPart);
				businessKey = ((BusinessEntity)businessDetail.getBusinessEntityVector().get(0)).getBusinessKey();
			}
	        
			//Registry에 등록 되어있는지 확인
	        String serviceKey = "";
	        // When a match exists, only its key is taken and the port loop below is skipped.
	        ServiceList serviceList = query.query_service(namespaceURI, localPart);
			if (serviceList.getServiceInfos().size() > 0) {
				if (logger.isLoggable(Level.INFO)) {
					logger.log(Level.INFO, localPart + "(" + namespaceURI + ") "
							+ "Service is already registered in the UDDI Registry.");
				}
				serviceKey = serviceList.getServiceInfos().getServiceInfo(0).getServiceKey();
			}
			//Registry에 등록 되어있지 않다면
			else{
				//qName으로 service 를 등록한다.
				ServiceDetail serviceDetail = publish.publish_service(businessKey, namespaceURI, localPart);
				serviceKey = ((BusinessService)serviceDetail.getBusinessServiceVector().get(0)).getServiceKey();
				
				//service 안의 port 등록
				Map map = service.getPorts();
				for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
					Port port = (Port) map.get(iter.next());
					String portName = port.getName();
					List elements = port.getExtensibilityElements();
					String endpoint = "";
					String urlType = "";
					for (Iterator it = elements.iterator(); it.hasNext();) {
						Object object = it.next();
						if (object instanceof SOAPAddress) {
					        endpoint = ((SOAPAddress)object).getLocationURI();
                            int i = endpoint.indexOf("://");
					        if (i != -1) urlType = endpoint.substring(0, i);
					    }
					}					
					// The lookup uses the port's own port type, but the error message names the
					// service.
					TModelList list = query.query_portType_tModel(port.getBinding().getPortType().getQName().getNamespaceURI(), 
							port.getBinding().getPortType().getQName().getLocalPart());
					if(list.getTModelInfos().size() == 0) {
						if (logger.isLoggable(Level.SEVERE)) {
							logger.log(Level.SEVERE, "The PortType which " + localPart + "(" + namespaceURI + ") "
									+ "Service would use is not registered in the UDDI Registry!");
						}
						throw new WSDL2UDDIException("The PortType which " + localPart + "(" + namespaceURI + ") "
								+ "Service would use is not registered in the UDDI Registry!");
					}
					String portTypeTModelKey = list.getTModelInfos().getTModelInfo(0).getTModelKey();
					// The first binding tModel listed for the port type is used; the port's own
					// binding name is not compared.
					TModelList list2 = query.query_binding_tModel(portTypeTModelKey);
					if (list2.getTModelInfos().size() == 0) {
						if (logger.isLoggable(Level.SEVERE)) {
							logger.log(Level.SEVERE, "The PortType which " + localPart + "(" + namespaceURI + ") "
									+ "Binding would use is not registered in the UDDI Registry!");
						}
						throw new WSDL2UDDIException("The PortType which " + localPart + "(" + namespaceURI + ") "
								+ "Binding would use is not registered in the UDDI Registry!");
					}
					String bindingTModelKey = list2.getTModelInfos().getTModelInfo(0).getTModelKey();
					// By this point a failure in an earlier port has already left the service and
					// any earlier templates published.
					publish.publish_bindingTemplate(serviceKey, endpoint, urlType, portName, bindingTModelKey, portTypeTModelKey);
				}
			}
		}catch(MalformedURLException e){
			// Unlike the binding generator, this catch logs the URL error before rethrowing it.
			if (logger.isLoggable(Level.SEVERE)) {
				logger.log(Level.SEVERE, "Invalid UDDI inquiry or publish URL: " + e.getMessage());
			}
			throw new WSDL2UDDIException("Invalid UDDI inquiry or publish URL: " + e.getMessage());
		}
	}
	
}

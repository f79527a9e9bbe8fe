/*
 * Publishes a WSDL binding to a UDDI v3 registry as a binding tModel, unless a tModel with the
 * same local name is already listed under the binding's port type. The constructor stores the
 * parser, which supplies the WSDL URI, the registry URLs and the credentials, along with the
 * binding and the symbol table. generate then reads the binding's SOAP extensibility elements to
 * pick the protocol and transport keys, finds the port type's tModel, checks the existing binding
 * tModels for that port type, logs in and publishes. The port type must already be in the
 * registry, or generate throws before publishing anything.
 */
package jeus.webservices.ext.wsdlj2ee.touddi.v3;

import org.apache.axis.wsdl.symbolTable.SymbolTable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.wsdl.Binding;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.xml.namespace.QName;

import jeus.uddi.client.transport.TransportException;
import jeus.uddi.v2.api.response.TModelInfo;
import jeus.uddi.v3.api.response.AuthToken;
import jeus.uddi.v3.api.response.TModelList;
import jeus.uddi.v3.client.UDDIClient;
import jeus.uddi.v3.client.UDDIException;
import jeus.uddi.xmlbinding.BindException;
import jeus.util.logging.JeusLogger;
import jeus.webservices.ext.wsdlj2ee.touddi.Generator;
import jeus.webservices.ext.wsdlj2ee.touddi.Parser;
import jeus.webservices.ext.wsdlj2ee.touddi.WSDL2UDDIException;
import jeus.webservices.ext.wsdlj2ee.touddi.v3.api.Publish;
import jeus.webservices.ext.wsdlj2ee.touddi.v3.api.Query;

/**
 * register Binding.
 * 
 */
public class J2eeBindingGenerator implements Generator {
	protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices.wsdl");
	
	/**
	 * Fixed registry keys that are passed as the protocol and transport tModel keys only when the
	 * binding is SOAP and its transport is HTTP; otherwise those keys stay empty strings.
	 */
	private static final String SOAP_PROTOCOL_KEY = "uuid:AA254698-93DE-3870-8DF3-A5C075D64A0E";
	private static final String HTTP_TRANSPORT_KEY = "uuid:6E10B91B-BABC-3442-B8FC-5A3C8FDE0794";
	
	protected Parser parser;
	protected Binding binding;
	protected SymbolTable symbolTable;
	
	/**
	 * <b>J2eeBindingGenerator.J2eeBindingGenerator()</b>
	 * 
	 * @param parser
	 * @param binding
	 * @param symbolTable
	 */
    public J2eeBindingGenerator(final Parser parser, final Binding binding, final SymbolTable symbolTable) {
        this.parser = parser;
        this.binding = binding;
        this.symbolTable = symbolTable;
	}
	
	/**
	 * <b>void J2eeBindingGenerator.generate()</b>
	 * 
	 * @throws UDDIException
	 * @throws BindException
	 * @throws TransportException
	 * @throws WSDL2UDDIException
	 */
    public void generate() throws UDDIException, BindException,
			TransportException, WSDL2UDDIException {
		
		try {
			String wsdluri = parser.getWSDLURI();
			QName name = binding.getQName();
			String namespaceURI = name.getNamespaceURI();
			String localPart = name.getLocalPart();
			QName portTypeQName = binding.getPortType().getQName();
			String portTypeNamespaceURI = portTypeQName.getNamespaceURI();
			String portTypeLocalPart = portTypeQName.getLocalPart();
			String portTypeTModelKey = "";
			String protocolTModelKey = "";
			String transportTModelKey = "";
			boolean isProtocolSOAP = false;
			boolean isTransportHTTP = false;
			
			//Protocol과 transport 결정
			Iterator it = binding.getExtensibilityElements().iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				// SOAP로 여부 확인
				if (obj instanceof SOAPBinding) {
					isProtocolSOAP = true;
					String transportURI = ((SOAPBinding) obj).getTransportURI();
					//HTTP 로 여부 확인 
					if(transportURI.startsWith("http://schemas.xmlsoap.org/soap/http")) {
						isTransportHTTP = true;
					}
				}
			}
			
			String uddiInquiryURI = parser.getUddiInquiryURI();
			String uddiPublishURI = parser.getUddiPublishURI();
			// Both URLs are parsed here, before any registry call; a malformed one raises
			// MalformedURLException, which the catch at the end rethrows as WSDL2UDDIException.
			UDDIClient client = new UDDIClient(new URL(uddiInquiryURI), new URL(uddiPublishURI));
			Query query = new Query(client);
			TModelList list = query.query_portType_tModel(portTypeNamespaceURI, portTypeLocalPart);
			// The published binding tModel carries the port type's tModel key, so a port type with
			// no tModel in the registry ends the run.
			if (list.getTModelInfos().size() == 0) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.log(Level.SEVERE, "The PortType which " + localPart + "(" + namespaceURI + ") "
							+ "Binding would use is not registered in the UDDI Registry!");
				}
				throw new WSDL2UDDIException("The PortType which " + localPart + "(" + namespaceURI + ") "
						+ "Binding would use is not registered in the UDDI Registry!");
			}
			// When several port-type tModels match, the first one returned is used.
			portTypeTModelKey = list.getTModelInfos().getTModelInfo(0).getTModelKey();
			Vector tModelInfoVector = query.query_binding_tModel(portTypeTModelKey).getTModelInfos().getTModelInfoVector();
			boolean alreadyRegistered = false;
			// Only the binding's local part is compared with tModel names; the namespace is not
			// checked. The loop does not stop at the first match, so each matching tModel logs its
			// own INFO line.
			if(tModelInfoVector.size()>0){//해당 포트 타입의 binding 이 있으면
                for (Iterator iter = tModelInfoVector.iterator(); iter.hasNext();) {
                    TModelInfo tModelInfo = (TModelInfo) iter.next();
                    // 같은 이름으로 이미 registry에 등록 되어있는지 확인
                    if (localPart.equals(tModelInfo.getNameString())) {
                        alreadyRegistered = true;
                        if (logger.isLoggable(Level.INFO)) {
                            logger.log(Level.INFO, localPart + "(" + namespaceURI
                                + ") Binding is already registered in the UDDI Registry.");
                        }
                    }
                }
			}
			//등록되지 않았다면
			if(!alreadyRegistered) {
				if(isProtocolSOAP) {
					protocolTModelKey = SOAP_PROTOCOL_KEY;
				}
				if(isTransportHTTP) {
					transportTModelKey = HTTP_TRANSPORT_KEY;
				}
				String uddiUsername = parser.getUddiUsername();
				String uddiPassword = parser.getUddiPassword();
				AuthToken authToken = null;
				// Login happens only when something will be published; a null token counts as a
				// failed login.
				authToken = client.get_authToken(uddiUsername, uddiPassword);
				if (authToken == null) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.log(Level.SEVERE, "Fail to login with your username and password!");
					}
					throw new WSDL2UDDIException("Fail to login with your username and password!");
				}
				Publish publish = new Publish(client, authToken.getAuthInfoString());
				publish.publish_binding_tModel(namespaceURI, 
						localPart, 
						wsdluri, 
						portTypeTModelKey, 
						protocolTModelKey, 
						transportTModelKey);
			}
		}catch(MalformedURLException e){
			// Only the message text of the URL error is carried into the new exception.
			throw new WSDL2UDDIException("Invalid UDDI Registry URL: " + e.getMessage());
		}
	}
}

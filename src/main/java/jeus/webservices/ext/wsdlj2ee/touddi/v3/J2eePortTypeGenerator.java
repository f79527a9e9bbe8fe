package jeus.webservices.ext.wsdlj2ee.touddi.v3;

import org.apache.axis.wsdl.symbolTable.SymbolTable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

import javax.wsdl.PortType;
import javax.xml.namespace.QName;

import jeus.uddi.client.transport.TransportException;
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
 * register PortType.
 * 
 */
public class J2eePortTypeGenerator implements Generator {
	/**
	 * Registers one WSDL portType as a tModel. It must run before the binding and service
	 * generators, which look this tModel up by the same namespace and local name.
	 */
	protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices.wsdl");
	
	protected Parser parser;
	protected PortType portType;
	protected SymbolTable symbolTable;
	
	/**
	 * <b>J2eePortTypeGenerator.J2eePortTypeGenerator()</b>
	 * 
	 * @param parser
	 * @param portType
	 * @param symbolTable
	 */
	public J2eePortTypeGenerator(final Parser parser, final PortType portType, final SymbolTable symbolTable) {
		this.parser = parser;
		this.portType = portType;
		this.symbolTable = symbolTable;
	}
	
	/**
	 * <b>void J2eePortTypeGenerator.generate()</b>
	 * 
	 * @throws UDDIException
	 * @throws BindException
	 * @throws TransportException
	 * @throws WSDL2UDDIException
	 */
	public void generate() throws UDDIException, BindException,
			TransportException, WSDL2UDDIException {
		
		try{
			String wsdluri = parser.getWSDLURI();
			QName name = portType.getQName();
			String namespaceURI = name.getNamespaceURI();
			String localPart = name.getLocalPart();				
			String uddiInquiryURI = parser.getUddiInquiryURI();
			String uddiPublishURI = parser.getUddiPublishURI();
			UDDIClient client = new UDDIClient(new URL(uddiInquiryURI), new URL(uddiPublishURI));
			
			//Registry에 등록 되어있는지 확인
			Query query = new Query(client);
			TModelList list = query.query_portType_tModel(namespaceURI, localPart);
			// Any existing tModel with this namespace and local name counts as registered. Nothing
			// is published in that case, so running twice adds no duplicate.
			if (list.getTModelInfos().size() > 0) {
				if (logger.isLoggable(Level.INFO)) {
					logger.log(Level.INFO, localPart + "(" + namespaceURI + ") "
							+ "PortType is already registered in the UDDI Registry.");
				}
			//Registry에 등록 되어있지 않다면
			}else{
				// Credentials are used only when a publish will happen.
				String uddiUsername = parser.getUddiUsername();
				String uddiPassword = parser.getUddiPassword();
				AuthToken authToken = null;
				authToken = client.get_authToken(uddiUsername, uddiPassword);
				if (authToken == null) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.log(Level.SEVERE, "Fail to login with your username and password!");
					}
					throw new WSDL2UDDIException("Fail to login with your username and password!");
				}
				Publish publish = new Publish(client, authToken.getAuthInfoString());
				// The WSDL URI is stored with the tModel.
				publish.publish_portType_tModel(namespaceURI, localPart, wsdluri);
			}
		}catch(MalformedURLException e){
			throw new WSDL2UDDIException("Invalid UDDI Registry URL: " + e.getMessage());
		}
	}
}

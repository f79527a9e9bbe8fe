package jeus.webservices.util.message;

import java.util.logging.Level;

import jeus.util.ErrorMsgManager;
import jeus.util.message.JeusMessage;

/**
 * Catalog of the WSVC log messages. Each message number N has three static members: _N, _N_LEVEL
 * and _N_MSG. Nothing ties them together except the shared number in their names. Renaming or
 * removing one member of a triple without the other two splits that message.
 */
public class JeusMessage_Webservices1 extends JeusMessage {
    /**
     * Prefix of the printed message ID, which the Javadoc above each entry shows as WSVC-N; for
     * example, number 2103 is listed as WSVC-2103. Being a compile-time constant, its value is
     * copied into every class that reads it, so changing it needs those classes recompiled.
     */
    public static final String moduleName = "WSVC";

    /**
     * WSVC-2101 SEVERE. jeus.webservices.endpoint.wsdl.WSDLFilePublisher.publish.
     * HTTP POST must be used for the service request.
     */
    public static int _2101;
    /**
     * _2101 is neither final nor given a value here, so it stays 0 unless code elsewhere assigns
     * it; the same holds for every _N int field below. The hundreds digit of each number matches
     * the level in every entry: 1 is SEVERE, 3 is FINEST, 5 is FINE, 8 is INFO and 9 is WARNING.
     * For example, 2103 has a 1 and is SEVERE, while 2301 has a 3 and is FINEST. A new entry
     * should keep its level consistent with its band.
     */
    public static final Level _2101_LEVEL = Level.SEVERE;
    /**
     * Every _MSG field is a compile-time constant. A class that uses the text gets its own copy at
     * compile time, and reading such a field does not trigger this class's static block. The text
     * is the same as _2102_MSG, so only the number tells the two entries apart in a log.
     */
    public static final String _2101_MSG = "HTTP POST must be used for the service request.";

    /**
     * WSVC-2102 SEVERE. jeus.webservices.endpoint.wsdl.WSDLFilePublisher.publish.
     * HTTP POST must be used for the service request.
     */
    public static int _2102;
    public static final Level _2102_LEVEL = Level.SEVERE;
    /**
     * Identical text to _2101_MSG; searching logs by text finds both codes.
     */
    public static final String _2102_MSG = "HTTP POST must be used for the service request.";

    /**
     * WSVC-2103 SEVERE. jeus.webservices.endpoint.wsdl.WSDLPublisher.importSchema.
     * Reason: Exception to create the specified stylesheet file.
     * [WSDLPublisher] Creating the style sheet {0} failed.
     */
    public static int _2103;
    public static final Level _2103_LEVEL = Level.SEVERE;
    /**
     * Takes one argument, the style sheet name, in {0}.
     */
    public static final String _2103_MSG = "[WSDLPublisher] Creating the style sheet {0} failed.";

    /**
     * WSVC-2104 SEVERE. jeus.webservices.dd.WebservicesDescriptorParser.parseServiceImpl.
     * Reason: It is failed to find the matched 'servlet-name' element of 'web.xml'.
     * Mismatched <servlet-link> : {0}
     * The <servlet-name> of 'web.xml' MUST match the <servlet-link> of 'webservice.xml'
     */
    public static int _2104;
    public static final Level _2104_LEVEL = Level.SEVERE;
    /**
     * The two literals join at compile time, so the field stays a constant. The embedded newline
     * makes the message print on two lines, with the servlet-link value at the end of the first.
     */
    public static final String _2104_MSG = "Mismatched <servlet-link> : {0}\n" +
            "The <servlet-name> of 'web.xml' MUST match the <servlet-link> of 'webservice.xml'";

    /**
     * WSVC-2105 SEVERE. jeus.webservices.dd.WebservicesDescriptorParser.parseClientModel.
     * Reason: The client descriptor of 'webservices.xml' does not have specification about 'jaxrpc-mapping-file' element.
     * Unknown ClientModel
     */
    public static int _2105;
    public static final Level _2105_LEVEL = Level.SEVERE;
    /**
     * Has no placeholder, so the text carries no detail about which client model was unknown.
     */
    public static final String _2105_MSG = "Unknown ClientModel";

    /**
     * WSVC-2106 SEVERE. jeus.webservices.dd.WebservicesDescriptorParser.parseClientModel.
     * Reason: The <service-name> of 'webservices.xml' does not exist in 'jeus-webservices-dd.xml'.
     * Cannot find the service '{0}' in the WSDL file '{1}'.
     */
    public static int _2106;
    public static final Level _2106_LEVEL = Level.SEVERE;
    /**
     * Takes the service name in {0} and the WSDL file in {1}.
     */
    public static final String _2106_MSG = "Cannot find the service '{0}' in the WSDL file '{1}'.";

    /**
     * WSVC-2107 SEVERE. jeus.webservices.dd.WebservicesDescriptorParser.parseClientModel.
     * Reason: The <port-name> of 'webservices.xml' does not exist in 'jeus-webservices-dd.xml'.
     * Cannot find the port '{0}' in the service '{1}'.
     */
    public static int _2107;
    public static final Level _2107_LEVEL = Level.SEVERE;
    /**
     * Takes the port in {0} and the service in {1}. The service sits in a different position than
     * in _2106_MSG, so callers must not reuse that argument order.
     */
    public static final String _2107_MSG = "Cannot find the port '{0}' in the service '{1}'.";

    /**
     * WSVC-2108 SEVERE. jeus.webservices.dd.WebservicesDescriptorParser.parseClientModel.
     * Reason: The <webservice-description-name> of 'webservices.xml' does not exist in 'jeus-webservices-dd.xml'.
     * No definition for the <webservice-description-name> with the '{0}' of a webservices.xml could be found at the jeus-webservices-dd.xml file.
     */
    public static int _2108;
    public static final Level _2108_LEVEL = Level.SEVERE;
    /**
     * Takes one argument, the description name, in {0}.
     */
    public static final String _2108_MSG = "No definition for the <webservice-description-name> with the '{0}' of a webservices.xml could be found at the jeus-webservices-dd.xml file.";

    /**
     * WSVC-2109 SEVERE. jeus.webservices.deploy.WebservicesEndpointDeployer.loadMappingFile.
     * Reason: The WSDL <port> matched to the WebservicesDD does not exist in WSDL document.
     * No definition for the WSDL <port> with the '{0}' of a webservices.xml could be found at the WSDL file, '{1}'.
     */
    public static int _2109;
    public static final Level _2109_LEVEL = Level.SEVERE;
    /**
     * Takes the port name in {0} and the WSDL file in {1}.
     */
    public static final String _2109_MSG = "No definition for the WSDL <port> with the '{0}' of a webservices.xml could be found at the WSDL file, '{1}'.";

    /**
     * WSVC-2110 SEVERE. jeus.webservices.deploy.WebservicesEndpointDeployer.setupProviderClass.
     * Reason: The <port-component-name> matched to the WebservicesDD does not exist in JeusWebservicesDD.
     * No definition for the <port-component-name> with the '{0}' of a webservices.xml could be found at the jeus-webservices-dd.xml file.
     */
    public static int _2110;
    public static final Level _2110_LEVEL = Level.SEVERE;
    public static final String _2110_MSG = "No definition for the <port-component-name> with the '{0}' of a webservices.xml could be found at the jeus-webservices-dd.xml file.";

    /**
     * WSVC-2111 SEVERE. jeus.webservices.deploy.WebservicesEndpointDeployer.deployServlet.
     * Reason: The <servlet-mapping> to map servlets of the DD does not exist in web.xml file.
     * The <servlet-mapping> does not exist in the web.xml file.
     */
    public static int _2111;
    public static final Level _2111_LEVEL = Level.SEVERE;
    /**
     * Has no placeholder; the text does not say which servlet lacked a mapping.
     */
    public static final String _2111_MSG = "The <servlet-mapping> does not exist in the web.xml file.";

    /**
     * WSVC-2301 FINEST. jaxrpc.endpoint.DispatchClientTransport.getServiceURL.
     * [JAX-RPC][DispatchClientTransport] {0} = {1}
     */
    public static int _2301;
    /**
     * 2301 opens the FINEST band (23xx) of this group.
     */
    public static final Level _2301_LEVEL = Level.FINEST;
    /**
     * A generic name/value trace: {0} is the label and {1} the value.
     */
    public static final String _2301_MSG = "[JAX-RPC][DispatchClientTransport] {0} = {1}";

    /**
     * WSVC-2302 FINEST. jaxrpc.endpoint.basic.BasicService.getWSDLPortForInterface.
     * Reason: The WSDL <port> matched the <service-name> of webservices.xml and the port name attribute of jeus-webservices-dd.xml.
     * BasicService#getWSDLPortForInterface: a matched wsdl: port = {0}
     */
    public static int _2302;
    public static final Level _2302_LEVEL = Level.FINEST;
    public static final String _2302_MSG = "BasicService#getWSDLPortForInterface: a matched wsdl: port = {0}";

    /**
     * WSVC-2303 FINEST. jaxrpc.tools.stubGenerator.ClientStubGenerator.init.
     * Reason: The created client type of the generated stub and a class loader.
     * ClientStubGenerator#ClientType = {0}, ClassLoader = {1}
     */
    public static int _2303;
    public static final Level _2303_LEVEL = Level.FINEST;
    public static final String _2303_MSG = "ClientStubGenerator#ClientType = {0}, ClassLoader = {1}";

    /**
     * WSVC-2304 FINEST. jaxrpc.tools.stubGenerator.ClientStubGenerator.generate.
     * Reason: The set value of the WSDL override.
     * ClientGenerator#wsdlOverride = {0}
     */
    public static int _2304;
    public static final Level _2304_LEVEL = Level.FINEST;
    public static final String _2304_MSG = "ClientGenerator#wsdlOverride = {0}";

    /**
     * WSVC-2305 FINEST. jaxrpc.tools.stubGenerator.ClientStubGenerator.generate.
     * Reason: The set value of the WSDL file name.
     * ClientStubGenerator#wsdlFile = {0}
     */
    public static int _2305;
    public static final Level _2305_LEVEL = Level.FINEST;
    public static final String _2305_MSG = "ClientStubGenerator#wsdlFile = {0}";

    /**
     * WSVC-2306 FINEST. jaxrpc.tools.stubGenerator.ClientStubGenerator.generate.
     * Reason: The set value of the jaxrpc mapping file name.
     * ClientStubGenerator#jaxrpcMappingFile = {0}
     */
    public static int _2306;
    public static final Level _2306_LEVEL = Level.FINEST;
    public static final String _2306_MSG = "ClientStubGenerator#jaxrpcMappingFile = {0}";

    /**
     * WSVC-2307 FINEST. jaxrpc.tools.stubGenerator.ClientStubGenerator.generate.
     * Reason: The set value of the keep generated
     * ClientStubGenerator#keepGenerated = {0}
     */
    public static int _2307;
    public static final Level _2307_LEVEL = Level.FINEST;
    public static final String _2307_MSG = "ClientStubGenerator#keepGenerated = {0}";

    /**
     * WSVC-2308 FINEST. jaxrpc.tools.stubGenerator.ClientStubGenerator.generate.
     * Reason: The set value of the source directory name.
     * ClientStubGenerator#srcDir = {0}
     */
    public static int _2308;
    public static final Level _2308_LEVEL = Level.FINEST;
    public static final String _2308_MSG = "ClientStubGenerator#srcDir = {0}";

    /**
     * WSVC-2309 FINEST. jaxrpc.tools.stubGenerator.ClientStubGenerator.generate.
     * Reason: The set value of the non-class directory name.
     * ClientStubGenerator#nonClassDir = {0}
     */
    public static int _2309;
    public static final Level _2309_LEVEL = Level.FINEST;
    public static final String _2309_MSG = "ClientStubGenerator#nonClassDir = {0}";

    /**
     * WSVC-2310 FINEST. jaxrpc.tools.stubGenerator.ClientStubGenerator.generate.
     * Reason: The set value of the class path
     * CClientStubGenerator#classpath = {0}
     */
    public static int _2310;
    public static final Level _2310_LEVEL = Level.FINEST;
    public static final String _2310_MSG = "CClientStubGenerator#classpath = {0}";

    /**
     * WSVC-2311 FINEST. jaxrpc.tools.stubGenerator.ClientStubGenerator.generate.
     * Reason: The set value of the WSDL location.
     * ClientStubGenerator#wsdlLocation = {0}
     */
    public static int _2311;
    public static final Level _2311_LEVEL = Level.FINEST;
    public static final String _2311_MSG = "ClientStubGenerator#wsdlLocation = {0}";

    /**
     * WSVC-2312 FINEST. jaxrpc.tools.stubGenerator.ClientStubGenerator.generate.
     * Reason: The set value of the jaxrpc mapping location.
     * ClientStubGenerator#jaxrpcMappingLocation = {0}
     */
    public static int _2312;
    public static final Level _2312_LEVEL = Level.FINEST;
    public static final String _2312_MSG = "ClientStubGenerator#jaxrpcMappingLocation = {0}";

    /**
     * WSVC-2313 FINEST. jaxrpc.tools.tieGenerator.ServiceTieGenerator.init.
     * Reason: The created server type of the generated stub and a class loader.
     * ServiceTieGenerator#ServerType = {0}, ClassLoader = {1}
     */
    public static int _2313;
    public static final Level _2313_LEVEL = Level.FINEST;
    public static final String _2313_MSG = "ServiceTieGenerator#ServerType = {0}, ClassLoader = {1}";

    /**
     * WSVC-2314 FINEST. jaxrpc.tools.tieGenerator.ServiceTieGenerator.generate.
     * Reason: The set value of the keep generated.
     * ServiceTieGenerator#keepGenerated = {0}
     */
    public static int _2314;
    public static final Level _2314_LEVEL = Level.FINEST;
    public static final String _2314_MSG = "ServiceTieGenerator#keepGenerated = {0}";

    /**
     * WSVC-2315 FINEST. jaxrpc.tools.tieGenerator.ServiceTieGenerator.generate.
     * Reason: The set value of the source directory name.
     * ServiceTieGenerator#srcDir = {0}
     */
    public static int _2315;
    public static final Level _2315_LEVEL = Level.FINEST;
    public static final String _2315_MSG = "ServiceTieGenerator#srcDir = {0}";

    /**
     * WSVC-2316 FINEST. jaxrpc.tools.tieGenerator.ServiceTieGenerator.generate.
     * Reason: The set value of the non-class directory name.
     * ServiceTieGenerator#nonClassDir = {0}
     */
    public static int _2316;
    public static final Level _2316_LEVEL = Level.FINEST;
    public static final String _2316_MSG = "ServiceTieGenerator#nonClassDir = {0}";

    /**
     * WSVC-2317 FINEST. jaxrpc.tools.tieGenerator.ServiceTieGenerator.generate.
     * Reason: The set value of the class path.
     * ServiceTieGenerator#classpath = {0}
     */
    public static int _2317;
    public static final Level _2317_LEVEL = Level.FINEST;
    public static final String _2317_MSG = "ServiceTieGenerator#classpath = {0}";

    /**
     * WSVC-2318 FINEST. jaxrpc.client.ServiceReferenceFactory.createServiceImpl.
     * Reason: The service implementation class.
     * [ServiceReferenceFactory] serviceImplClass = {0}
     */
    public static int _2318;
    public static final Level _2318_LEVEL = Level.FINEST;
    public static final String _2318_MSG = "[ServiceReferenceFactory] serviceImplClass = {0}";

    /**
     * WSVC-2319 FINEST. jaxrpc.client.ServiceReferenceFactory.createServiceImpl.
     * [ServiceReferenceFactory] clientModel = {0}
     */
    public static int _2319;
    public static final Level _2319_LEVEL = Level.FINEST;
    public static final String _2319_MSG = "[ServiceReferenceFactory] clientModel = {0}";

    /**
     * WSVC-2320 FINEST. jaxrpc.endpoint.RuntimeEndpointInfo.init.
     * Reason: The name of a web service.
     * RuntimeEndpointInfo#Name = {0}
     */
    public static int _2320;
    public static final Level _2320_LEVEL = Level.FINEST;
    /**
     * The texts of 2320 to 2328 reappear unchanged as 2330 to 2338. In a log, only the code shows
     * which of the two RuntimeEndpointInfo sources wrote the line.
     */
    public static final String _2320_MSG = "RuntimeEndpointInfo#Name = {0}";

    /**
     * WSVC-2321 FINEST. jaxrpc.endpoint.RuntimeEndpointInfo.init.
     * Reason: The remote interface class.
     * RuntimeEndpointInfo#RemoteInterface = {0}
     */
    public static int _2321;
    public static final Level _2321_LEVEL = Level.FINEST;
    public static final String _2321_MSG = "RuntimeEndpointInfo#RemoteInterface = {0}";

    /**
     * WSVC-2322 FINEST. jaxrpc.endpoint.RuntimeEndpointInfo.init.
     * Reason: The implementation class.
     * RuntimeEndpointInfo#ImplementationClass = {0}
     */
    public static int _2322;
    public static final Level _2322_LEVEL = Level.FINEST;
    public static final String _2322_MSG = "RuntimeEndpointInfo#ImplementationClass = {0}";

    /**
     * WSVC-2323 FINEST. jaxrpc.endpoint.RuntimeEndpointInfo.init.
     * Reason: The name of a jaxrpc mapping file.
     * RuntimeEndpointInfo#JaxrpcMappingFile = {0}
     */
    public static int _2323;
    public static final Level _2323_LEVEL = Level.FINEST;
    public static final String _2323_MSG = "RuntimeEndpointInfo#JaxrpcMappingFile = {0}";

    /**
     * WSVC-2324 FINEST. jaxrpc.endpoint.RuntimeEndpointInfo.init.
     * Reason: The name of a WSDL file.
     * RuntimeEndpointInfo#WSDLFileName = {0}
     */
    public static int _2324;
    public static final Level _2324_LEVEL = Level.FINEST;
    public static final String _2324_MSG = "RuntimeEndpointInfo#WSDLFileName = {0}";

    /**
     * WSVC-2325 FINEST. jaxrpc.endpoint.RuntimeEndpointInfo.init.
     * Reason: The name of a WSDL port.
     * RuntimeEndpointInfo#PortName = {0}
     */
    public static int _2325;
    public static final Level _2325_LEVEL = Level.FINEST;
    public static final String _2325_MSG = "RuntimeEndpointInfo#PortName = {0}";

    /**
     * WSVC-2326 FINEST. jaxrpc.endpoint.RuntimeEndpointInfo.init.
     * Reason: The name of a WSDL service.
     * RuntimeEndpointInfo#ServiceName = {0}
     */
    public static int _2326;
    public static final Level _2326_LEVEL = Level.FINEST;
    public static final String _2326_MSG = "RuntimeEndpointInfo#ServiceName = {0}";

    /**
     * WSVC-2327 FINEST. jaxrpc.endpoint.RuntimeEndpointInfo.init.
     * Reason: The name of a URL pattern.
     * RuntimeEndpointInfo#UrlPattern = {0}
     */
    public static int _2327;
    public static final Level _2327_LEVEL = Level.FINEST;
    public static final String _2327_MSG = "RuntimeEndpointInfo#UrlPattern = {0}";

    /**
     * WSVC-2328 FINEST. jaxrpc.endpoint.RuntimeEndpointInfo.init.
     * Reason: The name of a tie class.
     * RuntimeEndpointInfo#TieClassName = {0}
     */
    public static int _2328;
    public static final Level _2328_LEVEL = Level.FINEST;
    public static final String _2328_MSG = "RuntimeEndpointInfo#TieClassName = {0}";

    /**
     * WSVC-2329 FINEST. jaxrpc.JAXRPCProvider.getJAXRPCServletMappingURL.
     * [JAX-RPC][JAXRPCProvider] {0} = {1}
     */
    public static int _2329;
    public static final Level _2329_LEVEL = Level.FINEST;
    /**
     * Same text as _2339_MSG; the code number is the only distinction.
     */
    public static final String _2329_MSG = "[JAX-RPC][JAXRPCProvider] {0} = {1}";

    /**
     * WSVC-2330 FINEST. jaxrpc7.endpoint.RuntimeEndpointInfo#ctor.
     * RuntimeEndpointInfo#Name = {0}
     */
    public static int _2330;
    public static final Level _2330_LEVEL = Level.FINEST;
    /**
     * Same text as _2320_MSG; see the note there.
     */
    public static final String _2330_MSG = "RuntimeEndpointInfo#Name = {0}";

    /**
     * WSVC-2331 FINEST. jaxrpc7.endpoint.RuntimeEndpointInfo#ctor.
     * RuntimeEndpointInfo#RemoteInterface = {0}
     */
    public static int _2331;
    public static final Level _2331_LEVEL = Level.FINEST;
    public static final String _2331_MSG = "RuntimeEndpointInfo#RemoteInterface = {0}";

    /**
     * WSVC-2332 FINEST. jaxrpc7.endpoint.RuntimeEndpointInfo#ctor.
     * RuntimeEndpointInfo#ImplementationClass = {0}
     */
    public static int _2332;
    public static final Level _2332_LEVEL = Level.FINEST;
    public static final String _2332_MSG = "RuntimeEndpointInfo#ImplementationClass = {0}";

    /**
     * WSVC-2333 FINEST. jaxrpc7.endpoint.RuntimeEndpointInfo#ctor.
     * RuntimeEndpointInfo#JaxrpcMappingFile = {0}
     */
    public static int _2333;
    public static final Level _2333_LEVEL = Level.FINEST;
    public static final String _2333_MSG = "RuntimeEndpointInfo#JaxrpcMappingFile = {0}";

    /**
     * WSVC-2334 FINEST. jaxrpc7.endpoint.RuntimeEndpointInfo#ctor.
     * RuntimeEndpointInfo#WSDLFileName = {0}
     */
    public static int _2334;
    public static final Level _2334_LEVEL = Level.FINEST;
    public static final String _2334_MSG = "RuntimeEndpointInfo#WSDLFileName = {0}";

    /**
     * WSVC-2335 FINEST. jaxrpc7.endpoint.RuntimeEndpointInfo#ctor.
     * RuntimeEndpointInfo#PortName = {0}
     */
    public static int _2335;
    public static final Level _2335_LEVEL = Level.FINEST;
    public static final String _2335_MSG = "RuntimeEndpointInfo#PortName = {0}";

    /**
     * WSVC-2336 FINEST. jaxrpc7.endpoint.RuntimeEndpointInfo#ctor.
     * RuntimeEndpointInfo#ServiceName = {0}
     */
    public static int _2336;
    public static final Level _2336_LEVEL = Level.FINEST;
    public static final String _2336_MSG = "RuntimeEndpointInfo#ServiceName = {0}";

    /**
     * WSVC-2337 FINEST. jaxrpc7.endpoint.RuntimeEndpointInfo#ctor.
     * RuntimeEndpointInfo#UrlPattern = {0}
     */
    public static int _2337;
    public static final Level _2337_LEVEL = Level.FINEST;
    public static final String _2337_MSG = "RuntimeEndpointInfo#UrlPattern = {0}";

    /**
     * WSVC-2338 FINEST. jaxrpc7.endpoint.RuntimeEndpointInfo#ctor.
     * RuntimeEndpointInfo#TieClassName = {0}
     */
    public static int _2338;
    public static final Level _2338_LEVEL = Level.FINEST;
    public static final String _2338_MSG = "RuntimeEndpointInfo#TieClassName = {0}";

    /**
     * WSVC-2339 FINEST. jaxrpc7.JAXRPCProvider.getJAXRPCServletMappingURL.
     * [JAX-RPC][JAXRPCProvider] {0} = {1}
     */
    public static int _2339;
    public static final Level _2339_LEVEL = Level.FINEST;
    /**
     * Same text as _2329_MSG.
     */
    public static final String _2339_MSG = "[JAX-RPC][JAXRPCProvider] {0} = {1}";

    /**
     * WSVC-2340 FINEST. jeus.webservices.endpoint.wsdl.WSDLFilePublisher.publish.
     * WSDLFilePublisher#publish <server-url> = {0}
     */
    public static int _2340;
    public static final Level _2340_LEVEL = Level.FINEST;
    /**
     * The texts of 2340 to 2343 reappear unchanged as 7319 to 7322.
     */
    public static final String _2340_MSG = "WSDLFilePublisher#publish <server-url> = {0}";

    /**
     * WSVC-2341 FINEST. jeus.webservices.endpoint.wsdl.WSDLFilePublisher.publish.
     * WSDLFilePublisher#publish <secure-server-url> = {0}
     */
    public static int _2341;
    public static final Level _2341_LEVEL = Level.FINEST;
    public static final String _2341_MSG = "WSDLFilePublisher#publish <secure-server-url> = {0}";

    /**
     * WSVC-2342 FINEST. jeus.webservices.endpoint.wsdl.WSDLFilePublisher.publish.
     * WSDLFilePublisher#publish <publish-path> = {0}
     */
    public static int _2342;
    public static final Level _2342_LEVEL = Level.FINEST;
    public static final String _2342_MSG = "WSDLFilePublisher#publish <publish-path> = {0}";

    /**
     * WSVC-2343 FINEST. jeus.webservices.endpoint.wsdl.WSDLFilePublisher.publish.
     * WSDLFilePublisher#publish publishedWSDL = {0}
     */
    public static int _2343;
    public static final Level _2343_LEVEL = Level.FINEST;
    public static final String _2343_MSG = "WSDLFilePublisher#publish publishedWSDL = {0}";

    /**
     * WSVC-2344 FINEST. jeus.webservices.endpoint.wsdl.WSDLPublisher.startElement.
     * Reason: The imported document.
     * [WSDLPublisher] _importedDoc = {0}
     */
    public static int _2344;
    public static final Level _2344_LEVEL = Level.FINEST;
    public static final String _2344_MSG = "[WSDLPublisher] _importedDoc = {0}";

    /**
     * WSVC-2345 FINEST. jeus.webservices.endpoint.wsdl.WSDLPublisher.startElement.
     * Reason: The url of a published WSDL file.
     * [WSDLPublisher] importedLFileURL = {0}
     */
    public static int _2345;
    public static final Level _2345_LEVEL = Level.FINEST;
    public static final String _2345_MSG = "[WSDLPublisher] importedLFileURL = {0}";

    /**
     * WSVC-2501 FINE. jeus.webservices.deploy.container.WSInternalDeploymentService.preDeploy.
     * Reason: The client service is deployed.
     * Predeployed a JAX-RPC web service: {0}.
     */
    public static int _2501;
    /**
     * 2501 is the only entry in the FINE band (25xx) of this group.
     */
    public static final Level _2501_LEVEL = Level.FINE;
    public static final String _2501_MSG = "Predeployed a JAX-RPC web service: {0}.";

    /**
     * WSVC-2801 INFO. jaxrpc.tools.stubGenerator.ClientStubGenerator.-.
     * ClientStubGenerator#generate stub...
     */
    public static int _2801;
    /**
     * 2801 opens the INFO band (28xx) of this group. It has no placeholder.
     */
    public static final Level _2801_LEVEL = Level.INFO;
    public static final String _2801_MSG = "ClientStubGenerator#generate stub...";

    /**
     * WSVC-2802 INFO. jaxrpc.tools.stubGenerator.ClientStubGenerator.-.
     * ClientStubGenerator#serviceImplClass = {0}
     */
    public static int _2802;
    public static final Level _2802_LEVEL = Level.INFO;
    public static final String _2802_MSG = "ClientStubGenerator#serviceImplClass = {0}";

    /**
     * WSVC-2803 INFO. jaxrpc.tools.tieGenerator.ServiceTieGenerator.generate.
     * ServiceTieGenerator#generate a tie class...
     */
    public static int _2803;
    public static final Level _2803_LEVEL = Level.INFO;
    /**
     * No placeholder; _2804_MSG follows it with the class name.
     */
    public static final String _2803_MSG = "ServiceTieGenerator#generate a tie class...";

    /**
     * WSVC-2804 INFO. jaxrpc.tools.tieGenerator.ServiceTieGenerator.generate.
     * ServiceTieGenerator#tieClass = {0}
     */
    public static int _2804;
    public static final Level _2804_LEVEL = Level.INFO;
    public static final String _2804_MSG = "ServiceTieGenerator#tieClass = {0}";

    /**
     * WSVC-2805 INFO. jaxrpc.client.ServiceReferenceFactory.createService.
     * [ServiceReferenceFactory] service = {0}
     */
    public static int _2805;
    public static final Level _2805_LEVEL = Level.INFO;
    public static final String _2805_MSG = "[ServiceReferenceFactory] service = {0}";

    /**
     * WSVC-2806 INFO. jaxrpc.client.ServiceReferenceFactory.createService.
     * [ServiceReferenceFactory] wsdlFileLocation = {0}, wsdlOverrideLocation = {1}
     */
    public static int _2806;
    public static final Level _2806_LEVEL = Level.INFO;
    /**
     * Takes the WSDL file location in {0} and the override location in {1}.
     */
    public static final String _2806_MSG = "[ServiceReferenceFactory] wsdlFileLocation = {0}, wsdlOverrideLocation = {1}";

    /**
     * WSVC-2807 INFO. jaxrpc.client.ServiceReferenceFactory.createService.
     * [ServiceReferenceFactory] service = {0}, serviceQName = {1}, wsdlDocumentLocation = {2}
     */
    public static int _2807;
    public static final Level _2807_LEVEL = Level.INFO;
    /**
     * Takes three arguments, {0} to {2}. _2808_MSG uses the same first two without the WSDL
     * location.
     */
    public static final String _2807_MSG = "[ServiceReferenceFactory] service = {0}, serviceQName = {1}, wsdlDocumentLocation = {2}";

    /**
     * WSVC-2808 INFO. jaxrpc.client.ServiceReferenceFactory.createService.
     * [ServiceReferenceFactory] service = {0}, serviceQName = {1}
     */
    public static int _2808;
    public static final Level _2808_LEVEL = Level.INFO;
    public static final String _2808_MSG = "[ServiceReferenceFactory] service = {0}, serviceQName = {1}";

    /**
     * WSVC-2809 INFO. jaxrpc.endpoint.RuntimeEndpointInfo.init.
     * Reason: The address of a service endpoint.
     * RuntimeEndpointInfo#EndpointAddress = {0}
     */
    public static int _2809;
    public static final Level _2809_LEVEL = Level.INFO;
    /**
     * Same text as _2810_MSG; the Javadoc reasons differ, but the printed line does not.
     */
    public static final String _2809_MSG = "RuntimeEndpointInfo#EndpointAddress = {0}";

    /**
     * WSVC-2810 INFO. jaxrpc.endpoint.RuntimeEndpointInfo.init.
     * Reason: The service endpoint address has been set.
     * RuntimeEndpointInfo#EndpointAddress = {0}
     */
    public static int _2810;
    public static final Level _2810_LEVEL = Level.INFO;
    /**
     * Same text as _2809_MSG.
     */
    public static final String _2810_MSG = "RuntimeEndpointInfo#EndpointAddress = {0}";

    /**
     * WSVC-2811 INFO. ejb.jaxrpc.EJBEndpointRegistry.register.
     * Reason: ExecutionWrapper has been registered.
     * EJBEndpointRegistry#register: ExecutionWrapper = {0}
     */
    public static int _2811;
    public static final Level _2811_LEVEL = Level.INFO;
    public static final String _2811_MSG = "EJBEndpointRegistry#register: ExecutionWrapper = {0}";

    /**
     * WSVC-2812 INFO. ejb.jaxrpc.EJBEndpointRegistry.unregister.
     * Reason: ExecutionWrapper has been unregistered.
     * EJBEndpointRegistry#unregister: ExecutionWrapper = {0}
     */
    public static int _2812;
    public static final Level _2812_LEVEL = Level.INFO;
    public static final String _2812_MSG = "EJBEndpointRegistry#unregister: ExecutionWrapper = {0}";

    /**
     * WSVC-2813 INFO. jaxrpc.tools.tieGenerator.ServiceTieGenerator.generate.
     * ServiceTieGenerator#wsdlLocation = {0}
     */
    public static int _2813;
    public static final Level _2813_LEVEL = Level.INFO;
    public static final String _2813_MSG = "ServiceTieGenerator#wsdlLocation = {0}";

    /**
     * WSVC-3101 SEVERE. jersey.container.deployer.JaxRsContainerDeployer.postDeploy.
     * Reason: The JAX-RS servlet application has no servlet mapping.
     * The JAX-RS servlet application {0} has no servlet mapping.
     */
    public static int _3101;
    /**
     * 3101 opens the SEVERE band (31xx) for the JAX-RS entries and takes one argument, the
     * application name.
     */
    public static final Level _3101_LEVEL = Level.SEVERE;
    public static final String _3101_MSG = "The JAX-RS servlet application {0} has no servlet mapping.";

    /**
     * WSVC-3102 SEVERE. jersey.container.deployer.JaxRsContainerDeployer.postDeploy.
     * Reason: The servlet mapping of the JAX-RS servlet application  is the same as that of the servlet declared at web.xml.
     * There is a mapping conflict. A servlet declaration exists with the same mapping as the JAX-RS servlet application {0} at the servlet mapping {1}. The JAX-RS servlet will not be deployed.
     */
    public static int _3102;
    public static final Level _3102_LEVEL = Level.SEVERE;
    /**
     * Takes the application in {0} and the servlet mapping in {1}. This entry is for a declared
     * servlet; _3103_MSG has the same arguments for a registered one.
     */
    public static final String _3102_MSG = "There is a mapping conflict. A servlet declaration exists with the same mapping as the JAX-RS servlet application {0} at the servlet mapping {1}. The JAX-RS servlet will not be deployed.";

    /**
     * WSVC-3103 SEVERE. jersey.container.deployer.JaxRsContainerDeployer.postDeploy.
     * Reason: The servlet mapping of the JAX-RS servlet application is the same as that of the servlet registered at web.xml.
     * There is a mapping conflict. A servlet registration exists with the same mapping as the JAX-RS servlet application {0} at the servlet mapping {1}. The Jersey servlet will not be deployed.
     */
    public static int _3103;
    public static final Level _3103_LEVEL = Level.SEVERE;
    /**
     * Takes the same two arguments, in the same order, as _3102_MSG.
     */
    public static final String _3103_MSG = "There is a mapping conflict. A servlet registration exists with the same mapping as the JAX-RS servlet application {0} at the servlet mapping {1}. The Jersey servlet will not be deployed.";

    /**
     * WSVC-3104 SEVERE. jersey.container.deployer.JaxRsContainerDeployer.preDeploy.
     * Reason: The JAX-RS servlet application does not have the @ApplicationPath annotation and no servlet mapping.
     * The JAX-RS servlet application {0} is not annotated with {1} and has no servlet mapping.
     */
    public static int _3104;
    public static final Level _3104_LEVEL = Level.SEVERE;
    /**
     * {1} holds the annotation name.
     */
    public static final String _3104_MSG = "The JAX-RS servlet application {0} is not annotated with {1} and has no servlet mapping.";

    /**
     * WSVC-3105 SEVERE. jersey.spi.service.ShutdownService.shutdown.
     * Reason: Shutdown of a service has thrown an exception.
     * Unable to destroy resource
     */
    public static int _3105;
    public static final Level _3105_LEVEL = Level.SEVERE;
    /**
     * Has no placeholder; _3106_MSG is the variant that names the resource.
     */
    public static final String _3105_MSG = "Unable to destroy resource";

    /**
     * WSVC-3106 SEVERE. jersey.spi.service.ShutdownService.shutdown.
     * Reason: Destroying the resource has thrown an exception.
     * Unable to destroy resource {0}
     */
    public static int _3106;
    public static final Level _3106_LEVEL = Level.SEVERE;
    /**
     * Takes one argument, the resource, in {0}.
     */
    public static final String _3106_MSG = "Unable to destroy resource {0}";

    /**
     * WSVC-3801 INFO. jersey.container.deployer.JaxRsContainerDeployer.postDeploy.
     * Reason: The servlet application is deployed with the provider and resource classes.
     * Registering the JAX-RS servlet application {0} with the following root resource and provider classes: {1}.
     */
    public static int _3801;
    /**
     * 3801 opens the INFO band (38xx) for JAX-RS. {1} holds the list of classes as one argument.
     */
    public static final Level _3801_LEVEL = Level.INFO;
    public static final String _3801_MSG = "Registering the JAX-RS servlet application {0} with the following root resource and provider classes: {1}.";

    /**
     * WSVC-3802 INFO. jersey.container.deployer.JaxRsContainerDeployer.postDeploy.
     * Reason: The application class specified at web.xml for the JAX-RS application is registered.
     * Registering the JAX-RS servlet application {0} at the servlet mapping {1} with the application class that has the same name.
     */
    public static int _3802;
    public static final Level _3802_LEVEL = Level.INFO;
    /**
     * Same text as _3803_MSG; the Javadoc reasons differ, but the printed line does not.
     */
    public static final String _3802_MSG = "Registering the JAX-RS servlet application {0} at the servlet mapping {1} with the application class that has the same name.";

    /**
     * WSVC-3803 INFO. jersey.container.deployer.JaxRsContainerDeployer.postDeploy.
     * Reason: The application class specified by a @ApplicationPath-annotated class is registered.
     * Registering the JAX-RS servlet application {0} at the servlet mapping {1} with the application class that has the same name.
     */
    public static int _3803;
    public static final Level _3803_LEVEL = Level.INFO;
    /**
     * Same text as _3802_MSG.
     */
    public static final String _3803_MSG = "Registering the JAX-RS servlet application {0} at the servlet mapping {1} with the application class that has the same name.";

    /**
     * WSVC-3804 INFO. jersey.container.deployer.JaxRsContainerDeployer.preDeploy.
     * Reason: The application class specified by @ApplicationPath is registered.
     * Registering the JAX-RS servlet application {0} with the application class that has the same name.
     */
    public static int _3804;
    public static final Level _3804_LEVEL = Level.INFO;
    /**
     * Takes only the application name; unlike 3802 and 3803, there is no mapping argument.
     */
    public static final String _3804_MSG = "Registering the JAX-RS servlet application {0} with the application class that has the same name.";

    /**
     * WSVC-6101 SEVERE. appclient.jsr109.ConfigurationPortable.authenticate.
     * Reason: Authentication has failed.
     * Authentication failed : {0}
     */
    public static int _6101;
    /**
     * 6101 opens the SEVERE band (61xx) of this group.
     */
    public static final Level _6101_LEVEL = Level.SEVERE;
    public static final String _6101_MSG = "Authentication failed : {0}";

    /**
     * WSVC-6102 SEVERE. appclient.jsr109.ConfigurationPortable.computeAddress.
     * Container {0} doesn't support {1}.
     */
    public static int _6102;
    public static final Level _6102_LEVEL = Level.SEVERE;
    /**
     * Close in wording to _6905_MSG, but that one is WARNING. The two are separate codes, so a
     * change to one does not affect the other.
     */
    public static final String _6102_MSG = "Container {0} doesn't support {1}.";

    /**
     * WSVC-6103 SEVERE. appclient.jsr109.ConfigurationPortable.computeAddress.
     * Reason: A service endpoint address is not computed.
     * Unable to compute address for {0}.
     */
    public static int _6103;
    public static final Level _6103_LEVEL = Level.SEVERE;
    /**
     * Takes one argument in {0}.
     */
    public static final String _6103_MSG = "Unable to compute address for {0}.";

    /**
     * WSVC-6301 FINEST. ee.deployment.EndpointDeploymentProcessor.setupServiceAndPort.
     * Reason: An automatically assigned WSDL service name is given.
     * EndpointDeploymentProcessor#Default WSDL Service Name = {0}
     */
    public static int _6301;
    /**
     * 6301 opens the FINEST band (63xx) of this group.
     */
    public static final Level _6301_LEVEL = Level.FINEST;
    public static final String _6301_MSG = "EndpointDeploymentProcessor#Default WSDL Service Name = {0}";

    /**
     * WSVC-6302 FINEST. ee.deployment.EndpointDeploymentProcessor.setupServiceAndPort.
     * Reason: An automatically assigned WSDL Port name is given.
     * EndpointDeploymentProcessor#Default WSDL Port Name = {0}
     */
    public static int _6302;
    public static final Level _6302_LEVEL = Level.FINEST;
    public static final String _6302_MSG = "EndpointDeploymentProcessor#Default WSDL Port Name = {0}";

    /**
     * WSVC-6303 FINEST. ee.deployment.EndpointDeploymentProcessor.deploy.
     * Reason: A URL pattern is given.
     * EndpointDeploymentProcessor#urlPattern = {0}
     */
    public static int _6303;
    public static final Level _6303_LEVEL = Level.FINEST;
    public static final String _6303_MSG = "EndpointDeploymentProcessor#urlPattern = {0}";

    /**
     * WSVC-6304 FINEST. ee.endpoint.jaxws.AsyncProviderInvokerTube.processRequest.
     * Reason: The receipt of a service request for the AsyncProvider endpoint.
     * AsyncProvider {0} has been invoked.
     */
    public static int _6304;
    public static final Level _6304_LEVEL = Level.FINEST;
    /**
     * Same text as _6305_MSG.
     */
    public static final String _6304_MSG = "AsyncProvider {0} has been invoked.";

    /**
     * WSVC-6305 FINEST. ee.endpoint.jaxws.AsyncProviderInvokerTube.processResponse.
     * Reason: AsyncProvider is invoked.
     * AsyncProvider {0} has been invoked.
     */
    public static int _6305;
    public static final Level _6305_LEVEL = Level.FINEST;
    /**
     * Same text as _6304_MSG.
     */
    public static final String _6305_MSG = "AsyncProvider {0} has been invoked.";

    /**
     * WSVC-6306 FINEST. default.container.Context.getResource.
     * Reason: A service executor is created.
     * doCreate: {0}
     */
    public static int _6306;
    public static final Level _6306_LEVEL = Level.FINEST;
    /**
     * Same text as _6309_MSG.
     */
    public static final String _6306_MSG = "doCreate: {0}";

    /**
     * WSVC-6307 FINEST. default.container.Context.getResource.
     * Reason: Initialization is performed for the receipt of a JMS endpoint.
     * WSJMSListener#<init> targetService = {0}
     */
    public static int _6307;
    public static final Level _6307_LEVEL = Level.FINEST;
    public static final String _6307_MSG = "WSJMSListener#<init> targetService = {0}";

    /**
     * WSVC-6308 FINEST. default.container.Context.getResource.
     * Reason: A connection is released.
     * WSJMSListener#destroy: a connection is closed.
     */
    public static int _6308;
    public static final Level _6308_LEVEL = Level.FINEST;
    public static final String _6308_MSG = "WSJMSListener#destroy: a connection is closed.";

    /**
     * WSVC-6309 FINEST. default.container.Context.getResource.
     * Reason: A service endpoint is created.
     * doCreate: {0}
     */
    public static int _6309;
    public static final Level _6309_LEVEL = Level.FINEST;
    /**
     * Same text as _6306_MSG.
     */
    public static final String _6309_MSG = "doCreate: {0}";

    /**
     * WSVC-6310 FINEST.
     * WSEndpointAdapterRegistry#find: address = {0}, adapter = {1}
     */
    public static int _6310;
    public static final Level _6310_LEVEL = Level.FINEST;
    /**
     * Javadoc gives no source location for 6310; its level still follows the 63xx band.
     */
    public static final String _6310_MSG = "WSEndpointAdapterRegistry#find: address = {0}, adapter = {1}";

    /**
     * WSVC-6501 FINE. util.handler.HandlerConfigurationInfo.getHandlerChain.
     * Reason: The handler chain that matched the WSDL port does not exist.
     * Handler chain has not been found for port info:
     */
    public static int _6501;
    /**
     * 6501 opens the FINE band (65xx). This text ends with a colon but has no placeholder, so it
     * carries no port details itself.
     */
    public static final Level _6501_LEVEL = Level.FINE;
    public static final String _6501_MSG = "Handler chain has not been found for port info:";

    /**
     * WSVC-6502 FINE. util.handler.HandlerConfigurationInfo.getHandlerChain.
     * Reason: Existing handler chains.
     * Existing handler chains:
     */
    public static int _6502;
    public static final Level _6502_LEVEL = Level.FINE;
    /**
     * No placeholder; ends with a colon like _6501_MSG.
     */
    public static final String _6502_MSG = "Existing handler chains:";

    /**
     * WSVC-6503 FINE. util.handler.HandlerConfigurationInfo.getHandlerChain.
     * Reason: If no handler chain exists.
     * None
     */
    public static int _6503;
    public static final Level _6503_LEVEL = Level.FINE;
    /**
     * A one-word text with no placeholder.
     */
    public static final String _6503_MSG = "None";

    /**
     * WSVC-6504 FINE. util.handler.HandlerConfigurationInfo.putHandlerChains.
     * Reason: The whole handler chain is checked.
     * from '{0}', metadata = {1}
     */
    public static int _6504;
    public static final Level _6504_LEVEL = Level.FINE;
    /**
     * Takes two arguments, {0} and {1}.
     */
    public static final String _6504_MSG = "from '{0}', metadata = {1}";


    /**
     * WSVC-6801 INFO. default.deploy.StatelessSessionEndpointDeployer.postDeploy.
     * Reason: The information of service endpoint address.
     * The service endpoint address = {0}.
     */
    public static int _6801;
    /**
     * 6801 opens the INFO band (68xx) of this group.
     */
    public static final Level _6801_LEVEL = Level.INFO;
    public static final String _6801_MSG = "The service endpoint address = {0}.";

    /**
     * WSVC-6802 INFO. default.jaxws.EJBEndpointRegistry.register.
     * Reason: ExecutionWrapper has been registered.
     * WSEJBEndpointRegistry#register: ExecutionWrapper = {0}
     */
    public static int _6802;
    public static final Level _6802_LEVEL = Level.INFO;
    public static final String _6802_MSG = "WSEJBEndpointRegistry#register: ExecutionWrapper = {0}";

    /**
     * WSVC-6803 INFO. default.jaxrpc.WSEJBEndpointRegistry.unregister.
     * Reason: ExecutionWrapper has been unregistered.
     * WSEJBEndpointRegistry#unregister: ExecutionWrapper = {0}
     */
    public static int _6803;
    public static final Level _6803_LEVEL = Level.INFO;
    public static final String _6803_MSG = "WSEJBEndpointRegistry#unregister: ExecutionWrapper = {0}";

    /**
     * WSVC-6804 INFO. default.jaxrpc.WSEJBEndpointRegistry.addURLPattern.
     * Reason: The EJB address is added.
     * WSEJBEndpointRegistry#addURLPattern: urlPattern = {0}, beanInfo = {1}
     */
    public static int _6804;
    public static final Level _6804_LEVEL = Level.INFO;
    /**
     * Takes the URL pattern in {0} and the bean info in {1}.
     */
    public static final String _6804_MSG = "WSEJBEndpointRegistry#addURLPattern: urlPattern = {0}, beanInfo = {1}";

    /**
     * WSVC-6805 INFO. default.jms.WSJMSDelegate.destroy.
     * Reason: WSJMSDelegate destroys.
     * WSJMSDelegate#destory: WSJMSDelegate has been destroyed.
     */
    public static int _6805;
    public static final Level _6805_LEVEL = Level.INFO;
    public static final String _6805_MSG = "WSJMSDelegate#destory: WSJMSDelegate has been destroyed.";

    /**
     * WSVC-6806 INFO. default.jaxws.WSEndpointAdapterRegistry.register.
     * WSEndpointAdapterRegistry#register: address = {0}, HttpAdapter = {1}
     */
    public static int _6806;
    public static final Level _6806_LEVEL = Level.INFO;
    public static final String _6806_MSG = "WSEndpointAdapterRegistry#register: address = {0}, HttpAdapter = {1}";

    /**
     * WSVC-6807 INFO. default.jaxws.WSEndpointAdapterRegistry.unregister.
     * Reason: When EndpointAdapterRegistry removes EndpointAdapter.
     * WSEndpointAdapterRegistry#unregister: address = {0}, HttpAdapter = {1}
     */
    public static int _6807;
    public static final Level _6807_LEVEL = Level.INFO;
    public static final String _6807_MSG = "WSEndpointAdapterRegistry#unregister: address = {0}, HttpAdapter = {1}";

    /**
     * WSVC-6808 INFO. default.deploy.WSEndpointDeploymentDescriptorProcessor.setupPortComponentLinkService.
     * Reason: The service link referenced from 'jeus-webservices-dd.xml' is not found in 'webservices.xml'.
     * [WSEE12] Could not find the service link '{0}' in webservices.xml.
     */
    public static int _6808;
    /**
     * Logged at INFO even though it reports a lookup that found nothing; the level follows the
     * 68xx band.
     */
    public static final Level _6808_LEVEL = Level.INFO;
    public static final String _6808_MSG = "[WSEE12] Could not find the service link '{0}' in webservices.xml.";

    /**
     * WSVC-6901 WARNING. ee.endpoint.jaxws.EndpointUpdater.setWSDLLocation.
     * Reason: The address attribute of a <soap:address> is not a proper URL.
     * Ignoring the invalid WSDL {0}. It must begin with {1}. A new WSDL will be generated and published.
     */
    public static int _6901;
    /**
     * 6901 opens the WARNING band (69xx). Takes the WSDL in {0} and the required prefix in {1}.
     */
    public static final Level _6901_LEVEL = Level.WARNING;
    public static final String _6901_MSG = "Ignoring the invalid WSDL {0}. It must begin with {1}. A new WSDL will be generated and published.";

    /**
     * WSVC-6902 WARNING. default.util.handler.parser.HandlerChainsParser.parse.
     * Reason: The port is specified without the port QName.
     * The handler chain has been specified for the port but the port QName that was passed to the parser is null.
     */
    public static int _6902;
    public static final Level _6902_LEVEL = Level.WARNING;
    /**
     * Has no placeholder. 6903 and 6904 are the same message for a binding ID and a service.
     */
    public static final String _6902_MSG = "The handler chain has been specified for the port but the port QName that was passed to the parser is null.";

    /**
     * WSVC-6903 WARNING. default.util.handler.parser.HandlerChainsParser.parse.
     * Reason: The binding ID is specified without the ID.
     * The handler chain has been specified for the binding ID but the binding ID that was passed to the parser is null.
     */
    public static int _6903;
    public static final Level _6903_LEVEL = Level.WARNING;
    public static final String _6903_MSG = "The handler chain has been specified for the binding ID but the binding ID that was passed to the parser is null.";

    /**
     * WSVC-6904 WARNING. default.util.handler.parser.HandlerChainsParser.parse.
     * Reason: The service is specified without the service QName.
     * The handler chain has been specified for the service but the service QName that was passed to the parser is null.
     */
    public static int _6904;
    public static final Level _6904_LEVEL = Level.WARNING;
    public static final String _6904_MSG = "The handler chain has been specified for the service but the service QName that was passed to the parser is null.";

    /**
     * WSVC-6905 WARNING. default.deploy.container.ServiceContainer.computeAddress.
     * The container {0} does not support {1}.
     */
    public static int _6905;
    public static final Level _6905_LEVEL = Level.WARNING;
    /**
     * See _6102_MSG for the near-identical SEVERE text.
     */
    public static final String _6905_MSG = "The container {0} does not support {1}.";

    /**
     * WSVC-6906 WARNING. default.warning.WebServicesInstrumentation.infoReceivedUnquotedSOAPActionHeader.
     * Reason: An unquoted SOAPAction header is received.
     * Received a WS-I BP non-conformant unquoted SOAPAction HTTP header: {0}.
     */
    public static int _6906;
    public static final Level _6906_LEVEL = Level.WARNING;
    public static final String _6906_MSG = "Received a WS-I BP non-conformant unquoted SOAPAction HTTP header: {0}.";

    /**
     * WSVC-6907 WARNING. default.jms.JMSWSTask.run.
     * Reason: Sending a WS request message has failed.
     * JMSWSTask#run: {0}: {1}
     */
    public static int _6907;
    public static final Level _6907_LEVEL = Level.WARNING;
    /**
     * Same text as _6908_MSG.
     */
    public static final String _6907_MSG = "JMSWSTask#run: {0}: {1}";

    /**
     * WSVC-6908 WARNING. default.jms.JMSWSTask.run.
     * Reason: Processing an unexpected MessageFormatException.
     * JMSWSTask#run: {0}: {1}
     */
    public static int _6908;
    public static final Level _6908_LEVEL = Level.WARNING;
    /**
     * Same text as _6907_MSG.
     */
    public static final String _6908_MSG = "JMSWSTask#run: {0}: {1}";

    /**
     * WSVC-6909 WARNING. default.jms.JMSWSTask.reply.
     * JMSWSTask#reply: {0}: {1}
     */
    public static int _6909;
    public static final Level _6909_LEVEL = Level.WARNING;
    /**
     * Same text as _6910_MSG.
     */
    public static final String _6909_MSG = "JMSWSTask#reply: {0}: {1}";

    /**
     * WSVC-6910 WARNING. default.jms.JMSWSTask.reply.
     * JMSWSTask#reply: {0}: {1}
     */
    public static int _6910;
    public static final Level _6910_LEVEL = Level.WARNING;
    /**
     * Same text as _6909_MSG.
     */
    public static final String _6910_MSG = "JMSWSTask#reply: {0}: {1}";

    /**
     * WSVC-7101 SEVERE. datamapping.LiteralDataMapping.first.
     * Invalid license
     */
    public static int _7101;
    /**
     * 7101 opens the SEVERE band (71xx) of this group. It has no placeholder.
     */
    public static final Level _7101_LEVEL = Level.SEVERE;
    public static final String _7101_MSG = "Invalid license";

    /**
     * WSVC-7102 SEVERE. datamapping.LiteralDataMapping.first.
     * Reason: An error has occurred with the <service-ref> element of a DD.
     * Deployment failed : <service-ref> error
     */
    public static int _7102;
    public static final Level _7102_LEVEL = Level.SEVERE;
    /**
     * Has no placeholder; the text does not name the failing service-ref.
     */
    public static final String _7102_MSG = "Deployment failed : <service-ref> error";

    /**
     * WSVC-7103 SEVERE. datamapping.WebservicesStubFactory.-.
     * Reason: An exception for JAXRPCMapping information has occurred while creating DD information.
     * Exception occurs while creating deployment descriptor information.
     */
    public static int _7103;
    public static final Level _7103_LEVEL = Level.SEVERE;
    public static final String _7103_MSG = "Exception occurs while creating deployment descriptor information.";

    /**
     * WSVC-7104 SEVERE. endpoint.wrapper.EJBWebServiceEndpointHolder.deploy.
     * Reason: An exception has occurred during the deployment of a Web service endpoint.
     * EJB Webservice endpoint deployment failed.
     */
    public static int _7104;
    public static final Level _7104_LEVEL = Level.SEVERE;
    public static final String _7104_MSG = "EJB Webservice endpoint deployment failed.";

    /**
     * WSVC-7105 SEVERE. deploy.WebServiceJAXRPCDescriptorHolder.load.
     * Reason: An exception has occurred while reading a DD of a Web service.
     * Exception occurs during reading webservices deployment descriptor.
     */
    public static int _7105;
    public static final Level _7105_LEVEL = Level.SEVERE;
    public static final String _7105_MSG = "Exception occurs during reading webservices deployment descriptor.";

    /**
     * WSVC-7106 SEVERE. monitor.WebServiceMetricsHandler.init.
     * Reason: An exception has occurred during the initialization of statistics information of a Web service.
     * can't create Webservice metrics.
     */
    public static int _7106;
    public static final Level _7106_LEVEL = Level.SEVERE;
    public static final String _7106_MSG = "can't create Webservice metrics.";

    /**
     * WSVC-7107 SEVERE. util.WSDLUtil.copyWSDLFileFromEITolwFile.
     * Reason: All arguments of the WSDLUtil.copyWSDLFileFromEITolwFile method are null.
     * All parameters are null.
     */
    public static int _7107;
    public static final Level _7107_LEVEL = Level.SEVERE;
    /**
     * Has no placeholder.
     */
    public static final String _7107_MSG = "All parameters are null.";

    /**
     * WSVC-7108 SEVERE. util.WSDLUtil.convertToFileURL.
     * Reason: A URL string cannot be converted to a file format. That is, the file protocol of the URL is invalid.
     * '{0}' can not be converted to file url.
     */
    public static int _7108;
    public static final Level _7108_LEVEL = Level.SEVERE;
    public static final String _7108_MSG = "'{0}' can not be converted to file url.";

    /**
     * WSVC-7109 SEVERE. util.WSDLUtil.copyWSDLFileFromEITolwFile.
     * Reason: The extracted local file no longer exists.
     * Local copy of '{0}' does not exist : {1}
     */
    public static int _7109;
    public static final Level _7109_LEVEL = Level.SEVERE;
    /**
     * Takes the location in {0} and the local file in {1}.
     */
    public static final String _7109_MSG = "Local copy of '{0}' does not exist : {1}";

    /**
     * WSVC-7110 SEVERE. util.WSDLUtil.copyWSDLFileFromEITolwFile.
     * Reason: This is an exception for a local file name.
     * Cannot extract local filename from the location : {0}
     */
    public static int _7110;
    public static final Level _7110_LEVEL = Level.SEVERE;
    public static final String _7110_MSG = "Cannot extract local filename from the location : {0}";

    /**
     * WSVC-7301 FINEST. -.EWSProviderImpl.bindServiceRefs.
     * EWSProviderImpl#bindServiceRefs: envRoot = {0}, ClassLoader = {1}
     */
    public static int _7301;
    /**
     * 7301 opens the FINEST band (73xx) of this group.
     */
    public static final Level _7301_LEVEL = Level.FINEST;
    public static final String _7301_MSG = "EWSProviderImpl#bindServiceRefs: envRoot = {0}, ClassLoader = {1}";

    /**
     * WSVC-7302 FINEST. -.EWSProviderImpl.bindServiceRefs.
     * EWSProviderImpl#bindServiceRefs: <service-ref-name> = {0}
     */
    public static int _7302;
    public static final Level _7302_LEVEL = Level.FINEST;
    public static final String _7302_MSG = "EWSProviderImpl#bindServiceRefs: <service-ref-name> = {0}";

    /**
     * WSVC-7303 FINEST. datamapping.WSStubGenerator.-.
     * Reason: Service link information in a service reference definition is updated at 'jeus-webservices-client-dd.xml'.
     * WSStubGenerator#updateJeusWebservicesClientDD() - service-ref = {0}, service impl class = {1}
     */
    public static int _7303;
    public static final Level _7303_LEVEL = Level.FINEST;
    public static final String _7303_MSG = "WSStubGenerator#updateJeusWebservicesClientDD() - service-ref = {0}, service impl class = {1}";

    /**
     * WSVC-7304 FINEST. datamapping.WSStubGenerator.-.
     * Reason: Service link information in a service reference definition is missing at 'jeus-webservices-client-dd.xml'.
     * WSStubGenerator#updateJeusWebservicesClientDD() - service-ref = {0}, jeus specific dd updated: service impl class = {1}
     */
    public static int _7304;
    public static final Level _7304_LEVEL = Level.FINEST;
    public static final String _7304_MSG = "WSStubGenerator#updateJeusWebservicesClientDD() - service-ref = {0}, jeus specific dd updated: service impl class = {1}";

    /**
     * WSVC-7305 FINEST. datamapping.WSStubGenerator.-.
     * Reason: The service link attribute of a port component is set to a field of a service reference defined at 'jeus-webservices-client-dd.xml'.
     * WSStubGenerator#updateJeusWebservicesClientDD() - service-ref = {0}, sei= {1}, link name = {2} (from stdDD)
     */
    public static int _7305;
    public static final Level _7305_LEVEL = Level.FINEST;
    /**
     * Takes three arguments, {0} to {2}.
     */
    public static final String _7305_MSG = "WSStubGenerator#updateJeusWebservicesClientDD() - service-ref = {0}, sei= {1}, link name = {2} (from stdDD)";

    /**
     * WSVC-7306 FINEST. datamapping.WSStubGenerator.-.
     * Reason: WSDL <port>, which is the info specified at 'jeus-webservices-client-dd.xml', exists at WSDL of a service reference.
     * WSStubGenerator#updateJeusWebservicesClientDD() - service-ref = {0}, wsdlPort (from extDD) = {1}
     */
    public static int _7306;
    public static final Level _7306_LEVEL = Level.FINEST;
    public static final String _7306_MSG = "WSStubGenerator#updateJeusWebservicesClientDD() - service-ref = {0}, wsdlPort (from extDD) = {1}";

    /**
     * WSVC-7307 FINEST. datamapping.WSStubGenerator.-.
     * Reason: WSDL <port> matched information has been specified as a sub field of <portinfo> of a service reference.
     * WSStubGenerator#updateJeusWebservicesClientDD() - service-ref = {0}, set wsdlPort of portinfo: {1}
     */
    public static int _7307;
    public static final Level _7307_LEVEL = Level.FINEST;
    public static final String _7307_MSG = "WSStubGenerator#updateJeusWebservicesClientDD() - service-ref = {0}, set wsdlPort of portinfo: {1}";

    /**
     * WSVC-7308 FINEST. datamapping.WSStubGenerator.-.
     * Reason: The <portinfo> element already has a WSDL <port>.
     * WSStubGenerator#updateJeusWebservicesClientDD() - service-ref = {0}, portinfo already have wsdl port. value = {1}
     */
    public static int _7308;
    public static final Level _7308_LEVEL = Level.FINEST;
    public static final String _7308_MSG = "WSStubGenerator#updateJeusWebservicesClientDD() - service-ref = {0}, portinfo already have wsdl port. value = {1}";

    /**
     * WSVC-7309 FINEST. datamapping.ServiceGenerator.-.
     * Reason: The value for the nowrap of a literal-type, document/literal, or SOAP Encoding message while the message type (Use) is input or output
     * ServiceGenertor#generate() - nowrap for symbol table = {0}
     */
    public static int _7309;
    public static final Level _7309_LEVEL = Level.FINEST;
    public static final String _7309_MSG = "ServiceGenertor#generate() - nowrap for symbol table = {0}";

    /**
     * WSVC-7310 FINEST. datamapping.J2eeEmitter.getJavaNameHook.
     * J2eeEmitter#getJavaNameHook() - qname = {0} --> java name = {1}
     */
    public static int _7310;
    public static final Level _7310_LEVEL = Level.FINEST;
    public static final String _7310_MSG = "J2eeEmitter#getJavaNameHook() - qname = {0} --> java name = {1}";

    /**
     * WSVC-7311 FINEST. endpoint.WebservicesServlet.init.
     * Reason: The servlet initialization information.
     * WebservicesServlet#init() - contextPath = {0}, servletName = {1}
     */
    public static int _7311;
    public static final Level _7311_LEVEL = Level.FINEST;
    public static final String _7311_MSG = "WebservicesServlet#init() - contextPath = {0}, servletName = {1}";

    /**
     * WSVC-7312 FINEST. endpoint.WebservicesServlet.init.
     * Reason: JAX-RPC implementation class information according to JAX-RPC, which is set to a container.
     * WebservicesServlet#init() - jax-rpc impl calss = {0}
     */
    public static int _7312;
    public static final Level _7312_LEVEL = Level.FINEST;
    public static final String _7312_MSG = "WebservicesServlet#init() - jax-rpc impl calss = {0}";

    /**
     * WSVC-7313 FINEST. endpoint.WebservicesServlet.doPost.
     * Reason: The class loader information of a tie class.
     * WebservicesServlet#doPost() - tie.classLoader() = {0}
     */
    public static int _7313;
    public static final Level _7313_LEVEL = Level.FINEST;
    public static final String _7313_MSG = "WebservicesServlet#doPost() - tie.classLoader() = {0}";

    /**
     * WSVC-7314 FINEST. endpoint.WebservicesServlet.doPost.
     * Reason: The content type specified at the request of an invalid service.
     * [WebservicesServlet] Invalid content type: [{0}]
     */
    public static int _7314;
    public static final Level _7314_LEVEL = Level.FINEST;
    public static final String _7314_MSG = "[WebservicesServlet] Invalid content type: [{0}]";

    /**
     * WSVC-7315 FINEST. ee.provider.EWSProvider.<static init block>.
     * EWSProvider: IS_JAXRPC_RI = {0}
     */
    public static int _7315;
    public static final Level _7315_LEVEL = Level.FINEST;
    public static final String _7315_MSG = "EWSProvider: IS_JAXRPC_RI = {0}";

    /**
     * WSVC-7316 FINEST. -.ClassUtils.dumpURLClassLoader.
     * ClassUtils#dumpURLClassLoader() - URLClassLoader = {0}
     */
    public static int _7316;
    public static final Level _7316_LEVEL = Level.FINEST;
    public static final String _7316_MSG = "ClassUtils#dumpURLClassLoader() - URLClassLoader = {0}";

    /**
     * WSVC-7317 FINEST. -.ClassUtils.dumpURLClassLoader.
     * ClassUtils#dumpURLClassLoader() - URL = {0}
     */
    public static int _7317;
    public static final Level _7317_LEVEL = Level.FINEST;
    public static final String _7317_MSG = "ClassUtils#dumpURLClassLoader() - URL = {0}";

    /**
     * WSVC-7318 FINEST. -.ClassUtils.dumpClassLoaderHierarchy.
     * ClassUtils#dumpClassLoaderHierarchy() - {0} --> {1}
     */
    public static int _7318;
    public static final Level _7318_LEVEL = Level.FINEST;
    public static final String _7318_MSG = "ClassUtils#dumpClassLoaderHierarchy() - {0} --> {1}";

    /**
     * WSVC-7319 FINEST. -.WSDLFilePublisher.doPublish.
     * WSDLFilePublisher#publish <server-url> = {0}
     */
    public static int _7319;
    public static final Level _7319_LEVEL = Level.FINEST;
    /**
     * Same text as _2340_MSG; the same holds pairwise for 7320 to 7322 and 2341 to 2343.
     */
    public static final String _7319_MSG = "WSDLFilePublisher#publish <server-url> = {0}";

    /**
     * WSVC-7320 FINEST. -.WSDLFilePublisher.doPublish.
     * WSDLFilePublisher#publish <secure-server-url> = {0}
     */
    public static int _7320;
    public static final Level _7320_LEVEL = Level.FINEST;
    public static final String _7320_MSG = "WSDLFilePublisher#publish <secure-server-url> = {0}";

    /**
     * WSVC-7321 FINEST. -.WSDLFilePublisher.doPublish.
     * WSDLFilePublisher#publish <publish-path> = {0}
     */
    public static int _7321;
    public static final Level _7321_LEVEL = Level.FINEST;
    public static final String _7321_MSG = "WSDLFilePublisher#publish <publish-path> = {0}";

    /**
     * WSVC-7322 FINEST. -.WSDLFilePublisher.doPublish.
     * WSDLFilePublisher#publish publishedWSDL = {0}
     */
    public static int _7322;
    public static final Level _7322_LEVEL = Level.FINEST;
    public static final String _7322_MSG = "WSDLFilePublisher#publish publishedWSDL = {0}";

    /**
     * WSVC-7323 FINEST. ee.AuthorizationCreator.addRealmAuthenticationAdapter.
     * Adding the realm authentication adapter failed. The file was not found: {0}.
     */
    public static int _7323;
    /**
     * Logged at FINEST even though the text reports a failure; the level follows the 73xx band.
     */
    public static final Level _7323_LEVEL = Level.FINEST;
    public static final String _7323_MSG = "Adding the realm authentication adapter failed. The file was not found: {0}.";

    /**
     * WSVC-7801 INFO. exception.rt.WSDLGeneratorException.toString.
     * Sending a message to the endpoint {0}.
     */
    public static int _7801;
    /**
     * 7801 opens the INFO band (78xx) of this group.
     */
    public static final Level _7801_LEVEL = Level.INFO;
    public static final String _7801_MSG = "Sending a message to the endpoint {0}.";

    /**
     * WSVC-7802 INFO. servlet.ServiceProcessor.linkPortComponent.
     * Reason: The service link name and service endpoint address of <service-ref> match.
     * PortComponentLinkProcessor#link: portComponentLink = {0}, linked endpointAddress = {1}
     */
    public static int _7802;
    public static final Level _7802_LEVEL = Level.INFO;
    /**
     * Takes the link name in {0} and the endpoint address in {1}.
     */
    public static final String _7802_MSG = "PortComponentLinkProcessor#link: portComponentLink = {0}, linked endpointAddress = {1}";

    /**
     * WSVC-7901 WARNING. residual.SimpleOperationDesc.validate.
     * Reason: The parameter information of an operation is different from the service reference -> parameter of a WSDL operation.
     * The parameter 'parameters.returnParam = null' does not match the parameter 'operationDesc.getReturnQName() = {0}'.
     */
    public static int _7901;
    /**
     * 7901 opens the WARNING band (79xx). The word null here is fixed text; only {0} is filled.
     */
    public static final Level _7901_LEVEL = Level.WARNING;
    public static final String _7901_MSG = "The parameter 'parameters.returnParam = null' does not match the parameter 'operationDesc.getReturnQName() = {0}'.";

    /**
     * WSVC-7902 WARNING. residual.SimpleOperationDesc.validate.
     * Reason: The name of a return type parameter is different from the information of a WSDL operation.
     * The parameter 'parameters.returnParam.returnParamQName = {0}' does not match the parameter 'operationDesc.getReturnQName() = {1}'.
     */
    public static int _7902;
    public static final Level _7902_LEVEL = Level.WARNING;
    /**
     * In 7902 to 7912, {0} holds the value from the first named expression and {1} the value it is
     * compared against.
     */
    public static final String _7902_MSG = "The parameter 'parameters.returnParam.returnParamQName = {0}' does not match the parameter 'operationDesc.getReturnQName() = {1}'.";

    /**
     * WSVC-7903 WARNING. residual.SimpleOperationDesc.validate.
     * Reason: The type of a return type parameter is different from the information of a WSDL operation.
     * The parameter 'parameter.getType().getQName() = {0}' does not match the parameter 'parameterDesc.getTypeQName() = {1}'.
     */
    public static int _7903;
    public static final Level _7903_LEVEL = Level.WARNING;
    public static final String _7903_MSG = "The parameter 'parameter.getType().getQName() = {0}' does not match the parameter 'parameterDesc.getTypeQName() = {1}'.";

    /**
     * WSVC-7904 WARNING. residual.SimpleOperationDesc.validate.
     * Reason: The ref type (element.getType().getRefType) of a parameter is different from the information of a WSDL operation.
     * The parameter 'parameter.getType().getRefType().getQName() = {0}' does not match the parameter  'parameterDesc.getTypeQName() = {1}.
     */
    public static int _7904;
    public static final Level _7904_LEVEL = Level.WARNING;
    public static final String _7904_MSG = "The parameter 'parameter.getType().getRefType().getQName() = {0}' does not match the parameter  'parameterDesc.getTypeQName() = {1}.";

    /**
     * WSVC-7905 WARNING. residual.SimpleOperationDesc.validate.
     * Reason: The name of a parameter is different from the information of a WSDL operation.
     * The parameter 'parameter.paramQName = {0}' does not match the parameter 'parameterDesc.getQName() = {1}'.
     */
    public static int _7905;
    public static final Level _7905_LEVEL = Level.WARNING;
    public static final String _7905_MSG = "The parameter 'parameter.paramQName = {0}' does not match the parameter 'parameterDesc.getQName() = {1}'.";

    /**
     * WSVC-7906 WARNING. residual.SimpleOperationDesc.validate.
     * Reason: The getter method of a bean property is different from the information of a WSDL operation.
     * The element 'elementDecl.getName() = {0}' does not match the element 'elementDesc.getFieldName() = {1}.'
     */
    public static int _7906;
    public static final Level _7906_LEVEL = Level.WARNING;
    public static final String _7906_MSG = "The element 'elementDecl.getName() = {0}' does not match the element 'elementDesc.getFieldName() = {1}.'";

    /**
     * WSVC-7907 WARNING. residual.SimpleOperationDesc.validate.
     * Reason: The name of a bean property element is different from the information of a WSDL operation.
     * The element 'elementDecl.elementQName = {0}' does not match the element 'elementDesc.getXmlName() = {1}'.
     */
    public static int _7907;
    public static final Level _7907_LEVEL = Level.WARNING;
    public static final String _7907_MSG = "The element 'elementDecl.elementQName = {0}' does not match the element 'elementDesc.getXmlName() = {1}'.";

    /**
     * WSVC-7908 WARNING. residual.SimpleOperationDesc.validate.
     * Reason: The type of a bean property element is different from the information of a WSDL operation.
     * The element 'elementDecl.getType().getQName() = {0}' does not match the element 'elementDesc.getXmlType() = {1}'.
     */
    public static int _7908;
    public static final Level _7908_LEVEL = Level.WARNING;
    public static final String _7908_MSG = "The element 'elementDecl.getType().getQName() = {0}' does not match the element 'elementDesc.getXmlType() = {1}'.";

    /**
     * WSVC-7909 WARNING. residual.SimpleOperationDesc.validate.
     * Reason: The ref type of a bean property element is different from the information of a WSDL operation.
     * The element 'elementDecl.getType().getRefType().getQName() = {0}' does not match the element 'elementDesc.getXmlType() = {1}'.
     */
    public static int _7909;
    public static final Level _7909_LEVEL = Level.WARNING;
    public static final String _7909_MSG = "The element 'elementDecl.getType().getRefType().getQName() = {0}' does not match the element 'elementDesc.getXmlType() = {1}'.";

    /**
     * WSVC-7910 WARNING. residual.SimpleOperationDesc.validate.
     * Reason: The getter method of a bean property attribute is different from the information of a WSDL operation.
     * The attribute 'attributeDecl.getName() = {0}' does not match the attribute 'attributeDesc.getFieldName() = {1}'.
     */
    public static int _7910;
    public static final Level _7910_LEVEL = Level.WARNING;
    public static final String _7910_MSG = "The attribute 'attributeDecl.getName() = {0}' does not match the attribute 'attributeDesc.getFieldName() = {1}'.";

    /**
     * WSVC-7911 WARNING. residual.SimpleOperationDesc.validate.
     * Reason: The name of a bean property attribute is different from the information of a WSDL operation.
     * The attribute 'attributeDecl.elementQName = {0}' does not match the attribute 'attributeDesc.getXmlName() = {1}'.
     */
    public static int _7911;
    public static final Level _7911_LEVEL = Level.WARNING;
    public static final String _7911_MSG = "The attribute 'attributeDecl.elementQName = {0}' does not match the attribute 'attributeDesc.getXmlName() = {1}'.";

    /**
     * WSVC-7912 WARNING. residual.SimpleOperationDesc.validate.
     * Reason: The type field of a bean property attribute is different from the information of a WSDL operation.
     * The attribute 'attributeDecl.getType().getQName() = {0}' does not match the attribute 'attributeDesc.getXmlType() = {1}'.
     */
    public static int _7912;
    public static final Level _7912_LEVEL = Level.WARNING;
    public static final String _7912_MSG = "The attribute 'attributeDecl.getType().getQName() = {0}' does not match the attribute 'attributeDesc.getXmlType() = {1}'.";

    /**
     * WSVC-7913 WARNING. residual.processor.PortComponentLinkProcessor.init().
     * Reason: The service linking of a port component has failed.
     * PortComponentLinkProcessor#<init> Unable to find a linking module: {0}.
     */
    public static int _7913;
    public static final Level _7913_LEVEL = Level.WARNING;
    /**
     * Takes one argument, the module, in {0}.
     */
    public static final String _7913_MSG = "PortComponentLinkProcessor#<init> Unable to find a linking module: {0}.";

    /**
     * WSVC-7914 WARNING. jaxws.AbstractJaxwsResidual#0.
     * Reason: 'jeus.webservices.jaxrpc.axis' is deprecated and will be removed in the future.
     * 'jeus.webservices.jaxrpc.axis' is deprecated and will be removed in the future.
     */
    public static int _7914;
    public static final Level _7914_LEVEL = Level.WARNING;
    /**
     * Has no placeholder; the package name is fixed text.
     */
    public static final String _7914_MSG = "'jeus.webservices.jaxrpc.axis' is deprecated and will be removed in the future.";

    static {
        // This block must stay after every field. Static initializers run in textual order, so
        // only here are all the _LEVEL fields already set. A _LEVEL field is not a compile-time
        // constant, so it is still null before its own line runs. The block runs when this class
        // is first initialized, for example on the first read of an _N or _LEVEL field; reading
        // only moduleName or an _MSG constant does not trigger it.
        ErrorMsgManager.init(JeusMessage_Webservices1.class);
    }
}

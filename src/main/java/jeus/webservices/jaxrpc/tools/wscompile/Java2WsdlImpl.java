/*
 * Generates JAX-RPC web service artifacts from a service configuration file. For each configured
 * service, execute runs the java2wsdl compile tool into the destination directory. It then
 * rewrites the generated WSDL and Java-WSDL mapping file there to apply the configured port,
 * binding, port type and operation names, and writes the deployment descriptors. Each modify
 * method reads both files from disk, changes them and writes them back, so each step sees the
 * previous step's output and the call order in execute matters. The wsdl*Arg fields carry the
 * names applied by the port, binding and port type step into the lookups of the later steps.
 * writeWebservicesXml decides whether the endpoint is an EJB or a servlet; that choice selects
 * ejb-jar.xml, or web.xml plus jeus-web-dd.xml, and jeus-webservices-dd.xml is written in both
 * cases.
 */
package jeus.webservices.jaxrpc.tools.wscompile;

import com.ibm.wsdl.extensions.mime.MIMEContentImpl;
import com.ibm.wsdl.extensions.mime.MIMEMultipartRelatedImpl;
import com.ibm.wsdl.extensions.mime.MIMEPartImpl;
import com.ibm.wsdl.extensions.soap.SOAPHeaderImpl;
import org.apache.axis.utils.ClassUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEMultipartRelated;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

import jeus.util.logging.JeusLogger;
import jeus.xml.binding.j2ee.DisplayNameType;
import jeus.xml.binding.j2ee.EjbClassType;
import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.j2ee.EjbLinkType;
import jeus.xml.binding.j2ee.EjbNameType;
import jeus.xml.binding.j2ee.EnterpriseBeansType;
import jeus.xml.binding.j2ee.FullyQualifiedClassType;
import jeus.xml.binding.j2ee.HandlerType;
import jeus.xml.binding.j2ee.JavaWsdlMappingType;
import jeus.xml.binding.j2ee.MethodParamPartsMappingType;
import jeus.xml.binding.j2ee.PathType;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.PortMappingType;
import jeus.xml.binding.j2ee.ServiceEndpointInterfaceMappingType;
import jeus.xml.binding.j2ee.ServiceEndpointMethodMappingType;
import jeus.xml.binding.j2ee.ServiceInterfaceMappingType;
import jeus.xml.binding.j2ee.ServletLinkType;
import jeus.xml.binding.j2ee.ServletMappingType;
import jeus.xml.binding.j2ee.ServletNameType;
import jeus.xml.binding.j2ee.ServletType;
import jeus.xml.binding.j2ee.SessionBeanType;
import jeus.xml.binding.j2ee.SessionTypeType;
import jeus.xml.binding.j2ee.TransactionTypeType;
import jeus.xml.binding.j2ee.UrlPatternType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.j2ee.WsdlMessageMappingType;
import jeus.xml.binding.j2ee.WsdlReturnValueMappingType;
import jeus.xml.binding.j2ee.XsdQNameType;
import jeus.xml.binding.j2ee.XsdStringType;
import jeus.xml.binding.jeusDD.ContextType;
import jeus.xml.binding.jeusDD.InterfaceType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.LocationType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.OperationType;
import jeus.xml.binding.jeusDD.ParamValueType;
import jeus.xml.binding.jeusDD.ParameterType;
import jeus.xml.binding.jeusDD.PortComponentHandlerType;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ReturnType;
import jeus.xml.binding.jeusDD.ServiceConfigType;
import jeus.xml.binding.jeusDD.ServiceImplBeanType;
import jeus.xml.binding.jeusDD.ServiceType;
import jeus.xml.binding.jeusDD.StyleType;
import jeus.xml.binding.jeusDD.UseType;
import jeus.xml.binding.jeusDD.WebServicesConfigType;
import jeus.xml.binding.util.JAXBContextFactory;

import org.apache.tools.ant.AntClassLoader;

/**
 * This tool create wsdl and mapping files from web service endpoint interface
 * using JAXRPC tool.
 * 
 */
public class Java2WsdlImpl {

	/**
	 * Shared logger whose level, like that of the encoding and wsdl loggers, execute can change
	 * from the level or verbose settings.
	 */
	protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices");
	/**
	 * Package-namespace mapping table.
	 */
	private HashMap packageMappings = new HashMap();
	/**
	 * verbose attribute
	 */
	private boolean verbose = false;
	/**
	 * destination directory
	 */
	private String destDir = null;

	/**
	 * When set, execute installs it as the Axis default class loader before the configuration is
	 * read and any tool runs.
	 */
	private ClassLoader classLoader = null;

	private String classPath = null;

	private String configFilePath = null;
	
	/**
	 * Configuration read from configFilePath by execute; its service list drives every generation
	 * step.
	 */
	private WebServicesConfigType webservicesConfig;

	/**
	 * Name of a java.util.logging level, for example FINER; null leaves the logger levels
	 * unchanged.
	 */
	private String level = null;

	/**
	 * Runs the whole generation; the setters must be called first, and setConfigFilePath is
	 * required, since validateArguments throws IllegalArgumentException without it.
	 */
	public void execute() throws Exception {

		// verbose raises the level to FINE unless FINER or FINEST is already requested: level
		// "INFO" or null becomes FINE, while "FINEST" is kept so verbose never lowers the detail.
		if (verbose) {
			if (!((level != null) && (level.equals("FINER") || level.equals("FINEST"))))
				level = "FINE";
		}
		if (level != null) {
			// Level.parse throws IllegalArgumentException for an unknown name, which ends execute
			// before any file is touched.
			Level logLevel = Level.parse(level);
			JeusLogger.getLogger("jeus.webservices.encoding").setLevel(logLevel);
			JeusLogger.getLogger("jeus.webservices.wsdl").setLevel(logLevel);
			JeusLogger.getLogger("jeus.webservices").setLevel(logLevel);
		}
		// Must run before makeArgs and the modify methods: it defaults destDir to ".", so every
		// later destDir + File.separator path and the -d and -nd arguments always have a
		// directory.
		validateArguments();
		if (classLoader != null) {
			ClassUtils.setDefaultClassLoader(classLoader);
			if (logger.isLoggable(Level.FINER)) {
				logger.finer("Java2WsdlImpl#execute() - classLoader = " + classLoader);
				if (classLoader instanceof AntClassLoader) {
					logger.finer(
							"Java2WsdlImpl#execute() - classpath = " + ((AntClassLoader) classLoader).getClasspath());
				}
			}
		}
		// Throws FileNotFoundException when the file is absent, or JAXBException when it cannot be
		// unmarshalled; neither is caught here, so nothing is generated.
		webservicesConfig = unmarshalConfigFile(configFilePath);
		Iterator i = webservicesConfig.getService().iterator();
		while (i.hasNext()) {
			ServiceConfigType service = (ServiceConfigType) i.next();
			System.out.println("Building Web Services : " + service.getServiceName().trim());
			// A new tool per service keeps one service's settings from leaking into the next run.
			// The later steps read the WSDL and mapping file from destDir, so this run has to
			// produce them first.
			CompileTool tool = new CompileTool(System.out, "java2wsdl");
			tool.setService(service);
			tool.run(makeArgs(service));

			Iterator<InterfaceType> interfaceIterator = service.getInterface().iterator();
			while (interfaceIterator.hasNext()) {

				InterfaceType interfaceType = interfaceIterator.next();
				// Port, binding and port type renaming must come before operation changes: it
				// resets and fills wsdlPortNameArg, which modifyOperation uses to find the already
				// renamed port.
				modifyPortBindingPorttypeInWsdlAndMapping(interfaceType, service);
				modifyOperationInWsdlAndMapping(interfaceType, service);
				// Deployment descriptors are built only for interfaces that name an implementation
				// bean; others get only the renamed WSDL and mapping file.
				if (interfaceType.isSetServiceImplBean()) {
					
					// The same default file names as the modify methods are rebuilt here, so the
					// paths written into webservices.xml point at the files just rewritten.
					String mappingFileName = service.getOutputJaxrpcMappingFile();
					if (mappingFileName == null) {
						mappingFileName = service.getServiceName() + "-mapping.xml";
					}
					String wsdlFileName = service.getOutputWsdlFile();
					if(wsdlFileName == null){
						wsdlFileName = service.getServiceName() + ".wsdl";
					} else {
						wsdlFileName = wsdlFileName.trim();
					}
					Definition wsdlDef = null;
					WSDLReader reader = javax.wsdl.factory.WSDLFactory.newInstance().newWSDLReader();
					// The WSDL is read again after all modifications, so the port names copied
					// into webservices.xml are the renamed ones.
					wsdlDef = reader.readWSDL(null, destDir + File.separator + wsdlFileName);
					// The endpoint kind returned here decides the remaining descriptors: an EJB
					// link leads to ejb-jar.xml, a servlet link to web.xml and jeus-web-dd.xml.
					boolean isEJBEndpoint = writeWebservicesXml(service.getServiceName(), destDir,
							mappingFileName, wsdlFileName, interfaceType, wsdlDef);
					if (isEJBEndpoint) {
						writeEJBDd(destDir, interfaceType);
					} else {
						writeWEBAppDd(destDir, interfaceType.getServiceImplBean());
						writeWEBExtDd(destDir, interfaceType.getServiceImplBean());
					}
					writeJEUSWSDd(destDir, isEJBEndpoint, service.getServiceName(), interfaceType);
				}
			}
		}
	}

	/**
	 * Builds the compile tool argument array. It always has thirteen slots; an option that does
	 * not apply leaves its flag and value as empty strings instead of shortening the array.
	 */
	private String[] makeArgs(ServiceConfigType service) {
		String mode = "-define";
		String classPathArg = "";
		String classPathARG = "";
		if (classPath != null) {
			classPathArg = "-classpath";
			classPathARG = this.classPath;
		}
		String destDirArg = "";
		String destDirARG = "";
		// destDir has already been defaulted to "." by validateArguments when called from execute,
		// so -d and -nd both name the same directory there.
		if (destDir != null) {
			destDirArg = "-d";
			destDirARG = destDir;
		}
		String destNCDirArg = "";
		String destNCDirARG = "";
		if (destDir != null) {
			destNCDirArg = "-nd";
			destNCDirARG = destDir;
		}
		String verboseArg = "";
		if (verbose) {
			verboseArg = "-" + "verbose";
		}
		// Returns the "-mapping" flag and the resolved mapping file path, and creates the mapping
		// file's directory as a side effect.
		List<String> list = makeOutputJaxRpcMappingFileArg(service);
		String outputjaxrpcmappingfileArgs = list.get(0);
		String outputjaxrpcmappingfile = list.get(1);

		// A null result, meaning no format option, becomes an empty string so the fixed argument
		// layout is kept.
		String styleUse = makeStyleUse(service);
		if (styleUse == null) {
			styleUse = "";
		}

		String result[] = { mode, "-g", classPathArg, classPathARG, destDirArg, destDirARG, destNCDirArg, destNCDirARG, verboseArg,
				outputjaxrpcmappingfileArgs, outputjaxrpcmappingfile, styleUse, "-Xprintstacktrace"};

		return result;
	}
	
	/**
	 * Returns the style/use option for the compile tool.
	 * 
	 * @return style/use option, or null if none applies
	 */
	private String makeStyleUse(ServiceConfigType service) {
		// Matches by prefix against the enum constants' values. A DOCUMENT or WRAPPED style gives
		// the document-literal switch regardless of use; RPC gives the rpc-literal switch only
		// when use is set and starts with LITERAL. RPC with any other use, or with use unset,
		// returns null.
		if (service.isSetStyle()) {
			String styleValue = service.getStyle().value();
			if (styleValue.startsWith(StyleType.DOCUMENT.value()) || styleValue.startsWith(StyleType.WRAPPED.value())) {
				return "-f:documentliteral";
			} else if (styleValue.startsWith(StyleType.RPC.value())) {
				if (service.isSetUse()) {
					if (service.getUse().value().startsWith(UseType.LITERAL.value()))
						return "-f:rpcliteral";
				}
			}
		}
		return null;
	}

	/**
	 * Names applied by modifyPortBindingPorttypeInWsdlAndMapping for the current interface; null
	 * means the generated name is still in place, and later lookups fall back to the generated
	 * name.
	 */
	private String wsdlPortNameArg = null;
	private String wsdlBindingNameArg = null;
	private String wsdlPortTypeNameArg = null;

	/**
	 * Both JAXB contexts are built once, when the class loads. If creating them fails, the
	 * exception is only printed and the fields stay null.
	 */
	private static JAXBContext jeusContext;
	private static JAXBContext j2eeContext;

	static {
		try {
			jeusContext = JAXBContextFactory.getContext("jeus.xml.binding.jeusDD", Java2WsdlImpl.class.getClassLoader());
			j2eeContext = JAXBContextFactory.getContext("jeus.xml.binding.j2ee", Java2WsdlImpl.class.getClassLoader());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the port, binding and port type renames in that order. Each later step looks up the
	 * port by the name set by the previous one. The fields are cleared first so names from an
	 * earlier interface are not reused.
	 */
	private void modifyPortBindingPorttypeInWsdlAndMapping(InterfaceType interfaceType,
														   ServiceConfigType service) {
		wsdlPortNameArg = null;
		wsdlBindingNameArg = null;
		wsdlPortTypeNameArg = null;
		if (interfaceType.isSetWsdlPortName()) {
			
			String wsdlPortName = interfaceType.getWsdlPortName();
			wsdlPortNameArg = wsdlPortName;
			modifyPortName(interfaceType, service, wsdlPortName);
		}

		if (interfaceType.isSetWsdlBindingName()) {
			
			String wsdlBindingName = interfaceType.getWsdlBindingName();
			wsdlBindingNameArg = wsdlBindingName;
			modifyBindingName(wsdlPortNameArg, interfaceType, service, wsdlBindingName);
		}
		
		if (interfaceType.isSetWsdlPortTypeName()) {
			
			String wsdlPortTypeName = interfaceType.getWsdlPortTypeName();
			wsdlPortTypeNameArg = wsdlPortTypeName;
			modifyPortTypeName(wsdlPortNameArg, wsdlBindingNameArg, interfaceType, service, wsdlPortTypeName);
		}
	}

	/**
	 * Applies each configured operation in turn; the parameter iterator stays null when the
	 * operation lists no parameters, and modifyOperation then leaves parameter names alone.
	 */
	private void modifyOperationInWsdlAndMapping(InterfaceType interfaceType,
												 ServiceConfigType service) {
		if (interfaceType.isSetOperation()) {

			Iterator<OperationType> operationIterator = interfaceType.getOperation().iterator();
			while (operationIterator.hasNext()) {

				OperationType operationType = operationIterator.next();
				String javaMethodName = operationType.getJavaMethodName();
				String wsdlName = operationType.getWsdlName();
				String soapAction = operationType.getSoapAction();
				Boolean oneWay = operationType.getOneWay();
				Iterator parameterTypes = null;
				if (operationType.isSetParameter()) {
				
					parameterTypes = operationType.getParameter().iterator();
				}
				ReturnType returnType = operationType.getReturn();
				modifyOperation(interfaceType, service, operationType, javaMethodName, wsdlName, soapAction, oneWay, parameterTypes,
						returnType);
			}
		}
	}

	/**
	 * modify port tag name
	 * 
	 * @param interfaceType
	 * @param service
	 * @param wsdlPortName
	 */
	private void modifyPortName(InterfaceType interfaceType, ServiceConfigType service, String wsdlPortName) {
		
		// A configured mapping path is taken relative to destDir, matching where
		// makeOutputJaxRpcMappingFileArg told the tool to write it.
		String mappingFileName = service.getOutputJaxrpcMappingFile();
		if (mappingFileName == null) {
			mappingFileName = service.getServiceName() + "-mapping.xml";
		} else {
			mappingFileName = mappingFileName.trim();
		}
		String wsdlFileName = service.getOutputWsdlFile();
		if (wsdlFileName == null) {
			wsdlFileName = service.getServiceName() + ".wsdl";
		}
		try {
			Definition wsdlDef = null;
			WSDLReader reader = javax.wsdl.factory.WSDLFactory.newInstance().newWSDLReader();
			wsdlDef = reader.readWSDL(null, destDir + File.separator + wsdlFileName);
			// The service is found by the configured target namespace and service name. The
			// generated port is named after the interface's simple name plus "Port", e.g.
			// com.acme.Hello gives "HelloPort".
			Service wsdlService = wsdlDef.getService(new QName(service.getTargetNamespace(), service.getServiceName()));
			String endpointInterfaceClass = interfaceType.getEndpointInterfaceClass();
			int index = endpointInterfaceClass.lastIndexOf(".");
			endpointInterfaceClass = endpointInterfaceClass.substring(index + 1);
			Port port = wsdlService.getPort(endpointInterfaceClass + "Port");
			port.setName(wsdlPortName);
			WSDLWriter writer = WSDLFactory.newInstance().newWSDLWriter();
			// Writing over the file that was read lets the later modify methods and execute see
			// this rename.
			FileOutputStream wsdlOut = new FileOutputStream(destDir + File.separator + wsdlFileName);
			writer.writeWSDL(wsdlDef, wsdlOut);
			wsdlOut.close();
			wsdlOut.flush();
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
		    JavaWsdlMappingType javaWsdlMappingType = null;
		    FileInputStream fis = new FileInputStream(destDir + File.separator + mappingFileName);
		    ByteArrayOutputStream out = new ByteArrayOutputStream(1024 * 10);
		    Unmarshaller unmarshaller = j2eeContext.createUnmarshaller();
		    try {
		    	// The mapping document passes through NamespaceConverter before unmarshalling, and
		    	// writeJavaWsdlMapping passes it through the reverse converter when saving.
		    	NamespaceConverter.convertJavaEE4Document(fis, out);
				
			    InputStream mappingInput = new ByteArrayInputStream(out.toByteArray());
			    javaWsdlMappingType = (JavaWsdlMappingType) ((JAXBElement) unmarshaller.unmarshal(mappingInput)).getValue();
			    fis.close();
			    out.close();
			    out.flush();
		    } catch(Exception e) {
		    	e.printStackTrace();
			}
		
		    // Only the service interface mapping whose interface name ends with the service name
		    // is changed. Within it, a port mapping matches when its name is a suffix of the fully
		    // qualified interface name plus "Port", e.g. "com.acme.HelloPort" ends with
		    // "HelloPort". Both the WSDL port name and the Java port name get the new value.
		    if (javaWsdlMappingType.isSetServiceInterfaceMappingAndServiceEndpointInterfaceMapping() ) {
			    Iterator mappings = javaWsdlMappingType.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping().iterator();
			    while (mappings.hasNext()) {
				    Object object = mappings.next();
				    if (object instanceof ServiceInterfaceMappingType) {
					    if (((ServiceInterfaceMappingType) object).getServiceInterface().getValue().endsWith(service.getServiceName())) {
						    Iterator<PortMappingType> portMappingIterator = ((ServiceInterfaceMappingType)object).getPortMapping().iterator();
						    while (portMappingIterator.hasNext()) {
							    PortMappingType portMapping = portMappingIterator.next();
							    if ((interfaceType.getEndpointInterfaceClass() + "Port").endsWith(portMapping.getPortName().getValue())) {
								    portMapping.getPortName().setValue(wsdlPortName);
								    portMapping.getJavaPortName().setValue(wsdlPortName);
							    }
						    }
					    }
				    }
			    }
		    } 
		    writeJavaWsdlMapping(javaWsdlMappingType, mappingFileName);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * modify soap binding tag name
	 * 
	 * @param wsdlPortNameArg
	 * @param interfaceType
	 * @param service
	 * @param wsdlBindingName
	 */
	private void modifyBindingName(String wsdlPortNameArg, InterfaceType interfaceType, ServiceConfigType service, String wsdlBindingName) {
		
		String mappingFileName = service.getOutputJaxrpcMappingFile();
		if (mappingFileName == null) {
			mappingFileName = service.getServiceName() + "-mapping.xml";
		}
		String wsdlFileName = service.getOutputWsdlFile();
		if (wsdlFileName == null) {
			wsdlFileName = service.getServiceName() + ".wsdl";
		}
		try {
			Definition wsdlDef = null;
			WSDLReader reader = javax.wsdl.factory.WSDLFactory.newInstance().newWSDLReader();
			wsdlDef = reader.readWSDL(null, destDir + File.separator + wsdlFileName);
			Service wsdlService = wsdlDef.getService(new QName(service.getTargetNamespace(), service.getServiceName()));
			String endpointInterfaceClass = interfaceType.getEndpointInterfaceClass();
			int index = endpointInterfaceClass.lastIndexOf(".");
			endpointInterfaceClass = endpointInterfaceClass.substring(index + 1);
			Port port = null;
			// The port may already carry the configured name from modifyPortName, so that name is
			// tried first and the generated "<SimpleName>Port" is only the fallback.
			if (wsdlPortNameArg != null) {
				port = wsdlService.getPort(wsdlPortNameArg);
			} else {
				port = wsdlService.getPort(endpointInterfaceClass + "Port");
			}
			Binding binding = port.getBinding();
			// The new binding name is put in the configured target namespace, and the mapping
			// file's wsdl-binding below gets the same QName so the two files stay consistent.
			binding.setQName(new QName(service.getTargetNamespace(), wsdlBindingName));
			WSDLWriter writer = WSDLFactory.newInstance().newWSDLWriter();
			FileOutputStream wsdlOut = new FileOutputStream(destDir + File.separator + wsdlFileName);
			writer.writeWSDL(wsdlDef, wsdlOut);
			wsdlOut.close();
			wsdlOut.flush();
			}catch(Exception e) {
				e.printStackTrace();
			}
			try {
			    JavaWsdlMappingType javaWsdlMappingType = null;
			    FileInputStream fis = new FileInputStream(destDir + File.separator + mappingFileName);
			    ByteArrayOutputStream out = new ByteArrayOutputStream(1024 * 10);
			    Unmarshaller unmarshaller = j2eeContext.createUnmarshaller();
			    try {
			    	NamespaceConverter.convertJavaEE4Document(fis, out);
					
				    InputStream mappingInput = new ByteArrayInputStream(out.toByteArray());
				    javaWsdlMappingType = (JavaWsdlMappingType) ((JAXBElement) unmarshaller.unmarshal(mappingInput)).getValue();
				    fis.close();
				    out.close();
				    out.flush();
			    } catch(Exception e) {
			    	e.printStackTrace();
				}
		
		    if (javaWsdlMappingType.isSetServiceInterfaceMappingAndServiceEndpointInterfaceMapping() ) {
			    Iterator mappings = javaWsdlMappingType.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping().iterator();
			    while (mappings.hasNext()) {
				    Object object = mappings.next();
				    // Service endpoint interface mappings are matched by suffix of the configured
				    // interface class; every match gets the new binding QName.
				    if (object instanceof ServiceEndpointInterfaceMappingType) {
					    if (((ServiceEndpointInterfaceMappingType) object).getServiceEndpointInterface().getValue().endsWith(interfaceType.getEndpointInterfaceClass())) {
					    	XsdQNameType wsdlBinding = ((ServiceEndpointInterfaceMappingType) object).getWsdlBinding();
					    	wsdlBinding.setValue(new QName(service.getTargetNamespace(), wsdlBindingName));
					    }
				    }
			    }
		    } 
		    writeJavaWsdlMapping(javaWsdlMappingType, mappingFileName);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * modify portType tag name
	 * 
	 * @param wsdlPortNameArg
	 * @param wsdlBindingNameArg
	 * @param interfaceType
	 * @param service
	 * @param wsdlPortTypeName
	 */
	private void modifyPortTypeName(String wsdlPortNameArg, String wsdlBindingNameArg, InterfaceType interfaceType, ServiceConfigType service, String wsdlPortTypeName) {
		// Stays empty unless a binding name has to be derived here, which happens only when no
		// binding name was configured.
		String wsdlBindingName = "";
		
		String mappingFileName = service.getOutputJaxrpcMappingFile();
		if (mappingFileName == null) {
			mappingFileName = service.getServiceName() + "-mapping.xml";
		}
		String wsdlFileName = service.getOutputWsdlFile();
		if (wsdlFileName == null) {
			wsdlFileName = service.getServiceName() + ".wsdl";
		}
		try {
			Definition wsdlDef = null;
			WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
			wsdlDef = reader.readWSDL(null, destDir + File.separator + wsdlFileName);
			Service wsdlService = wsdlDef.getService(new QName(service.getTargetNamespace(), service.getServiceName()));
			String endpointInterfaceClass = interfaceType.getEndpointInterfaceClass();
			int index = endpointInterfaceClass.lastIndexOf(".");
			endpointInterfaceClass = endpointInterfaceClass.substring(index + 1);
			Port port = null;
			if (wsdlPortNameArg != null) {
				port = wsdlService.getPort(wsdlPortNameArg);
			} else {
				port = wsdlService.getPort(endpointInterfaceClass + "Port");
			}
			Binding binding = port.getBinding();
			// With no configured binding name the binding is renamed after the new port type. It
			// becomes the port type name plus "SoapBinding" if the binding has a SOAP binding
			// extension, otherwise plus "Binding"; e.g. port type "HelloPT" on a SOAP binding
			// gives "HelloPTSoapBinding". Existing namespace URIs are kept on both QNames.
			if (wsdlBindingNameArg == null) {
				Iterator iterator = binding.getExtensibilityElements().iterator();
				while (iterator.hasNext()) {
					Object object = iterator.next();
					if (object instanceof SOAPBinding) {
						wsdlBindingName = wsdlPortTypeName + "SoapBinding";
					}
				}
				if (wsdlBindingName.equals("")) {
					wsdlBindingName = wsdlPortTypeName + "Binding";
				}
				binding.setQName(new QName(binding.getQName().getNamespaceURI(), wsdlBindingName));
				binding.getPortType().setQName(new QName(binding.getPortType().getQName().getNamespaceURI(), wsdlPortTypeName));
			} else {
				binding.getPortType().setQName(new QName(binding.getPortType().getQName().getNamespaceURI(), wsdlPortTypeName));
			}
			WSDLWriter writer = javax.wsdl.factory.WSDLFactory.newInstance().newWSDLWriter();
			FileOutputStream wsdlOut = new FileOutputStream(destDir + File.separator + wsdlFileName);
			writer.writeWSDL(wsdlDef, wsdlOut);
			wsdlOut.close();
			wsdlOut.flush();
		} catch(Exception e)  {
			e.printStackTrace();
		}
		try {
		    JavaWsdlMappingType javaWsdlMappingType = null;
		    FileInputStream fis = new FileInputStream(destDir + File.separator + mappingFileName);
		    ByteArrayOutputStream out = new ByteArrayOutputStream(1024 * 10);
		    Unmarshaller unmarshaller = j2eeContext.createUnmarshaller();
		    try {
		    	NamespaceConverter.convertJavaEE4Document(fis, out);
				
			    InputStream mappingInput = new ByteArrayInputStream(out.toByteArray());
			    javaWsdlMappingType = (JavaWsdlMappingType) ((JAXBElement) unmarshaller.unmarshal(mappingInput)).getValue();
			    fis.close();
			    out.close();
			    out.flush();
		    } catch(Exception e) {
		    	e.printStackTrace();
			}
		
		    if (javaWsdlMappingType.isSetServiceInterfaceMappingAndServiceEndpointInterfaceMapping() ) {
			    Iterator mappings = javaWsdlMappingType.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping().iterator();
			    while (mappings.hasNext()) {
				    Object object = mappings.next();
				    if (object instanceof ServiceEndpointInterfaceMappingType) {
					    if (((ServiceEndpointInterfaceMappingType) object).getServiceEndpointInterface().getValue().endsWith(interfaceType.getEndpointInterfaceClass())) {
					    	// The mapping's wsdl-binding follows the derived name only when this
					    	// method derived it. The port type QName is always set, and it uses
					    	// the configured target namespace rather than the one kept in the
					    	// WSDL.
					    	if(wsdlBindingNameArg == null) {
					    		XsdQNameType wsdlBinding = ((ServiceEndpointInterfaceMappingType) object).getWsdlBinding();
					    		wsdlBinding.setValue(new QName(service.getTargetNamespace(), wsdlBindingName));
					    	}
					    	XsdQNameType wsdlPortType = ((ServiceEndpointInterfaceMappingType) object).getWsdlPortType();
				    		wsdlPortType.setValue(new QName(service.getTargetNamespace(), wsdlPortTypeName));
					    }
				    }
			    }
		    } 
		    writeJavaWsdlMapping(javaWsdlMappingType, mappingFileName);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * modify operation tag name
	 * 
	 * @param interfaceType
	 * @param service
	 * @param operationType
	 * @param javaMethodName
	 * @param wsdlName
	 * @param soapAction
	 * @param oneWay
	 * @param parameterTypes
	 * @param returnType
	 */
	private void modifyOperation(InterfaceType interfaceType, ServiceConfigType service, OperationType operationType, String javaMethodName, String wsdlName, String soapAction, Boolean oneWay,
			Iterator parameterTypes, ReturnType returnType) {
		// Default file names follow the same rule as the other modify methods, so all of them
		// rewrite the same pair of files.
		String mappingFileName = service.getOutputJaxrpcMappingFile();
		if (mappingFileName == null) {
			mappingFileName = service.getServiceName() + "-mapping.xml";
		}
		String wsdlFileName = service.getOutputWsdlFile();
		if (wsdlFileName == null) {
			wsdlFileName = service.getServiceName() + ".wsdl";
		}
		List paramList1 = null;
		List paramList2 = null;
		Iterator paramIter1 = null;
		Iterator paramIter2 = null;
		// The parameters are copied into two lists so the WSDL pass and the mapping pass each have
		// an iterator of their own; both iterators stay null when no parameter is configured or
		// the list is empty.
		if (parameterTypes != null) {
			paramList1 = new ArrayList();
			paramList2 = new ArrayList();
			while (parameterTypes.hasNext()) {
				Object object = parameterTypes.next();
				paramList1.add(object);
				paramList2.add(object);
			
				paramIter1 = paramList1.iterator();
				paramIter2 = paramList2.iterator();
			}
		}    
			
		try {
			Definition wsdlDef = null;
			javax.wsdl.factory.WSDLFactory factory = javax.wsdl.factory.WSDLFactory.newInstance();
			WSDLReader reader = factory.newWSDLReader();
			wsdlDef = reader.readWSDL(null, destDir + File.separator + wsdlFileName);
			Service wsdlService = wsdlDef.getService(new QName(service.getTargetNamespace(), service.getServiceName()));
			Port port = null;
			// Uses the port name field set by the earlier port rename step for this interface,
			// falling back to the generated "<SimpleName>Port".
			if (wsdlPortNameArg != null) {
				port = wsdlService.getPort(wsdlPortNameArg);
			} else {
				String endpointInterfaceClass = interfaceType.getEndpointInterfaceClass();
				int index = endpointInterfaceClass.lastIndexOf(".");
				endpointInterfaceClass = endpointInterfaceClass.substring(index + 1);
				port = wsdlService.getPort(endpointInterfaceClass + "Port");
			}
			Binding binding = port.getBinding();
			Iterator iterator = binding.getBindingOperations().iterator();
			while(iterator.hasNext()) {
				BindingOperation bindingOperation = (BindingOperation) iterator.next();
				// Binding operations are matched by the Java method name, as generated by the
				// tool; an operation renamed by an earlier call is no longer matched by its Java
				// name.
				if(bindingOperation.getName().equals(javaMethodName)) {
			
					BindingInput bindingInput = bindingOperation.getBindingInput();
					BindingOutput bindingOutput = bindingOperation.getBindingOutput();
					// Renaming keeps the generated naming pattern, e.g. wsdl-name "greet" gives
					// binding input "greetRequest" and output "greetResponse".
					if (wsdlName != null) {
						bindingOperation.setName(wsdlName);
						bindingInput.setName(wsdlName + "Request");
						bindingOutput.setName(wsdlName + "Response");
					}
					
					if(paramIter1 != null) {
						// The port type operation is still under its generated Java-based names at
						// this point, because it is renamed only after the binding loop.
						Operation operation = binding.getPortType().getOperation(javaMethodName, javaMethodName + "Request", javaMethodName + "Response");

						// Collects parts already given a parameter's name, so two String
						// parameters never claim the same part; successive parameters take
						// successive matching parts in message order.
						List renamedParts = new ArrayList();
						while (paramIter1.hasNext()) {
							ParameterType parameterType = (ParameterType) paramIter1.next();

							LocationType location = parameterType.getLocation();

							// A parameter located in the header or an attachment
							// (case-insensitive) gets a literal SOAP header on the binding input.
							// The header points at the operation's input message and at the
							// parameter's configured part name.
							if (location != null && location.value().toLowerCase().equals("header") || (location != null && location.value().toLowerCase().equals("attachment"))) {
								SOAPHeader header = new SOAPHeaderImpl();
								header.setMessage(operation.getInput().getMessage().getQName());
								header.setPart(parameterType.getWsdlName());
								header.setUse("literal");
								bindingInput.addExtensibilityElement(header);
								
								String className = parameterType.getClassName();
								
								// For String parameters, the first still-unclaimed typed input
								// part whose capitalized type local part ends the class name is
								// matched, e.g. type "string" gives "String", which
								// "java.lang.String" ends with. The part is renamed and switched
								// from a type to an element in the WSDL target namespace. Clearing
								// the type name also makes later part searches skip it.
								if (className.startsWith("java.lang.String")) {
									Iterator partIterator = operation.getInput().getMessage().getOrderedParts(null).iterator();
									while (partIterator.hasNext()) {
									Part part = (Part) partIterator.next();
									if (part.getTypeName() == null) {
										continue;
									}
									String localPart = part.getTypeName().getLocalPart();
									String partSuffix = localPart.substring(0, 1).toUpperCase() + localPart.substring(1, localPart.length());
									if (className.endsWith(partSuffix) && !renamedParts.contains(part)) {
				
										part.setName(parameterType.getWsdlName());
										part.setTypeName(null);
										part.setElementName(new QName(wsdlDef.getTargetNamespace(), parameterType.getWsdlName()));
										renamedParts.add(part);
										break;
									}
								}
							}
						} else {
						
							// Body parameters use the same String-to-part match, but the part
							// keeps its type. Its entry in the operation's parameterOrder is
							// replaced in place, so the order of parameters is unchanged.
							String className = parameterType.getClassName();
							if (className.startsWith("java.lang.String")) {
								Iterator partIterator = operation.getInput().getMessage().getOrderedParts(null).iterator();
								while (partIterator.hasNext()) {
									Part part = (Part) partIterator.next();
									if (part.getTypeName() == null) {
										continue;
									}
									String localPart = part.getTypeName().getLocalPart();
									String partSuffix = localPart.substring(0, 1).toUpperCase() + localPart.substring(1, localPart.length());
									if (className.endsWith(partSuffix) && !renamedParts.contains(part)) {
										// i is the part's position in parameterOrder, which is
										// overwritten with the new part name.
										int i = operation.getParameterOrdering().indexOf(part.getName());
										part.setName(parameterType.getWsdlName());
										operation.getParameterOrdering().set(i, parameterType.getWsdlName());
										renamedParts.add(part);
										break;
									}
								}
							}
						}
					}
				}
				// For the matched operation, an attachment return moves the output's SOAP body
				// into the first part of a multipart/related element. A second part holds a
				// mime:content for the return part. Its type comes from the configuration when
				// MIME-to-anytype mapping is on, and is "text/plain" otherwise.
				if(returnType!= null && returnType.isSetLocation()) {
					if(returnType.getLocation().value().equals("attachment")) {
						MIMEMultipartRelated multipartRelated = new MIMEMultipartRelatedImpl();
						Object removed = null;
						{
							Iterator extIterator = bindingOutput.getExtensibilityElements().iterator();
							while(extIterator.hasNext()) {
								Object object = extIterator.next();
								if(object instanceof SOAPBody) {
									removed = object;
									MIMEPart part = new MIMEPartImpl();
									part.addExtensibilityElement((SOAPBody) object);
									multipartRelated.addMIMEPart(part);
								}
							}
						}
					
						MIMEPart part = new MIMEPartImpl();
						MIMEContent content = new MIMEContentImpl();
						content.setPart(returnType.getWsdlName());
						if(service.getMapMimeToAnytype()) {
							content.setType(returnType.getMimeType());
						}else {
							content.setType("text/plain");
						}
						part.addExtensibilityElement(content);
						multipartRelated.addMIMEPart(part);
						// The SOAP body is removed only after iteration over the extensibility
						// elements has finished, then replaced by the multipart element; the mime
						// prefix is declared so the writer can name the new elements.
						if(removed != null)
							bindingOutput.removeExtensibilityElement((SOAPBody) removed);
						bindingOutput.addExtensibilityElement(multipartRelated);
						wsdlDef.addNamespace("mime", "http://schemas.xmlsoap.org/wsdl/mime/");
					}
				}

				// A one-way operation loses its output both in the binding and in the port type,
				// which is why the lookup after the loop passes no output name for it.
				if( oneWay ) {
					bindingOperation.setBindingOutput(null);
					Operation operation = binding.getPortType().getOperation(javaMethodName, javaMethodName + "Request", javaMethodName + "Response");
					operation.setOutput(null);
				}
				
				// The configured SOAP action replaces the action URI of every SOAP operation
				// extension on the binding operation.
				if(soapAction != null) {
					Iterator extIterator = bindingOperation.getExtensibilityElements().iterator();
					while(extIterator.hasNext()) {
						Object object = extIterator.next();
						if(object instanceof SOAPOperation) {
							((SOAPOperation) object).setSoapActionURI(soapAction);
						}
					}
				}
			}
		}
		// The port type operation is renamed after the binding loop and is still found by its
		// generated, Java-based names.
		// A one-way operation has lost its output above, so it is looked up without an output name.
		Operation operation = binding.getPortType().getOperation(javaMethodName, javaMethodName + "Request", oneWay ? null : javaMethodName + "Response");
		// Applies the same Request/Response naming as the binding, e.g. "greet" gives
		// "greetRequest"; a one-way operation has no output to rename.
		if (wsdlName != null) {
			operation.setName(wsdlName);
			operation.getInput().setName(wsdlName + "Request");
			if (operation.getOutput() != null) {
				operation.getOutput().setName(wsdlName + "Response");
			}
		}
		// The generated return part is named "result"; it is renamed to the configured return
		// name, e.g. "greeting", matching the return value mapping updated below.
		if(returnType != null) {
			Message message = operation.getOutput().getMessage();
			message.getPart("result").setName(returnType.getWsdlName());
		}
		WSDLWriter writer = WSDLFactory.newInstance().newWSDLWriter();
		FileOutputStream wsdlOut = new FileOutputStream(destDir + File.separator + wsdlFileName);
		writer.writeWSDL(wsdlDef, wsdlOut);
		wsdlOut.close();
		wsdlOut.flush();
	}catch(Exception e) {
		e.printStackTrace();
		}
		try {
			JavaWsdlMappingType javaWsdlMappingType = null;
			FileInputStream fis = new FileInputStream(destDir + File.separator + mappingFileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024 * 10);
			Unmarshaller unmarshaller = j2eeContext.createUnmarshaller();
			try {
				NamespaceConverter.convertJavaEE4Document(fis, out);

				InputStream mappingInput = new ByteArrayInputStream(out.toByteArray());
				javaWsdlMappingType = (JavaWsdlMappingType) ((JAXBElement) unmarshaller.unmarshal(mappingInput)).getValue();
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				fis.close();
			}
		
			// The matching method mapping is the one whose Java method name equals the configured
			// name. Its WSDL operation takes the new name, and parameters are then matched by
			// position.
			if (javaWsdlMappingType.isSetServiceInterfaceMappingAndServiceEndpointInterfaceMapping() ) {
				Iterator mappings = javaWsdlMappingType.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping().iterator();
				while(mappings.hasNext()) {
					Object object = mappings.next();
					if(object instanceof ServiceEndpointInterfaceMappingType) {
						if(((ServiceEndpointInterfaceMappingType) object).getServiceEndpointInterface().getValue().endsWith(interfaceType.getEndpointInterfaceClass())) {
							Iterator<ServiceEndpointMethodMappingType> methodMappingIterator = ((ServiceEndpointInterfaceMappingType)object).getServiceEndpointMethodMapping().iterator();
							while (methodMappingIterator.hasNext()) {
								ServiceEndpointMethodMappingType methodMapping = methodMappingIterator.next();
								if(methodMapping.getJavaMethodName().getValue().equals(javaMethodName)) {
									if(wsdlName != null) {
										methodMapping.getWsdlOperation().setValue(wsdlName);
									}
									// The i-th configured parameter is compared with the i-th
									// param-parts mapping by class name, e.g. a second parameter
									// of class java.lang.String updates mapping index 1 only if
									// that entry's param-type is also java.lang.String. If there
									// are more configured parameters than mappings, get throws,
									// the outer catch prints it, and the mapping file is not
									// rewritten.
									if(paramIter2 != null) {
										int i = 0;
										while(paramIter2.hasNext()) {
											ParameterType parameterType = (ParameterType) paramIter2.next();	
											List<MethodParamPartsMappingType> methodParamPartsMapping = methodMapping.getMethodParamPartsMapping();
											MethodParamPartsMappingType paramMapping = methodParamPartsMapping.get(i); 
											if(parameterType.getClassName().equals(paramMapping.getParamType().getValue())) {
												WsdlMessageMappingType wsdlMessageMapping = paramMapping.getWsdlMessageMapping();
												String wsdlName2 = parameterType.getWsdlName(); 
												String modeValue = parameterType.getMode().value();
												if(wsdlName2!= null) {
													wsdlMessageMapping.getWsdlMessagePartName().setValue(wsdlName2);
												}
												if(modeValue!= null) {
													wsdlMessageMapping.getParameterMode().setValue(modeValue);
												}
											}
											i++;
										}
									}

									// The return value mapping's part name follows the renamed
									// "result" part; for a one-way operation the return mapping is
									// dropped to match the WSDL, which no longer has an output.
									WsdlReturnValueMappingType wsdlReturnValueMapping = methodMapping.getWsdlReturnValueMapping();
									if(returnType != null) {
										wsdlReturnValueMapping.getWsdlMessagePartName().setValue(returnType.getWsdlName());
									}
									if(oneWay) {
										methodMapping.setWsdlReturnValueMapping(null);
									}
								}
							}
						}
					}
				}
			} 
			writeJavaWsdlMapping(javaWsdlMappingType, mappingFileName);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marshals the mapping as a javaee java-wsdl-mapping element into memory and converts its
	 * namespaces with NamespaceConverter. The converted bytes replace the file under destDir.
	 * Callers must pass the same relative name they read from so the next step sees the change.
	 */
	private void writeJavaWsdlMapping(JavaWsdlMappingType javaWsdlMappingType, String mappingFileName) throws JAXBException, IOException {
	    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024 * 10);
	    Marshaller marshaller = j2eeContext.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.marshal(new JAXBElement(new QName("http://java.sun.com/xml/ns/javaee", "java-wsdl-mapping"), JavaWsdlMappingType.class, javaWsdlMappingType), byteArrayOutputStream);
		InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
		ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream(1024 * 10);
		NamespaceConverter.convertJ2ee4Document(inputStream, byteArrayOutputStream2);
		FileOutputStream fos = new FileOutputStream(destDir + File.separator + mappingFileName);
		byteArrayOutputStream2.writeTo(fos);
		byte[] buffer = new byte[4096];
		int bytesRead;
		while ((bytesRead = inputStream.read(buffer)) != -1) {
		    fos.write(buffer, 0, bytesRead);
		}
		fos.close();
		fos.flush();
		inputStream.close();
		byteArrayOutputStream.close();
		byteArrayOutputStream.flush();
	}

	/**
	 * Resolves where the tool writes the mapping file. A configured path keeps its parent
	 * directory under destDir: destDir "out" with "meta/my-mapping.xml" gives directory out/meta
	 * and path out/meta/my-mapping.xml. Otherwise the trimmed service name plus "-mapping.xml"
	 * goes directly in destDir. The directory is created if it does not exist.
	 */
	private List<String> makeOutputJaxRpcMappingFileArg(ServiceConfigType service) {
		
		List<String> list = new ArrayList<String>();
		String outputjaxrpcmappingfileArgs = "-mapping";
		String outputjaxrpcmappingfile = service.getServiceName().trim() + "-mapping.xml";
		String _desDir = destDir != null ? destDir : ".";
		File destDirectory = null;

		if (service.isSetOutputJaxrpcMappingFile()) {
			File outputJaxrpcMappingFile = new File(service.getOutputJaxrpcMappingFile().trim());
			String extDestDir = outputJaxrpcMappingFile.getParent();
			// An absolute configured parent is still placed under destDir, because File(parent,
			// child) joins the two strings.
			destDirectory = (extDestDir != null) ? new File(_desDir, outputJaxrpcMappingFile.getParent()) : new File(_desDir);
			outputjaxrpcmappingfile = outputJaxrpcMappingFile.getName();
		}
		if(destDirectory == null) {
			destDirectory = new File(_desDir);
		}
		if(!destDirectory.exists()) {
			destDirectory.mkdirs();	
		}

		File outputjaxrpcmappingFile = new File(destDirectory, outputjaxrpcmappingfile);
		outputjaxrpcmappingfile = outputjaxrpcmappingFile.getPath();

		list.add(outputjaxrpcmappingfileArgs);
		list.add(outputjaxrpcmappingfile);
		return list;
	}

	/**
	 * Check if arguments are set; the destination directory defaults to the
	 * current directory.
	 */
	private void validateArguments() {

		if (destDir == null)
			destDir = ".";
		if (configFilePath == null) {
			throw new IllegalArgumentException("Configuration file is missing");
		}
	}

	/**
	 * Checks that the configuration file exists and unmarshals it.
	 * 
	 * @param configFilePath configuration file path
	 * @return Configuration file object.
	 * @throws JAXBException JAXBException parsing the configuration file
	 * @throws IOException IOException reading the configuration file
	 */
	private WebServicesConfigType unmarshalConfigFile(String configFilePath) throws JAXBException, IOException {

		// Builds a File from the path and checks it exists before unmarshalling, so a missing file
		// is reported with its canonical path instead of a JAXB error.
		logger.isLoggable(Level.FINER);
		Unmarshaller um = jeusContext.createUnmarshaller();
		File cfgFile;

		cfgFile = new File(configFilePath);
		if (!cfgFile.exists()) {
			throw new FileNotFoundException("cannot find service configuration file : " + cfgFile.getCanonicalPath());
		}
		return ((WebServicesConfigType) ((JAXBElement) um.unmarshal(cfgFile)).getValue());
	}

	public void setClassPath(String classPath) {
		this.classPath = classPath;
	}

	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	public void setDestDir(String destDir) {
		this.destDir = destDir;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	public void setConfigFilePath(String configFilePath) {
		this.configFilePath = configFilePath;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Updates jeus-webservices-dd.xml in destDir, starting from the existing file. A new document
	 * is started if the file is missing or cannot be unmarshalled. Each call appends one service
	 * entry; entries with the same description name are not replaced.
	 */
	private void writeJEUSWSDd(String destDir, boolean isEJBEndpoint, String serviceNameFromConfig, InterfaceType interfaceType) {

		String contextPathFromConfig = interfaceType.getServiceImplBean().getContextPath();
		String endpointUrlFromConfig = interfaceType.getServiceImplBean().getEndpointUrl();
		
		try {
			JeusWebservicesDdType jeusWSDD = null;

			File file = new File(destDir + "/" + "jeus-webservices-dd.xml");
			if (file.exists()) {
				Unmarshaller unmarshaller = jeusContext.createUnmarshaller();
				try {
					jeusWSDD = (JeusWebservicesDdType) ((JAXBElement<?>) unmarshaller.unmarshal(file)).getValue();
				} catch (Exception e) {
					jeusWSDD = new ObjectFactory().createJeusWebservicesDdType();
				}

			} else {
				jeusWSDD = new ObjectFactory().createJeusWebservicesDdType();
			}


			// Only EJB endpoints get a context path, stored without one leading slash: "/ws"
			// becomes "ws".
			if (isEJBEndpoint && contextPathFromConfig != null && !contextPathFromConfig.equals("")) {
				if (contextPathFromConfig.startsWith("/")) {
					contextPathFromConfig = contextPathFromConfig.replaceFirst("/", "");
				}
				jeusWSDD.setEjbContextPath(contextPathFromConfig);
			}

			List serviceList = jeusWSDD.getService();
			
			ServiceType serviceType = new ObjectFactory().createServiceType();
			serviceType.setWebserviceDescriptionName(serviceNameFromConfig);

			PortType portType = new ObjectFactory().createPortType();
			// "Port1" matches the name writeWebservicesXml gives the first port component of a
			// service.
			portType.setPortComponentName("Port1");

			// The EJB endpoint URL is stored with a leading slash added when missing: "hello"
			// becomes "/hello". Servlet endpoints get no URL here.
			if (isEJBEndpoint && endpointUrlFromConfig != null && !endpointUrlFromConfig.equals("")) {
				if(!endpointUrlFromConfig.startsWith("/")) {
					endpointUrlFromConfig = "/" + endpointUrlFromConfig;
				}
				
				portType.setEjbEndpointUrl(endpointUrlFromConfig);
			}
			
			serviceType.getPort().add(portType);

			serviceList.add(serviceType);

			Marshaller marshaller = jeusContext.createMarshaller();

			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			
			marshaller.marshal(new ObjectFactory().createJeusWebservicesDd(jeusWSDD), file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the web context path to jeus-web-dd.xml only when one is configured; a null or empty
	 * path leaves the file untouched. Otherwise a leading slash is added ("ws" becomes "/ws") and
	 * set on the existing or new descriptor.
	 */
	private void writeWEBExtDd(String destDir, ServiceImplBeanType serviceImplBean) {

		String contextPathFromConfig = serviceImplBean.getContextPath();
		if (contextPathFromConfig == null || contextPathFromConfig.equals("")) {
			return;
		}
		if (!contextPathFromConfig.startsWith("/")) {
			contextPathFromConfig = "/" + contextPathFromConfig;
		}

		try {
			ContextType jeusWebDD = null;
			
			File file = new File(destDir + "/" + "jeus-web-dd.xml");
			if (file.exists()) {

				Unmarshaller unmarshaller = jeusContext.createUnmarshaller();
				try {
					jeusWebDD = (ContextType) ((JAXBElement<?>) unmarshaller.unmarshal(file)).getValue();
				} catch (Exception e) {
					jeusWebDD = new ObjectFactory().createContextType();
				}
			} else {
				jeusWebDD = new ObjectFactory().createContextType();
			}
			jeusWebDD.setContextPath(contextPathFromConfig);

			Marshaller marshaller = jeusContext.createMarshaller();

			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(new ObjectFactory().createJeusWebDd(jeusWebDD), file);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Merges the servlet endpoint into web.xml in destDir, creating a new one if the file is
	 * missing or unreadable; the version is set to 2.5 in every case.
	 */
	private void writeWEBAppDd(String destDir, ServiceImplBeanType serviceImplBean) {

		try {
			WebAppType webDD = null;
			
			File file = new File(destDir + "/" + "web.xml");
			if (file.exists()) {

				Unmarshaller unmarshaller = j2eeContext.createUnmarshaller();
				try {
					webDD = (WebAppType) ((JAXBElement<?>) unmarshaller.unmarshal(file)).getValue();
				} catch (Exception e) {
					webDD = new jeus.xml.binding.j2ee.ObjectFactory().createWebAppType();
				}
			} else {
				webDD = new jeus.xml.binding.j2ee.ObjectFactory().createWebAppType();
			}
			webDD.setVersion("2.5");
			List decs = webDD.getDescriptionAndDisplayNameAndIcon();
			boolean isSetServletMapping = false;
			boolean isSetServlet = false;

			// The URL pattern defaults to "/" plus the servlet name, e.g. servlet "HelloServlet"
			// gives "/HelloServlet", and a configured "hello" becomes "/hello".
			String endpointUrlFromConfig = serviceImplBean.getEndpointUrl();
			if(endpointUrlFromConfig == null) {
				endpointUrlFromConfig = "/" + serviceImplBean.getServletName();
			}
			if(endpointUrlFromConfig != null && !endpointUrlFromConfig.startsWith("/")) {
				endpointUrlFromConfig = "/" + endpointUrlFromConfig;
			}
			String servletNameFromConfig = serviceImplBean.getServletName();
			String serviceImplBeanName = serviceImplBean.getEndpointImplementationClass();

			for(int i = 0; i < decs.size(); i++) {
				// The entries are JAXBElements; their values are the servlets and mappings.
				Object dec = decs.get(i);
				if(dec instanceof JAXBElement) {
					dec = ((JAXBElement<?>) dec).getValue();
				}
				// A mapping for the same servlet name gets the URL pattern added to its existing
				// patterns rather than replaced. A servlet with that name gets the implementation
				// class and load-on-startup 1.
				if(dec instanceof ServletMappingType) {
					ServletMappingType servletMapping = (ServletMappingType) dec;
					String existingServletname = servletMapping.getServletName().getValue();
					if(existingServletname.equals(servletNameFromConfig)) {
						UrlPatternType urlPattern = new jeus.xml.binding.j2ee.ObjectFactory().createUrlPatternType();
						urlPattern.setValue(endpointUrlFromConfig);
						servletMapping.getUrlPattern().add(urlPattern);
						isSetServletMapping = true;
					}
				} 
				if(dec instanceof ServletType) {
					ServletType servlet = (ServletType) dec;
					String existingServletname = servlet.getServletName().getValue();
					if(existingServletname.equals(servletNameFromConfig)) {
						FullyQualifiedClassType fqc = new jeus.xml.binding.j2ee.ObjectFactory().createFullyQualifiedClassType();
						fqc.setValue(serviceImplBeanName);
						servlet.setServletClass(fqc);
						servlet.setLoadOnStartup("1");
						isSetServlet = true;
					}
				}
			}
			// Only when no entry with the servlet name existed are a new servlet and mapping
			// appended, wrapped as javaee servlet and servlet-mapping elements so they marshal
			// under the right names.
			if(!isSetServlet) {
				ServletType servlet = new jeus.xml.binding.j2ee.ObjectFactory().createServletType();
				ServletNameType servletName = new jeus.xml.binding.j2ee.ObjectFactory().createServletNameType();
				servletName.setValue(servletNameFromConfig);
				FullyQualifiedClassType fqc = new jeus.xml.binding.j2ee.ObjectFactory().createFullyQualifiedClassType();
				fqc.setValue(serviceImplBeanName);
				servlet.setServletName(servletName);
				servlet.setServletClass(fqc);
				servlet.setLoadOnStartup("1");
				decs.add(new JAXBElement(new QName("http://java.sun.com/xml/ns/javaee", "servlet"), ServletType.class, servlet));

			}

			if(!isSetServletMapping) {
				ServletMappingType servletMapping = new jeus.xml.binding.j2ee.ObjectFactory().createServletMappingType();
				ServletNameType servletName = new jeus.xml.binding.j2ee.ObjectFactory().createServletNameType();
				servletName.setValue(servletNameFromConfig);
				UrlPatternType urlPattern = new jeus.xml.binding.j2ee.ObjectFactory().createUrlPatternType();
				urlPattern.setValue(endpointUrlFromConfig);
				servletMapping.setServletName(servletName);
				servletMapping.getUrlPattern().add(urlPattern);
				decs.add(new JAXBElement(new QName("http://java.sun.com/xml/ns/javaee", "servlet-mapping"), ServletMappingType.class, servletMapping));
			}

			Marshaller marshaller = j2eeContext.createMarshaller();

			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(new JAXBElement(new QName("http://java.sun.com/xml/ns/javaee", "web-app"), WebAppType.class, webDD), file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Merges the EJB endpoint into ejb-jar.xml in destDir. A file that cannot be unmarshalled is
	 * ignored and replaced by a new 3.0 descriptor whose display name is the EJB name.
	 */
	private void writeEJBDd(String destDir, InterfaceType interfaceType) {

		ServiceImplBeanType serviceImplBean = interfaceType.getServiceImplBean();
		try {
			EjbJarType ejbDD = null;
			
			File file = new File(destDir + "/" + "ejb-jar.xml");
			if (file.exists()) {
				Unmarshaller unmarshaller = j2eeContext.createUnmarshaller();
				try {
					ejbDD = (EjbJarType) ((JAXBElement<?>) unmarshaller.unmarshal(file)).getValue();
				} catch (Exception e) {
					
				}
			}
			if(ejbDD == null) {
				ejbDD = new jeus.xml.binding.j2ee.ObjectFactory().createEjbJarType();
				DisplayNameType displayname = new jeus.xml.binding.j2ee.ObjectFactory().createDisplayNameType();
				displayname.setValue(interfaceType.getServiceImplBean().getEjbName());
				ejbDD.getDisplayName().add(displayname);
				ejbDD.setVersion("3.0");
			}
		    
			EnterpriseBeansType beans = ejbDD.getEnterpriseBeans();
			if(beans == null) {
				beans = new jeus.xml.binding.j2ee.ObjectFactory().createEnterpriseBeansType();
				ejbDD.setEnterpriseBeans(beans);
			}
			
			List beanList = beans.getSessionOrEntityOrMessageDriven();
			boolean isDone = false;
			SessionBeanType session = null;
			// An existing session bean with the configured EJB name only gets the service endpoint
			// interface and Stateless type; its class and other settings are left as they were.
			for(int i = 0; i < beanList.size(); i++) {
				if(beanList.get(i) instanceof SessionBeanType) {
					session = (SessionBeanType) beanList.get(i);
					if(session.getEjbName().getValue().equals(serviceImplBean.getEjbName())) {
						FullyQualifiedClassType fqct = new jeus.xml.binding.j2ee.ObjectFactory().createFullyQualifiedClassType();
						fqct.setValue(interfaceType.getEndpointInterfaceClass());
						session.setServiceEndpoint(fqct);
						SessionTypeType sessionType = new jeus.xml.binding.j2ee.ObjectFactory().createSessionTypeType();
						sessionType.setValue("Stateless");
						session.setSessionType(sessionType);
						isDone = true;
					}
				}
			}
			// Otherwise a new stateless session bean with container-managed transactions is
			// appended, using the EJB name for both display name and ejb-name.
			if(!isDone) {
				session = new jeus.xml.binding.j2ee.ObjectFactory().createSessionBeanType();
				List displayNameList = session.getDisplayName();
				DisplayNameType displayname = new jeus.xml.binding.j2ee.ObjectFactory().createDisplayNameType();
				displayname.setValue(serviceImplBean.getEjbName());
				displayNameList.add(displayname);
				EjbNameType ejbName = new jeus.xml.binding.j2ee.ObjectFactory().createEjbNameType();
				ejbName.setValue(serviceImplBean.getEjbName());
				session.setEjbName(ejbName);
				FullyQualifiedClassType fqct = new jeus.xml.binding.j2ee.ObjectFactory().createFullyQualifiedClassType();
				fqct.setValue(interfaceType.getEndpointInterfaceClass());
				session.setServiceEndpoint(fqct);
				EjbClassType ejbClass = new jeus.xml.binding.j2ee.ObjectFactory().createEjbClassType();
				ejbClass.setValue(serviceImplBean.getEndpointImplementationClass());
				session.setEjbClass(ejbClass);
				SessionTypeType sessionType = new jeus.xml.binding.j2ee.ObjectFactory().createSessionTypeType();
				sessionType.setValue("Stateless");
				session.setSessionType(sessionType);
				TransactionTypeType transactionType = new jeus.xml.binding.j2ee.ObjectFactory().createTransactionTypeType();
				transactionType.setValue("Container");
				session.setTransactionType(transactionType);
				beanList.add(session);
			}

			Marshaller marshaller = j2eeContext.createMarshaller();

			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(new JAXBElement(new QName("http://java.sun.com/xml/ns/javaee", "ejb-jar"), EjbJarType.class, ejbDD), file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes a new webservices.xml in every call, replacing any previous file rather than merging.
	 * It has one description named after the service and one port component per WSDL port. Returns
	 * true when the implementation bean names an EJB; false when it names a servlet, or when
	 * writing fails.
	 */
	private boolean writeWebservicesXml(String serviceName, String destDir, String mappingFile, String wsdlFile, InterfaceType interfaceType, Definition wsdlDef) {
		boolean isEJBEndpoint = false;
		try {
		
			Marshaller marshaller = j2eeContext.createMarshaller();
			File file = new File(destDir + "/" + "webservices.xml");
		
			WebservicesType webserviceDD = new jeus.xml.binding.j2ee.ObjectFactory().createWebservicesType();
			webserviceDD.setVersion("1.2");

			WebserviceDescriptionType webserviceDescriptionType = new jeus.xml.binding.j2ee.ObjectFactory().createWebserviceDescriptionType();
			List webserviceDescs = webserviceDD.getWebserviceDescription();
			webserviceDescs.add(webserviceDescriptionType);
			jeus.xml.binding.j2ee.String webserviceDescName = new jeus.xml.binding.j2ee.ObjectFactory().createString();
			PathType jaxrpcMappingPath = new jeus.xml.binding.j2ee.ObjectFactory().createPathType();
			PathType wsdlPath  = new jeus.xml.binding.j2ee.ObjectFactory().createPathType();

			webserviceDescName.setValue(serviceName);
			webserviceDescriptionType.setWebserviceDescriptionName(webserviceDescName);
			List portComponentList = webserviceDescriptionType.getPortComponent();

			
			Iterator services = wsdlDef.getServices().values().iterator();
			while(services.hasNext()) {
				Service wsdlService = (Service) services.next();

				Iterator ports = wsdlService.getPorts().values().iterator();
				// The port counter restarts for each WSDL service, giving components "Port1",
				// "Port2" and so on. Each points at its WSDL port in the service's namespace and
				// uses the same endpoint interface and handlers.
				int j = 0;
				while(ports.hasNext()) {
					Port port = (Port) ports.next();
					PortComponentType portComponent = new jeus.xml.binding.j2ee.ObjectFactory().createPortComponentType();
					portComponentList.add(portComponent);
					jeus.xml.binding.j2ee.String jeusString = new jeus.xml.binding.j2ee.ObjectFactory().createString();
					jeusString.setValue("Port" + (j + 1));
					portComponent.setPortComponentName(jeusString);
					XsdQNameType qNametype = new jeus.xml.binding.j2ee.ObjectFactory().createXsdQNameType();
					qNametype.setValue(new QName(wsdlService.getQName().getNamespaceURI(), port.getName()));
					portComponent.setWsdlPort(qNametype);
					
					FullyQualifiedClassType seiClassType = new jeus.xml.binding.j2ee.ObjectFactory().createFullyQualifiedClassType();
					seiClassType.setValue(interfaceType.getEndpointInterfaceClass());
					portComponent.setServiceEndpointInterface(seiClassType);
					
					// Each configured handler is copied into the standard form: class, name, SOAP
					// header QNames, SOAP roles and init parameters.
					Iterator handlerIter = interfaceType.getHandler().iterator();
					while (handlerIter.hasNext()) {
						PortComponentHandlerType handlerType = (PortComponentHandlerType) handlerIter.next();

						List j2eeHandlerList = portComponent.getHandler();
						HandlerType j2eeHandler = new jeus.xml.binding.j2ee.ObjectFactory().createHandlerType();
						FullyQualifiedClassType handlerClassType = new jeus.xml.binding.j2ee.ObjectFactory().createFullyQualifiedClassType();
						handlerClassType.setValue(handlerType.getHandlerClass());
						j2eeHandler.setHandlerClass(handlerClassType);
						jeus.xml.binding.j2ee.String handlerNameString = new jeus.xml.binding.j2ee.ObjectFactory().createString();
						handlerNameString.setValue(handlerType.getHandlerName());
						j2eeHandler.setHandlerName(handlerNameString);

						List j2eeSoapHeaderList = j2eeHandler.getSoapHeader();
						Iterator soapHeaderIter = handlerType.getSoapHeader().iterator();
						while (soapHeaderIter.hasNext()) {
							QName soapHeaderQname = (QName) soapHeaderIter.next();
							XsdQNameType j2eeQnameType = new jeus.xml.binding.j2ee.ObjectFactory().createXsdQNameType();
							j2eeQnameType.setValue(soapHeaderQname);
							j2eeSoapHeaderList.add(j2eeQnameType);
						}
						List j2eeSoapRoleList = j2eeHandler.getSoapRole();
						Iterator soapRoleIter = handlerType.getSoapRole().iterator();
						while (soapRoleIter.hasNext()) {
							String soapRole = (String) soapRoleIter.next();
							jeus.xml.binding.j2ee.String roleString = new jeus.xml.binding.j2ee.ObjectFactory().createString();
							roleString.setValue(soapRole);
							j2eeSoapRoleList.add(roleString);
						}

						Iterator initParamIter = handlerType.getInitParam().iterator();
						List j2eeInitParamList = j2eeHandler.getInitParam();
						while (initParamIter.hasNext()) {
							ParamValueType paramValue = (ParamValueType) initParamIter.next();
							jeus.xml.binding.j2ee.ParamValueType j2eeParamValueType = new jeus.xml.binding.j2ee.ObjectFactory().createParamValueType();
							jeus.xml.binding.j2ee.String paramNameString = new jeus.xml.binding.j2ee.ObjectFactory().createString();
							paramNameString.setValue(paramValue.getParamName());
							j2eeParamValueType.setParamName(paramNameString);
							XsdStringType j2eeXsdString = new jeus.xml.binding.j2ee.ObjectFactory().createXsdStringType();
							j2eeXsdString.setValue(paramValue.getParamValue());
							j2eeParamValueType.setParamValue(j2eeXsdString);
							j2eeInitParamList.add(j2eeParamValueType);
						}

						j2eeHandlerList.add(j2eeHandler);
					}
					
					jeus.xml.binding.j2ee.ServiceImplBeanType serviceImplBeantype = new jeus.xml.binding.j2ee.ObjectFactory().createServiceImplBeanType();
					String ejbName = interfaceType.getServiceImplBean().getEjbName();
					String servletName = interfaceType.getServiceImplBean().getServletName();
					// An EJB name takes precedence over a servlet name. With neither set, the
					// exception is caught below, webservices.xml is not written and false is
					// returned.
					if(ejbName!= null) {
						EjbLinkType ejbLinkType = new jeus.xml.binding.j2ee.ObjectFactory().createEjbLinkType();
						ejbLinkType.setValue(ejbName);
						serviceImplBeantype.setEjbLink(ejbLinkType);
						isEJBEndpoint = true;
					} else if(servletName != null){
						ServletLinkType servletLinkType = new jeus.xml.binding.j2ee.ObjectFactory().createServletLinkType();
						servletLinkType.setValue(servletName);
						serviceImplBeantype.setServletLink(servletLinkType);
					} else {
						throw new IllegalArgumentException("'servlet-name' or 'ejb-name' should be set to build service-implementation related artifacts.");
					}
					portComponent.setServiceImplBean(serviceImplBeantype);

					j++;
				}
			}
			// Descriptor paths follow the module layout: META-INF for an EJB endpoint, WEB-INF for
			// a servlet endpoint, with the WSDL under a wsdl subdirectory.
			if(isEJBEndpoint) {
				wsdlPath.setValue("META-INF/wsdl/" + wsdlFile);
				jaxrpcMappingPath.setValue("META-INF/" + mappingFile);
			} else {
				wsdlPath.setValue("WEB-INF/wsdl/" + wsdlFile);
				jaxrpcMappingPath.setValue("WEB-INF/" + mappingFile);	
			}
			webserviceDescriptionType.setWsdlFile(wsdlPath);
			webserviceDescriptionType.setJaxrpcMappingFile(jaxrpcMappingPath);
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(new JAXBElement(new QName("http://java.sun.com/xml/ns/javaee", "webservices"), WebservicesType.class, webserviceDD), file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isEJBEndpoint;
	}
	
}

/*
 * Turns a service configuration file into WSDL, JAX-RPC mapping and deployment descriptor files in
 * destDir. After the setters, execute() parses the config with the static jeusDD JAXB context and
 * runs executeJava2Wsdl once per service; execute(ServiceConfigType) does the same for one already
 * parsed service. The fill methods copy service, interface, operation, parameter and return
 * settings onto a Java2WsdlEmitter, which is run once per interface with its previous WSDL
 * document and mapping fed back in. buildJSR109 then writes webservices.xml and, by endpoint kind,
 * EJB or web descriptors plus jeus-webservices-dd.xml. packageMappings is instance state that
 * grows across services.
 */
package jeus.webservices.tools.java2wsdl.impl;

import org.apache.axis.utils.ClassUtils;
import com.renmeno.axis.wsdl.fromJava.OperationMapping;
import com.renmeno.axis.wsdl.fromJava.ParameterMapping;
import com.renmeno.axis.wsdl.fromJava.ReturnMapping;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

import jeus.util.logging.JeusLogger;
import jeus.webservices.utils.FileUtils;
import jeus.xml.binding.j2ee.DisplayNameType;
import jeus.xml.binding.j2ee.EjbClassType;
import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.j2ee.EjbLinkType;
import jeus.xml.binding.j2ee.EjbNameType;
import jeus.xml.binding.j2ee.EnterpriseBeansType;
import jeus.xml.binding.j2ee.FullyQualifiedClassType;
import jeus.xml.binding.j2ee.HandlerType;
import jeus.xml.binding.j2ee.JavaWsdlMappingType;
import jeus.xml.binding.j2ee.PathType;
import jeus.xml.binding.j2ee.PortComponentType;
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
import jeus.xml.binding.j2ee.XsdQNameType;
import jeus.xml.binding.j2ee.XsdStringType;
import jeus.xml.binding.jeusDD.ContextType;
import jeus.xml.binding.jeusDD.InterfaceType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.OperationType;
import jeus.xml.binding.jeusDD.PackageMappingType;
import jeus.xml.binding.jeusDD.ParamValueType;
import jeus.xml.binding.jeusDD.ParameterType;
import jeus.xml.binding.jeusDD.PortComponentHandlerType;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ReturnType;
import jeus.xml.binding.jeusDD.ServiceConfigType;
import jeus.xml.binding.jeusDD.ServiceImplBeanType;
import jeus.xml.binding.jeusDD.ServiceType;
import jeus.xml.binding.jeusDD.UseType;
import jeus.xml.binding.jeusDD.WebServicesConfigType;
import jeus.xml.binding.util.JAXBContextFactory;
import jeus.xml.binding.webservicesHelper.JaxRpcMappingBindingHelper;

import org.apache.tools.ant.AntClassLoader;
import org.w3c.dom.Document;

/**
 *         [java 파일] -> [wsdl 파일]
 */
public class Java2WsdlImpl {
    /**
     * Namespace given to the servlet and servlet-mapping elements that writeWEBAppDd adds to
     * web.xml, because the list there holds JAXBElements that each need an explicit element name.
     */
    private static final String JAVAEE_NS = "http://java.sun.com/xml/ns/javaee";

    /**
     * Level is raised or lowered by execute() when a level is set; here it is only checked for
     * FINER before logging the class loader and classpath.
     */
    protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices");

    /**
     * Package name to namespace URI, filled in executeJava2Wsdl from each service's
     * package-mapping entries and handed to the emitter as its namespace map. It is never cleared,
     * so when one object processes several services a later service also carries the earlier
     * entries, and a repeated package name keeps the last namespace put.
     */
    private HashMap packageMappings = new HashMap(); // Map of pkg2Namespace

    /**
     * When true, execute() raises logging to at least FINE and executeJava2Wsdl prints the
     * canonical paths of the generated WSDL and mapping files.
     */
    private boolean verbose = false;
    /**
     * Output directory for every generated file; null until set, and replaced by "." in
     * validateArguments or in execute(ServiceConfigType).
     */
    private String destDir = null;
    /**
     * Optional loader registered with ClassUtils both as the default loader and for each endpoint
     * interface class name, so the emitter can load the SEI classes through it.
     */
    private ClassLoader classLoader = null;
    /**
     * Required by execute(), which throws IllegalArgumentException when it is null; it is also
     * quoted in the error messages about a bad style or a missing class.
     */
    private String configFilePath = null;
    /**
     * Set by execute() from the parsed file and afterwards only read to walk its services.
     */
    private WebServicesConfigType webservicesConfig;
    /**
     * Name of a java.util.logging level such as "FINE", parsed with Level.parse in execute(); an
     * unknown name makes Level.parse throw IllegalArgumentException.
     */
    private String level = null;

    /**
     * Built once when the class is loaded and shared by every instance: jeusContext reads the
     * service configuration and handles jeus-webservices-dd.xml and jeus-web-dd.xml, while
     * j2eeContext handles web.xml, ejb-jar.xml and webservices.xml.
     */
    private static JAXBContext jeusContext = null;
    private static JAXBContext j2eeContext = null;

    // jeusDD, j2ee 바인딩용 JAXBContext 를 만든다.
    static {
        // A failure here is only printed, so a context that was not built stays null and any later
        // createUnmarshaller or createMarshaller call on it throws NullPointerException.
        try {
            jeusContext = JAXBContextFactory.getContext("jeus.xml.binding.jeusDD",
                    Java2WsdlImpl.class.getClassLoader());
            j2eeContext = JAXBContextFactory.getContext("jeus.xml.binding.j2ee",
                    Java2WsdlImpl.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // log level 설정을 해주고 configfile(jws.xml)을 파싱해서 webservicesConfig를 만든다.
    public void execute() throws Exception {
        // Verbose mode forces FINE unless FINER or FINEST was asked for: verbose with level null
        // or "INFO" gives "FINE", verbose with "FINEST" keeps "FINEST", and without verbose the
        // level is left as given.
        if (verbose && (level == null || (!(level.equals("FINER")) && !(level.equals("FINEST")))))
            level = "FINE";

        // The same parsed level goes to the encoding, wsdl and root webservices loggers; with no
        // level and no verbose flag they are left untouched.
        if (level != null) {
            Level logLevel = Level.parse(level);
            ((JeusLogger) JeusLogger.getLogger("jeus.webservices.encoding")).setLevel(logLevel);
            ((JeusLogger) JeusLogger.getLogger("jeus.webservices.wsdl")).setLevel(logLevel);
            ((JeusLogger) JeusLogger.getLogger("jeus.webservices")).setLevel(logLevel);
        }

        // Runs after the log setup; besides rejecting a missing config path it supplies the "."
        // default for destDir.
        validateArguments();

        // 클래스로더를 셋팅한다.
        if (classLoader != null) {
            // Set before the config is parsed and before any emitter exists, so class lookups made
            // through ClassUtils during generation can use this loader.
            ClassUtils.setDefaultClassLoader(classLoader);
            if (logger.isLoggable(Level.FINER)) {
                logger.finer("Java2WsdlImpl#execute() - classLoader = " + classLoader);
                if (classLoader instanceof AntClassLoader) {
                    logger.finer("Java2WsdlImpl#execute() - classpath = "
                            + ((AntClassLoader) classLoader).getClasspath());
                }
            }
        }
        // The parsed configuration is kept in the field and its services are processed in the
        // order the list returns them.
        webservicesConfig = unmarshalConfigFile(configFilePath);

        for (Iterator i = webservicesConfig.getService().iterator(); i.hasNext();) {
            ServiceConfigType service = (ServiceConfigType) i.next();
            // A fresh emitter per service keeps one service's WSDL document, mapping and settings
            // out of the next; only packageMappings carries over between services.
            Java2WsdlEmitter j2wEmitter = new Java2WsdlEmitter();
            System.out.println("Building Web Services : " + service.getServiceName().trim());
            executeJava2Wsdl(j2wEmitter, service, destDir);
        }
    }

    // 주어진 하나의 서비스 설정에 대해 java2wsdl 을 수행한다.
    public void execute(ServiceConfigType service) throws Exception {
        // Unlike execute(), this entry point needs no config file and leaves log levels alone; it
        // only defaults destDir and sets the default class loader.
        if (destDir == null) {
            destDir = ".";
        }

        // 클래스로더를 셋팅한다.
        if (classLoader != null) {
            ClassUtils.setDefaultClassLoader(classLoader);
        }

        Java2WsdlEmitter j2wEmitter = new Java2WsdlEmitter();
        // The service name is printed as given, without the trim applied in execute().
        System.out.println("Building Web Services : " + service.getServiceName());
        executeJava2Wsdl(j2wEmitter, service, destDir);

    }

    // 디렉토리가 없으면 기본값으로 셋팅하고, 설정 파일 경로가 있는지 체크한다.
    private void validateArguments() {
        if (destDir == null) {
            destDir = ".";
        }
        if (configFilePath == null) {
            throw new IllegalArgumentException("Configuration file is missing");
        }
    }

    // jws.xml 안에서 하나의 서비스에 대해 실제 처리를 해주는 메서드
    private void executeJava2Wsdl(Java2WsdlEmitter emitter, ServiceConfigType service, String destDir) throws Exception {
        Document wsdlDoc = null;
        JavaWsdlMappingType mapping = null;

        // Package mappings go into the shared map before fillJ2WEmitterServiceParams runs, because
        // that method hands the map to the emitter only when it is non-empty.
        List packages = service.getPackageMapping();
        for (Iterator iter = packages.iterator(); iter.hasNext();) {
            PackageMappingType packageMapping = (PackageMappingType) iter.next();
            packageMappings.put(packageMapping.getPackageName(), packageMapping.getNamespaceUri());
        }

        fillJ2WEmitterServiceParams(emitter, service);

        // When the config does not set map-mime-to-anytype, setMimeToAnyType is not called and the
        // emitter keeps its own setting.
        Boolean mapMimeAnyType = service.getMapMimeToAnytype();
        if (mapMimeAnyType != null) {
            emitter.setMimeToAnyType(mapMimeAnyType.booleanValue());
        }

        // One emitter serves every interface of the service. Each pass sets that interface's
        // parameters, feeds back the WSDL document and JAX-RPC mapping from the previous pass
        // (both null on the first), emits again and keeps the new results, so what is written
        // below is what the emitter returned after the last interface.
        for (Iterator i = service.getInterface().iterator(); i.hasNext();) {
            InterfaceType intf = (InterfaceType) i.next();
            fillJ2WEmitterInterfaceParam(emitter, intf);
            emitter.setInputWSDLDocument(wsdlDoc);
            emitter.setJavaWsdlMapping(mapping);

            wsdlDoc = emitter.emit(0);
            emitter.postEmitJaxRpcMappingGeneration();
            mapping = emitter.getJavaWsdlMapping();
        }
        // write out documents and files
        File tmp = new File(destDir);
        // destDir is created with any missing parents; the WSDL file is written directly into it.
        if (!tmp.exists())
            tmp.mkdirs();

        // A configured WSDL file name is trimmed; otherwise it is the service name plus ".wsdl",
        // e.g. service "Hello" with destDir "out" gives out/Hello.wsdl with the platform
        // separator.
        String wsdlFileName = (service.getOutputWsdlFile() != null) ? service.getOutputWsdlFile().trim() : null;
        if (wsdlFileName == null) {
            wsdlFileName = service.getServiceName() + ".wsdl";
        }
        String wsdlFilePath = destDir + File.separator + wsdlFileName;
        writeWSDLDocumentToFile(wsdlDoc, wsdlFilePath);

        if (verbose) {
            System.out.println("Generating WSDL File - " + new File(wsdlFilePath).getCanonicalPath());
        }

        String mappingPath = null;
        // The mapping file name follows the same rule with a "-mapping.xml" suffix, e.g.
        // "Hello-mapping.xml", but presence is tested with isSetOutputJaxrpcMappingFile rather
        // than a null check.
        String mappingFileName = (service.isSetOutputJaxrpcMappingFile()) ? service.getOutputJaxrpcMappingFile().trim()
                : null;
        if (mappingFileName == null) {
            mappingFileName = service.getServiceName() + "-mapping.xml";
        }

        mappingPath = destDir + File.separator + mappingFileName;

        if (verbose) {
            System.out.println("Generating JAX-RPC Mapping File - " + new File(mappingPath).getCanonicalPath());
        }

        File mappingFile = new File(mappingPath);
        FileUtils.makeParentDirectory(mappingFile);
        // The mapping kept from the last emit pass is what gets written as the JAX-RPC mapping
        // file.
        JaxRpcMappingBindingHelper.marshalAsFile(mapping, mappingPath);

        // Only the bare file names go to buildJSR109, which places them under META-INF or WEB-INF
        // inside webservices.xml; the WSDL definition it reads ports from comes from the emitter,
        // not from the file just written.
        buildJSR109(destDir, mappingFileName, wsdlFileName, service, emitter.getWSDL());
    }

    /**
     * Round-trips the DOM through WSDL4J: the document is read into a Definition with imported
     * documents followed and verbose output off, and that Definition is what the writer serializes
     * to the file.
     */
    private void writeWSDLDocumentToFile(Document doc, String filename) throws IOException, WSDLException {
        FileOutputStream out = null;
        try {
            // The stream is opened before parsing, so the target file is created or truncated even
            // when the DOM then fails to read as WSDL.
            out = new FileOutputStream(filename);
            WSDLFactory factory = WSDLFactory.newInstance();
            WSDLReader reader = factory.newWSDLReader();
            reader.setFeature("javax.wsdl.verbose", false);
            reader.setFeature("javax.wsdl.importDocuments", true);
            Definition definition = reader.readWSDL(null, doc);
            WSDLWriter writer = factory.newWSDLWriter();
            writer.writeWSDL(definition, out);
        } catch (javax.wsdl.WSDLException e) {
            // Both handlers throw a new exception built from the original's toString(); the
            // original exception is not attached as a cause.
            throw new WSDLException("INVALID_WSDL", e.toString());
        } catch (IOException e1) {
            throw new IOException(e1.toString());
        } finally {
            // Closed in finally so the file handle is released on success and on both failure
            // paths.
            if (out != null) {
                out.close();
            }
        }
    }

    // 서비스(엔드포인트)에 관한 설정들을 jws.xml에서 읽어들여서 쓰기 편한형태인 emitter 멤버변수로 만들어 준다.
    private void fillJ2WEmitterServiceParams(Java2WsdlEmitter emitter, ServiceConfigType service) {

        String s = null;

        // The trimmed service name becomes the WSDL service element name; the location set here is
        // a placeholder that fillJ2WEmitterInterfaceParam overwrites for every interface.
        s = service.getServiceName().trim();
        emitter.setServiceElementName(s);
        emitter.setLocationUrl("http://unknownHost/unknownPath");

        // intfNamespace, implNamespae, targetNamespace 다 가져다가 넣어준다.
        s = service.getTargetNamespace().trim();
        emitter.setIntfNamespace(s);
        emitter.setImplNamespace(s);
        emitter.setTargetNamespace(s);

        // The style enum's value() string is then compared exactly, so only "document", "wrapped"
        // and "rpc" pass, and anything else, such as a padded " rpc", reaches the
        // IllegalArgumentException that names the config file.
        String style = (service.getStyle() != null) ? service.getStyle().value() : null;
        // A missing or blank style defaults to "wrapped". Only document, wrapped and rpc are accepted.
        if (style == null || style.trim().equals(""))
            style = "wrapped";

        if (!style.equals("document") && !style.equals("wrapped")
                && !style.equals("rpc")) {
            throw new IllegalArgumentException("The style value '" + style + "' is invalid. "
                    + "The value should be one of 'document', 'wrapped' and 'rpc'. " + "Check the <style> "
                    + "element's value in the " + configFilePath);
        }

        // A missing use defaults to "literal"; a blank value, and any value other than exactly
        // "encoded" or "literal", both throw IllegalArgumentException before use or style reach
        // the emitter.
        String use;
        UseType useType = service.getUse();
        if (useType == null)
            use = "literal";
        else
            use = useType.value();

        if (use.trim().equals(""))
            throw new IllegalArgumentException("'use' should be 'encoded' or 'literal'.");

        if (!(use.equals("encoded") || use.equals("literal")))
            throw new IllegalArgumentException("'use' should be 'encoded' or 'literal'.");

        // use와 style을 가져다가 넣어준다.
        emitter.setUse(use);
        emitter.setStyle(style);

        // The map already holds this service's package mappings, added in executeJava2Wsdl just
        // before this call; an empty map is not passed at all.
        if (packageMappings != null && !packageMappings.isEmpty())
            emitter.setNamespaceMap(packageMappings);
    }

    // 인터페이스들(SEI)에 관한 설정들을 jws.xml에서 읽어들여서 쓰기 편한형태인 emitter 멤버변수로 만들어 준다.
    private void fillJ2WEmitterInterfaceParam(Java2WsdlEmitter emitter, InterfaceType intf)
            throws ClassNotFoundException {

        // SEI 클래스를 로딩할 클래스로더를 등록한다.
        if (classLoader != null) {
            // Registers the configured class loader for the endpoint interface class name before
            // setCls asks the emitter to load that class.
            ClassUtils.setClassLoader(intf.getEndpointInterfaceClass(), classLoader);
        }

        // SEI 가 있는지 체크해본다. 있으면 셋팅
        String seiName = intf.getEndpointInterfaceClass().trim();
        // A missing class is rethrown as a ClassNotFoundException whose message names the class
        // and the config file; the original exception is not chained.
        try {
            emitter.setCls(seiName);
        } catch (ClassNotFoundException e) {
            throw new ClassNotFoundException("[ERROR] cannot find class '" + seiName + "'. "
                    + "Check if a java class specified in 'endpoint-interface-class' element in " + "'" + configFilePath
                    + "' " + "exists in the classpath.");
        }

        // ------------------Port Type name handling
        // endpoint-interface-class 에 대한 porttype name을 가져다가 넣어준다.
        String portTypeName = intf.getWsdlPortTypeName();
        // A configured port type name is passed to the emitter; otherwise the simple class name is
        // computed only locally, for the default binding name below. For "com.ex.Hello" that gives
        // "Hello"; a name without a dot is used whole, since lastIndexOf returns -1.
        if (portTypeName != null) {
            emitter.setPortTypeName(portTypeName);
        } else
            portTypeName = seiName.substring(seiName.lastIndexOf(".") + 1);

        // --------------------Port name handling
        String portName = intf.getWsdlPortName();
        // Default port name is the simple class name plus "Port", e.g. "HelloPort" for
        // "com.ex.Hello".
        if (portName == null) {
            int pos = seiName.lastIndexOf('.');
            portName = seiName.substring(pos + 1) + "Port";
        }

        emitter.setServicePortName(portName);

        // ----------------Binding Name handling
        String bindingName = intf.getWsdlBindingName();
        // Default binding name is the port type name plus "SoapBinding": "HelloSoapBinding" by
        // default, or "HelloPTSoapBinding" when wsdl-port-type-name is "HelloPT".
        if (bindingName == null) {
            bindingName = portTypeName + "SoapBinding";
        }

        emitter.setBindingName(bindingName);
        // Replaces the service-level placeholder location for each interface, so every interface
        // ends with this same value.
        emitter.setLocationUrl("REPLACE_WITH_ACTUAL_URL");

        fillJ2WEmitterOperationMapping(emitter, intf);
    }

    // 인터페이스가 가진 개별 메서드들을 셋팅해준다.
    private void fillJ2WEmitterOperationMapping(Java2WsdlEmitter emitter, InterfaceType intf) {

        // One OperationMapping per configured operation, in list order, with Java method name,
        // WSDL name, one-way flag and SOAP action copied as given before parameters and return are
        // filled in.
        List operations = intf.getOperation();

        List operMappings = new ArrayList();
        for (Iterator i = operations.iterator(); i.hasNext();) {
            OperationType operation = (OperationType) i.next();

            OperationMapping operMapping = new OperationMapping();

            operMapping.setJavaName(operation.getJavaMethodName());

            operMapping.setWsdlName(operation.getWsdlName());

            operMapping.setOneWay(operation.getOneWay());

            operMapping.setSoapAction(operation.getSoapAction());

            fillJ2WEmitterParameterMapping(operMapping, operation);
            fillJ2WEmitterReturnMapping(operMapping, operation);

            operMappings.add(operMapping);
        }

        // With no operations configured, setOperationMapping is not called, leaving whatever the
        // reused emitter already holds from an earlier interface of the same service.
        if (operMappings.size() > 0)
            emitter.setOperationMapping(operMappings);
    }

    // 개별 메서드에 대한 파라미터 설정
    private void fillJ2WEmitterParameterMapping(OperationMapping operMapping, OperationType operType) {

        // Parameters are mapped in configuration order, one ParameterMapping each, with the class
        // name and WSDL name copied unchanged.
        List paramTypes = operType.getParameter();
        List paramMappings = new ArrayList();
        for (Iterator i = paramTypes.iterator(); i.hasNext();) {

            ParameterType paramType = (ParameterType) i.next();
            ParameterMapping paramMapping = new ParameterMapping();

            paramMapping.setJavaClassFQCN(paramType.getClassName());

            paramMapping.setWsdlName(paramType.getWsdlName());

            // mode: 0 = IN, 1 = OUT, 2 = INOUT
            String mode = (paramType.getMode() != null) ? paramType.getMode().value() : null;
            if (mode != null) {
                if (mode.equals("IN")) {
                    paramMapping.setMode(0);
                } else if (mode.equals("INOUT")) {
                    paramMapping.setMode(2);
                } else if (mode.equals("OUT")) {
                    paramMapping.setMode(1);
                }
            }

            // location: 0 = body, 1 = header, 2 = attachment
            String location = (paramType.getLocation() != null) ? paramType.getLocation().value() : null;
            if (location != null) {
                if (location.equals("header")) {
                    paramMapping.setLocation(1);
                } else if (location.equals("body")) {
                    paramMapping.setLocation(0);
                } else if (location.equals("attachment")) {
                    paramMapping.setLocation(2);
                }
            }

            String mimeType = paramType.getMimeType();
            // A MIME type implies attachment only when no location was configured: a MIME type
            // with no location gives 2, while location "header" with a MIME type stays 1.
            if (mimeType != null) {
                paramMapping.setMimeType(mimeType);
                if (location == null)
                    paramMapping.setLocation(2);
            }

            paramMappings.add(paramMapping);
        }

        // An operation without parameters gets no parameter mapping list at all.
        if (paramMappings.size() > 0)
            operMapping.setParameterMappings(paramMappings);
    }

    // 개별 메서드에 대한 리턴값 설정
    private void fillJ2WEmitterReturnMapping(OperationMapping operMapping, OperationType operType) {
        // No return element means no ReturnMapping is set on the operation.
        ReturnType returnType = operType.getReturn();
        if (returnType == null)
            return;
        ReturnMapping returnMapping = new ReturnMapping();

        returnMapping.setWsdlName(returnType.getWsdlName());

        // location: 0 = body, 1 = header, 2 = attachment
        String location = (returnType.getLocation() != null) ? returnType.getLocation().value() : null;
        if (location != null) {
            if (location.equals("header")) {
                returnMapping.setLocation(1);
            } else if (location.equals("body")) {
                returnMapping.setLocation(0);
            } else if (location.equals("attachment")) {
                returnMapping.setLocation(2);
            }
        }

        String mimeType = returnType.getMimeType();
        // Same MIME rule as for parameters: attachment (2) only when the location was left unset.
        if (mimeType != null) {
            returnMapping.setMimeType(mimeType);
            if (location == null)
                returnMapping.setLocation(2);
        }

        operMapping.setReturnMapping(returnMapping);
    }

    // getter, setter--------------------------------------------------------------------
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public String getDestDir() {
        return destDir;
    }

    /**
     * A null directory is replaced by "." when either execute method runs.
     */
    public void setDestDir(String destDir) {
        this.destDir = destDir;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    // utility functions---------------------------------------------------------------
    // 파일을 파싱하여서 WebservicesConfigType 객체로 만들어 준다.
    private WebServicesConfigType unmarshalConfigFile(String configFilePath) throws JAXBException, IOException {

        logger.isLoggable(Level.FINER);

        // A new unmarshaller is made from the shared jeus context on each call.
        Unmarshaller um = jeusContext.createUnmarshaller();
        File cfgFile = new File(configFilePath);

        // A missing file fails with FileNotFoundException showing the canonical path, before any
        // parsing is attempted.
        if (!cfgFile.exists()) {
            throw new FileNotFoundException("cannot find service configuration file : " + cfgFile.getCanonicalPath());
        }

        // The root is unmarshalled as a JAXBElement and its value cast, so a file whose root
        // element maps to another type fails with ClassCastException.
        return (WebServicesConfigType) ((JAXBElement) um.unmarshal(cfgFile)).getValue();
    }

    public String getConfigFilePath() {
        return configFilePath;
    }

    public void setConfigFilePath(String configFilePath) {
        this.configFilePath = configFilePath;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Takes effect only through execute(); execute(ServiceConfigType) never reads it.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    /*
     * The following is for the JEUS enhanced Web Service
     */

    private void buildJSR109(String destDir, String mappingFile, String wsdlFile, ServiceConfigType service,
                             Definition wsdlDef) {

        // 첫 번째 InterfaceType 의 service-impl-bean 설정으로 배치 기술자들을 생성한다.
        InterfaceType interfaceType = service.getInterface().iterator().next();
        // Without a service-impl-bean only the WSDL and mapping files exist after the run; no
        // descriptor is written.
        ServiceImplBeanType serviceImplBeanType = interfaceType.getServiceImplBean();

        // webservices.xml is written first because its result decides the endpoint kind: true when
        // a port was processed and the first interface has an ejb-name, which wins over a
        // servlet-name. EJB endpoints then get ejb-jar.xml, the rest get web.xml and
        // jeus-web-dd.xml, and jeus-webservices-dd.xml comes last for both.
        if (serviceImplBeanType != null) {
            // webservices.xml
            boolean isEJBEndpoint = writeWebservicesXml(service.getServiceName(), destDir, mappingFile, wsdlFile,
                    interfaceType, wsdlDef);

            if (isEJBEndpoint) // build Ejb App
                writeEJBDd(destDir, interfaceType);
            else { // build Web APP
                // web.xml
                writeWEBAppDd(destDir, interfaceType.getServiceImplBean());
                // jeus-web-dd.xml
                writeWEBExtDd(destDir, interfaceType.getServiceImplBean());
            }
            // jeus-webservices-dd.xml
            writeJEUSWSDd(destDir, isEJBEndpoint, service.getServiceName(), interfaceType);

        }

    }

    /**
     * Adds one service entry to jeus-webservices-dd.xml in destDir after reading the existing
     * file; a file that cannot be read is replaced by a fresh descriptor, and any failure is only
     * printed.
     */
    private void writeJEUSWSDd(String destDir, boolean isEJBEndpoint, String serviceNameFromConfig,
                               InterfaceType interfaceType) {
        String contextPathFromConfig = interfaceType.getServiceImplBean().getContextPath();
        String endpointUrlFromConfig = interfaceType.getServiceImplBean().getEndpointUrl();

        try {
            JeusWebservicesDdType jeusWSDD = null;
            File file = new File(destDir + "/jeus-webservices-dd.xml");
            if (file.exists()) {
                Unmarshaller unmarshaller = jeusContext.createUnmarshaller();
                try {
                    jeusWSDD = (JeusWebservicesDdType) JAXBIntrospector.getValue(unmarshaller.unmarshal(file));
                } catch (Exception e) {
                    jeusWSDD = new ObjectFactory().createJeusWebservicesDdType();
                }
            } else
                jeusWSDD = new ObjectFactory().createJeusWebservicesDdType();

            // Only EJB endpoints record a context path here, with one leading slash removed:
            // "/hello" becomes "hello" and "//hello" becomes "/hello". Web endpoints get their
            // context path through jeus-web-dd.xml instead.
            if (isEJBEndpoint && contextPathFromConfig != null && !contextPathFromConfig.equals("")) {
                if (contextPathFromConfig.startsWith("/"))
                    contextPathFromConfig = contextPathFromConfig.replaceFirst("/", "");
                jeusWSDD.setEjbContextPath(contextPathFromConfig);
            }

            // A new service entry is appended on every run, so running twice against the same
            // destDir leaves two entries with the same description name.
            List serviceList = jeusWSDD.getService();
            ServiceType serviceType = new ObjectFactory().createServiceType();
            serviceType.setWebserviceDescriptionName(serviceNameFromConfig);
            PortType portType = new ObjectFactory().createPortType();
            // The fixed name "Port1" matches the name writeWebservicesXml gives the first port of
            // each WSDL service.
            portType.setPortComponentName("Port1");
            // EJB endpoint URLs get a leading slash when missing: "HelloWS" becomes "/HelloWS".
            if (isEJBEndpoint && endpointUrlFromConfig != null && !endpointUrlFromConfig.equals("")) {
                if (!endpointUrlFromConfig.startsWith("/"))
                    endpointUrlFromConfig = "/" + endpointUrlFromConfig;
                portType.setEjbEndpointUrl(endpointUrlFromConfig);
            }

            serviceType.getPort().add(portType);
            serviceList.add(serviceType);

            Marshaller marshaller = jeusContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshalToFile(marshaller, new ObjectFactory().createJeusWebservicesDd(jeusWSDD), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes jeus-web-dd.xml with the web endpoint's context path; with no context path configured
     * the file is neither read nor written.
     */
    private void writeWEBExtDd(String destDir, ServiceImplBeanType serviceImplBean) {
        String contextPathFromConfig = serviceImplBean.getContextPath();
        if (contextPathFromConfig == null || contextPathFromConfig.equals("")) {
            return;
        } else {
            // "hello" becomes "/hello"; a value already starting with "/" is kept as is.
            if (!contextPathFromConfig.startsWith("/"))
                contextPathFromConfig = "/" + contextPathFromConfig;
        }

        try {
            ContextType jeusWebDD = null;

            File file = new File(destDir + "/jeus-web-dd.xml");
            if (file.exists()) {
                Unmarshaller unmarshaller = jeusContext.createUnmarshaller();
                try {
                    jeusWebDD = (ContextType) JAXBIntrospector.getValue(unmarshaller.unmarshal(file));
                } catch (Exception e) {
                    jeusWebDD = new ObjectFactory().createContextType();
                }
            } else
                jeusWebDD = new ObjectFactory().createContextType();

            // Only the context path is replaced; any other settings read from an existing file are
            // marshalled back as read.
            jeusWebDD.setContextPath(contextPathFromConfig);

            Marshaller marshaller = jeusContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshalToFile(marshaller, new ObjectFactory().createJeusWebDd(jeusWebDD), file);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the servlet and its mapping into web.xml in destDir, starting a new document when the
     * file is absent or unreadable, and sets version 2.4 either way.
     */
    private void writeWEBAppDd(String destDir, ServiceImplBeanType serviceImplBean) {

        try {

            WebAppType webDD = null;

            File file = new File(destDir + "/web.xml");
            if (file.exists()) {
                Unmarshaller unmarshaller = j2eeContext.createUnmarshaller();
                try {
                    webDD = (WebAppType) JAXBIntrospector.getValue(unmarshaller.unmarshal(file));
                } catch (Exception e) {
                    webDD = new jeus.xml.binding.j2ee.ObjectFactory().createWebAppType();
                }
            } else
                webDD = new jeus.xml.binding.j2ee.ObjectFactory().createWebAppType();

            webDD.setVersion("2.4");
            List decs = webDD.getDescriptionAndDisplayNameAndIcon();

            boolean isSetServletMapping = false;
            boolean isSetServlet = false;

            // The endpoint URL defaults to "/" plus the servlet name, e.g. "/HelloServlet"; a
            // configured "hello" becomes "/hello".
            String endpointUrlFromConfig = serviceImplBean.getEndpointUrl();
            if (endpointUrlFromConfig == null)
                endpointUrlFromConfig = "/" + serviceImplBean.getServletName();
            if (endpointUrlFromConfig != null && !endpointUrlFromConfig.startsWith("/"))
                endpointUrlFromConfig = "/" + endpointUrlFromConfig;

            String servletNameFromConfig = serviceImplBean.getServletName();
            String serviceImplBeanName = serviceImplBean.getEndpointImplementationClass();

            for (int i = 0; i < decs.size(); i++) {
                // The list holds JAXBElements; servlets and mappings are their values.
                Object dec = (decs.get(i) instanceof JAXBElement) ? ((JAXBElement) decs.get(i)).getValue() : decs.get(i);
                // An existing mapping for the same servlet name gets the URL added as one more
                // url-pattern; its earlier patterns stay, so a rerun with the same URL adds it a
                // second time.
                if (dec instanceof ServletMappingType) {
                    ServletMappingType servletMapping = (ServletMappingType) dec;
                    String existingServletname = servletMapping.getServletName().getValue();
                    if (existingServletname.equals(servletNameFromConfig)) {
                        UrlPatternType urlPattern = new jeus.xml.binding.j2ee.ObjectFactory().createUrlPatternType();
                        urlPattern.setValue(endpointUrlFromConfig);

                        servletMapping.getUrlPattern().add(urlPattern);
                        isSetServletMapping = true;
                    }
                }
                // An existing servlet with the same name gets its class replaced by the endpoint
                // implementation class and load-on-startup set to 1, keeping its other settings.
                if (dec instanceof ServletType) {
                    ServletType servlet = (ServletType) dec;
                    String existingServletname = servlet.getServletName().getValue();
                    if (existingServletname.equals(servletNameFromConfig)) {
                        FullyQualifiedClassType fqc = new jeus.xml.binding.j2ee.ObjectFactory()
                                .createFullyQualifiedClassType();
                        fqc.setValue(serviceImplBeanName);
                        servlet.setServletClass(fqc);
                        servlet.setLoadOnStartup("1");
                        isSetServlet = true;
                    }
                }

            }

            // Added only when no existing servlet matched, wrapped as a servlet element in
            // JAVAEE_NS so it marshals like the entries read from the file.
            if (!isSetServlet) {
                ServletType servlet = new jeus.xml.binding.j2ee.ObjectFactory().createServletType();
                ServletNameType servletName = new jeus.xml.binding.j2ee.ObjectFactory().createServletNameType();
                servletName.setValue(servletNameFromConfig);
                FullyQualifiedClassType fqc = new jeus.xml.binding.j2ee.ObjectFactory()
                        .createFullyQualifiedClassType();
                fqc.setValue(serviceImplBeanName);
                servlet.setServletName(servletName);
                servlet.setServletClass(fqc);

                servlet.setLoadOnStartup("1");
                decs.add(new JAXBElement(new QName(JAVAEE_NS, "servlet"), ServletType.class, servlet));
            }

            // Likewise a new servlet-mapping is added only when none matched, carrying the servlet
            // name and the single endpoint URL.
            if (!isSetServletMapping) {
                ServletMappingType servletMapping = new jeus.xml.binding.j2ee.ObjectFactory()
                        .createServletMappingType();
                ServletNameType servletName = new jeus.xml.binding.j2ee.ObjectFactory().createServletNameType();
                servletName.setValue(servletNameFromConfig);

                UrlPatternType urlPattern = new jeus.xml.binding.j2ee.ObjectFactory().createUrlPatternType();
                urlPattern.setValue(endpointUrlFromConfig);

                servletMapping.setServletName(servletName);
                servletMapping.getUrlPattern().add(urlPattern);

                decs.add(new JAXBElement(new QName(JAVAEE_NS, "servlet-mapping"), ServletMappingType.class,
                        servletMapping));
            }

            Marshaller marshaller = j2eeContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshalToFile(marshaller, new jeus.xml.binding.j2ee.ObjectFactory().createWebApp(webDD), file);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds or updates the session bean for the EJB endpoint in ejb-jar.xml in destDir; any failure
     * is only printed.
     */
    private void writeEJBDd(String destDir, InterfaceType interfaceType) {
        ServiceImplBeanType serviceImplBean = interfaceType.getServiceImplBean();
        try {

            EjbJarType ejbDD = null;

            File file = new File(destDir + "/ejb-jar.xml");
            if (file.exists()) {
                Unmarshaller unmarshaller = j2eeContext.createUnmarshaller();
                try {
                    ejbDD = (EjbJarType) JAXBIntrospector.getValue(unmarshaller.unmarshal(file));
                } catch (Exception e) {
                    ejbDD = null;
                }
            }
            // An unreadable file is treated like a missing one: the fresh document takes the
            // ejb-name as its display name and version 2.1.
            if (ejbDD == null) {
                ejbDD = new jeus.xml.binding.j2ee.ObjectFactory().createEjbJarType();
                DisplayNameType displayname = new jeus.xml.binding.j2ee.ObjectFactory().createDisplayNameType();
                displayname.setValue(interfaceType.getServiceImplBean().getEjbName());
                ejbDD.getDisplayName().add(displayname);
                ejbDD.setVersion("2.1");
            }

            EnterpriseBeansType beans = ejbDD.getEnterpriseBeans();

            // enterprise-beans is created when the document has none, so the bean list below can
            // be appended to.
            if (beans == null) {
                beans = new jeus.xml.binding.j2ee.ObjectFactory().createEnterpriseBeansType();
                ejbDD.setEnterpriseBeans(beans);
            }

            List beanList = beans.getSessionOrEntityOrMessageDriven();
            boolean isDone = false;
            SessionBeanType session = null;
            // Every session bean whose ejb-name matches is updated, not just the first: its
            // service-endpoint becomes the SEI class and its session type Stateless, while its
            // ejb-class and transaction type stay as read. Entity and message-driven entries are
            // skipped.
            for (int i = 0; i < beanList.size(); i++) {

                if (beanList.get(i) instanceof SessionBeanType) {
                    session = (SessionBeanType) beanList.get(i);
                    if (session.getEjbName().getValue().equals(serviceImplBean.getEjbName())) {
                        FullyQualifiedClassType fqct = new jeus.xml.binding.j2ee.ObjectFactory()
                                .createFullyQualifiedClassType();
                        fqct.setValue(interfaceType.getEndpointInterfaceClass());
                        session.setServiceEndpoint(fqct);
                        SessionTypeType sessionType = new jeus.xml.binding.j2ee.ObjectFactory()
                                .createSessionTypeType();
                        sessionType.setValue("Stateless");
                        session.setSessionType(sessionType);

                        isDone = true;
                    }
                }
            }

            // With no match, a new Stateless, container-managed session bean is appended, named
            // after ejb-name, with the SEI as service endpoint and the endpoint implementation
            // class as ejb-class.
            if (!isDone) {
                session = new jeus.xml.binding.j2ee.ObjectFactory().createSessionBeanType();
                List displayNameList = session.getDisplayName();
                DisplayNameType displayname = new jeus.xml.binding.j2ee.ObjectFactory().createDisplayNameType();
                displayname.setValue(serviceImplBean.getEjbName());
                displayNameList.add(displayname);
                EjbNameType ejbName = new jeus.xml.binding.j2ee.ObjectFactory().createEjbNameType();
                ejbName.setValue(serviceImplBean.getEjbName());
                session.setEjbName(ejbName);

                FullyQualifiedClassType fqct = new jeus.xml.binding.j2ee.ObjectFactory()
                        .createFullyQualifiedClassType();
                fqct.setValue(interfaceType.getEndpointInterfaceClass());
                session.setServiceEndpoint(fqct);

                EjbClassType ejbClass = new jeus.xml.binding.j2ee.ObjectFactory().createEjbClassType();
                ejbClass.setValue(serviceImplBean.getEndpointImplementationClass());
                session.setEjbClass(ejbClass);

                SessionTypeType sessionType = new jeus.xml.binding.j2ee.ObjectFactory().createSessionTypeType();
                sessionType.setValue("Stateless");
                session.setSessionType(sessionType);

                TransactionTypeType transactionType = new jeus.xml.binding.j2ee.ObjectFactory()
                        .createTransactionTypeType();
                transactionType.setValue("Container");
                session.setTransactionType(transactionType);

                beanList.add(session);
            }

            Marshaller marshaller = j2eeContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshalToFile(marshaller, new jeus.xml.binding.j2ee.ObjectFactory().createEjbJar(ejbDD), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a fresh webservices.xml with version 1.1 and one description named after the service,
     * replacing any existing file, and returns whether the endpoint is an EJB.
     */
    private boolean writeWebservicesXml(String serviceName, String destDir, String mappingFile, String wsdlFile,
                                        InterfaceType interfaceType, Definition wsdlDef) {

        boolean isEJBEndpoint = false;
        try {
            Marshaller marshaller = j2eeContext.createMarshaller();
            File file = new File(destDir + "/webservices.xml");
            WebservicesType webserviceDD = new jeus.xml.binding.j2ee.ObjectFactory().createWebservicesType();
            webserviceDD.setVersion("1.1");
            WebserviceDescriptionType webserviceDescriptionType = new jeus.xml.binding.j2ee.ObjectFactory()
                    .createWebserviceDescriptionType();
            List webserviceDescs = webserviceDD.getWebserviceDescription();
            webserviceDescs.add(webserviceDescriptionType);
            jeus.xml.binding.j2ee.String webserviceDescName = new jeus.xml.binding.j2ee.ObjectFactory().createString();

            PathType jaxrpcMappingPath = new jeus.xml.binding.j2ee.ObjectFactory().createPathType();

            PathType wsdlPath = new jeus.xml.binding.j2ee.ObjectFactory().createPathType();

            webserviceDescName.setValue(serviceName);
            webserviceDescriptionType.setWebserviceDescriptionName(webserviceDescName);
            List portComponentList = webserviceDescriptionType.getPortComponent();

            // One port component is built for every port of every service in the emitted WSDL
            // definition, in the iteration order of their maps.
            for (Iterator syit = wsdlDef.getServices().values().iterator(); syit.hasNext();) {
                Service wsdlService = (Service) syit.next();

                // The counter restarts for each WSDL service, so components are named Port1, Port2
                // and so on within a service; two services would both yield a Port1.
                int j = 0;
                for (Iterator pit = wsdlService.getPorts().values().iterator(); pit.hasNext(); ) {
                    Port port = (Port) pit.next();
                    PortComponentType portComponent = new jeus.xml.binding.j2ee.ObjectFactory()
                            .createPortComponentType();
                    portComponentList.add(portComponent);

                    jeus.xml.binding.j2ee.String jeusString = new jeus.xml.binding.j2ee.ObjectFactory().createString();

                    jeusString.setValue("Port" + (j + 1));
                    portComponent.setPortComponentName(jeusString);
                    XsdQNameType qNametype = new jeus.xml.binding.j2ee.ObjectFactory().createXsdQNameType();
                    // The wsdl-port QName takes its namespace from the WSDL service and its local
                    // part from the port name.
                    qNametype.setValue(new QName(wsdlService.getQName().getNamespaceURI(), port.getName()));
                    portComponent.setWsdlPort(qNametype);

                    FullyQualifiedClassType seiClassType = new jeus.xml.binding.j2ee.ObjectFactory()
                            .createFullyQualifiedClassType();
                    // Every port gets the same endpoint interface class and its own copies of all
                    // the interface's handlers.
                    seiClassType.setValue(interfaceType.getEndpointInterfaceClass());

                    portComponent.setServiceEndpointInterface(seiClassType);

                    // Each configured handler is converted to the j2ee type with its class, name,
                    // SOAP headers, SOAP roles and init params copied in order.
                    Iterator handlerIter = interfaceType.getHandler().iterator();

                    while (handlerIter.hasNext()) {
                        PortComponentHandlerType handlerType = (PortComponentHandlerType) handlerIter.next();

                        List j2eeHandlerList = portComponent.getHandler();

                        HandlerType j2eeHandler = new jeus.xml.binding.j2ee.ObjectFactory().createHandlerType();

                        FullyQualifiedClassType handlerClassType = new jeus.xml.binding.j2ee.ObjectFactory()
                                .createFullyQualifiedClassType();
                        handlerClassType.setValue(handlerType.getHandlerClass());
                        j2eeHandler.setHandlerClass(handlerClassType);

                        jeus.xml.binding.j2ee.String handlerNameString = new jeus.xml.binding.j2ee.ObjectFactory()
                                .createString();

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

                            jeus.xml.binding.j2ee.String roleString = new jeus.xml.binding.j2ee.ObjectFactory()
                                    .createString();
                            roleString.setValue(soapRole);
                            j2eeSoapRoleList.add(roleString);
                        }

                        Iterator initParamIter = handlerType.getInitParam().iterator();
                        List j2eeInitParamList = j2eeHandler.getInitParam();
                        while (initParamIter.hasNext()) {
                            ParamValueType paramValue = (ParamValueType) initParamIter.next();
                            jeus.xml.binding.j2ee.ParamValueType j2eeParamValueType = new jeus.xml.binding.j2ee.ObjectFactory()
                                    .createParamValueType();

                            jeus.xml.binding.j2ee.String paramNameString = new jeus.xml.binding.j2ee.ObjectFactory()
                                    .createString();

                            paramNameString.setValue(paramValue.getParamName());
                            j2eeParamValueType.setParamName(paramNameString);

                            XsdStringType j2eeXsdString = new jeus.xml.binding.j2ee.ObjectFactory()
                                    .createXsdStringType();
                            j2eeXsdString.setValue(paramValue.getParamValue());
                            j2eeParamValueType.setParamValue(j2eeXsdString);

                            j2eeInitParamList.add(j2eeParamValueType);
                        }
                        j2eeHandlerList.add(j2eeHandler);
                    }

                    jeus.xml.binding.j2ee.ServiceImplBeanType serviceImplBeantype = new jeus.xml.binding.j2ee.ObjectFactory()
                            .createServiceImplBeanType();
                    // ejb-name takes precedence: when both names are set the port links to the EJB
                    // and the endpoint counts as EJB.
                    String ejbName = interfaceType.getServiceImplBean().getEjbName();
                    String servletName = interfaceType.getServiceImplBean().getServletName();
                    if (ejbName != null) {
                        EjbLinkType ejbLinkType = new jeus.xml.binding.j2ee.ObjectFactory().createEjbLinkType();
                        ejbLinkType.setValue(ejbName);
                        serviceImplBeantype.setEjbLink(ejbLinkType);
                        isEJBEndpoint = true;
                    } else if (servletName != null) {
                        ServletLinkType servletLinkType = new jeus.xml.binding.j2ee.ObjectFactory()
                                .createServletLinkType();
                        servletLinkType.setValue(servletName);
                        serviceImplBeantype.setServletLink(servletLinkType);
                    } else {
                        // This is thrown inside the try and passed on by the catch at the end of
                        // the method. webservices.xml is then not written, and no other descriptor
                        // is built.
                        throw new IllegalArgumentException(
                                "'servlet-name' or 'ejb-name' should be set to build service-implementation related artifacts.");
                    }

                    portComponent.setServiceImplBean(serviceImplBeantype);

                    j++;
                }

            }

            // Paths depend on the endpoint kind: for "Hello.wsdl" and "Hello-mapping.xml" an EJB
            // gives "META-INF/wsdl/Hello.wsdl" and "META-INF/Hello-mapping.xml", a web endpoint
            // the same under WEB-INF. With no ports in the definition isEJBEndpoint stays false
            // and the WEB-INF form is used.
            if (isEJBEndpoint) {
                wsdlPath.setValue("META-INF/wsdl/" + wsdlFile);
                jaxrpcMappingPath.setValue("META-INF/" + mappingFile);
            } else {
                wsdlPath.setValue("WEB-INF/wsdl/" + wsdlFile);
                jaxrpcMappingPath.setValue("WEB-INF/" + mappingFile);
            }
            webserviceDescriptionType.setWsdlFile(wsdlPath);
            webserviceDescriptionType.setJaxrpcMappingFile(jaxrpcMappingPath);
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshalToFile(marshaller, new jeus.xml.binding.j2ee.ObjectFactory().createWebservices(webserviceDD), file);

        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }

        return isEJBEndpoint;
    }

    /**
     * Writes the descriptor to the file; it is marshalled in memory first, so a failure leaves an
     * existing file as it was.
     */
    private static void marshalToFile(Marshaller marshaller, JAXBElement descriptor, File file)
            throws JAXBException, IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        marshaller.marshal(descriptor, buffer);
        // The file is opened, and so truncated, only after marshalling succeeded; the stream is
        // closed even when the write fails.
        FileOutputStream out = new FileOutputStream(file);
        try {
            buffer.writeTo(out);
        } finally {
            out.close();
        }
    }
}

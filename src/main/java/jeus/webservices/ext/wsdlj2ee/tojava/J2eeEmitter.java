/*
 * Drives Axis's WSDL-to-Java generation and adds JAX-RPC mapping support, both for reading an
 * existing mapping and for writing a new one. run loads the mapping once, from a path or else from
 * a stream, into a JaxRpcMapper. It merges the mapper's namespace-to-package entries into the
 * emitter's namespace map and sets nowrap from the mapping before the base emitter generates; with
 * doNotGenerate set, output goes to a scratch directory that is deleted afterwards. While
 * generating, the mapper shapes the symbol table chosen in createSymbolTable and answers the
 * class- and field-name hooks. The caller must then call postRun, which may write a mapping file
 * (plus web or ejb descriptors when ddgen is set), compile the generated sources and delete them.
 */
package jeus.webservices.ext.wsdlj2ee.tojava;

import com.ibm.wsdl.extensions.soap.SOAPAddressImpl;
import org.apache.axis.Constants;
import org.apache.axis.components.compiler.CompilerError;
import org.apache.axis.components.compiler.CompilerFactory;
import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.ContainedAttribute;
import org.apache.axis.wsdl.symbolTable.ElementDecl;
import org.apache.axis.wsdl.symbolTable.MessageEntry;
import org.apache.axis.wsdl.symbolTable.Parameter;
import org.apache.axis.wsdl.symbolTable.Parameters;
import org.apache.axis.wsdl.symbolTable.PortTypeEntry;
import org.apache.axis.wsdl.symbolTable.ServiceEntry;
import org.apache.axis.wsdl.symbolTable.SymTabEntry;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.symbolTable.Type;
import org.apache.axis.wsdl.toJava.Emitter;
import org.apache.axis.wsdl.toJava.GeneratedFileInfo;
import org.apache.axis.wsdl.toJava.JavaBindingWriter;
import org.apache.axis.wsdl.toJava.JavaGeneratorFactory;
import org.apache.axis.wsdl.toJava.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;

import javax.wsdl.Binding;
import javax.wsdl.Fault;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import jeus.util.JeusException;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_Webservices;
import jeus.webservices.ext.wsdlj2ee.symboltable.J2eeSymbolTable;
import jeus.webservices.ext.wsdlj2ee.util.ToolProviderCompiler;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.webservices.utils.CompilerUtils;
import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.j2ee.ExceptionMappingType;
import jeus.xml.binding.j2ee.FullyQualifiedClassType;
import jeus.xml.binding.j2ee.JavaWsdlMappingType;
import jeus.xml.binding.j2ee.JavaXmlTypeMappingType;
import jeus.xml.binding.j2ee.MethodParamPartsMappingType;
import jeus.xml.binding.j2ee.PackageMappingType;
import jeus.xml.binding.j2ee.PortMappingType;
import jeus.xml.binding.j2ee.ServiceEndpointInterfaceMappingType;
import jeus.xml.binding.j2ee.ServiceEndpointMethodMappingType;
import jeus.xml.binding.j2ee.ServiceInterfaceMappingType;
import jeus.xml.binding.j2ee.VariableMappingType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.j2ee.WsdlMessageMappingType;
import jeus.xml.binding.j2ee.WsdlReturnValueMappingType;
import jeus.xml.binding.j2ee.XsdAnyURIType;
import jeus.xml.binding.j2ee.XsdQNameType;
import jeus.xml.binding.webservicesHelper.EjbJarXmlBindingHelper;
import jeus.xml.binding.webservicesHelper.JaxRpcMappingBindingHelper;
import jeus.xml.binding.webservicesHelper.WebXmlBindingHelper;
import jeus.xml.binding.webservicesHelper.WebservicesPair;
import jeus.xml.binding.webservicesHelper.WebservicesXmlBindingHelper;

/**
 * A utility class for going from XML to Java.
 * 
 */

public class J2eeEmitter extends Emitter {
    private static final String JAX_RPC_MAPPING_FILE_SUFFIX = "-mapping.xml";

    /**
     * Shared by every instance; each log call is guarded by isLoggable, so nothing is logged and
     * no message is formatted when that level is off.
     */
    protected static final JeusLogger logger =
        (JeusLogger) JeusLogger.getLogger("jeus.webservices.wsdl");

    /** Property by which Axis chooses the compiler of generated sources. */
    private static final String AXIS_COMPILER_PROPERTY = "axis.Compiler";

    // Axis's own compiler fails on this runtime; every site that compiles generated sources
    // creates an emitter first, so the platform compiler is chosen here unless one is set.
    static {
        // Runs once, when the class is first loaded, and leaves any axis.Compiler value already
        // set (for example with -D on the command line) untouched; compileGeneratedFiles later
        // asks CompilerFactory for its compiler.
        if (System.getProperty(AXIS_COMPILER_PROPERTY) == null)
            System.setProperty(AXIS_COMPILER_PROPERTY, ToolProviderCompiler.class.getName());
    }

    /**
     * Modes of generation: GEN_WEB_WEBSERVIES - web tier; GEN_EJB_WEBSERVIES
     * ejb tier
     */
    public static final int GEN_WEB_WEBSERVIES = 1;
    public static final int GEN_EJB_WEBSERVIES = 2;

    /**
     * Defaults to the web tier (1); this class only stores the value and returns it from
     * getBackendMode.
     */
    private int backendMode = GEN_WEB_WEBSERVIES;

    /** Flag to keep the generated java files */
    private boolean keepGenerated = true;

    /** Flag to compile the generated java files */
    private boolean doCompile = true;

    /** Classpath needed to compile the generated java files */
    private String compileClasspath = null;

    /** ClassLoader */
    private ClassLoader classLoader = null;

    /** JAXRPC mapping file */
    private String jaxRpcMappingFilePath;
    /**
     * Read only when jaxRpcMappingFilePath is null, and only by the loadJaxRpcMapping call that
     * creates the mapper; that call closes it whether the load succeeds or fails.
     */
    private InputStream mappingFileInputStream;
    /**
     * Null means no mapping applies: name hooks return null and createSymbolTable builds a plain
     * SymbolTable. Once non-null, loadJaxRpcMapping keeps it and reads neither path nor stream
     * again.
     */
    private JaxRpcMapper jaxRpcMapper;

    /**
     * Entry names of the archive being processed, as searched by existsInArchive; while null,
     * every lookup answers false.
     */
    private List filesInArchive = null;

    private WebservicesPair webservicesDDPair = null;

    private HashMap portComponent2Tie = null;

    private boolean forceSoapelementForPart = false;

    /** SOAP version in use */
    private String soapVersion = "11";

    /** output of jaxrpc mapping */
    private String outputJaxRpcMappingFile = null;

    /** whether this emitter runs during deployment */
    private boolean isDeploying = false;

    private JavaWsdlMappingType outputMapping = null;

    private HashMap portName2SEIMap = null;

    /**
     * When still null at postRun it is set to the output directory, so after postRun it holds the
     * directory the classes were compiled into.
     */
    private String classDestDir = null;

    private boolean isAnnotated = false;

    /**
     * A WSDL written from Java carries the address REPLACE_WITH_ACTUAL_URL until it is published;
     * the generated service keeps whatever address the port has.
     */
    public J2eeEmitter() {
        setAllowInvalidURL(true);
    }

    /**
     * Must be set before run to take effect; a non-null path takes priority over the stream, and
     * once a mapper exists a new path is ignored.
     */
    public void setJaxRpcMappingFilePath(String mappingFilePath) {
        this.jaxRpcMappingFilePath = mappingFilePath;
    }

    public String getJaxRpcMappingFilePath() {
        return this.jaxRpcMappingFilePath;
    }

    /**
     * Loads the mapping at most once per emitter. With neither path nor stream the mapper stays
     * null and nowrap is left as configured. A failed stream load resets the mapper to null and
     * lets the exception propagate. After any load the mapping's wrapped flag decides nowrap.
     */
    private void loadJaxRpcMapping() throws IOException {
        if (jaxRpcMapper == null) {
            jaxRpcMapper = new JaxRpcMapper();
            if (logger.isLoggable(JeusMessage_Webservices._0680_LEVEL)) {
                logger.log(JeusMessage_Webservices._0680_LEVEL, JeusMessage_Webservices._0680, 
                        this.jaxRpcMappingFilePath);
            }

            if (logger.isLoggable(JeusMessage_Webservices._0681_LEVEL)) {
                logger.log(JeusMessage_Webservices._0681_LEVEL, JeusMessage_Webservices._0681, 
                        this.jaxRpcMappingFilePath);
            }

            // The path wins: the stream is consulted only when no path was given.
            if (jaxRpcMappingFilePath == null) {
                if (logger.isLoggable(JeusMessage_Webservices._0682_LEVEL)) {
                    logger.log(JeusMessage_Webservices._0682_LEVEL, JeusMessage_Webservices._0682, 
                            mappingFileInputStream);
                }

                if (mappingFileInputStream == null) {
                    if (logger.isLoggable(JeusMessage_Webservices._0683_LEVEL)) {
                        logger.log(JeusMessage_Webservices._0683_LEVEL, JeusMessage_Webservices._0683);
                    }

                    // Returning here skips setNowrap, so the emitter's own nowrap setting stands
                    // and no mapper-based naming or symbol table is used.
                    jaxRpcMapper = null;
                    return;
                }

                // The flag lets the finally block tell success from an exception without catching
                // it, so the original exception reaches the caller unchanged.
                boolean loaded = false;
                try {
                    jaxRpcMapper.loadMappingFromInputStream(mappingFileInputStream);
                    loaded = true;
                } finally {
                    if (!loaded)
                        jaxRpcMapper = null;
                    // The stream is closed right after the load, so the emitter consumes it.
                    // Because the mapper is non-null after a successful load, the stream is
                    // never read a second time.
                    mappingFileInputStream.close();
                }
            } else {
                jaxRpcMapper.loadMappingFromDir(jaxRpcMappingFilePath);
            }
        }

        if (logger.isLoggable(JeusMessage_Webservices._0684_LEVEL)) {
            logger.log(JeusMessage_Webservices._0684_LEVEL, JeusMessage_Webservices._0684, 
                    new Boolean(jaxRpcMapper.hasJavaMethodWrapped()));
        }

        // Must happen before super.run, since createSymbolTable hands the current nowrap value to
        // the symbol table it builds; e.g. a mapping with wrapped Java methods gives nowrap false.
        setNowrap(!jaxRpcMapper.hasJavaMethodWrapped()); // true means
        // non-wrapped
    }

    /**
     * Run the WSDL2Java on the specified URI.
     * 
     * @param uri
     *        URI to run WSDL2Java on
     * @throws Exception
     *         if there is trouble
     */
    @Override
    public void run(String uri) throws Exception {
        // One default jaxrpc mapping file
        loadJaxRpcMapping();
        // Placed after the mapping load because it reads jaxRpcMapper; without a mapper it leaves
        // the namespace map unchanged.
        setupNStoPkgMapping();
        // With doNotGenerate off, generation writes straight into the configured output directory.
        if (!doNotGenerate) {
            super.run(uri);
            return;
        }

        // Nothing may be written below the output directory: generation goes to a scratch
        // directory, and the generated-file entries are moved to where the files would be.
        String outputDir = getOutputDir();
        // A fresh directory under the platform temporary directory; setOutputDir points the base
        // emitter at it for this run only.
        File scratch = java.nio.file.Files.createTempDirectory("wsdl2java").toFile();
        setOutputDir(scratch.getPath());
        try {
            super.run(uri);
        } finally {
            // Restored inside finally, so the emitter keeps the caller's directory even when
            // generation throws.
            setOutputDir(outputDir);
            // The trailing separator makes only entries inside the scratch tree match. E.g. with
            // scratch /tmp/w1 and output out, the entry /tmp/w1/p/B.java becomes p/B.java and then
            // out/p/B.java.
            String prefix = scratch.getPath() + File.separator;
            for (Iterator i = getGeneratedFileInfo().getList().iterator(); i.hasNext();) {
                GeneratedFileInfo.Entry entry = (GeneratedFileInfo.Entry) i.next();
                if (entry.fileName.startsWith(prefix)) {
                    String relative = entry.fileName.substring(prefix.length());
                    // With a null output directory the entry keeps only the path relative to the
                    // scratch root.
                    entry.fileName = (outputDir == null) ? relative : outputDir + File.separator + relative;
                }
            }
            // Deleted after the entries are rewritten, so the recorded names refer to
            // output-directory paths while the scratch files themselves are gone.
            deleteTree(scratch);
        }
    }

    /**
     * Depth-first removal: children go before their directory, because a non-empty directory
     * cannot be deleted. listFiles returns null for a plain file, which ends the recursion. The
     * results of delete are not checked.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++)
                deleteTree(children[i]);
        }
        file.delete();
    }

    /**********************************
     * Here we append the writer to create an output JaxRpcMapping File.
     **********************************/

    /**
     * Write out the JaxRpcMapping file into a file.
     */
    private void writeOutputJaxRpcMapping() throws JAXBException, IOException {
        // Builds one JavaWsdlMapping in passes: package mappings from the namespace map, type
        // mappings from the type index, then service, port, SEI, method and exception mappings
        // from every service entry. It then marshals the mapping to outputJaxRpcMappingFile. It
        // reads names the generator stored on symbol table entries, so it only works after run.
        JavaWsdlMappingType mapping = JaxRpcMappingBindingHelper.createJavaWsdlMapping();

        Set namespacesSet = namespaces.entrySet();
        Iterator iter = namespacesSet.iterator();
        while (iter.hasNext()) {
            Map.Entry element = (Map.Entry) iter.next();
            String namespace = (String) element.getKey();
            // The empty namespace and XML Schema namespaces get no package mapping; a null key is
            // not skipped and is passed on as is.
            if (namespace != null &&
                    (namespace.equals("") || Constants.isSchemaXSD(namespace)))
                continue;

            String packageName = (String) element.getValue();
            PackageMappingType packageType =
                JaxRpcMappingBindingHelper.createPackageMapping(packageName, namespace);
            JaxRpcMappingBindingHelper.addPackageMappingType(mapping, packageType);
        }

        // Write out Types
        Map typeMap = getSymbolTable().getTypeIndex();
        Set typeSet = typeMap.entrySet();
        Iterator iter1 = typeSet.iterator();
        while (iter1.hasNext()) {
            Map.Entry element = (Map.Entry) iter1.next();
            QName qName = (QName) element.getKey();
            Type type = (Type) element.getValue();

            // A missing marker counts as not a fault, so only types explicitly marked as
            // complex-type faults are left out below.
            Boolean isComplexTypeFault =
                (Boolean) type.getDynamicVar(JavaGeneratorFactory.COMPLEX_TYPE_FAULT);

            if (type.isGenerated() && 
                (isComplexTypeFault == null || !isComplexTypeFault.booleanValue())) {
                // Axis gives anonymous types a local part containing '>', e.g. >Order>item, and
                // such types are written as anonymous type mappings.
                boolean isAnonymous = qName.getLocalPart().indexOf('>') >= 0;

                String qNameScope = "";
                if (type.isSimpleType())
                    qNameScope = "simpleType";
                else
                    qNameScope = "complexType";

                String className = type.getName();
                JavaXmlTypeMappingType javaType =
                    JaxRpcMappingBindingHelper.createJavaXmlTypeMapping(
                            className, isAnonymous, qName, qNameScope);
                JaxRpcMappingBindingHelper.addJavaXmlTypeMapping(mapping, javaType);

                // JAXB returns the live list, so adding to it fills the variable mappings of the
                // type mapping already placed in the document.
                List varMappings = javaType.getVariableMapping();

                Vector elements = type.getContainedElements();
                if (elements != null) {
                    for (int i = 0; i < elements.size(); i++) {
                        ElementDecl elem = (ElementDecl) elements.get(i);
                        // getLastLocalPart keeps the text after the last '>', so a nested name
                        // like >Order>item maps as item.
                        String xmlName = Utils.getLastLocalPart(elem.getQName().getLocalPart());
                        String javaName = elem.getName();
                        VariableMappingType varMapping;
                        // A wildcard element has no XML name, so it gets a wildcard mapping keyed
                        // only by its Java name.
                        if (elem.getAnyElement()) {
                            varMapping = JaxRpcMappingBindingHelper.createVariableMappingWildcard(javaName);
                        } else {
                            varMapping = JaxRpcMappingBindingHelper.createVariableMappingElement(
                                    javaName, Boolean.FALSE/*no anonymous*/, xmlName);
                        }
                        varMappings.add(varMapping);
                    }
                }

                // Write attributes
                Vector attrs = type.getContainedAttributes();
                if (attrs != null) {
                    for (int i = 0; i < attrs.size(); i++) {
                        ContainedAttribute attr = (ContainedAttribute) attrs.get(i);
                        String xmlName = Utils.getLastLocalPart(attr.getQName().getLocalPart());
                        String javaName = attr.getName();
                        VariableMappingType varMapping =
                            JaxRpcMappingBindingHelper.createVariableMappingAttribute(
                                    javaName, Boolean.FALSE/*no anonymous*/, xmlName);
                        varMappings.add(varMapping);
                    }
                }
            }
        }

        // Write out Services && ports && bindings && portType && operations &&
        // params
        HashSet/*<QName>*/ exceptionMappingSet = new HashSet();
        // Each map value is a Vector of entries of different kinds that share one QName; only
        // ServiceEntry objects are handled.
        Iterator it = getSymbolTable().getHashMap().values().iterator();
        while (it.hasNext()) {
            Vector v = (Vector) it.next();
            for (int i = 0; i < v.size(); ++i) {
                SymTabEntry entry = (SymTabEntry) v.elementAt(i);

                // Services <--> ports
                if (entry instanceof ServiceEntry) {
                    ServiceEntry sEntry = (ServiceEntry) entry;

                    ServiceInterfaceMappingType serviceInterfaceMappingType =
                        JaxRpcMappingBindingHelper.createServiceInterface(
                                sEntry.getName(), sEntry.getQName());
                    JaxRpcMappingBindingHelper.addServiceInterfaceMapping(mapping, serviceInterfaceMappingType);

                    Map portMap = sEntry.getService().getPorts();
                    Iterator portIterator = portMap.values().iterator();
                    while (portIterator.hasNext()) {
                        Port p = (Port) portIterator.next();
                        Binding binding = p.getBinding();
                        BindingEntry bEntry = getSymbolTable().getBindingEntry(binding.getQName());
                        if (bEntry.getBindingType() != 0)
                            continue; // Only SOAP bindings

                        // Port Mapping
                        String portName = p.getName();

                        // Cleansed java-name, some times, the namespace-based
                        // identifiers of wsdl get cleansed for java
                        String javaPortName =
                            (String) bEntry.getDynamicVar("port name:" + p.getName());
                        // Falls back to the WSDL port name when the generator stored no adjusted
                        // Java name for this port.
                        if (javaPortName == null)
                            javaPortName = portName;

                        PortMappingType portMappingType =
                            JaxRpcMappingBindingHelper.createPortMapping(p.getName(), javaPortName);
                        JaxRpcMappingBindingHelper.addPortMapping(serviceInterfaceMappingType, portMappingType);

                        // Service Endpoint InterfaceMapping
                        // --------------------------------
                        PortTypeEntry ptEntry = getSymbolTable().getPortTypeEntry(binding.getPortType().getQName());
                        // The SEI class name that generation stored on the binding entry; a
                        // binding that was never generated yields null here.
                        String seiName = (String) bEntry.getDynamicVar(JavaBindingWriter.INTERFACE_NAME);
                        ServiceEndpointInterfaceMappingType serviceEndpointInterfaceMappingType =
                            JaxRpcMappingBindingHelper.createServiceEndpointInterfaceMapping(
                                    seiName, ptEntry.getQName(), bEntry.getQName());
                        JaxRpcMappingBindingHelper.addServiceEndpointInterfaceMapping(mapping, serviceEndpointInterfaceMappingType);

                        // Operations
                        PortType portType = ptEntry.getPortType();

                        // ServiceEndpointMethodMapping
                        Iterator operations = portType.getOperations().iterator();
                        while (operations.hasNext()) {
                            Operation operation = (Operation) operations.next();
                            String wsdlOpName = operation.getName();

                            // Operations for which the binding entry holds no Parameters get no
                            // method mapping at all.
                            Parameters parameters = bEntry.getParameters(operation);

                            // javaMethodName --> signature
                            if (parameters != null) {
                                String signature = parameters.signature;

                                // The signature looks like "public int getPrice(java.lang.String
                                // s) throws ..."; the text before '(' trims to "public int
                                // getPrice", and the word after its last space, getPrice, is the
                                // Java method name.
                                int indexStartParameterList =
                                    signature.indexOf('(');
                                String beforeParameterList =
                                    signature.substring(0, indexStartParameterList).trim();
                                int indexStartMethodName =
                                    beforeParameterList.lastIndexOf(' ');
                                String javaMethodName =
                                    beforeParameterList.substring(indexStartMethodName + 1);
                                // Taken from the symbol table as a whole, so every method in the
                                // file carries the same wrapped value.
                                Boolean isWrapped = new Boolean(getSymbolTable().isWrapped());

                                ServiceEndpointMethodMappingType methodMappingType =
                                    JaxRpcMappingBindingHelper.createServiceEndpointMethodMapping(
                                            javaMethodName, wsdlOpName, isWrapped);
                                JaxRpcMappingBindingHelper.addMethodMapping(serviceEndpointInterfaceMappingType, methodMappingType);

                                // ParamTypeOfMethod, wsdlMessage, wsdlMessagePart,
                                // isHeader
                                for (int j = 0; j < parameters.list.size(); j++) {
                                    Parameter param = (Parameter) parameters.list.get(j);
                                    Boolean isHeader =
                                        new Boolean(param.isInHeader() || param.isOutHeader());

                                    String mode = null;
                                    switch (param.getMode()) {
                                    case Parameter.IN:
                                        mode = "IN";
                                        break;

                                    case Parameter.OUT:
                                        mode = "OUT";
                                        break;

                                    case Parameter.INOUT:
                                        mode = "INOUT";
                                        break;
                                    }

                                    WsdlMessageMappingType messageMappingType;
                                    if (methodMappingType.getWrappedElement() != null) {
                                        messageMappingType =
                                            JaxRpcMappingBindingHelper.createWsdlMessageMapping(
                                                    getMessageQName(operation, param), param.getName(), mode, isHeader);
                                    } else {
                                        messageMappingType =
                                            JaxRpcMappingBindingHelper.createWsdlMessageMapping(
                                                getMessageQName(operation, param), param.getName(), mode, isHeader);
                                    }

                                    String paramType = null;
                                    // IN parameters map to their plain Java type; other modes map
                                    // to the holder class named by Utils.holder, e.g.
                                    // javax.xml.rpc.holders.IntHolder for an int.
                                    if ("IN".equals(mode)) {
                                        paramType = Utils.getParameterTypeName(param);
                                    } else {
                                        paramType = Utils.holder(param, this);
                                    }

                                    MethodParamPartsMappingType paramPartsMappingType =
                                        JaxRpcMappingBindingHelper.createMethodParamPartsMapping(
                                                j, paramType, messageMappingType);

                                    JaxRpcMappingBindingHelper.addMethodParamPartsMapping(methodMappingType, paramPartsMappingType);
                                }

                                // Return value
                                Parameter returnParam = parameters.returnParam;
                                // Methods without a return value get no return mapping; the
                                // value's message comes from getMessageQName, like the
                                // parameters'.
                                if (returnParam != null) {
                                    String returnParamType =
                                        Utils.getParameterTypeName(returnParam);
                                    WsdlReturnValueMappingType returnValueMappingType =
                                        JaxRpcMappingBindingHelper.createWsdlReturnValueMapping(
                                            returnParamType,
                                            getMessageQName(operation, returnParam),
                                            returnParam.getName());
                                    methodMappingType.setWsdlReturnValueMapping(returnValueMappingType);
                                }

                                // Exceptions, one mapping per fault message
                                if (parameters.faults != null) {
                                    Iterator iter2 = parameters.faults.values().iterator();
                                    while (iter2.hasNext()) {
                                        Fault fault = (Fault) iter2.next();

                                        QName faultMessageQName = fault.getMessage().getQName();

                                        // add returns false for a QName already recorded, so later
                                        // faults that use the same message are skipped.
                                        if (!exceptionMappingSet.add(faultMessageQName))
                                            continue;

                                        MessageEntry me =
                                            getSymbolTable().getMessageEntry(faultMessageQName);
                                        // The exception class name stored on the message entry
                                        // during generation.
                                        String exceptionClassName =
                                            (String) me.getDynamicVar(JavaGeneratorFactory.EXCEPTION_CLASS_NAME);

                                        ExceptionMappingType exceptionMappingType =
                                            JaxRpcMappingBindingHelper.createExceptionMapping(
                                                    exceptionClassName, faultMessageQName);
                                        JaxRpcMappingBindingHelper.addExceptionMapping(mapping, exceptionMappingType);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

        // Written before the descriptors, which take their SEI names from this same mapping
        // object.
        JaxRpcMappingBindingHelper.marshalAsFile(mapping, outputJaxRpcMappingFile);
        
        // Descriptors are written only when a ddgen value was set and, since this method runs only
        // then, an output mapping file was also given.
        if (ddgen != null) {
        	writeDD(mapping);	
        }

    }
    
    /**
     * to create DD file.
     * 
     * @param mapping
     * @throws JAXBException
     * @throws IOException
     */
    private void writeDD(JavaWsdlMappingType mapping) throws JAXBException, IOException {
    	// For ddgen "web" this writes a web.xml with servlets plus a webservices.xml; for "ejb" an
    	// ejb-jar.xml with session beans plus a webservices.xml; any other value writes nothing.
    	// Both go to the directory part of outputJaxRpcMappingFile, or to "." when it has none.
    	String outputdir = ".";
    	
    	if (ddgen.equals("web")) {
    		WebAppType webAppType = WebXmlBindingHelper.createWebAppType();
    		WebservicesType webservicesType = WebservicesXmlBindingHelper.createWebservices();
    		
            Iterator it = getSymbolTable().getHashMap().values().iterator();
            while (it.hasNext()) {
                Vector v = (Vector) it.next();
                for (int i = 0; i < v.size(); ++i) {
                    SymTabEntry entry = (SymTabEntry) v.elementAt(i);

                    // Services <--> ports
                    if (entry instanceof ServiceEntry) {
                        ServiceEntry sEntry = (ServiceEntry) entry;
                        QName serviceName = sEntry.getService().getQName();
                    	
                        Map ports = sEntry.getService().getPorts();
                        Iterator iter = ports.keySet().iterator();
                        while (iter.hasNext()) {
                        	String key = (String) iter.next();
                        	Port port = (Port) ports.get(key);
                        	
                        	// Only the first extensibility element of each port is looked at;
                        	// ports whose first element is not a SOAP address are not described.
                        	Object obj = port.getExtensibilityElements().get(0);
                        	if (obj instanceof SOAPAddressImpl) {
                        		String portName = port.getName();
                        		String serviceEndpointInterface = "";
                        		String serviceEndpointImpl = ""; 
                        		
                        		QName bindingName = port.getBinding().getQName();
                        	
                        		// Scans the mapping just written for SEI mappings whose WSDL
                        		// binding equals this port's binding; if several match the last
                        		// wins, and if none match the interface and implementation names
                        		// stay empty strings.
                        		List serviceInterfaceMappingAndServiceEndpointInterfaceMapping = mapping.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping();
                        		for (int j = 0; j < serviceInterfaceMappingAndServiceEndpointInterfaceMapping.size(); j++) {
                        			Object object = serviceInterfaceMappingAndServiceEndpointInterfaceMapping.get(j);
                        			if (object instanceof ServiceEndpointInterfaceMappingType) {
                        				ServiceEndpointInterfaceMappingType serviceEndpointInterfaceMappingType = (ServiceEndpointInterfaceMappingType) object;
                        				
                        				XsdQNameType wsdlBindingName = serviceEndpointInterfaceMappingType.getWsdlBinding();
                        				if (bindingName.equals(wsdlBindingName.getValue()) ) {
                        					serviceEndpointInterface = serviceEndpointInterfaceMappingType.getServiceEndpointInterface().getValue();                            			
                                			// The implementation class is the SEI name plus Impl,
                                			// e.g. pkg.StockQuote gives pkg.StockQuoteImpl.
                                			serviceEndpointImpl = serviceEndpointInterface + "Impl";
                        				}
                        			}
                        		}
                        		
                        		// The WSDL file name is the text after the last '/' or, when the
                        		// URI has no '/', after the last '\'; e.g. file:/w/StockQuote.wsdl
                        		// gives StockQuote.wsdl, and a URI with neither separator is used
                        		// whole.
                        		String wsdluri = getSymbolTable().getWSDLURI();
                        		String wsdlname = "";
                        		int index1 = wsdluri.lastIndexOf("/");
                        		int index2 = wsdluri.lastIndexOf("\\");
                        		if (index1 == -1 && index2 == -1) {
                        			wsdlname = wsdluri;
                        		} else if (index1 != -1) {
                        			wsdlname = wsdluri.substring(index1 + 1);
                        		} else if (index2 != -1) {
                        			wsdlname = wsdluri.substring(index2 + 1);
                        		}
                        		
                            	// One servlet entry is appended per described port, built from the
                            	// service's local name and the Impl class.
                            	WebXmlBindingHelper.appendServletAndServletMappingType(
                            		webAppType, WebXmlBindingHelper.createWebAppType(serviceName.getLocalPart(), serviceEndpointImpl) );
                            	
                            	// The mapping-file entry is outputJaxRpcMappingFile appended to
                            	// WEB-INF/ exactly as given; the port component name pairs the
                            	// service's namespace with the WSDL port name, and this web branch
                            	// passes true.
                            	WebservicesXmlBindingHelper.appendWebserviceDescriptionType(
                            		webservicesType, WebservicesXmlBindingHelper.createWebserviceDescritionType(serviceName.getLocalPart(), 
                            			                                                                 "WEB-INF/wsdl/" + wsdlname, 
                            			                                                                 "WEB-INF/" + outputJaxRpcMappingFile, 
                            			                                                                 true, 
                            			                                                                 new QName(serviceName.getNamespaceURI(), portName), 
                            			                                                                 serviceEndpointInterface, 
                            			                                                                 null) );
                        	}
                        }
                    }
                }
            }
            
        	// The backslash search runs second, so when both separators appear its result is kept,
        	// e.g. out/x\m.xml gives out/x; a bare file name leaves ".".
        	int lastIndexOf = outputJaxRpcMappingFile.lastIndexOf("/");
        	if (lastIndexOf != -1) { outputdir = outputJaxRpcMappingFile.substring(0, lastIndexOf); }
        	int lastIndexOf2 = outputJaxRpcMappingFile.lastIndexOf("\\");
        	if (lastIndexOf2 != -1) { outputdir = outputJaxRpcMappingFile.substring(0, lastIndexOf2); }
        	

        	WebXmlBindingHelper.marshalAsFile(webAppType, outputdir);
            WebservicesXmlBindingHelper.marshalAsFile(webservicesType, outputdir);
    	} else if (ddgen.equals("ejb")) {
    		EjbJarType ejbJarType = EjbJarXmlBindingHelper.createEjbJarType();
    		WebservicesType webservicesType = WebservicesXmlBindingHelper.createWebservices();
    		
            Iterator it = getSymbolTable().getHashMap().values().iterator();
            while (it.hasNext()) {
                Vector v = (Vector) it.next();
                for (int i = 0; i < v.size(); ++i) {
                    SymTabEntry entry = (SymTabEntry) v.elementAt(i);

                    // Services <--> ports
                    if (entry instanceof ServiceEntry) {
                        ServiceEntry sEntry = (ServiceEntry) entry;
                        QName serviceName = sEntry.getService().getQName();
                    	
                        Map ports = sEntry.getService().getPorts();
                        Iterator iter = ports.keySet().iterator();
                        while (iter.hasNext()) {
                        	String key = (String) iter.next();
                        	Port port = (Port) ports.get(key);
                        	
                        	Object obj = port.getExtensibilityElements().get(0);
                        	if (obj instanceof SOAPAddressImpl) {
                        		String portName = port.getName();
                        		String serviceEndpointInterface = "";
                        		String serviceEndpointImpl = ""; 
                        		
                        		QName bindingName = port.getBinding().getQName();
                        	
                        		List serviceInterfaceMappingAndServiceEndpointInterfaceMapping = mapping.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping();
                        		for (int j = 0; j < serviceInterfaceMappingAndServiceEndpointInterfaceMapping.size(); j++) {
                        			Object object = serviceInterfaceMappingAndServiceEndpointInterfaceMapping.get(j);
                        			if (object instanceof ServiceEndpointInterfaceMappingType) {
                        				ServiceEndpointInterfaceMappingType serviceEndpointInterfaceMappingType = (ServiceEndpointInterfaceMappingType) object;
                        				
                        				XsdQNameType wsdlBindingName = serviceEndpointInterfaceMappingType.getWsdlBinding();
                        				if (bindingName.equals(wsdlBindingName.getValue()) ) {
                        					serviceEndpointInterface = serviceEndpointInterfaceMappingType.getServiceEndpointInterface().getValue();                            			
                                			// The bean class keeps the SEI's package but takes the
                                			// service's local name: SEI pkg.StockQuote in service
                                			// StockService gives pkg.StockQuoteEjb and then
                                			// pkg.StockService. Without a package it is just
                                			// StockService.
                                			serviceEndpointImpl = serviceEndpointInterface + "Ejb";
                                			
                                			int index = serviceEndpointImpl.lastIndexOf(".");
                                			
                                			if (index != -1) {
                                				serviceEndpointImpl = serviceEndpointImpl.substring(0, index + 1) + serviceName.getLocalPart();
                                			} else {
                                				serviceEndpointImpl = serviceName.getLocalPart();
                                			}
                        				}
                        			}
                        		}
                        		
                        		String wsdluri = getSymbolTable().getWSDLURI();
                        		String wsdlname = "";
                        		int index1 = wsdluri.lastIndexOf("/");
                        		int index2 = wsdluri.lastIndexOf("\\");
                        		if (index1 == -1 && index2 == -1) {
                        			wsdlname = wsdluri;
                        		} else if (index1 != -1) {
                        			wsdlname = wsdluri.substring(index1 + 1);
                        		} else if (index2 != -1) {
                        			wsdlname = wsdluri.substring(index2 + 1);
                        		}
                        		
                            	// One session bean entry is appended per described port, named
                            	// after the service's local part, with the SEI and the class
                            	// derived above.
                            	EjbJarXmlBindingHelper.appendSessionBeanType(
                                		ejbJarType, EjbJarXmlBindingHelper.createSessionBeanType(serviceName.getLocalPart(), 
                                		                                                  serviceEndpointInterface, 
                                		                                                  serviceEndpointImpl) );
                            	
                            	// Same description as the web branch but with paths under
                            	// META-INF/ and false where the web branch passes true.
                            	WebservicesXmlBindingHelper.appendWebserviceDescriptionType(
                            		webservicesType, WebservicesXmlBindingHelper.createWebserviceDescritionType(serviceName.getLocalPart(), 
                        			                                                                 "META-INF/wsdl/" + wsdlname, 
                        			                                                                 "META-INF/" + outputJaxRpcMappingFile, 
                        			                                                                 false, 
                        			                                                                 new QName(serviceName.getNamespaceURI(), portName), 
                        			                                                                 serviceEndpointInterface, 
                        			                                                                 null) );
                        	}
                        }
                    }
                }
            }
            
        	int lastIndexOf = outputJaxRpcMappingFile.lastIndexOf("/");
        	if (lastIndexOf != -1) { outputdir = outputJaxRpcMappingFile.substring(0, lastIndexOf); }
        	int lastIndexOf2 = outputJaxRpcMappingFile.lastIndexOf("\\");
        	if (lastIndexOf2 != -1) { outputdir = outputJaxRpcMappingFile.substring(0, lastIndexOf2); }

        	EjbJarXmlBindingHelper.marshalAsFile(ejbJarType, outputdir);
            WebservicesXmlBindingHelper.marshalAsFile(webservicesType, outputdir);
    	}
    }

    /**
     * Notify to the caller that BACKEND part of WSDL2Java is done. So that the
     * caller can invoke post-generation/compilation data population for
     * DeploymentDescriptor generation.
     */
    public void postRun() throws JAXBException, IOException, JeusException {
        // If any JavaWsdlMapping fil to create, create it.
        if (outputJaxRpcMappingFile != null)
            writeOutputJaxRpcMapping();

        // Must follow run: the generated-file list used here and the symbol table read by the
        // mapping writer are both filled during run.
        GeneratedFileInfo genfi = getGeneratedFileInfo();
        List genFiles = genfi.getFileNames();

        // Compile all the java files
        if (doCompile && genFiles.size() > 0) {
            // If the destination dir is not set, use the output dir.
            if (classDestDir == null)
                classDestDir = getOutputDir();

            // Sources are compiled into classDestDir, which may differ from the output directory
            // holding them; a compile failure throws before any source is deleted.
            compileGeneratedFiles(classDestDir, genFiles);
        }

        // Remove generated source files
        if (!keepGenerated && genFiles.size() > 0) {
            if (logger.isLoggable(JeusMessage_Webservices._0686_LEVEL)) {
                logger.log(JeusMessage_Webservices._0686_LEVEL, JeusMessage_Webservices._0686);
            }

            // Deletion happens only after a successful compile, or when compiling is off; the
            // results of delete are not checked.
            Iterator it = genFiles.iterator();
            while (it.hasNext()) {
                String fileName = (String) it.next();
                File file = new File(fileName);
                file.delete();
            }
        }

        // verbose is the base emitter's flag; the message is logged only when it is on and the
        // level is enabled.
        if (verbose && logger.isLoggable(JeusMessage_Webservices._0687_LEVEL)) {
            logger.log(JeusMessage_Webservices._0687_LEVEL, JeusMessage_Webservices._0687);
        }
    }

    /**
     * Run the symbol table on the server.
     * 
     * @param symTab
     *        symbol table
     */
    public void runServerSide(SymbolTable symTab)
            throws IOException, DuplicateMappingException {
        // The parser keeps its symbol table to itself, so the WSDL the given table was populated
        // from is parsed again; run loads the mapping and sets nowrap first.
        try {
            // run loads the mapping and sets nowrap before generating, so the given table supplies
            // only its WSDL URI.
            run(symTab.getWSDLURI());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception is wrapped in an IOException that keeps it as the cause,
            // so callers only need to handle IOException.
            IOException ioe = new IOException(e.toString());
            ioe.initCause(e);
            throw ioe;
        }
    }

    /**
     * Hands the namespace-to-package mappings of the JAX-RPC mapping to the emitter, together
     * with those already set (-ns2pkg); for the same namespace the one already set wins.
     */
    protected void setupNStoPkgMapping() throws IOException {
        // Without a loaded mapping the emitter's namespace map is left as it is.
        if (jaxRpcMapper == null || jaxRpcMapper.getMapping() == null)
            return;

        // Mapping entries go in first and putAll overwrites them, so explicit settings win; e.g.
        // mapping urn:a to p1 and -ns2pkg urn:a to p2 leaves urn:a mapped to p2.
        HashMap merged = new HashMap();
        List packageList = jaxRpcMapper.getMapping().getPackageMapping();
        for (Iterator i = packageList.iterator(); i.hasNext();) {
            PackageMappingType pack = (PackageMappingType) i.next();
            FullyQualifiedClassType qPack = pack.getPackageType();
            XsdAnyURIType namespace = pack.getNamespaceURI();
            // Both values are trimmed, so whitespace around them in the mapping XML does not end
            // up in keys or package names.
            merged.put(namespace.getValue().trim(), qPack.getValue().trim());
        }
        if (getNamespaceMap() != null)
            merged.putAll(getNamespaceMap());
        // The emitter now holds the merged map in place of the one it had.
        setNamespaceMap(merged);
    }

    /**
     * Asks the mapping for the Java class name of an XML type; a null result leaves naming to
     * Axis, and it is always null while no mapper is loaded.
     */
    @Override
    protected String getJavaNameHook(QName qName) {
        if (jaxRpcMapper == null)
            return null;

        // This is the case that java name is not generated, yet
        String javaName = jaxRpcMapper.getJavaType(qName);
        if (logger.isLoggable(Level.FINEST)) {
            logger.log(JeusMessage_Webservices1._7310_LEVEL, JeusMessage_Webservices1._7310,
                    new Object[] { qName, javaName });
        }
        return javaName;
    }

    /**
     * Set the mapping file inputStream
     */
    public void setMappingFileInputStream(InputStream mappingFileInputStream) {
        // The stream is closed by loadJaxRpcMapping after reading, so it can serve only one load;
        // it is ignored when a path is set or a mapper already exists.
        this.mappingFileInputStream = mappingFileInputStream;
    }

    /**
     * Return jaxRpcMapper
     */
    public JaxRpcMapper getJaxRpcMapper() {
        return jaxRpcMapper;
    }

    /**
     * A mapper set before run is used as is: loadJaxRpcMapping then reads neither path nor stream
     * and only takes its wrapped flag for nowrap.
     */
    public void setJaxRpcMapper(JaxRpcMapper jaxRpcMapper) {
        this.jaxRpcMapper = jaxRpcMapper;
    }

    public List getFilesInArchive() {
        return filesInArchive;
    }

    public void setFilesInArchive(List list) {
        filesInArchive = list;
    }

    /**
     * Check the existence in archived file of the specified class & interface
     */
    public boolean existsInArchive(String fqcn) {
        // Tries '/' first and then '\', so entry names recorded with either separator match; e.g.
        // a.b.C is looked for as a/b/C.class and WEB-INF/classes/a/b/C.class, then in the
        // backslash forms.
        boolean rc = false;

        // First try with '/' as the separator
        rc = existsInArchive(fqcn, '/');

        if (!rc) {
            // Next, try with '\' as the separator
            rc = existsInArchive(fqcn, '\\');
        }

        return rc;
    }

    /**
     * Check the existence in archive file of the specified class & interface
     * 
     * @param fqcn
     *        fully qualified class/interface name
     * @param fs
     *        file seperator to use when creating the filename to search for
     */
    private boolean existsInArchive(String fqcn, char fs) {
        // No archive listing means no class is considered present.
        if (filesInArchive == null)
            return false;

        // Either at the archive root or under WEB-INF/classes
        String fn;
        String filename = fqcn.replace('.', fs);
        filename = filename + ".class";

        // Only two exact names match: the class path at the archive root and the same path under
        // WEB-INF/classes; an entry with any other prefix, such as a leading separator, does not
        // match.
        String appEjbName = filename;
        String webName = "WEB-INF" + fs + "classes" + fs + filename;

        for (int i = 0; i < filesInArchive.size(); i++) {
            fn = (String) filesInArchive.get(i);
            if (appEjbName.equals(fn) || webName.equals(fn))
                return true;
        }

        return false;
    }

    public WebservicesPair getWebservicesDDPair() {
        return this.webservicesDDPair;
    }

    public void setWebservicesDDPair(WebservicesPair pair) {
        this.webservicesDDPair = pair;
    }

    public HashMap getPortComponent2TieMap() {
        return portComponent2Tie;
    }

    public void setPortComponent2TieMap(HashMap map) {
        portComponent2Tie = map;
    }

    public boolean isKeepGenerated() {
        return keepGenerated;
    }

    public void setKeepGenerated(boolean flag) {
        this.keepGenerated = flag;
    }

    public boolean isDoCompile() {
        return doCompile;
    }

    public void setDoCompile(boolean doCompile) {
        this.doCompile = doCompile;
    }

    private void compileGeneratedFiles(String dir, List files) throws IOException, JeusException {
        // Check destination dir, must create it before compiling the files.
        File f = new File(dir);
        // mkdir creates only the last level of the path; an existing directory is left as it is.
        f.mkdir();

        // The compiler class comes from the axis.Compiler property, which the static block sets to
        // ToolProviderCompiler unless it was already set.
        org.apache.axis.components.compiler.Compiler compiler = CompilerFactory.getCompiler();
        // Classpath used to compile the generated java files: the given one, then what the loader
        // of this tool sees (under Ant or a test launcher more than java.class.path)
        String classpath = (compileClasspath != null ? compileClasspath + File.pathSeparator : "")
                + CompilerUtils.getClasspath(J2eeEmitter.class.getClassLoader());
        // E.g. compileClasspath lib/a.jar and a loader path x.jar give lib/a.jar:x.jar on Unix;
        // with no compileClasspath only the loader path is used.
        compiler.setClasspath(classpath);
        compiler.setDestination(dir);

        for (int i = 0; i < files.size(); i++) {
            String fileName = (String) files.get(i);
            compiler.addFile(fileName);
        }

        // All files are compiled in one call. On failure each error becomes one line, prefixed
        // with file, line and column when it names a file, and the joined text is logged before a
        // JeusException with a fixed message is thrown.
        boolean result = compiler.compile();
        if (result == false) {
            StringBuffer message = new StringBuffer();
            List errors = compiler.getErrors();
            for (int i = 0; i < errors.size(); i++) {
                CompilerError error = (CompilerError) errors.get(i);
                // The newline goes between errors only, never before the first.
                if (i > 0)
                    message.append("\n");

                if (error.getFile() != null) {
                    message.append("File : ").append(error.getFile());
                    message.append(", Line :").append(error.getStartLine());
                    message.append(", Column :").append(error.getStartColumn());
                    message.append(" : ");
                }
                message.append(error.getMessage());
            }
            if (logger.isLoggable(JeusMessage_Webservices._0691_LEVEL)) {
                logger.log(JeusMessage_Webservices._0691_LEVEL, JeusMessage_Webservices._0691, message.toString());
            }

            throw new JeusException("Error in compiling the generated java classes");
        }
    }

    public String getCompileClasspath() {
        return compileClasspath;
    }

    public void setCompileClasspath(String compileClasspath) {
        this.compileClasspath = compileClasspath;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public int getBackendMode() {
        return backendMode;
    }

    public void setBackendMode(int backendMode) {
        this.backendMode = backendMode;
    }

    /**
     * With a loaded mapper this builds a J2eeSymbolTable that receives it, otherwise a plain Axis
     * SymbolTable. Both take the nowrap value current at this call, so the mapping must be loaded
     * first for its wrapped flag to apply.
     */
    protected SymbolTable createSymbolTable() {
        if (logger.isLoggable(JeusMessage_Webservices._0688_LEVEL)) {
            logger.log(JeusMessage_Webservices._0688_LEVEL, JeusMessage_Webservices._0688);
        }

        if (jaxRpcMapper == null) {
            if (logger.isLoggable(JeusMessage_Webservices._0689_LEVEL)) {
                logger.log(JeusMessage_Webservices._0689_LEVEL, JeusMessage_Webservices._0689);
            }
            return new SymbolTable(getFactory().getBaseTypeMapping(), imports, verbose, nowrap);
        } else {
            if (logger.isLoggable(JeusMessage_Webservices._0690_LEVEL)) {
                logger.log(JeusMessage_Webservices._0690_LEVEL, JeusMessage_Webservices._0690);
            }

            logger.finer(" --> create J2eeSymbolTable()");
            return new J2eeSymbolTable(
                getFactory().getBaseTypeMapping(), imports, verbose, nowrap, jaxRpcMapper);
        }
    }

    public boolean isForceSoapelementForPart() {
        return forceSoapelementForPart;
    }

    public void setForceSoapelementForPart(boolean forceSoapelementForPart) {
        this.forceSoapelementForPart = forceSoapelementForPart;
    }

    public String getSoapVersion() {
        return soapVersion;
    }

    public void setSoapVersion(String soapVersion) {
        this.soapVersion = soapVersion;
    }

    public String getOutputJaxRpcMappingFile() {
        return outputJaxRpcMappingFile;
    }

    public void setOutputJaxRpcMappingFile(String outputJaxRpcMappingFile) {
        // A non-null path makes postRun write the mapping there. In writeDD its directory part
        // becomes the descriptor output directory, and the whole string is appended to WEB-INF/ or
        // META-INF/ as the descriptors' mapping-file entry.
        this.outputJaxRpcMappingFile = outputJaxRpcMappingFile;
    }

    public boolean isDeploying() {
        return isDeploying;
    }

    public void setDeploying(boolean isDeploying) {
        this.isDeploying = isDeploying;
    }

    /**
     * Asks the mapping for the Java field name of an element or attribute of typeQName, keyed by
     * the XML local name only; null, always the result without a mapper, leaves the name to Axis.
     */
    @Override
    protected String getJavaVariableNameHook(QName typeQName, QName xmlName, boolean isElement) {
        if (jaxRpcMapper == null)
            return null;

        // This is the case that java name is not generated, yet
        return jaxRpcMapper.getJavaVariableName(typeQName, xmlName.getLocalPart(), isElement);
    }

    public HashMap getPortName2SEIMap() {
        return portName2SEIMap;
    }

    public void setPortName2SEIMap(HashMap portName2SEIMap) {
        this.portName2SEIMap = portName2SEIMap;
    }

    // allow different names for the generateed files and the destination
    // directory if keepGenerated and doCompile is true. keepGenerated goes to
    // the outputDirr, javac destination goes to classDestDir
    public String getClassDestDir() {
        return classDestDir;
    }

    /**
     * Null means postRun compiles into the output directory and stores that directory here.
     */
    public void setClassDestDir(String classDestDir) {
        this.classDestDir = classDestDir;
    }

    /**
     * Flag telling whether annotations are generated in the interface java
     * source
     */
    public void setAnnotated(boolean isAnnotated) {
        this.isAnnotated = isAnnotated;
    }

    public boolean isAnnotated() {
        return this.isAnnotated;
    }

    /**
     * Only "web" and "ejb" lead to descriptors in writeDD; the default null writes none, and
     * descriptors also need an output mapping file, since writeDD runs only from the mapping
     * writer.
     */
    private String ddgen = null;
    public void setDDGen(String arg) {
    	ddgen = arg;
    }
    
    public String getDDGen() {
    	return ddgen;
    }

    /**
     * The WSDL message that carries the parameter: the operation's input message for IN and
     * INOUT parameters, its output message for OUT parameters and the return value.
     */
    private static QName getMessageQName(Operation operation, Parameter param) {
        // INOUT counts as input, so every mode other than IN and INOUT takes the output message.
        // E.g. an INOUT parameter gives the input message's QName, while an OUT parameter of an
        // operation with no output element gives null.
        boolean input = param.getMode() == Parameter.IN || param.getMode() == Parameter.INOUT;
        javax.wsdl.Message message = null;
        if (input && operation.getInput() != null)
            message = operation.getInput().getMessage();
        else if (!input && operation.getOutput() != null)
            message = operation.getOutput().getMessage();
        return message == null ? null : message.getQName();
    }

    /** Names generated classes the way the JAX-RPC reference implementation does. */
    private boolean followRINaming = false;

    /** Only the JSR-109 portable artifacts: SEI, service interface, types, holders, faults. */
    private boolean portableOnly = false;

    /** Writes no file, only registers the names of the classes that would be generated. */
    private boolean doNotGenerate = false;

    /** MIME parts map to javax.activation.DataHandler. */
    private boolean forceDatahandlerForMime = false;

    private boolean convenience = false;

    /** Directory for local copies of imported WSDL and schema documents. */
    private String resolveDir = null;

    public boolean isFollowRINaming() {
        return followRINaming;
    }

    public void setFollowRINaming(boolean followRINaming) {
        this.followRINaming = followRINaming;
    }

    public boolean isPortableOnly() {
        return portableOnly;
    }

    public void setPortableOnly(boolean portableOnly) {
        this.portableOnly = portableOnly;
    }

    public boolean isDoNotGenerate() {
        return doNotGenerate;
    }

    public void setDoNotGenerate(boolean doNotGenerate) {
        // Must be set before run, which checks it to send generation to a scratch directory
        // instead of the output directory.
        this.doNotGenerate = doNotGenerate;
    }

    public boolean isForceDatahandlerForMime() {
        return forceDatahandlerForMime;
    }

    public void setForceDatahandlerForMime(boolean forceDatahandlerForMime) {
        this.forceDatahandlerForMime = forceDatahandlerForMime;
    }

    public void setConvenience(boolean convenience) {
        this.convenience = convenience;
    }

    public String getResolveDir() {
        return resolveDir;
    }

    public void setResolveDir(String resolveDir) {
        this.resolveDir = resolveDir;
    }
}

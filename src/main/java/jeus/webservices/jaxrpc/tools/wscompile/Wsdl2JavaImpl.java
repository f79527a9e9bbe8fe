/*
 * Runs a WSDL-to-Java generation from options collected through setters. execute sets log levels
 * and calls validate. validate reads credentials from the WSDL URL and derives the default package
 * and a namespace-to-package map from the WSDL. execute then installs a process-wide HTTP
 * authenticator and passes the map and an argument array from makeArgs to CompileTool. makeArgs
 * also fills the outputjaxrpcmappingfile field. When that field and ddgen are both set, execute
 * converts the written mapping file and unmarshals it with the shared JAXB context. writeDD turns
 * the result into web or EJB deployment descriptors beside it.
 */
package jeus.webservices.jaxrpc.tools.wscompile;

import com.ibm.wsdl.extensions.schema.SchemaImpl;
import org.apache.axis.utils.DefaultAuthenticator;
import org.apache.axis.utils.XMLUtils;
import org.apache.axis.wsdl.toJava.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

import jeus.util.logging.JeusLogger;
import jeus.webservices.utils.CompilerUtils;
import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.j2ee.JavaWsdlMappingType;
import jeus.xml.binding.j2ee.ServiceEndpointInterfaceMappingType;
import jeus.xml.binding.j2ee.ServiceInterfaceMappingType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.util.JAXBContextFactory;
import jeus.xml.binding.webservicesHelper.EjbJarXmlBindingHelper;
import jeus.xml.binding.webservicesHelper.WebXmlBindingHelper;
import jeus.xml.binding.webservicesHelper.WebservicesXmlBindingHelper;

import org.apache.tools.ant.AntClassLoader;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * execute overwrites several fields while it runs: defPackage, username, password,
 * namespaceMappings and outputjaxrpcmappingfile. A second execute on the same instance therefore
 * starts from the first run's derived values, not from the setters alone.
 */
public class Wsdl2JavaImpl {
    protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices");

    /**
     * Read as a URL by checkForAuthInfo and XMLUtils.newDocument, but only its last path segment
     * is used by writeDD, through new File(wsdl).getName().
     */
    private String wsdl;
    private String destDir;
    private boolean serverSide = false;
    private boolean noimports = false;
    private boolean portableOnly = false;
    /**
     * Set by the setters, but checkForAuthInfo overwrites it when the WSDL URL carries user info.
     */
    private String username;
    private String password;
    /**
     * Maps namespace URI to Java package. It is pre-filled from inline schema target namespaces
     * only when no package was set, and entries from mappings then override it.
     */
    private HashMap namespaceMappings = new HashMap();
    private String implType;
    private String defPackage;
    /**
     * Holds Mapping objects; validate rejects any entry whose namespace or package is null or
     * empty.
     */
    private ArrayList mappings;
    private String compileClasspath;
    private String userClasspath;
    private ClassLoader classLoader;
    /**
     * Both default to true, so sources are kept (-keep) and CompileTool is asked to compile unless
     * a setter turns this off.
     */
    private boolean keepGenerated = true;
    private boolean doCompile = true;
    private boolean verbose = false;
    private boolean forceDatahandlerForMime = false;
    private boolean forceSoapelementForPart = false;
    private boolean forceDoNotOverride = false;
    private boolean forceBooleanGetter = false;
    private String inputJaxRpcMapping = null;
    private String soapVersion;
    /**
     * The first field holds the setter value. The second is copied from it inside makeArgs, and
     * only when no input mapping is given. execute tests the second, so setting an input mapping
     * also turns off descriptor generation.
     */
    private String outputJaxRpcMapping = null;
    private String outputjaxrpcmappingfile = null;
    private boolean nowrapped;
    private boolean convenience;
    private String resolveDir = null;
    private String classDestDir = null;
    private String level = null;
    private boolean isAnnotated = false;
    /**
     * "web" or "ejb" selects a branch in writeDD. Any other non-null value still converts and
     * unmarshals the mapping file, but writes nothing.
     */
    private String ddgen = null;

    /**
     * Built once when the class loads and shared by all instances. If creation throws, the stack
     * trace is printed and this stays null.
     */
    private static JAXBContext context;

    static {
        try {
            context = JAXBContextFactory.getContext("jeus.xml.binding.j2ee", Java2WsdlImpl.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws IllegalArgumentException when wsdl or destDir is missing, or when destDir is not an
     * existing directory. It then fills credentials, the default package and the namespace map, in
     * an order the later steps depend on.
     */
    protected void validate() {
        if ((wsdl == null) || (wsdl.length() == 0)) {
            throw new IllegalArgumentException("no 'wsdl' specified");
        } else if ((destDir == null) || (destDir.trim().length() == 0)) {
            throw new IllegalArgumentException("no 'destDir' specfied");
        }

        File outdir = new File(destDir);

        // isDirectory is already false for a path that does not exist, so a missing path and a
        // plain file both fail here.
        if (!outdir.isDirectory() || !outdir.exists()) {
            throw new IllegalArgumentException("The 'destDir' [" + outdir.getAbsolutePath() + "] is not a directory or does not exists. ");
        }

        // Must come before makeDefPkgAndNSMappings, which loads the WSDL with username and
        // password.
        checkForAuthInfo();

        String wsdltargetnamespace = null;
        // If setPackage was called, wsdltargetnamespace stays null. Then no mapping can replace
        // defPackage, and the map holds only the explicit mappings.
        if (defPackage == null) {
            wsdltargetnamespace = makeDefPkgAndNSMappings();
        }

        if (mappings != null) {
            for (int i = 0; i < mappings.size(); i++) {
                Mapping mapping = (Mapping) mappings.get(i);

                String ns = mapping.getNamespace();
                String pkg = mapping.getPackage();

                if ((ns == null) || ns.equals("")) {
                    throw new IllegalArgumentException("'namespace' must be specified in the <mapping>");
                } else if ((pkg == null) || pkg.equals("")) {
                    throw new IllegalArgumentException("'package' must be specified in the <mapping>");
                }

                // A later mapping for the same namespace replaces an earlier one and any package
                // derived from the WSDL.
                if (namespaceMappings.containsKey(ns)) {
                    namespaceMappings.remove(ns);
                }

                // For example, if the WSDL target namespace is urn:stock and a mapping pairs
                // urn:stock with my.pkg, defPackage becomes my.pkg and the map gets the same
                // entry.
                if (ns.equals(wsdltargetnamespace)) {
                    defPackage = pkg;
                }

                namespaceMappings.put(ns, pkg);
            }
        }
    }

    /**
     * A wsdl value that is not a URL, such as a bare file path, throws MalformedURLException, and
     * the stored credentials stay as set.
     */
    private void checkForAuthInfo() {
        URL url = null;
        try {
            url = new URL(wsdl);
        } catch (MalformedURLException e) {
            return;
        }
        String userInfo = url.getUserInfo();
        if (userInfo != null) {
            // found authInfo, pull out username and password info
            int i = userInfo.indexOf(':');

            // The split is at the first colon. User info "u:p:x" gives username "u" and password
            // "p:x". With no colon, only username changes and password keeps its earlier value.
            if (i >= 0) {
                username = userInfo.substring(0, i);
                password = userInfo.substring(i + 1);
            } else {
                username = userInfo;
            }
        }
    }

    /**
     * Loads the WSDL with Axis using the current credentials, then reads it with WSDL4J. It sets
     * defPackage from the target namespace and maps each schema in the types section to a package.
     * Any exception is printed and swallowed. The return value is then null, or the target
     * namespace if that was read first, and defPackage may stay null.
     */
    private String makeDefPkgAndNSMappings() {
        String wsdltargetnamespace = null;
        try {
            Document doc = XMLUtils.newDocument(wsdl, username, password);

            WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();

            Definition definition = reader.readWSDL(doc.getBaseURI(), doc);

            wsdltargetnamespace = definition.getTargetNamespace();

            defPackage = Utils.makePackageName(wsdltargetnamespace);

            if (definition.getTypes() != null) {
                Iterator iterator = definition.getTypes().getExtensibilityElements().iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();

                    // Only extensibility elements that are SchemaImpl are mapped; other kinds in
                    // the types section are passed over.
                    if (next instanceof SchemaImpl) {
                        SchemaImpl schemaImpl = (SchemaImpl) next;
                        Element element = schemaImpl.getElement();

                        String targetNamespace = element.getAttribute("targetNamespace");
                        String packageName = Utils.makePackageName(targetNamespace);

                        // Two schemas with the same target namespace give one entry, since put
                        // replaces the value.
                        namespaceMappings.put(targetNamespace, packageName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wsdltargetnamespace;
    }

    public void execute() throws Exception {
        // With verbose set, any level other than FINER or FINEST becomes FINE. "INFO" turns into
        // FINE, while "FINEST" stays.
        if (verbose) {
            if ((level == null) || (!level.equals("FINER") && !level.equals("FINEST"))) {
                level = "FINE";
            }
        }

        if (level != null) {
            // Level.parse throws IllegalArgumentException for an unknown name, before validate
            // runs. The same level goes to this logger and the two related ones below.
            Level logLevel = Level.parse(level);
            logger.setLevel(logLevel);
            ((JeusLogger) JeusLogger.getLogger("jeus.webservices.wsdl")).setLevel(logLevel);
            ((JeusLogger) JeusLogger.getLogger("jeus.webservices.encoding")).setLevel(logLevel);
        }

        validate();

        // Authenticator.setDefault is JVM-wide, so these credentials answer every later
        // authentication request in the process, not just this run's.
        Authenticator.setDefault(new DefaultAuthenticator(username, password));

        CompileTool tool = new CompileTool(System.out, "wsdl2java");
        tool.setWsdlLocation(wsdl);
        tool.setPackageName(defPackage);
        tool.setNamespaceMapping(namespaceMappings);
        tool.setDoCompile(doCompile);
        // When an input mapping is given, makeArgs leaves out -mapping, and the tool uses this
        // file instead.
        if (inputJaxRpcMapping != null) {
            tool.setJaxrpcMappingLocation(inputJaxRpcMapping);
        }
        // makeArgs sets this.outputjaxrpcmappingfile as a side effect, so the check below sees it
        // only after this call.
        tool.run(makeArgs());

        if ((outputjaxrpcmappingfile != null) && (ddgen != null)) {
            FileInputStream fis = new FileInputStream(outputjaxrpcmappingfile);
            // 10240 is only the starting capacity; the stream grows to hold the whole converted
            // document.
            ByteArrayOutputStream out = new ByteArrayOutputStream(10240);
            try {
                // Rewrites the mapping file into the byte buffer; that buffer, not the original
                // file, is what gets unmarshalled.
                NamespaceConverter.convertJavaEE4Document(fis, out);
                JavaWsdlMappingType javaWsdlMappingType = null;

                Unmarshaller unmarshaller = context.createUnmarshaller();

                InputStream is = new ByteArrayInputStream(out.toByteArray());
                // The root must unmarshal to a JAXBElement whose value is a JavaWsdlMappingType.
                // Otherwise a ClassCastException is caught below, printed and rethrown.
                javaWsdlMappingType = (JavaWsdlMappingType) ((JAXBElement) unmarshaller.unmarshal(is)).getValue();

                writeDD(javaWsdlMappingType);
                out.close();
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                // Runs on success and on failure alike, so the input file is closed either way.
                fis.close();
            }
        }
    }

    /**
     * Always returns 20 entries in a fixed order. An option that is off stays in place as an empty
     * string instead of being dropped, so CompileTool receives the same positions every time.
     */
    private String[] makeArgs() {
        /// Fixed set of options arguments
        String genDebuggingInfo = "-g";
        String mode = "";
        // portableOnly picks -import, otherwise -gen, and serverSide picks the suffix.
        // portableOnly=false with serverSide=true gives "-gen:server"; portableOnly=true with
        // serverSide=false gives "-import:client".
        if (portableOnly) {
            /// A mode of -import is specified for portable-only...
            mode = "-import:";
            if (serverSide) {
                mode = mode + "server";
            } else {
                mode = mode + "client";
            }
        } else {
            mode = "-gen:";
            if (serverSide) {
                mode = mode + "server";
            } else {
                mode = mode + "client";
            }
        }
        /// Set the given classpath...
        String classPathArg = "";
        String classPathARG = "";

        // An explicit user classpath wins, then the compile classpath (the Ant task's), then the
        // path the class loader sees.
        if (userClasspath != null) {
            classPathArg = "-classpath";
            classPathARG = userClasspath;
        } else if (compileClasspath != null && compileClasspath.length() > 0) {
            classPathArg = "-classpath";
            classPathARG = compileClasspath;
        } else if (classLoader != null) {
            // AntClassLoader reports its own classpath; any other loader's path comes from
            // CompilerUtils.getClasspath. With no source at all, both classpath entries stay
            // empty.
            if (classLoader instanceof AntClassLoader)
                classPathARG = ((AntClassLoader) classLoader).getClasspath();
            else
                classPathARG = CompilerUtils.getClasspath(classLoader);
            classPathArg = "-classpath";
        }

        /// Set the target destination...
        String destDirArg = "";
        String destDirARG = "";
        // classDestDir wins for -d only. -nd and -s always use destDir, which validate has already
        // required to be non-empty.
        if (classDestDir != null) {
            destDirArg = "-d";
            destDirARG = classDestDir;
        } else if (destDir != null) {
            destDirArg = "-d";
            destDirARG = destDir;
        }

        String destNCDirArg = "";
        String destNCDirARG = "";
        if (destDir != null) {
            destNCDirArg = "-nd";
            destNCDirARG = destDir;
        }

        String srcDirArg = "";
        String srcDirARG = "";
        if (destDir != null) {
            srcDirArg = "-s";
            srcDirARG = destDir;
        }

        String keepGeneratedArg = "";
        if (keepGenerated)
            keepGeneratedArg = "-keep";

        String verboseArg = "";
        if (verbose)
            verboseArg = "-verbose";

        /// Add any special flags...
        String outputjaxrpcmappingfileArgs = "";
        String outputjaxrpcmappingfile = "";

        // If an input mapping is set, both mapping entries stay empty and the field stays null. In
        // that case execute skips descriptor generation.
        if ((inputJaxRpcMapping == null) && (outputJaxRpcMapping != null)) {
            List<String> list = makeOutputJaxRpcMappingFileArg(outputJaxRpcMapping, outputjaxrpcmappingfileArgs, outputjaxrpcmappingfile);
            outputjaxrpcmappingfileArgs = list.get(0);
            outputjaxrpcmappingfile = list.get(1);
            this.outputjaxrpcmappingfile = outputjaxrpcmappingfile;
        }

        String forceDoNotOverrideArg = "";
        if (forceDoNotOverride)
            forceDoNotOverrideArg = "-f:donotoverride";

        String forceDatahandlerForMimeArg = "";
        if (forceDatahandlerForMime)
            forceDatahandlerForMimeArg = "-f:datahandleronly";

        String forceSoapelementForPartArg = "";
        if (forceSoapelementForPart)
            forceSoapelementForPartArg = "-f:nodatabinding";

        String forceBooleanGetterArg = "";
        if (forceBooleanGetter)
            forceBooleanGetterArg = "-f:booleanGetter";

        // Exactly one of -f:strict and -f:wsi is always passed: strict by default, wsi when
        // nowrapped is set.
        String nowrappedArg = "-f:strict";
        if (nowrapped) nowrappedArg = "-f:wsi";

        String[] result = {
                genDebuggingInfo,
                mode,
                classPathArg, classPathARG,
                destDirArg, destDirARG,
                destNCDirArg, destNCDirARG,
                srcDirArg, srcDirARG,
                keepGeneratedArg,
                verboseArg,
                outputjaxrpcmappingfileArgs, outputjaxrpcmappingfile,
                forceDatahandlerForMimeArg,
                forceSoapelementForPartArg,
                forceBooleanGetterArg,
                nowrappedArg,
                forceDoNotOverrideArg,
                "-Xprintstacktrace"
        };

        return result;
    }

    /**
     * Returns a two-element list: index 0 is "-mapping" and index 1 is filename. makeArgs reads
     * both by index.
     */
    private List<String> makeOutputJaxRpcMappingFileArg(String filename, String outputjaxrpcmappingfileArgs, String outputjaxrpcmappingfile) {
        List<String> list = new ArrayList<String>();
        outputjaxrpcmappingfileArgs = "-mapping";
        outputjaxrpcmappingfile = filename;
        list.add(outputjaxrpcmappingfileArgs);
        list.add(outputjaxrpcmappingfile);
        return list;
    }

    /**
     * Builds descriptor objects from the mapping and marshals them into the mapping file's
     * directory. In both branches the last service-interface and last endpoint-interface entry
     * win, and the port is the first port mapping of that service. With no service-interface
     * entry, serviceName stays null and getLocalPart throws NullPointerException.
     */
    private void writeDD(JavaWsdlMappingType mapping) throws JAXBException, IOException {
        String outputdir = ".";

        if (ddgen.equals("web")) {
            WebAppType webAppType = WebXmlBindingHelper.createWebAppType();
            WebservicesType webservicesType = WebservicesXmlBindingHelper.createWebservices();

            Iterator iterator = mapping.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping().iterator();
            QName serviceName = null;
            String portName = null;
            String serviceEndpointInterface = null;
            String serviceEndpointImpl = null;

            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (next instanceof ServiceInterfaceMappingType) {
                    serviceName = ((ServiceInterfaceMappingType) next).getWsdlServiceName().getValue();
                    portName = ((ServiceInterfaceMappingType) next).getPortMapping().get(0).getPortName().getValue();
                }
                if (next instanceof ServiceEndpointInterfaceMappingType) {
                    serviceEndpointInterface = ((ServiceEndpointInterfaceMappingType) next).getServiceEndpointInterface().getValue();
                    // For an endpoint interface com.x.Quote, the servlet class becomes
                    // com.x.QuoteImpl.
                    serviceEndpointImpl = serviceEndpointInterface + "Impl";
                }
            }

            WebXmlBindingHelper.appendServletAndServletMappingType(webAppType,
                    WebXmlBindingHelper.createWebAppType(serviceName.getLocalPart(), serviceEndpointImpl));

            // In this branch, the WSDL and mapping paths are cut to file names under WEB-INF. For
            // example, out/map.xml becomes WEB-INF/map.xml.
            WebservicesXmlBindingHelper.appendWebserviceDescriptionType(webservicesType,
                    WebservicesXmlBindingHelper.createWebserviceDescritionType(serviceName.getLocalPart(),
                            "WEB-INF/wsdl/" + new File(wsdl).getName(), "WEB-INF/" + new File(outputjaxrpcmappingfile).getName(), true,
                            new QName(serviceName.getNamespaceURI(), portName), serviceEndpointInterface, null));

            // The directory is the text before the last '/', replaced by the text before the last
            // '\' if there is one, and "." if neither is found. For example, out/gen/map.xml gives
            // out/gen.
            int lastIndexOf = outputjaxrpcmappingfile.lastIndexOf("/");
            if (lastIndexOf != -1) {
                outputdir = outputjaxrpcmappingfile.substring(0, lastIndexOf);
            }
            int lastIndexOf2 = outputjaxrpcmappingfile.lastIndexOf("\\");
            if (lastIndexOf2 != -1) {
                outputdir = outputjaxrpcmappingfile.substring(0, lastIndexOf2);
            }
            WebXmlBindingHelper.marshalAsFile(webAppType, outputdir);
            WebservicesXmlBindingHelper.marshalAsFile(webservicesType, outputdir);
        } else if (ddgen.equals("ejb")) {
            EjbJarType ejbJarType = EjbJarXmlBindingHelper.createEjbJarType();
            WebservicesType webservicesType = WebservicesXmlBindingHelper.createWebservices();

            Iterator iterator = mapping.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping().iterator();
            QName serviceName = null;
            String portName = null;
            String serviceEndpointInterface = null;
            String serviceEndpointImpl = null;

            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (next instanceof ServiceInterfaceMappingType) {
                    serviceName = ((ServiceInterfaceMappingType) next).getWsdlServiceName().getValue();
                    portName = ((ServiceInterfaceMappingType) next).getPortMapping().get(0).getPortName().getValue();
                }
                if (next instanceof ServiceEndpointInterfaceMappingType) {
                    serviceEndpointInterface = ((ServiceEndpointInterfaceMappingType) next).getServiceEndpointInterface().getValue();
                    // For an endpoint interface com.x.Quote, the bean class becomes
                    // com.x.QuoteEjb.
                    serviceEndpointImpl = serviceEndpointInterface + "Ejb";
                }
            }

            EjbJarXmlBindingHelper.appendSessionBeanType(ejbJarType,
                    EjbJarXmlBindingHelper.createSessionBeanType(serviceName.getLocalPart(),
                            serviceEndpointInterface, serviceEndpointImpl));

            // Here the whole outputjaxrpcmappingfile path follows META-INF/, so out/map.xml gives
            // META-INF/out/map.xml. Only the WSDL is cut to its file name.
            WebservicesXmlBindingHelper.appendWebserviceDescriptionType(webservicesType,
                    WebservicesXmlBindingHelper.createWebserviceDescritionType(serviceName.getLocalPart(),
                            "META-INF/wsdl/" + new File(wsdl).getName(), "META-INF/" + outputjaxrpcmappingfile, false,
                            new QName(serviceName.getNamespaceURI(), portName), serviceEndpointInterface, null));

            int lastIndexOf = outputjaxrpcmappingfile.lastIndexOf("/");
            if (lastIndexOf != -1) {
                outputdir = outputjaxrpcmappingfile.substring(0, lastIndexOf);
            }
            int lastIndexOf2 = outputjaxrpcmappingfile.lastIndexOf("\\");
            if (lastIndexOf2 != -1) {
                outputdir = outputjaxrpcmappingfile.substring(0, lastIndexOf2);
            }

            EjbJarXmlBindingHelper.marshalAsFile(ejbJarType, outputdir);
            WebservicesXmlBindingHelper.marshalAsFile(webservicesType, outputdir);
        }
    }

    /**
     * Set the destDir property.
     */
    public void setDestDir(String destDir) {
        this.destDir = destDir;
    }

    /**
     * Set the implType property.
     */
    public void setImplType(String implType) {
        this.implType = implType;
    }

    /**
     * Set the mappings property.
     */
    public void setMappings(ArrayList mappings) {
        this.mappings = mappings;
    }

    /**
     * Set the noimports property.
     */
    public void setNoimports(boolean noimports) {
        this.noimports = noimports;
    }

    /**
     * Set the password property.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Set the serverSide property.
     */
    public void setServerSide(boolean serverSide) {
        this.serverSide = serverSide;
    }

    /**
     * Set the username property.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Set the wsdl property.
     */
    public void setWsdl(String wsdl) {
        this.wsdl = wsdl;
    }

    /**
     * Set the package property.
     */
    public void setPackage(String pkg) {
        // A non-null package makes validate skip reading the WSDL for defaults, and keeps explicit
        // mappings from replacing this value.
        this.defPackage = pkg;
    }

    /**
     * Set the portableOnly property.
     */
    public void setPortableOnly(boolean b) {
        this.portableOnly = b;
    }

    /**
     * Set compile classpath
     */
    public void setCompileClasspath(String compileClasspath) {
        this.compileClasspath = compileClasspath;
    }

    /**
     * Set user classpath
     */
    public void setUserClasspath(String userClasspath) {
        this.userClasspath = userClasspath;
    }

    /**
     * Set keepGenerated flag
     */
    public void setKeepGenerated(boolean keepGenerated) {
        this.keepGenerated = keepGenerated;
    }

    /**
     * Set doCompile flag
     */
    public void setDoCompile(boolean doCompile) {
        this.doCompile = doCompile;
    }

    /**
     * Set classloader
     */
    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * Set verbose flag
     */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setForceDatahandlerForMime(boolean forceDatahandlerForMime) {
        this.forceDatahandlerForMime = forceDatahandlerForMime;
    }

    public void setForceSoapelementForPart(boolean forceSoapelementForPart) {
        this.forceSoapelementForPart = forceSoapelementForPart;
    }

    public void setForceDoNotOverride(boolean forceDoNotOverride) {
        this.forceDoNotOverride = forceDoNotOverride;
    }

    public void setForceBooleanGetter(boolean forceBooleanGetter) {
        this.forceBooleanGetter = forceBooleanGetter;
    }

    public void setInputJaxRpcMapping(String inputJaxRpcMapping) {
        this.inputJaxRpcMapping = inputJaxRpcMapping;
    }

    public void setSoapVersion(String version) {
        this.soapVersion = version;
    }

    public void setOutputJaxRpcMapping(String outputJaxRpcMapping) {
        this.outputJaxRpcMapping = outputJaxRpcMapping;
    }

    /**
     * true makes makeArgs pass -f:wsi in place of -f:strict.
     */
    public void setNoWrapped(boolean nowrapped) {
        this.nowrapped = nowrapped;
    }

    public void setConvenicence(boolean convenience) {
        this.convenience = convenience;
    }

    public void setResolveDir(String resolveDir) {
        this.resolveDir = resolveDir;
    }

    /**
     * Overrides destDir for -d alone; sources and -nd still go to destDir.
     */
    public void setClassDestDir(String classDestDir) {
        this.classDestDir = classDestDir;
    }

    public void setLevel(String level) {
        // Must be a name Level.parse accepts. When verbose is set, it is kept only if it is FINER
        // or FINEST.
        this.level = level;
    }

    public void setAnnotated(boolean isAnnotated) {
        this.isAnnotated = isAnnotated;
    }

    public void setDDGen(String ddgen) {
        // Read in execute only when a mapping output file is also known; writeDD matches only
        // "web" and "ejb".
        this.ddgen = ddgen;
    }
}

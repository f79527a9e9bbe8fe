package jeus.webservices.jaxrpc.tools.wscompile;

import com.sun.xml.rpc.processor.config.Configuration;
import com.sun.xml.rpc.processor.generator.Names11;
import com.sun.xml.rpc.processor.model.Model;
import com.sun.xml.rpc.processor.model.Port;
import com.sun.xml.rpc.processor.model.Service;
import com.sun.xml.rpc.processor.model.java.JavaStructureMember;
import com.sun.xml.rpc.processor.util.ClientProcessorEnvironment;
import com.sun.xml.rpc.processor.util.GeneratedFileInfo;
import com.sun.xml.rpc.processor.util.StringUtils;
import com.sun.xml.rpc.util.JAXRPCClassFactory;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jeus.webservices.jaxrpc.processor.J2EEModelProcessor;
import jeus.webservices.jaxrpc.processor.config.parser.ConfigurationProcessor;
import jeus.xml.binding.jeusDD.ServiceConfigType;

/**
 * The wscompile tool of the JAX-RPC RI, configured through setters instead of a configuration
 * file: a WSDL with a package and namespace mappings or with a JAX-RPC mapping file
 * (-gen:client, -gen:server, -import:client, -import:server), or a web-services-config service
 * (-define).
 * <p>
 * Generated ties extend jeus.webservices.jaxrpc.server.TieBase and are named
 * {@code <SEI>_<wsdl port>_Tie}; generated service implementations extend
 * jeus.webservices.jaxrpc.client.BasicService.
 */
public class CompileTool extends com.sun.xml.rpc.tools.wscompile.CompileTool {
    private static final String TIE_CLASS_NAME = "com.sun.xml.rpc.processor.model.TieClassName";

    private String wsdlLocation;
    private String packageName;
    private HashMap namespaceMapping = new HashMap();
    private String jaxrpcMappingLocation;
    private ServiceConfigType service;
    private boolean doCompile = true;
    private boolean booleanGetter = false;

    public CompileTool(OutputStream out, String program) {
        super(out, program);
    }

    public void setWsdlLocation(String wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setNamespaceMapping(HashMap namespaceMapping) {
        this.namespaceMapping = namespaceMapping;
    }

    public void setJaxrpcMappingLocation(String jaxrpcMappingLocation) {
        this.jaxrpcMappingLocation = jaxrpcMappingLocation;
    }

    public void setService(ServiceConfigType service) {
        this.service = service;
    }

    public void setDoCompile(boolean doCompile) {
        this.doCompile = doCompile;
    }

    /**
     * Takes the RI options plus "-import:client" and "-import:server" (both run as "-import") and
     * "-f:booleanGetter" (read methods of boolean members start with "get"). No configuration
     * file is expected. Empty arguments are skipped.
     */
    @Override
    protected boolean parseArguments(String[] args) {
        List<String> list = new ArrayList<String>();
        for (String arg : args) {
            if (arg.equals("-import:client") || arg.equals("-import:server")) {
                list.add("-import");
            } else if (arg.equals("-f:booleanGetter")) {
                booleanGetter = true;
            } else {
                list.add(arg);
            }
        }
        // The configuration comes from the setters (see createConfiguration); a configuration
        // file set here keeps the RI from asking for one on the command line.
        configFile = new File(wsdlLocation != null ? wsdlLocation : ".");
        return super.parseArguments(list.toArray(new String[0]));
    }

    @Override
    protected com.sun.xml.rpc.spi.tools.Configuration createConfiguration() throws Exception {
        ConfigurationProcessor processor = new ConfigurationProcessor(environment, properties);
        if (service != null)
            return processor.process(service);
        if (jaxrpcMappingLocation != null)
            return processor.process(wsdlLocation, packageName, jaxrpcMappingLocation);
        return processor.process(wsdlLocation, packageName, namespaceMapping);
    }

    /**
     * The steps of the RI run, with the module's model processor (it applies a JAX-RPC mapping
     * file to the model), the tie names, the base classes of the generated ties and services, and
     * compilation only when asked for.
     */
    @Override
    public void run() throws Exception {
        if (doNothing)
            return;
        try {
            beforeHook();
            environment = createEnvironment();
            configuration = (Configuration) createConfiguration();
            properties.setProperty("sourceVersion", getSourceVersion());
            JAXRPCClassFactory.newInstance().setSourceVersion(getSourceVersion());
            setEnvironmentValues(environment);
            if (booleanGetter) {
                Names11 names = new Names11() {
                    @Override
                    public String getJavaMemberReadMethod(JavaStructureMember member) {
                        return "get" + StringUtils.capitalize(member.getName());
                    }
                };
                if (serializerInfix != null)
                    names.setSerializerNameInfix(serializerInfix);
                ((ClientProcessorEnvironment) environment).setNames(names);
            }

            processor = new J2EEModelProcessor(configuration, properties);
            processor.runModeler();
            Model model = (Model) processor.getModel();
            if (model != null)
                nameTies(model);
            withModelHook();
            registerProcessorActions(processor);
            processor.runActions();
            if (environment.getErrorCount() == 0) {
                rewriteGeneratedSources();
                if (doCompile)
                    compileGeneratedClasses();
            }
            afterHook();
        } finally {
            if (!keepGenerated)
                removeGeneratedFiles();
            if (environment != null)
                environment.shutdown();
        }
    }

    /**
     * Names the tie of each port {@code <SEI>_<wsdl port>_Tie} (the modeler names it
     * {@code <SEI>_Tie}).
     */
    private void nameTies(Model model) {
        for (Iterator services = model.getServices(); services.hasNext();) {
            Service service = (Service) services.next();
            for (Iterator ports = service.getPorts(); ports.hasNext();) {
                Port port = (Port) ports.next();
                if (port.getJavaInterface() != null) {
                    port.setProperty(TIE_CLASS_NAME,
                            port.getJavaInterface().getName() + "_" + port.getName().getLocalPart() + "_Tie");
                }
            }
        }
    }

    /**
     * The RI writes the base classes of ties and service implementations as fixed text, so the
     * written sources are changed before they are compiled: ties extend the module's TieBase, use
     * its handler chain and call the operations on TieBase.getTarget(state, endpoint interface)
     * (the bean's session container, when the tie has one); service implementations extend the
     * module's BasicService, use its handler chain, take the handler registry through
     * _getHandlerRegistry() and hand each new stub with its wsdl-port to BasicService.setPortInfo.
     */
    private void rewriteGeneratedSources() throws IOException {
        for (Iterator files = environment.getGeneratedFiles(); files.hasNext();) {
            GeneratedFileInfo info = (GeneratedFileInfo) files.next();
            File file = info.getFile();
            if ("Tie".equals(info.getType())) {
                String source = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                source = source.replace("extends com.sun.xml.rpc.server.TieBase",
                        "extends jeus.webservices.jaxrpc.server.TieBase");
                source = source.replace("import com.sun.xml.rpc.client.HandlerChainImpl;",
                        "import jeus.webservices.jaxrpc.client.HandlerChainImpl;");
                source = source.replaceAll("\\(\\(([\\w.$]+)\\) getTarget\\(\\)\\)", "(($1) getTarget(state, $1.class))");
                Files.write(file.toPath(), source.getBytes(StandardCharsets.UTF_8));
            } else if ("ServiceImpl".equals(info.getType())) {
                String source = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                source = source.replace("extends com.sun.xml.rpc.client.BasicService",
                        "extends jeus.webservices.jaxrpc.client.BasicService");
                source = source.replace("import com.sun.xml.rpc.client.HandlerChainImpl;",
                        "import jeus.webservices.jaxrpc.client.HandlerChainImpl;");
                source = source.replace("new HandlerChainImpl(getHandlerRegistry()",
                        "new HandlerChainImpl(_getHandlerRegistry()");
                source = source.replaceAll("(?s)(getHandlerChain\\((\\w+)\\)\\);.*?stub\\._initialize\\(super\\.internalTypeRegistry\\);)",
                        "$1\n            setPortInfo($2, stub);");
                Files.write(file.toPath(), source.getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}

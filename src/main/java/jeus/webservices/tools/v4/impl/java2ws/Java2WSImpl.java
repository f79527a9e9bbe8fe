/*
 * Generates web service artifacts from Java endpoint descriptions. validate checks the output
 * directory, each service, and the namespace-to-package mappings, copying those mappings into
 * packageMappings. execute then emits one WSDL per service through Java2WsdlEmitter, configured by
 * fillEmitterParams from the service and its first endpoint. Unless only WSDL is wanted, each WSDL
 * is also turned into WSDD settings and server-side type classes that share the emitter's
 * QName-to-class map. A single web.xml for all services is written last.
 */
package jeus.webservices.tools.v4.impl.java2ws;

import org.apache.axis.utils.ClassUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jeus.webservices.tools.v4.impl.Mapping;
import jeus.webservices.tools.v4.wsdl.fromjava.Java2WsdlEmitter;
import jeus.webservices.tools.v4.wsdl.tojava.Wsdl2JavaEmitter;
import jeus.webservices.tools.v4.wsdl.towsdd.Wsdl2WsddEmitter;

/**
 * Java to Web Services tool.
 * 
 */
public class Java2WSImpl {

    /**
     * Holds Service objects; it must be non-empty before execute proceeds.
     */
    private List services;
    private String destDir;
    private String srcDestDir;
    private ClassLoader classLoader;
    private String compileClasspath;
    private List mappings;
    /**
     * Package-to-namespace pairs collected from mappings during validate and handed to the WSDL
     * emitter.
     */
    private HashMap packageMappings = new HashMap();
    private HashMap namespaceMappings = new HashMap();
    private boolean genWsdlOnly = false;
    private boolean keepGenerated = true;
    private boolean doCompile = true;
    private boolean verbose = false;

    public static String SERVER_CONFIG_FILE = "server-config.wsdd";
    /**
     * Used as the WSDL location for every service, whatever its service URI.
     */
    public static String DEFAULT_LOCATION = "file://REPLACE_WITH_ACTUAL_URL";

    protected void validate() throws Exception {
        if(destDir == null || destDir.trim().equals("")) {
            throw new Exception("'destDir' should not be null or empty");
        }

        if(services == null || services.size() == 0)
            throw new Exception("There should be at least one <service> child element in the <Java2WS> task");

        File outdir = new File(destDir);
        // The destination must already exist as a directory; nothing here creates it.
        if(!outdir.isDirectory() || !outdir.exists()) {
            throw new Exception("'destDir' is not a directory or does not exists. destDir = " + outdir);
        }

        //validate services
        for (int i = 0; i < services.size(); i++) {
            Service service = (Service) services.get(i);
            service.validate(classLoader);
        }

        //validate mappings namespace to package
        if(mappings != null) {
            // Detects a package mapped twice; the same namespace may still serve several packages.
            HashMap seen = new HashMap();
            for (int i = 0; i < mappings.size(); i++) {
                Mapping mapping = (Mapping) mappings.get(i);
                String ns = mapping.getNamespace();
                String pkg = mapping.getPackage();

                if(ns == null || ns.equals("")) {
                    throw new Exception("'namespace' must be specified in the <mapping>");
                }

                if(pkg == null || pkg.equals("")) {
                    throw new Exception("'package' must be specified in the <mapping>");
                }

                if(seen.containsKey(pkg)) {
                    throw new Exception("'package' to 'namespace' mapping is already specified for package : " + pkg);
                }
                seen.put(pkg, ns);
                // Entries are added to the existing map, so pairs given through setPackageMappings
                // stay unless the same package key is overwritten.
                packageMappings.put(pkg, ns);
            }
        }
    }

    /**
     * Generates the WSDL and, unless only WSDL is requested, the WSDD, types and web.xml for each service.
     */
    public void execute() throws Exception {
        // validate runs before any output is written, so a bad service or mapping aborts the run
        // with no files generated.
        validate();

        Iterator it = services.iterator();

        if(destDir == null)
            throw new IllegalStateException("'destDir' should not be null");

        String wsddFilePath = "";

        if(!genWsdlOnly) {
            wsddFilePath = destDir + File.separator + SERVER_CONFIG_FILE;
        }

        while (it.hasNext()) {
            Service service = (Service) it.next();
            // generates WSDL file of this service
            Java2WsdlEmitter j2wEmitter = new Java2WsdlEmitter();
            System.out.println("Building Web Services : " + service.getServiceName());
            fillEmitterParams(j2wEmitter, service);
            // Example: destDir "out" and service "Calc" with no output WSDL name give "out" +
            // separator + "Calc.wsdl".
            String wsdlFile = service.getOutputWsdl();
            if (wsdlFile == null) {
                wsdlFile = service.getServiceName() + ".wsdl";
            }

            if (!wsdlFile.startsWith(File.separator))
                wsdlFile = File.separator + wsdlFile;

            wsdlFile = destDir + wsdlFile;
            // The returned name is only printed; wsdlFile stays the path fed to the later steps.
            String generatedWsdlFile = j2wEmitter.emit(wsdlFile, 0);

            if (verbose) {
                System.out.println("Generating WSDL File : " + generatedWsdlFile);
            }

            // The generated package is taken from the first endpoint's implementation class:
            // "com.acme.CalcImpl" gives "com.acme". A name without a dot, or one whose only dot is
            // at position 0, falls back to "generated".
            String implClassName = service.getEndpointAt(0).getImplClass();
            int index = implClassName.lastIndexOf(".");

            String genPackageName = null;

            if(index > 0)
                genPackageName = implClassName.substring(0, index);
            else
                genPackageName = "generated";

            // The same map goes to both the WSDD and the type generators, so both refer to the
            // same Java classes for each XML type.
            HashMap qName2ClassMap = j2wEmitter.getQName2ClassMap();
            if (!genWsdlOnly) {
                if (verbose) {
                    System.out.println("Generating 'server-config.wsdd'");
                }
                Wsdl2WsddEmitter wsddEmitter = new Wsdl2WsddEmitter(service);
                wsddEmitter.setServiceDesc(j2wEmitter.getServiceDesc());
                wsddEmitter.setOutputDir(destDir);
                wsddEmitter.setPackageName(genPackageName);
                wsddEmitter.setQName2ClassMap(qName2ClassMap);

                if (wsdlFile == null) {
                    if (!generatedWsdlFile.startsWith(File.separator))
                        generatedWsdlFile = File.separator + generatedWsdlFile;

                    wsdlFile = destDir + generatedWsdlFile;
                }

                wsddEmitter.run(wsdlFile);

                // mkdir makes only this one level, which works because validate has already
                // confirmed destDir exists.
                File classesDir = new File(destDir + File.separator + "classes");
                File srcDir = null;
                if (srcDestDir != null && !srcDestDir.equals(""))
                    srcDir = new File(srcDestDir);


                //Generate stubs, skeletons, and types.
                classesDir.mkdir();
                // Configured for server-side, type-only generation into the classes directory,
                // compiled only when doCompile is set and kept only when keepGenerated is set.
                Wsdl2JavaEmitter w2jEmitter = new Wsdl2JavaEmitter();
                w2jEmitter.setImports(false);
                w2jEmitter.setFollowRINaming(true);
                w2jEmitter.setOutputDir(classesDir.getAbsolutePath());
                w2jEmitter.setServerSide(true);
                w2jEmitter.setPackageName(genPackageName);
                w2jEmitter.setGenerateTypeOnly(true);
                w2jEmitter.setKeepGenerated(keepGenerated);
                w2jEmitter.setDoCompile(doCompile);
                w2jEmitter.setCompileClasspath(compileClasspath);
                w2jEmitter.setClassLoader(classLoader);
                w2jEmitter.setQName2ClassMap(qName2ClassMap);
                w2jEmitter.setVerbose(verbose);

                w2jEmitter.run(wsdlFile);
            }
        }

        // Written once after the loop, covering every service in the list.
        if(!genWsdlOnly) {
            if (verbose)
                System.out.println("Generating 'web.xml' deploy descrptior file...");

            // Generate web.xml
            String webAppFile = destDir + File.separator + "web.xml";
            WebAppWriter.createWebAppDescriptor(webAppFile, services);
        }

        if (verbose)
            System.out.println("Web services artifacts and/or WSDL generation done.");
    }

    /**
     * Uses only the first endpoint of the service and throws when the service has none. Style
     * defaults to "rpc", and a missing use defaults to "encoded" for rpc and "literal" otherwise.
     * Missing port and binding names are derived from the interface's simple name.
     */
    private void fillEmitterParams(Java2WsdlEmitter emitter, Service service)
            throws Exception {
        String s = null;

        s = service.getServiceName();
        emitter.setServiceElementName(s);

        s = service.getServiceURI();
        emitter.setLocationUrl(DEFAULT_LOCATION);

        s = service.getTargetNamespace();

        // One target namespace serves as the interface, implementation and target namespace alike.
        emitter.setIntfNamespace(s);
        emitter.setImplNamespace(s);
        emitter.setTargetNamespace(s);

        String style = service.getStyle();

        if(style == null || style.trim().equals("")) {
            style = "rpc";
        }

        String use = service.getUse();
        // can be null
        if(use == null) {
            if(style.equals("rpc"))
                use = "encoded";
            else
                use = "literal";
        }

        if(use.trim().equals("")) {
            throw new Exception("'use' should be 'encoded' or 'literal'.");
        }

        // The match is exact and case-sensitive, so "Literal" or " literal" is rejected.
        if(!(use.equals("encoded") || use.equals("literal"))) {
            throw new Exception("'use' should be 'encoded' or 'literal'.");
        }

        emitter.setUse(use);
        emitter.setStyle(style);

        // only the first endpoint of the service is used
        Iterator it = service.getEndpoints();
        if(it.hasNext()) {
            Endpoint ep = (Endpoint) it.next();

            //fix classloader
            if (classLoader != null) {
                ClassUtils.setClassLoader(ep.getEndpointInterface(), classLoader);
                ClassUtils.setClassLoader(ep.getImplClass(), classLoader);
            }

            String seiName = ep.getEndpointInterface();
            emitter.setCls(seiName);

            if (ep.getImplClass() != null)
                emitter.setImplCls(ep.getImplClass());

            String portTypeName = ep.getPortTypeName();
            if(portTypeName != null) {
                emitter.setPortTypeName(portTypeName);
            } else {
                // This default, e.g. "Calc" from "com.acme.Calc", only feeds the binding name
                // below; the emitter gets a port type name only when one is set explicitly.
                portTypeName = seiName.substring(seiName.lastIndexOf(".") + 1);
            }

            String portName = ep.getPortName();
            if (portName == null) {
                int pos = seiName.lastIndexOf('.');
                // Example: interface "com.acme.Calc" gives port name "CalcPort".
                portName = seiName.substring(pos + 1) + "Port";
            }
            emitter.setServicePortName(portName);

            String bindingName = ep.getBindingName();
            if (bindingName == null) {
                // Example: port type "Calc" gives binding "CalcSoapBinding".
                bindingName = portTypeName + "SoapBinding";
            }
            emitter.setBindingName(bindingName);

            // set mappings from package to namespace additionally.
            if (packageMappings != null && !packageMappings.isEmpty()) {
                emitter.setNamespaceMap(packageMappings);
            }
            emitter.setUseArrayOfXXX(true);
        } else {
            throw new Exception("<service> must have an <endpoint> child element.");
        }
    }

    public String getDestDir() {
        return destDir;
    }

    public void setDestDir(String destDir) {
        this.destDir = destDir;
    }

    public void setSrcDestDir(String srcDestDir) {
        this.srcDestDir = srcDestDir;
    }

    public HashMap getPackageMappings() {
        return packageMappings;
    }

    public List getServices() {
        return services;
    }

    public void setPackageMappings(HashMap packageMappings) {
        this.packageMappings = packageMappings;
    }

    public void setServices(List services) {
        this.services = services;
    }

    public HashMap getNamespaceMappings() {
        return namespaceMappings;
    }

    public void setNamespaceMappings(HashMap namespaceMappings) {
        this.namespaceMappings = namespaceMappings;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public List getMappings() {
        return mappings;
    }

    public void setMappings(List mappings) {
        this.mappings = mappings;
    }

    public boolean isKeepGenerated() {
        return keepGenerated;
    }

    public void setKeepGenerated(boolean keepGenerated) {
        this.keepGenerated = keepGenerated;
    }

    public boolean isDoCompile() {
        return doCompile;
    }

    public void setDoCompile(boolean doCompile) {
        this.doCompile = doCompile;
    }

    public String getCompileClasspath() {
        return compileClasspath;
    }

    public void setCompileClasspath(String compileClasspath) {
        this.compileClasspath = compileClasspath;
    }

    public boolean isGenWsdlOnly() {
        return genWsdlOnly;
    }

    public void setGenWsdlOnly(boolean genWsdlOnly) {
        this.genWsdlOnly = genWsdlOnly;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }    
}

package jeus.webservices.tools.wsdl2java.impl;

import org.apache.axis.utils.DefaultAuthenticator;

import java.io.File;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import jeus.util.logging.JeusLogger;
import jeus.webservices.ext.wsdlj2ee.tojava.J2eeEmitter;
import jeus.webservices.ext.wsdlj2ee.tojava.J2eeGeneratorFactory;

/**
 * Holds the settings for generating Java from a WSDL. execute() checks them, copies them onto a
 * J2eeEmitter and runs it, so every setter must be called before execute().
 */
public class Wsdl2JavaImpl {
    //  Logger.
    protected static final JeusLogger logger = (JeusLogger) JeusLogger
					.getLogger("jeus.webservices");

    private String wsdl;
    private String destDir;
    private boolean serverSide = false;
    private boolean noimports = false;
    private boolean portableOnly = false;
    private String username;
    private String password;
    private HashMap namespaceMappings = new HashMap();
    private String implType;
    private String defPackage;
    private ArrayList mappings;
    private String compileClasspath;
    private ClassLoader classLoader;
    private boolean keepGenerated = true;
    private boolean doCompile = true;
    private boolean verbose = false;
    private boolean forceDatahandlerForMime = false;
    private boolean forceSoapelementForPart = false;
    private String inputJaxRpcMapping = null;
    private String soapVersion;

    private String outputJaxRpcMapping = null;
    private boolean nowrapped;
    private boolean convenience;
    private String resolveDir = null;
    private String classDestDir = null;
    private String level = null;
    private boolean isAnnotated = false;
    private String ddgen = null;

    /**
     * Preconditions: wsdl is non-empty, destDir names an existing directory, and every mapping has
     * a non-empty namespace and package. Side effects: fills namespaceMappings and may overwrite
     * username/password from the WSDL URL.
     */
    protected void validate() {


        if (wsdl == null || wsdl.length() == 0)
            throw new IllegalArgumentException("no 'wsdl' specified");

        // The blank check trims, but the File below is built from the untrimmed value.
        if (destDir == null || destDir.trim().length() == 0)
            throw new IllegalArgumentException("no 'destDir' specfied");
        File outdir = new File(destDir);
        if (!(outdir.isDirectory() && outdir.exists())) {
            throw new IllegalArgumentException("The 'destDir' ["
                    + outdir.getAbsolutePath()
                    + "] is not a directory or does not exists. ");
        }

        // check the namespaceMapping
        namespaceMappings = new HashMap();
        if (mappings != null) {
            String ns = null;
            String pkg = null;

            for (int i = 0; i < mappings.size(); i++) {
                Mapping mapping = (Mapping) mappings.get(i);
                ns = mapping.getNamespace();
                pkg = mapping.getPackage();

                if (ns == null || ns.equals(""))
                    throw new IllegalArgumentException(
                            "'namespace' must be specified in the <mapping>");
                if (pkg == null || pkg.equals(""))
                    throw new IllegalArgumentException(
                            "'package' must be specified in the <mapping>");

                // A namespace listed twice is rejected even when both entries name the same
                // package.
                if (namespaceMappings.containsKey(ns))
                    throw new IllegalArgumentException(
                            "Multiple 'namespace' to 'package' mapping is specified for namespace : "
                                    + ns);

                namespaceMappings.put(ns, pkg);
            }
        }

        // Runs after the setters, so credentials embedded in the URL replace any set through
        // setUsername/setPassword.
        checkForAuthInfo(wsdl);


    }

    /**
     * Simple method to look at the URL for an authorization string If it finds
     * one, we split it up into the two correct variables
     */
    private void checkForAuthInfo(String uri) {
        URL url = null;
        try {
            // A plain file path does not parse as a URL and leaves the credentials untouched.
            url = new URL(uri);
        }
        catch (MalformedURLException e) {
            return;  // Obviously not a valid URL
        }
        String userInfo = url.getUserInfo();
        if (userInfo != null) {
            // Splits at the first colon only, so "u:p:q" gives username "u" and password "p:q".
            // Without a colon only the username changes and any earlier password is kept.
            int i = userInfo.indexOf(':');
            if (i >= 0) {
                username = userInfo.substring(0, i);
                password = userInfo.substring(i + 1);
            } else {
                username = userInfo;
            }
        }
    } // checkForAuthInfo

    public void execute() throws Exception {

	    // verbose raises the level to FINE unless FINER or FINEST was asked for, so an explicit
	    // "INFO" or "SEVERE" is replaced. The comparison is case-sensitive, so "finer" also
	    // becomes FINE.
	    if(verbose && (level == null || (!level.equals("FINER")
	            && !level.equals("FINEST")))) {
                level = "FINE";
	    }
	    
        if(level != null) {
            // Level.parse throws IllegalArgumentException for an unknown name, before any
            // validation or generation happens.
            Level logLevel = Level.parse(level);
            logger.setLevel(logLevel);
            JeusLogger.
    	getLogger("jeus.webservices.wsdl").setLevel(logLevel);
            JeusLogger.
    	getLogger("jeus.webservices.encoding").setLevel(logLevel);
        }

        // Must run before the emitter is configured, because setNamespaceMap below reads the
        // namespaceMappings that validate() fills.
        validate();

        J2eeEmitter emitter = new J2eeEmitter();

        // follow the RI naming
            emitter.setFollowRINaming(true);

        // we want generate proxy
        emitter.setImports(!noimports);

        // output directory
        emitter.setOutputDir(destDir);


        // is it server side ?
        emitter.setServerSide(serverSide);


        // namespace to package mapping
        if (namespaceMappings != null && !namespaceMappings.isEmpty())
            emitter.setNamespaceMap(namespaceMappings);


        // portableOnly
        emitter.setPortableOnly(portableOnly);

        // default package
        if (defPackage != null) {
            // Only a notice; the namespace map has already been handed to the emitter above.
            if (namespaceMappings != null && namespaceMappings.size() > 0)
                System.out
                        .println("NOTE: 'package' attribute is specifed in the <ws2java> task. All the namespace-to-package mappings in the <mapping> elements will be ignored.");

            emitter.setPackageName(defPackage);
        }

        emitter.setKeepGenerated(keepGenerated);

        // doCompile
        emitter.setDoCompile(doCompile);

        // the classpath for compilation
        emitter.setCompileClasspath(compileClasspath);

        // the classloader to be used if this class is run through (wsdl2java
        // is called as part of some other task)
        emitter.setClassLoader(classLoader);

        emitter.setVerbose(verbose);
        // have the right type of the MIME definition when we dealing with
        // multiple hierarchies
        emitter.setForceDatahandlerForMime(forceDatahandlerForMime);

        // have the right element of the following shcema when we dealing with
        // <part ../>
        emitter.setForceSoapelementForPart(forceSoapelementForPart);

        // set the preferred jaxrpc mapping file
        emitter.setJaxRpcMappingFilePath(inputJaxRpcMapping);
        // produce a cleaned up version of the user specified jaxrpc file with a specific name
        emitter.setOutputJaxRpcMappingFile(outputJaxRpcMapping);

        // enable the APIs to get the helper classes
        emitter.setHelperWanted(true);

        // generate the jaxrpc specific soap version files.
        emitter.setSoapVersion(soapVersion);

        //set the nowrapped
        emitter.setNowrap(nowrapped);

        //set the convenience
        if (isServerSide()) {
            // Overwrites the field, so convenience stays false on this instance even if serverSide
            // is later cleared.
            convenience = false;
        }
        emitter.setConvenience(convenience);

        // May be null; passed through as is, like the other optional paths.
        emitter.setResolveDir(resolveDir);

        // set the class destination dir
        emitter.setClassDestDir(classDestDir);

        //set annotated
        emitter.setAnnotated(isAnnotated);

        //set the deployment descriptor generation flag
        emitter.setDDGen(ddgen);

        // set up authorization info
        Authenticator.setDefault(new DefaultAuthenticator(username,
                password));

        // The factory needs the configured emitter, so it is created after all settings and before
        // run(); postRun() follows run().
        emitter.setFactory(new J2eeGeneratorFactory(emitter));
        emitter.run(wsdl);
        emitter.postRun();
    }

    /**
     * The destination directory
     */
    public String getDestDir() {
        return destDir;
    }

    /**
     * The implementation type
     */
    public String getImplType() {
        return implType;
    }

    /**
     * Generate proxies for imports ?
     */
    public boolean isNoimports() {
        return noimports;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Generate server bindings?
     */
    public boolean isServerSide() {
        return serverSide;
    }

    public String getUsername() {
        return username;
    }

    public String getWsdl() {
        return wsdl;
    }

    /**
     * Return the mapping element defined with the wsdl2java task
     */
    public ArrayList getMapping() {
        // Returns the list held by this object itself.
        return mappings;
    }

    /**
     * This methods are here for all that Ant'ish stuff
     */

    /**
     * @param destDir
     *            The destDir to set
     */
    public void setDestDir(String destDir) {
        this.destDir = destDir;
    }


    /**
     * @param implType
     *            The implType to set.
     */
    public void setImplType(String implType) {
        this.implType = implType;
    }

    /**
     * @param mappings
     *            The mappings to set.
     */
    public void setMappings(ArrayList mappings) {
        this.mappings = mappings;
    }



    /**
     * @param noimports
     *            The noimports to set.
     */
    public void setNoimports(boolean noimports) {
        this.noimports = noimports;
    }

    /**
     * @param password
     *            The password to set.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @param serverSide
     *            The serverSide to set.
     */
    public void setServerSide(boolean serverSide) {
        this.serverSide = serverSide;
    }

    /**
     * @param username
     *            The username to set.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @param wsdl
     *            The WSDL URI to set.
     */
    public void setWsdl(String wsdl) {
        this.wsdl = wsdl;
    }

    /**
     * A default package, when set, is passed to the emitter in addition to any namespace mappings.
     */
    public void setPackage(String pkg) {
        this.defPackage = pkg;
    }

    public boolean isPortableOnly() {
        return portableOnly;
    }

    public void setPortableOnly(boolean b) {
        portableOnly = b;
    }

    /**
     * classpath to be used for compilation
     */
    public String getCompileClasspath() {
        return compileClasspath;
    }

    public void setCompileClasspath(String compileClasspath) {
        this.compileClasspath = compileClasspath;
    }

    /**
     * whether to keep generated files
     */
    public boolean isKeepGenerated() {
        return keepGenerated;
    }

    public void setKeepGenerated(boolean keepGenerated) {
        this.keepGenerated = keepGenerated;
    }

    /**
     * whether to invoke the compiler
     */
    public boolean isDoCompile() {
        return doCompile;
    }

    public void setDoCompile(boolean doCompile) {
        this.doCompile = doCompile;
    }

    /**
     * Classloader to be used when this task is executed through some other
     * task. 
     */
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * set the classLoader for wsdl2java used.
     * @param classLoader
     */
    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * have the right type of the MIME definition when we dealing with multiple
     * hierarchies
     */
    public boolean isForceDatahandlerForMime() {
        return forceDatahandlerForMime;
    }

    public void setForceDatahandlerForMime(boolean forceDatahandlerForMime) {
        this.forceDatahandlerForMime = forceDatahandlerForMime;
    }

    /**
     * have the right element of the following shcema when we dealing with
     * <part ../>
     */
    public boolean isForceSoapelementForPart() {
        return forceSoapelementForPart;
    }

    public void setForceSoapelementForPart(boolean forceSoapelementForPart) {
        this.forceSoapelementForPart = forceSoapelementForPart;
    }

    /**
     * set the preferred jaxrpc mapping file
     */
    public String getInputJaxRpcMapping() {
        return inputJaxRpcMapping;
    }

    public void setInputJaxRpcMapping(String inputJaxRpcMapping) {
        this.inputJaxRpcMapping = inputJaxRpcMapping;
    }

    /**
     * set the flag for identifying the soap version for which the server's jaxrpc mapping file is required.
     * @param version
     */
    public void setSoapVersion(String version){
        this.soapVersion = version;
    }

    /**
     * Produce a cleaned up version of the user specified jaxrpc file with a specific name
     */
    public void setOutputJaxRpcMapping(String outputJaxRpcMapping) {
        this.outputJaxRpcMapping = outputJaxRpcMapping;
    }

    /**
     * does not generate java classes wrapping the arguments and return types of
     * operations
     */
    public void setNoWrapped(boolean nowrapped) {
        this.nowrapped = nowrapped;
    }

    /**
     * generates java code to provide synchronization/asynchronous invocation
     * outside of what the WSDL file specifies.
     */
    public void setConvenicence(boolean convenience) {
        // The convenience flag is ignored when serverSide is true, see execute().
        this.convenience = convenience;
    }

    public String getResolveDir() {
        return resolveDir;
    }

    public void setResolveDir(String resolveDir) {
        this.resolveDir = resolveDir;
    }

    public String getClassDestDir() {
        return classDestDir;
    }

    public void setClassDestDir(String classDestDir) {
        this.classDestDir = classDestDir;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Enable annotation features
     */
    public void setAnnotated(boolean isAnnotated) {
        this.isAnnotated = isAnnotated;
    }

    /**
     * Set the deployment descriptor file creation flag
     */
    public void setDDGen(String ddgen) {
        this.ddgen = ddgen;
    }    
}

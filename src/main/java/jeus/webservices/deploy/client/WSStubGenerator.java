/*
 * Generates and compiles JAX-RPC client stubs for the service references of a deployed module.
 * generate stores the source path, lets the subclass init set rootDir and classDir, and opens the
 * archive. For each ServiceRefPair it then resolves a WSDL path, runs a J2eeEmitter with the
 * mapping file and port settings, and compiles the emitted sources into classDir. Port-component
 * links are resolved against the linked module's webservices descriptors to fill in WSDL port
 * names. cleanUp writes the chosen service impl class and ports back into the JEUS client
 * descriptors before the archive is closed, so the fields act as shared state across this fixed
 * call order.
 */
package jeus.webservices.deploy.client;

import org.apache.axis.components.compiler.CompilerError;
import org.apache.axis.components.compiler.CompilerFactory;
import org.apache.axis.utils.XMLUtils;
import org.apache.axis.wsdl.toJava.GeneratedFileInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.ArchiveHelper;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.archivist.JarArchiveFactory;
import jeus.deploy.deployer.ModuleDeployer;
import jeus.deploy.io.WebDeploymentDescriptorFile;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.management.j2ee.DeploymentContext;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_Webservices;
import jeus.webservices.deploy.GenClassValidator;
import jeus.webservices.deploy.WebservicesDeploymentException;
import jeus.webservices.deploy.service.IncompleteServiceRefRegistry;
import jeus.webservices.descriptor.j2ee.client.PortComponentRef;
import jeus.webservices.ext.wsdlj2ee.tojava.J2eeEmitter;
import jeus.webservices.ext.wsdlj2ee.tojava.J2eeGeneratorFactory;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.webservices.utils.CompilerUtils;
import jeus.webservices.utils.FileUtils;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.PortInfoType;
import jeus.xml.binding.jeusDD.ServiceClientType;
import jeus.xml.binding.webservicesHelper.JeusWebservicesClientDDHelper;
import jeus.xml.binding.webservicesHelper.PortComponentRefPair;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;
import jeus.xml.binding.webservicesHelper.WebservicesPair;

import org.w3c.dom.Document;

public abstract class WSStubGenerator {
	/**
	 * Set by generate before init; its suffix picks a packed or directory archive, and its parent
	 * directory is where linked module jars are looked up in processPortComponentRef.
	 */
	protected String sourcePath = null;
	protected boolean isJarMode = false;
	protected AbstractArchive archive = null;
	protected AbstractArchive rootArchive = null;
	protected String rootDir = null;
	/**
	 * Output directory handed to the emitter and compiler and appended to the compile classpath;
	 * subclasses set it in init.
	 */
	protected String classDir = "";

	protected boolean includeGenSource = false;

	/**
	 * ServiceRefPair list processed in order; generate skips it when null or empty, but
	 * updateJeusWebservicesClientDD iterates it directly, so it must be non-null by the time
	 * cleanUp runs.
	 */
	protected List serviceRefPairs = null;
	/**
	 * Accumulates fully qualified names of generated classes across every service ref handled by
	 * this generator; it is never cleared.
	 */
	protected List generatedClasses = new ArrayList();
	/**
	 * Result of the most recent emitter run, overwritten for each service ref; its file names
	 * drive source deletion after compiling.
	 */
	protected GeneratedFileInfo genFileInfo = null;
	protected List filesInArchive;

	/**
	 * Loader used to validate generated classes on fast deploy; when null that validation is
	 * skipped.
	 */
	protected ClassLoader classLoader;

	protected static final JeusLogger logger = (JeusLogger) JeusLogger
			.getLogger("jeus.webservices");

	public WSStubGenerator(ClassLoader classLoader, List pairs,
			AbstractArchive rootArchive) {
		this.classLoader = classLoader;
		this.serviceRefPairs = pairs;
		this.rootArchive = rootArchive;
	}

	/**
	 * Hook called by generate after sourcePath is set and before openArchive; implementations set
	 * rootDir and classDir from sourcePath.
	 */
	protected abstract void init() throws Exception;

	protected void openArchive() throws IOException, JAXBException {
		if (logger.isLoggable(JeusMessage_Webservices._0530_LEVEL)) {
			logger.log(JeusMessage_Webservices._0530_LEVEL,
					JeusMessage_Webservices._0530, sourcePath);
		}

		if (sourcePath == null) {
			throw new IllegalArgumentException("sourcePath is null.");
		}
		// Names ending in .jar, .war or .ear are opened as packed archives; anything else, such as
		// an exploded directory, goes through FileArchiveFactory.
		if (sourcePath.endsWith(".jar") || sourcePath.endsWith(".war")
				|| sourcePath.endsWith(".ear")) {
			isJarMode = true;
			archive = JarArchiveFactory.openArchiveStatic(sourcePath);
		} else {
			isJarMode = false;
			archive = FileArchiveFactory.openArchiveStatic(sourcePath);
		}
		
		// Entry list is computed once per generate and handed to every emitter run.
		filesInArchive = ArchiveHelper.listArchiveEntries(archive);
	}

	protected void dumpArchive(AbstractArchive arc) {
	}

	protected void closeArchive() throws IOException {
		if (logger.isLoggable(JeusMessage_Webservices._0531_LEVEL)) {
			logger.log(JeusMessage_Webservices._0531_LEVEL,
					JeusMessage_Webservices._0531, sourcePath);
		}
		if (archive != null) {
			archive.close();
		}
	}

	/**
	 * Runs in generate's finally block even when processing failed; overrides must call super to
	 * keep the descriptor update.
	 */
	protected void cleanUp(boolean isFastDeploy) throws Exception {
		updateJeusWebservicesClientDD();
	}

	protected InputStream getJaxRpcMappingFileInputStream(String filePath)
			throws IOException {
		if (logger.isLoggable(JeusMessage_Webservices._0532_LEVEL)) {
			logger.log(JeusMessage_Webservices._0532_LEVEL,
					JeusMessage_Webservices._0532, filePath);
		}

		InputStream is = null;
		// The mapping file is resolved against rootArchive, not the archive opened from
		// sourcePath; a missing entry throws instead of returning null.
		InputStream is1 = rootArchive.getEntry(filePath);
		if( is1 == null ) {
			throw new WebservicesDeploymentException("The file '" + filePath +"' does not exists in archive.");
		}
		is = new BufferedInputStream(is1);
		return is;
	}

	/**
	 * keepGenerated keeps the .java sources after compiling; isFastDeploy skips compiling and
	 * instead validates generated class names against the loader.
	 */
	public void generate(String srcPath, boolean isFastDeploy,
			boolean keepGenerated) throws Exception {
		if (logger.isLoggable(JeusMessage_Webservices._0533_LEVEL)) {
			logger.log(JeusMessage_Webservices._0533_LEVEL,
					JeusMessage_Webservices._0533, new Object[] { srcPath,
							new Boolean(isFastDeploy) });
		}

		// An app client generator outside a deployment context returns before init, so no archive
		// is opened and cleanUp does not run.
		if (DeploymentContext.currentContext() == null
				&& this instanceof AppClientWSStubGenerator) {
			// we don't need to compile if we are working on appcotainer
			return;
		}

		this.sourcePath = srcPath;

		// init must precede openArchive because subclasses derive rootDir and classDir from
		// sourcePath there.
		init();

		openArchive(); // open the client archive file

		try {
			if (serviceRefPairs != null && serviceRefPairs.size() > 0) {
				for (int i = 0; i < serviceRefPairs.size(); i++) {

					ServiceRefPair pair = (ServiceRefPair) serviceRefPairs
							.get(i);

					processServiceRef(pair, isFastDeploy, keepGenerated);
				}
			}
		} catch (WebservicesDeploymentException e) {
			// Deployment exceptions pass through unchanged; any other Throwable, Errors included,
			// is wrapped.
			throw e;
		} catch (Throwable t) {
			throw new WebservicesDeploymentException(t);
		} finally {
			// cleanUp runs even after a failure, and the inner finally closes the archive even
			// when cleanUp throws; an exception from cleanUp replaces one thrown by the loop.
			try {
				cleanUp(isFastDeploy);
			} catch (Exception e) {
				throw e;
			} finally {
				closeArchive();
			}
		}

	}

	/**
	 * @param pair
	 * @throws WebservicesDeploymentException
	 * @throws IOException
	 */
	protected void processServiceRef(ServiceRefPair pair, boolean isFastDeploy,
			boolean keepGenerated) throws JAXBException, IOException {

		String wsdlFilePath = pair.getWsdlFile();
		// A null path means there is no WSDL file or it could not be read; the ref is then skipped
		// with no stub, no mapping-file check and no service impl class.
		String runTimeWsdlPath = generateFullWSDL(pair, wsdlFilePath);
		
		if( runTimeWsdlPath == null )
			return;

		String jaxrpcMappingFile = pair.getJaxrpcMappingFile();

		// Once a WSDL resolves, a non-blank mapping file is required.
		if (jaxrpcMappingFile == null || jaxrpcMappingFile.trim().length() == 0) {
			throw new WebservicesDeploymentException(
					"'jaxrpc-mappng-file' must be specified if the 'wsdl-file' exists.");
		}

		// now generate the jax-rpc client stub
		J2eeEmitter emitter = new J2eeEmitter();

		// Despite its name the map is keyed by SEI name with the WSDL port QName as value;
		// port-infos without an SEI are skipped, and for duplicate SEIs the first one with a port
		// wins.
		HashMap portName2SEIMap = new HashMap();
		if (pair.getPortInfoList() != null) {
			PortInfoType portInfo = null;
			Iterator portInfoIter = pair.getPortInfoList().iterator();
			while (portInfoIter.hasNext()) {
				portInfo = (PortInfoType) portInfoIter.next();
				if (portInfo.getServiceEndpointInterface() == null)
					continue;

				QName wsdlPortName = portInfo.getWsdlPort();
				if (wsdlPortName != null
						&& portName2SEIMap.get(portInfo
								.getServiceEndpointInterface()) == null)
					portName2SEIMap.put(portInfo.getServiceEndpointInterface(),
							wsdlPortName);
			}
		}

		// An empty map is passed as null rather than empty.
		if (portName2SEIMap.size() > 0)
			emitter.setPortName2SEIMap(portName2SEIMap);
		else
			emitter.setPortName2SEIMap(null);

		emitter.setFollowRINaming(true);

		if (jaxrpcMappingFile != null) {
			emitter
					.setMappingFileInputStream(getJaxRpcMappingFileInputStream(jaxrpcMappingFile));
		}

		emitter.setFilesInArchive(filesInArchive);

		// Fills WSDL ports for linked port-component-refs into the pair before the stubs are
		// emitted; the returned override flag is ignored here.
		processPortComponentRef(pair);

		// 60000 ms gives the emitter a one-minute timeout.
		long timeoutInms = 60000L;
		emitter.setTimeout(timeoutInms);
		emitter.setImports(true);
		emitter.setServerSide(false);
		emitter.setOutputDir(classDir);
		emitter.setPortableOnly(false);
		emitter.setDeploying(true);

		emitter.setDoNotGenerate(isFastDeploy);

		try {
			emitter.setFactory(new J2eeGeneratorFactory(emitter));

			emitter.run(runTimeWsdlPath);
			genFileInfo = emitter.getGeneratedFileInfo();

			// Exactly one service-impl entry is required: null or an empty list means none was
			// generated, more than one means the WSDL defines several services; the single class
			// name is stored for cleanUp.
			List serviceImpls = genFileInfo.findType("service-impl");
			if (serviceImpls == null) {
				throw new WebservicesDeploymentException(
						"Service implementation class is not generated.");
			}
			if (serviceImpls.size() != 1) {
				if (serviceImpls.size() < 1) {
					throw new WebservicesDeploymentException(
							"Service implementation class is not generated.");
				} else {
					throw new WebservicesDeploymentException(
							"Several service implementation classes are generated. Cannot support multiple services in WSDL");
				}
			}

			GeneratedFileInfo.Entry entry = (GeneratedFileInfo.Entry) serviceImpls.get(0);
			pair.setServiceImplClass(entry.className);

			List genFiles = emitter.getGeneratedFileNames();

			if (genFiles.size() > 0) {

				org.apache.axis.components.compiler.Compiler compiler = CompilerFactory.getCompiler();

				// Appending classDir lets the generated sources resolve each other and classes
				// already present there.
				String classpath = CompilerUtils.getDefaultClasspath();
				classpath += (File.pathSeparator + classDir);

				compiler.setClasspath(classpath);

				compiler.setDestination(classDir);

				List genClasses = new ArrayList(genFiles.size());

				for (int i = 0; i < genFiles.size(); i++) {
					String javaFile = (String) genFiles.get(i);

					// Turns a path under classDir into a class name, e.g. classDir "/out" and
					// "/out/com/x/Foo.java": substring from index 5 to ".java" gives "com/x/Foo",
					// then separators become dots giving "com.x.Foo".
					String classFile = javaFile.substring(classDir.length() + 1, javaFile.indexOf(".java"));
					classFile = classFile.replace(File.separatorChar, '.');
					compiler.addFile(javaFile);

					// Index i always equals the current size, so this appends in source order.
					genClasses.add(i, classFile);

					if (logger.isLoggable(JeusMessage_Webservices._0537_LEVEL)) {
						logger.log(JeusMessage_Webservices._0537_LEVEL,
								JeusMessage_Webservices._0537, javaFile);
					}
				}

				generatedClasses.addAll(genClasses);

				// Compilation and source deletion happen only on a normal deploy; fast deploy
				// reuses existing classes.
				if (!isFastDeploy) {
					if (logger.isLoggable(JeusMessage_Webservices._0534_LEVEL)) {
						logger.log(JeusMessage_Webservices._0534_LEVEL, 
								JeusMessage_Webservices._0534,
								new String[] { classDir, classpath });
					}

					boolean result = compiler.compile();

					if (result == false) {
						// Builds a newline-separated report with a file, line and column prefix
						// only when the error names a file; it is logged, while the thrown
						// exception carries only a generic message.
						StringBuffer message = new StringBuffer();
						List errors = compiler.getErrors();
						for (int i = 0; i < errors.size(); i++) {
							CompilerError error = (CompilerError) errors
									.get(i);
							if (i > 0) {
								message.append("\n");
							}
							if (error.getFile() != null) {
								message.append("File: ");
								message.append(error.getFile());
								message.append(", Line: ");
								message.append(error.getStartLine());
								message.append(", Column : ");
								message.append(error.getStartColumn());
								message.append(" : ");
							}
							message.append(error.getMessage());
						}

						if (logger
								.isLoggable(JeusMessage_Webservices._0741_LEVEL)) {
							logger.log(JeusMessage_Webservices._0741_LEVEL,
									JeusMessage_Webservices._0741,
									message.toString());
						}

						throw new WebservicesDeploymentException(
								"Error in compiling generated java classes");
					}

					if (logger.isLoggable(JeusMessage_Webservices._0740_LEVEL)) {
						logger.log(JeusMessage_Webservices._0740_LEVEL,
								JeusMessage_Webservices._0740);
					}

					// Sources are removed only after a successful compile and only when
					// keepGenerated is false.
					if (!keepGenerated && genFileInfo != null) {
						FileUtils.deleteJavaFiles(genFileInfo.getFileNames());
					}
				}

				// Fast deploy checks the expected class names against the emitter's symbol table
				// through classLoader.
				if (isFastDeploy && classLoader != null) {

					GenClassValidator.validate(genClasses, emitter
							.getSymbolTable(), classLoader);
				}
			} // end of if( genFiles.size() > 0 )
		} catch (WebservicesDeploymentException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure is printed and wrapped so callers see one exception type.
			e.printStackTrace();

			throw new WebservicesDeploymentException(e);
		}
	}

	/**
	 * Chooses the WSDL for the emitter: the packaged file under rootArchive's URI if it defines at
	 * least one service, otherwise a wsdl-override starting with http: or file:, otherwise the
	 * packaged path again; an empty path or any exception yields null.
	 */
	private String generateFullWSDL(ServiceRefPair pair, String wsdlFilePath) {
		try {

			if (wsdlFilePath == null || wsdlFilePath.equals(""))
				return null;
			String packagedWsdlPath = rootArchive.getArchiveUri()
					+ File.separator + wsdlFilePath;

			File file = new File(packagedWsdlPath);
			String wsdlUri = null;

			// When the packaged file is absent wsdlUri stays null for the parse below.
			if (file.exists()) {
				wsdlUri = file.toURI().toString();
			}

			Document doc = XMLUtils.newDocument(wsdlUri);

			WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
			Definition def = reader.readWSDL(wsdlUri, doc);
			if (def.getServices().size() >= 1)
				return packagedWsdlPath;

			String overridedWsdlPath = null;
			overridedWsdlPath = pair.getWsdlOverride();

			// Without an override the packaged WSDL is used even though it defines no service.
			if (overridedWsdlPath == null)
				return packagedWsdlPath;

			if (overridedWsdlPath.startsWith("http:"))
				return overridedWsdlPath;

			if (overridedWsdlPath.startsWith("file:"))
				return overridedWsdlPath;

			return packagedWsdlPath;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Creates a unique directory under parentDir by reserving a temp file name starting with
	 * "wscodegen", deleting that file and creating a directory of the same name.
	 */
	protected String makeTempDir(String parentDir) throws Exception {
		File parentFile = new File(parentDir);
		File tempFile = File.createTempFile("wscodegen", ".tmp", parentFile);
		tempFile.delete();
		tempFile.mkdir();

		return tempFile.getPath();
	}

	/**
	 * For each port-component-ref with a link, loads the linked module's webservices descriptor,
	 * finds the named port component, copies its WSDL port into the ref's JEUS descriptor and,
	 * when there is no wsdl-override, registers the service ref as incomplete; returns whether an
	 * override is set.
	 */
	protected boolean processPortComponentRef(ServiceRefPair servicePair) {
		DeploymentContext dc = DeploymentContext.currentContext();
		List pcRefList = servicePair.getPortComponentRefPairs();

		boolean isFiner = logger.isLoggable(Level.FINER);

		for (Iterator i = pcRefList.iterator(); i.hasNext();) {
			PortComponentRefPair pair = (PortComponentRefPair) i.next();
			PortComponentRef pcRef = pair.getStdDD();

			String pcLink = pcRef.getPortComponentLink();

			if (pcLink != null && pcLink.length() > 0) {

				File archiveRootDir = new File(sourcePath).getParentFile();
				
				String infDir = null;

				AbstractArchive webservicesArchive = null;
				// A link "ws.war#Hello" gives jarName "ws.war", pcLink "Hello" and infDir
				// "WEB-INF"; without '#' the port component is looked up in this module's own root
				// archive.
				int index = pcLink.indexOf('#');
				String jarName = null;

				try {
					JeusWebservicesDdType jeusWsDd = null;
					String webserviceArchiveUri = null;

					if (index >= 0) {
						jarName = pcLink.substring(0, index);
						pcLink = pcLink.substring(index + 1);

						if (isFiner) {
							logger.finer("WSStubGenerator#processPortComponentRef() - jar file name : "
									+ jarName);
							logger.finer("WSStubGenerator#processPortComponentRef() - port-compinent-link : "
									+ pcLink);
						}

						// The linked module's suffix decides which descriptor directory is read.
						if (jarName.endsWith(".war"))
							infDir = "WEB-INF";
						else if (jarName.endsWith(".jar"))
							infDir = "META-INF";

						String webservicesArchiveFile = archiveRootDir
								.getAbsolutePath()
								+ File.separator;
						// Requires a current deployment context with an EAR deployer to find the
						// linked module by name.
						ModuleDeployer webserviceModule = dc
								.getModuleDeployer().getEARDeployer()
								.getModuleDeployer(jarName);

						File wsFile = null;
						if (webserviceModule != null) {
							webserviceArchiveUri = webserviceModule
									.getDeploymentRootArchive().getArchiveUri();
							wsFile = new File(webserviceArchiveUri);
						}

						// A deployed module whose root exists is opened as a directory and its
						// JEUS runtime descriptor read; otherwise the jar beside sourcePath is
						// opened and jeusWsDd stays null.
						if (wsFile != null && wsFile.exists()) {
							webservicesArchive = FileArchiveFactory
									.openArchiveStatic(webserviceArchiveUri);
							jeusWsDd = (JeusWebservicesDdType) new WebservicesRuntimeDDFile(
									infDir).getDeploymentDescriptor(webservicesArchive);
						} else {
							webservicesArchive = JarArchiveFactory
									.openArchiveStatic(webservicesArchiveFile
											+ jarName);
						}
					} else {
						// Same-module links take the descriptor directory from the generator
						// subclass: META-INF for app clients and EJBs, WEB-INF for web modules.
						if (this instanceof AppClientWSStubGenerator)
							infDir = "META-INF";
						else if (this instanceof WebContainerWSStubGenerator)
							infDir = "WEB-INF";
						else if (this instanceof EJBContainerWSStubGenerator)
							infDir = "META-INF";

						if (isFiner) {
							logger.finer("WSStubGenerator#processPortComponentRef() -  port-compinent-link : "
									+ pcLink);
						}
						webserviceArchiveUri = rootArchive.getArchiveUri();
						webservicesArchive = FileArchiveFactory
								.openArchiveStatic(webserviceArchiveUri);
					}

					if (isFiner) {
						logger.finer("WSStubGenerator#processPortComponentRef() - archiveRootDir = "
								+ archiveRootDir.getAbsolutePath());
						logger.finer("WSStubGenerator#processPortComponentRef() - archive dir = "
								+ archive.getArchiveUri());
					}

					WebservicesType webservicesDD = (WebservicesType) new WebservicesDeploymentDescriptorFile(
							infDir).getDeploymentDescriptor(webservicesArchive);

					WebservicesPair wsPair;
					// Web modules also supply their web.xml descriptor so WebservicesPair can
					// resolve port components there.
					if (infDir.equals("WEB-INF")) {
						WebAppType webApp = (WebAppType) new WebDeploymentDescriptorFile()
								.getDeploymentDescriptor(webservicesArchive);

						wsPair = new WebservicesPair(webservicesDD, jeusWsDd, webApp);
					} else {
						wsPair = new WebservicesPair(webservicesDD, jeusWsDd);
					}

					PortComponentType targetPcRef = wsPair.getPortComponent(pcLink);
					QName wsdlPortQName = targetPcRef.getWsdlPort().getValue();
					pair.getExtDD().setWsdlPort(wsdlPortQName);
					
					// Only refs without a wsdl-override are recorded with the linked archive URI
					// for later completion.
					if( servicePair.getWsdlOverride() == null ) {
						IncompleteServiceRefRegistry.getRegistry().register(webserviceArchiveUri, servicePair);

						// An app client linking another module also records its own archive as the
						// environment root.
						if (index >= 0
								&& this instanceof AppClientWSStubGenerator) {
							IncompleteServiceRefRegistry.getRegistry()
									.registerEnvRoot(servicePair,
											archive);
						}

						IncompleteServiceRefRegistry.getRegistry().updateServiceRefPair(servicePair, webserviceArchiveUri);
					}
					// Closed here on success; the catch closes it on failure, ignoring close
					// errors, and wraps any Throwable.
					webservicesArchive.close();
				} catch (Throwable t) {
					if (webservicesArchive != null) {
						try {
							webservicesArchive.close();
						} catch (Exception igore) {
						}
					}

					throw new WebservicesDeploymentException(t);
				}
			}
		}

		return servicePair.getWsdlOverride() != null;
	}


	/**
	 * Writes results into each ServiceRefPair's JEUS service-client descriptor: the service impl
	 * class found by processServiceRef and, for linked port-component-refs, the WSDL port onto the
	 * port-info matching the SEI.
	 */
	protected void updateJeusWebservicesClientDD() throws JAXBException,
			IOException {

		boolean isFinest = logger.isLoggable(Level.FINEST);

		Iterator iter = serviceRefPairs.iterator();
		while (iter.hasNext()) {
			ServiceRefPair pair = (ServiceRefPair) iter.next();
			String svcRefName = pair.getServiceRefName();
			ServiceClientType serviceClient = pair.getExtRef();
			String serviceImplClassName = pair.getServiceImplClass();

			if (isFinest) {
				logger.log(JeusMessage_Webservices1._7303_LEVEL,
						JeusMessage_Webservices1._7303, new Object[] {
								svcRefName, serviceImplClassName });
			}
			
			// Refs skipped in processServiceRef have no impl class, so their descriptor keeps its
			// current value.
			if (serviceImplClassName != null && serviceClient != null) {	
				serviceClient.setServiceImplClass(serviceImplClassName);

				if (isFinest) {
					logger.log(JeusMessage_Webservices1._7304_LEVEL,
							JeusMessage_Webservices1._7304, new Object[] {
									svcRefName, serviceImplClassName });
				}
			}

			Iterator j = pair.getPortComponentRefPairs().iterator();
			while (j.hasNext()) {
				PortComponentRefPair pcRefPair = (PortComponentRefPair) j
						.next();
				String seiName = pcRefPair.getStdDD().getServiceEndpointInterface();
				String linkName = pcRefPair.getStdDD().getPortComponentLink();
				if (linkName != null) {
					QName wsdlPort = pcRefPair.getExtDD().getWsdlPort();
					if (isFinest) {
						logger.log(JeusMessage_Webservices1._7305_LEVEL,
								JeusMessage_Webservices1._7305, new Object[] {
										svcRefName, seiName, linkName });
						logger.log(JeusMessage_Webservices1._7306_LEVEL,
								JeusMessage_Webservices1._7306, new Object[] {
										svcRefName, wsdlPort });
					}

					PortInfoType portInfo = JeusWebservicesClientDDHelper
							.getPortInfo(serviceClient, seiName);

					// An SEI with no port-info entry gets nothing; an existing WSDL port is kept
					// and only logged, so explicit configuration wins over the resolved link.
					if (portInfo != null) {
						if (portInfo.getWsdlPort() == null) {
							if (isFinest) {
								logger.log(
										JeusMessage_Webservices1._7307_LEVEL,
										JeusMessage_Webservices1._7307,
										new Object[] { svcRefName, wsdlPort });
							}
							portInfo.setWsdlPort(wsdlPort);
						} else {
							if (isFinest) {
								logger.log(
										JeusMessage_Webservices1._7308_LEVEL,
										JeusMessage_Webservices1._7308,
										new Object[] {
												svcRefName,
												portInfo
														.getWsdlPort() });
							}
						}
					}
				}
			}
		}
	}
}

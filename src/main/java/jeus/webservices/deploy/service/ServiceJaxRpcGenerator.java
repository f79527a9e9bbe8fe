/*
 * Turns each webservice description into compiled JAX-RPC server-side classes. For every
 * description in the standard descriptor, generate looks up the symbol table and JaxRpcMapper that
 * ServiceGenerator.generate cached in the shared ServiceGenContext, keyed by the raw wsdl-file and
 * mapping-file values, and passes them to emitSourceCode. That method configures a J2eeEmitter,
 * collects the emitted .java files and compiles them unless fast deploy is on. It then copies the
 * new classes over existing ones in the module root and makes the output visible to the module
 * class loader. The context must already hold the descriptor pair, or the lookups fail.
 */
package jeus.webservices.deploy.service;

import org.apache.axis.components.compiler.CompilerError;
import org.apache.axis.components.compiler.CompilerFactory;
import org.apache.axis.wsdl.symbolTable.SymbolTable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jeus.deploy.archivist.ArchiveHelper;
import jeus.deploy.deployer.ModuleDeployer;
import jeus.server.Server;
import jeus.service.archive.ArchiveArrayClassLoader;
import jeus.servlet.loader.ContextLoader;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_Webservices;
import jeus.webservices.deploy.GenClassValidator;
import jeus.webservices.deploy.WebservicesDeploymentException;
import jeus.webservices.ext.wsdlj2ee.tojava.J2eeEmitter;
import jeus.webservices.ext.wsdlj2ee.tojava.J2eeGeneratorFactory;
import jeus.webservices.ext.wsdlj2ee.tojava.JaxRpcMapper;
import jeus.webservices.utils.CompilerUtils;
import jeus.webservices.utils.FileUtils;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;

public class ServiceJaxRpcGenerator {
	/**
	 * Shared with ServiceGenerator, which fills the descriptor pair, symbol tables and mappers
	 * that this class only reads.
	 */
	ServiceGenContext genContext;

	protected static final JeusLogger logger = (JeusLogger)
			JeusLogger.getLogger("jeus.webservices");

	public ServiceJaxRpcGenerator(ServiceGenContext context) {
		genContext = context;
	}

	/**
	 * generate java source code
	 */
	public void generate(boolean isFastDeploy, boolean keepGenerated) {
		WebservicesType stdDD = genContext.getWebservicesDDPair().getStdDD();
		List descriptions = stdDD.getWebserviceDescription();

		for (Iterator i = descriptions.iterator(); i.hasNext();) {
			WebserviceDescriptionType desc = (WebserviceDescriptionType) i.next();

			// find symbolTable, jaxRpcMapper, and emmit source code of this webservice
			String wsdlFilePath = desc.getWsdlFile().getValue();
			String mappingFilePath = desc.getJaxrpcMappingFile().getValue();

			// Runs once per description, so a WSDL shared by two descriptions is emitted twice,
			// with whichever mapper each description names.
			SymbolTable symbolTable = genContext.getSymbolTable(wsdlFilePath);
			JaxRpcMapper jaxRpcMapper = genContext.getJaxRpcMapper(mappingFilePath);

			emitSourceCode(symbolTable, jaxRpcMapper, isFastDeploy, keepGenerated);
		}
	}

	/**
	 * Generates code based on the given symbol table.
	 */
	private void emitSourceCode(SymbolTable symbolTable, JaxRpcMapper jaxRpcMapper, boolean isFastDeploy, boolean keepGenerated) {

		J2eeEmitter emitter = new J2eeEmitter();

		String outputDir = null;
		String rootDir = genContext.getArchive().getArchiveUri();
		ModuleDeployer moduleDeployer =	genContext.getModuleDeployer();

		// Web modules read existing classes from WEB-INF/classes under the archive root. Without a
		// running server, output goes straight into that root; otherwise it goes to the deployer's
		// generation directory, plus "classes" for EJB modules.
		if (genContext.getMode() == ServiceGenerator.WEB_WEBSERVICE) {		
		    rootDir = rootDir + File.separator +"WEB-INF" + File.separator + "classes";
		    
		    if (Server.getInstance()==null)
				outputDir = rootDir;
			else
				outputDir = moduleDeployer.getGenerationDirectory().getAbsolutePath();
		} else {
      if (Server.getInstance() == null)
          outputDir = rootDir;
      else
          outputDir = moduleDeployer.getGenerationDirectory().getAbsolutePath()+File.separator+"classes";
		}
		
		emitter.setFollowRINaming(true);		
		emitter.setBackendMode(genContext.getMode());
		emitter.setOutputDir(outputDir);
		emitter.setImports(true);
		emitter.setServerSide(true);
		emitter.setJaxRpcMapper(jaxRpcMapper);
		emitter.setWebservicesDDPair(genContext.getWebservicesDDPair());
		emitter.setPortComponent2TieMap(genContext.getPortComponent2TieMap());
		emitter.setPortableOnly(false);
		emitter.setDeploying(true);
		emitter.setDoNotGenerate(isFastDeploy);
				
		try {
			emitter.setFilesInArchive(ArchiveHelper.listArchiveEntries(genContext.getArchive()));
			emitter.setFactory(new J2eeGeneratorFactory(emitter));			
			emitter.runServerSide(symbolTable);

			List genFiles = new ArrayList();
			for (Iterator i = emitter.getGeneratedFileNames().iterator(); i.hasNext();) {
				String file = (String) i.next();
				// Only Java sources are compiled and later turned into class names; other outputs
				// such as deploy.wsdd are skipped.
				if (file.endsWith(".java")) genFiles.add(file);	// not deploy.wsdd
			}
			List generatedClasses = new ArrayList();

			if (genFiles.size() > 0) {
				org.apache.axis.components.compiler.Compiler compiler = CompilerFactory.getCompiler();
				// Setup classpath.
				String classpath = CompilerUtils.getDefaultClasspath();
				// Both directories are on the classpath so generated code can see the module's own
				// classes and the other generated sources.
				classpath += File.pathSeparator + rootDir;
				classpath += File.pathSeparator + outputDir;

				compiler.setClasspath(classpath);
				compiler.setDestination(outputDir);

				// Add the generated files to the compiler
				String javaFile;
				String classFile;

				for (int i = 0; i < genFiles.size(); i++) {
					javaFile = (String) genFiles.get(i);
					// The class name comes from the path relative to outputDir. For example,
					// outputDir "/gen" and "/gen/a/b/Svc.java" give "a/b/Svc" and then "a.b.Svc".
					// This needs every generated file to lie under outputDir.
					classFile = javaFile.substring(outputDir.length() + 1,
							javaFile.indexOf(".java"));
					classFile = classFile.replace(File.separatorChar, '.');
					compiler.addFile(javaFile);
					generatedClasses.add(i, classFile);
					if (logger.isLoggable(JeusMessage_Webservices._0537_LEVEL))
						logger.log(JeusMessage_Webservices._0537_LEVEL, JeusMessage_Webservices._0537, javaFile);
				}

				// In fast deploy nothing is compiled or deleted; classes already present are
				// checked by GenClassValidator below.
				if (!isFastDeploy) {
					// Compile the generated files
					if (logger.isLoggable(JeusMessage_Webservices._0600_LEVEL))
						logger.log(JeusMessage_Webservices._0600_LEVEL, JeusMessage_Webservices._0600, new Object[]{outputDir});

					if (logger.isLoggable(JeusMessage_Webservices._0601_LEVEL))
						logger.log(JeusMessage_Webservices._0601_LEVEL, JeusMessage_Webservices._0601, new Object[]{classpath});

					boolean result = compiler.compile();

					if (!result) {
						StringBuffer message = new StringBuffer();
						List errors = compiler.getErrors();

						// Errors are joined by newlines, with a file, line and column prefix only
						// when the compiler reports a file.
						for (int i = 0; i < errors.size(); i++) {
							CompilerError error = (CompilerError) errors.get(i);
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

						if (logger.isLoggable(JeusMessage_Webservices._0741_LEVEL))
							logger.log(JeusMessage_Webservices._0741_LEVEL, JeusMessage_Webservices._0741, message.toString());
						// This exception is thrown inside the try, so the generic catch below
						// wraps it again, keeping only its message.
						throw new WebservicesDeploymentException("Error in compiling generated java classes");
					}

					// Sources are removed only after a successful compile, so failed builds leave
					// them for inspection.
					if (!keepGenerated) {
						FileUtils.deleteJavaFiles(genFiles);
					}
				}

				// Tie and Helper classes are never merged. Any other generated class overwrites a
				// class of the same name under rootDir, but only when such a file already exists.
				// For example, "a.b.Svc" overwrites rootDir/a/b/Svc.class.
				for (Iterator iter = generatedClasses.iterator(); iter.hasNext();) {
                    String cls = (String) iter.next();
                     //if Tie or Helper class, don't merge artifacts
                    if(cls.endsWith("_Tie") || cls.endsWith("_Helper"))
                        continue;
                    else{
                        cls = cls.replace(".", "/");
                        cls = cls + ".class";
                        //if original folder does not have orignial class file, don't need to merge
                        File orgFile = new File(rootDir+File.separator+cls);
                        if(orgFile.exists())
                            FileUtils.copyFile(new File(outputDir + File.separator + cls), orgFile);
                    }
                }

				// Make the generated classes visible to the module class loader
				if(Server.getInstance() != null) {
					// A ContextLoader gets the whole output directory as a new classpath URL,
					// while an ArchiveArrayClassLoader gets each generated class name.
					if (genContext.getLoader() instanceof ContextLoader) {
                        ContextLoader loader = (ContextLoader)genContext.getLoader();
                        loader.addClassPath(new File(outputDir).toURI().toURL());
					} else if (genContext.getLoader() instanceof ArchiveArrayClassLoader){
						ArchiveArrayClassLoader loader = (ArchiveArrayClassLoader) genContext.getLoader();
						for (Iterator iter = generatedClasses.iterator(); iter.hasNext();) {
							String cls = (String)iter.next();
							loader.addToClassList(cls);
						} 
					}
				}

				if (isFastDeploy) {
					GenClassValidator.validate(generatedClasses, symbolTable, genContext.getLoader());
				}
			}
		} catch (IOException e) {
			// IOExceptions become IllegalStateException, keeping only the message. Other failures
			// are printed and rethrown as WebservicesDeploymentException.
			throw new IllegalStateException(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new WebservicesDeploymentException(e.getMessage());
		}
	}
}

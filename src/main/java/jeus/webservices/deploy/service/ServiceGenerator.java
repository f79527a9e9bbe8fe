package jeus.webservices.deploy.service;

import org.apache.axis.encoding.DefaultSOAPEncodingTypeMappingImpl;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.utils.JavaUtils;
import org.apache.axis.wsdl.symbolTable.BaseTypeMapping;
import org.apache.axis.wsdl.symbolTable.SymbolTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.ServletContext;
import javax.wsdl.WSDLException;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.deployer.ModuleDeployer;
import jeus.deploy.io.WebDeploymentDescriptorFile;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.ejb.metadata.BeanInfo;
import jeus.ejb.metadata.ModuleInfo;
import jeus.ejb.metadata.SessionBeanInfo;
import jeus.servlet.engine.Context;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_Webservices;
import jeus.webservices.deploy.WebservicesDeploymentException;
import jeus.webservices.ext.wsdlj2ee.symboltable.J2eeSymbolTable;
import jeus.webservices.ext.wsdlj2ee.tojava.JaxRpcMapper;
import jeus.webservices.server.EjbEndpointRegistry;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.xml.binding.j2ee.EjbLinkType;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.j2ee.WebservicesType;
import jeus.xml.binding.jeusDD.EjbTransportGuaranteeType;
import jeus.xml.binding.jeusDD.HttpPublishType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ServiceType;
import jeus.xml.binding.jeusDD.WsdlPublishType;
import jeus.xml.binding.webservicesHelper.WebservicesPair;

import org.xml.sax.SAXException;

/**
 * Runs deployment-time generation of the JAX-RPC server artifacts for one archive. It reads the
 * descriptors, builds one symbol table per WSDL file and one mapper per mapping file, then hands
 * off to ServiceJaxRpcGenerator and ServiceDescriptorGenerator.
 */
public class ServiceGenerator {
	private int mode;
	private ServiceGenContext genContext;
	private BaseTypeMapping baseTypeMapping;
	private ServletContext servletContext;
	private ModuleInfo modPair;
	private boolean fastDeploy;
	private boolean keepGenerated;

	public final static int WEB_WEBSERVICE = 1;
	public final static int EJB_WEBSERVICE = 2;

	protected static final JeusLogger logger = (JeusLogger)
			JeusLogger.getLogger("jeus.webservices");

	/**
	 * Any mode other than WEB_WEBSERVICE takes the EJB branches in generate(). In EJB mode
	 * checkEJBWebservciesDescriptor calls modPair.getBeanInfo for every port component, so modPair
	 * must not be null there.
	 */
	public ServiceGenerator(ModuleDeployer moduleDeployer, AbstractArchive arc, ClassLoader cl, int m,
	                        boolean fastDeploy, boolean keepGenerated, ServletContext servletContext,
	                        ModuleInfo modPair) {
		mode = m;
		genContext = new ServiceGenContext(moduleDeployer, arc, cl, mode);
		this.fastDeploy = fastDeploy;
		this.keepGenerated = keepGenerated;
		this.servletContext = servletContext;
		this.modPair = modPair;
	}

	/**
	 * This method generates webservices runtime classes for all webservices in the 'archive'  
	 */
	public void generate() throws MalformedURLException, IOException, WSDLException, SAXException, ParserConfigurationException, JAXBException {
		// Passing null makes generate read webservices.xml from the archive.
		generate(null);
	}

    /**
     * This method generates webservices runtime classes for all webservices in the 'archive'  
     */
    public void generate(WebservicesType stdDD) throws
            MalformedURLException,
            IOException,
            WSDLException,
            SAXException,
            ParserConfigurationException,
            JAXBException {

		JeusWebservicesDdType extDD = null;
		String descDirectory = null;

		AbstractArchive archive = genContext.getArchive();

		//
		// Read <standard-descriptor>,<runtime-dd> and "web.xml" from archive and store them to genContext
		//
		if (mode == WEB_WEBSERVICE) {
			// Web modules keep their descriptors under WEB-INF; every other mode reads them from
			// META-INF.
			descDirectory = "WEB-INF";

			// web.xml is parsed only when the context does not already hold one, so a previously
			// set descriptor is reused.
			if (genContext.getWebStdDD() == null) {
				WebAppType webStdDD = (WebAppType) new WebDeploymentDescriptorFile().getDeploymentDescriptor(genContext.getArchive());
				genContext.setWebStdDD(webStdDD);
			}
		} else {
			descDirectory = "META-INF";
		}

		// A caller-supplied standard descriptor takes precedence, but the runtime descriptor is
		// always read from the archive.
		if (stdDD == null)
			stdDD = (WebservicesType) new WebservicesDeploymentDescriptorFile(descDirectory).getDeploymentDescriptor(archive);

        extDD = (JeusWebservicesDdType) new WebservicesRuntimeDDFile(descDirectory).getDeploymentDescriptor(archive);

		WebservicesPair ddPair;
		if (mode == WEB_WEBSERVICE) {
			ddPair = new WebservicesPair(stdDD, extDD, genContext.getWebStdDD());

			if (servletContext != null) {
				// This cast assumes the servlet context is the engine's Context. Without a servlet
				// context the pair keeps whatever context WebservicesPair starts with.
				Context context = (Context) servletContext;
				ddPair.setContext(context.getContextPath());
			}
		} else {
			ddPair = new WebservicesPair(stdDD, extDD);

			// If context path is not set in the runtime descriptor use module ID as context path
			if (extDD.getEjbContextPath() == null) {
				ddPair.setContext(modPair.getModuleId());
			}
		}
		// This must be stored before the checks and generators below, which read the pair back
		// from genContext.
		genContext.setWebservicesDDPair(ddPair);

        if (mode != WEB_WEBSERVICE) {
            //
            // Check the <ejb-link> of each port-component in the standard deployment descriptor
            //
            checkEJBWebservciesDescriptor(ddPair, modPair);
            checkExtDdForSecurity(extDD);
        }

		// Both maps are keyed by the path exactly as written in webservices.xml. Descriptions that
		// share a WSDL or mapping file reuse the first entry built.
		HashMap symbolTableMap = genContext.getSymbolTableMap();
		HashMap jaxrpcMappingMap = genContext.getJaxrpcMappingMap();
		boolean isFinest = logger.isLoggable(Level.FINEST);

		List descriptions = stdDD.getWebserviceDescription();
		InputStream mappingIs = null;
		for (Iterator i = descriptions.iterator(); i.hasNext();) {
			WebserviceDescriptionType desc = (WebserviceDescriptionType) i.next();
			String wsdlFileInDD = desc.getWsdlFile().getValue();
			String mappingFileInDD = desc.getJaxrpcMappingFile().getValue();

			try {
				// publish the WSDL file of this webservice description
				WsdlPublisher wsdlPublisher = new WsdlPublisher(genContext);
				wsdlPublisher.publish(desc);

				String wsdlFilePathInDD = genContext.getArchive().getArchiveUri()+ File.separator+wsdlFileInDD;
				if (logger.isLoggable(JeusMessage_Webservices._0590_LEVEL))
					logger.log(JeusMessage_Webservices._0590_LEVEL, JeusMessage_Webservices._0590, wsdlFilePathInDD);

				//
				// Create a JaxRpcMapper object corresponding to each mapping file
				// and store them to HashMap
				//
				JaxRpcMapper mapper = (JaxRpcMapper) jaxrpcMappingMap.get(mappingFileInDD);
				// The entry is opened even when its mapper is already cached, and the finally
				// block closes it every iteration.
				mappingIs = archive.getEntry(mappingFileInDD);

				// A missing mapping entry is reported only the first time its path is seen; a
				// cached path is not checked again.
				if (jaxrpcMappingMap.get(mappingFileInDD) == null) {
					if (mappingIs == null) {
						throw new WebservicesDeploymentException("Cannot find " + mappingFileInDD + " in the archive. " +
								"Check if the archive has the file specified in <jaxrpc-mapping-file> in the webservices.xml ");
					}

					mapper = new JaxRpcMapper();
					mapper.loadMappingFromInputStream(mappingIs);
					jaxrpcMappingMap.put(mappingFileInDD, mapper);
				}

				//
				// Create a J2eeSymbolTabe object corresponding to each wsdl file
				// and store them to HashMap
				// populate() this wsdl file and get a symbol table 
				//
				if (symbolTableMap.get(wsdlFileInDD) == null) {
					// nowrap is true only when the mapper for this mapping file, whether loaded
					// here or cached earlier, reports no wrapped Java methods.
					boolean nowrap = false;
					if (mapper != null && !mapper.hasJavaMethodWrapped())
						nowrap = true;

					if (isFinest)
						logger.log(JeusMessage_Webservices1._7309_LEVEL, JeusMessage_Webservices1._7309, nowrap);

					// generate symbol table
					SymbolTable symbolTable = new J2eeSymbolTable(getBaseTypeMapping(),
							true, // bWSDLI, include imported
							false, // declare all types, not just ours
							nowrap, // turn off wrapping by default
							mapper); // mapping of java and xmlschema names

					// The WSDL is resolved as a file-system path under the archive URI and must
					// exist there; otherwise a FileNotFoundException stops deployment.
					File wsdlFile = new File(wsdlFilePathInDD);

					if (!wsdlFile.exists()) {
						throw new FileNotFoundException("The wsdl file '" + wsdlFile.getAbsolutePath() + "' does not exists. ");
					}

					String wsdlURL = wsdlFile.toURL().toString();
					symbolTable.populate(wsdlURL);

					// A table is cached only after populate succeeds; a failure propagates and
					// aborts generate.
					symbolTableMap.put(wsdlFileInDD, symbolTable);
				}
			} finally {
				try {
					if (mappingIs != null)
						mappingIs.close();
				} catch (IOException ignore) { }
			}

			//
			// Register an alternative WSDL URI in case an http-publish wsdl-url is set
			//

			String webserviceDescName = desc.getWebserviceDescriptionName().getValue();
			// Only runtime services whose webservice-description-name equals this description's
			// name are considered, and each match with a wsdl-url registers its own alternative
			// URI.
			Iterator serviceIter = extDD.getService().iterator();
			while (serviceIter.hasNext() ) {
				ServiceType serviceType = (ServiceType) serviceIter.next();
				if (!serviceType.getWebserviceDescriptionName().equals(webserviceDescName)) {
					continue;
				}

				WsdlPublishType wsdlPublishType = serviceType.getWsdlPublish();
				if ( wsdlPublishType != null ) {
					HttpPublishType httpPublishType = wsdlPublishType.getHttpPublish();
					if ( httpPublishType != null ) {
						String wsdlUrl = httpPublishType.getWsdlUrl();
						if ( wsdlUrl != null ) {
							EjbEndpointRegistry registry = EjbEndpointRegistry.getRegistry();
							// The path below the last "wsdl/", which already holds the relative
							// directory, as the WSDL is published below the publish directory. For
							// example, "WEB-INF/wsdl/x/Svc.wsdl" gives "/x/Svc.wsdl".
							String relativeWsdlDir = File.separator +
								wsdlFileInDD.substring(wsdlFileInDD.lastIndexOf("wsdl/") + 5);

							// With modPair the URI is prefixed with "/" and the module's archive
							// URI is used. Without it the context is joined directly to the
							// wsdl-url.
							if (modPair != null) {
								registry.registerAlternativeUri("/" + ddPair.getContext() + wsdlUrl,
																modPair.getArchiveUri(),
																relativeWsdlDir);
							} else {
								registry.registerAlternativeUri(
												ddPair.getContext()+wsdlUrl,
												genContext.getArchive().getArchiveUri(),
												relativeWsdlDir);
							}
						}
					}
				}
			}
		}
		//
		// Generate and compile the JAX-RPC java source code
		//
		ServiceJaxRpcGenerator jaxrpcGenerator = new ServiceJaxRpcGenerator(genContext);
		// This runs only after every description has a symbol table and mapper, because the
		// JAX-RPC generator looks both up by the same paths.
		jaxrpcGenerator.generate(fastDeploy, keepGenerated);

		//
		// Generate the service deployment descriptors
		//
		try {
			// Descriptor generation follows source generation and compilation, so a compile
			// failure prevents any descriptors from being written.
			ServiceDescriptorGenerator descriptorGenerator = new ServiceDescriptorGenerator(genContext);
			descriptorGenerator.generate();
		} catch (JAXBException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * The secure URL list is initialised at most once per call, and only when some port has a
	 * transport guarantee other than NONE. A null guarantee is treated like NONE.
	 */
	private void checkExtDdForSecurity(JeusWebservicesDdType extDD) {
		boolean initializeSecureUrls = false;
		for (ServiceType service : extDD.getService()) {
			for (PortType port : service.getPort()) {
				EjbTransportGuaranteeType ejbTransportGuarantee = port.getEjbTransportGuarantee();
				if (ejbTransportGuarantee != null && ejbTransportGuarantee != EjbTransportGuaranteeType.NONE) {
					if (!initializeSecureUrls) {
						genContext.initSecureUrls();
						initializeSecureUrls = true;
					}
					genContext.addSecureUrl(port.getEjbEndpointUrl());
				}
			}
		}
	}

	/**
	 * This method checks if standard deployment descriptor matchs with ejb-jar.xml.
	 * The contents that should be matched are <service-endpoint-interface> and <ejb-link>
	 */
	public void checkEJBWebservciesDescriptor(WebservicesPair wsPair, ModuleInfo modPair) throws IOException, JAXBException {

		//
		// Get <port-component> list of <webservices-description> which is a child element of <webservices>
		// and check it matches with <service-endpoint-interface> element of session bean in ejb-jar.xml
		//
		List wslist = wsPair.getStdDD().getWebserviceDescription();
		// Every port component must name an SEI and an ejb-link. The linked bean must exist, be a
		// non-stateful session bean, and declare the same SEI class name.
		for (Iterator i = wslist.iterator(); i.hasNext();) {
			WebserviceDescriptionType desc = (WebserviceDescriptionType) i.next();
			List pclist = desc.getPortComponent();
			for (Iterator j = pclist.iterator(); j.hasNext();) {
				PortComponentType pc = (PortComponentType) j.next();

				//
				// Get <service-endpoint-interface> value for the class name of business interface in webservices.xml 
				//
				String seiInWSDD = null;
				if (pc.getServiceEndpointInterface() == null) {
					throw new WebservicesDeploymentException("There is no <service-endpoint-interface> for port-component '" + pc.getPortComponentName().getValue() + "' in webservices.xml ");
				}
				seiInWSDD = pc.getServiceEndpointInterface().getValue();

				//
				// Get <ejb-link> value of service-impl-bean in webservices.xml
				//
				EjbLinkType ejbLink = pc.getServiceImplBean().getEjbLink();
				if (ejbLink == null) {
					throw new WebservicesDeploymentException("There is no <ejb-link> for port-component '" + pc.getPortComponentName().getValue() + "' in webservices.xml ");
				}
				String ejbName = ejbLink.getValue();

				//
				// Check if the session bean with ejb-name has <service-endpoint> element in ejb-jar.xml
				//
				BeanInfo beanPair = modPair.getBeanInfo(ejbName);
				if (beanPair == null) {
					throw new WebservicesDeploymentException("Cannot find information in ejb-jar.xml or jeus-ejb-dd.xml for ejb '" + ejbName + "'");
				}

                // Non-session beans and stateful session beans are rejected. Stateless and
                // singleton session beans pass.
                if (!(beanPair instanceof SessionBeanInfo) || ((SessionBeanInfo)beanPair).isStateful()) {
                    throw new WebservicesDeploymentException("EJB WebservicesType endpoint must be a stateless session bean or a singleton session bean. " +
                                                                     "ejb name is '" +ejbName + "'");
                }

				SessionBeanInfo slsbPair = (SessionBeanInfo) beanPair;

				String seiClass = slsbPair.getServiceEndpointClassName();
				if (seiClass == null) {
					throw new WebservicesDeploymentException("There is no <service-endpoint-interface> for ejb '" + ejbName + "' in ejb-jar.xml");
				}

				// This is an exact, case-sensitive string comparison of the two class names.
				if (seiClass.equals(seiInWSDD) == false) {
					throw new WebservicesDeploymentException("The <service-endpoint-interface> value '" + seiClass + "' for ejb '" + ejbName + "' does not match " +
							"the <service-endpoint-interface> value '" + seiInWSDD + "' for port-component '" + pc.getPortComponentName().getValue() + "' in webservices.xml");
				}
			}
		}
	}

	/**
	 * Retrieve BaseTypeMapping object which returns the JavaBase fully qualified java class name,
	 * given an input QName, that corresponds to a <code>true</code> base java type.
	 * For example, given http://schemas.xmlsoap.org/soap/encoding,int maps to  "java.lang.Integer".
	 * if the qName (for example) does not represent a base type, null is returned.
	 *
	 * @return BaseTypeMapping this is the BaseTypeMapping.
	 */
	public BaseTypeMapping getBaseTypeMapping() {
		// The mapping is created once per generator and shared by every symbol table this
		// generator builds.
		if (baseTypeMapping == null) {
			baseTypeMapping = new BaseTypeMapping() {
				final TypeMapping defaultTM = (TypeMapping)
						DefaultSOAPEncodingTypeMappingImpl.createWithDelegate();

				public String getBaseName(QName qNameIn) {
					// Need to clear the RI name from the QName object, if present.
					QName qName = new QName(qNameIn.getNamespaceURI(), qNameIn.getLocalPart());
					Class cls = defaultTM.getClassForQName(qName);
					// A null return tells the caller the QName is not a base type.
					if (cls == null) {
						return null;
					} else {
						return JavaUtils.getTextClassName(cls.getName());
					}
				}
			};
		}
		return baseTypeMapping;
	}

	public ServiceGenContext getGenContext() {
		return genContext;
	}
}

package jeus.webservices.deploy.service;

import org.apache.axis.utils.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import jeus.management.JMXUtility;
import jeus.management.enterprise.agent.MBeanServerConnectionManager2;
import jeus.management.j2ee.servlet.WebListenerMoMBean;
import jeus.server.JeusEnvironment;
import jeus.server.identity.JeusEngineType;
import jeus.util.JeusRuntimeException;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_JMX;
import jeus.util.message.JeusMessage_Webservices;
import jeus.webservices.deploy.WebservicesDeploymentException;
import jeus.webservices.ext.wsdlj2ee.util.WsdlResolver;
import jeus.webservices.utils.FileUtils;
import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.jeusDD.FilePublishType;
import jeus.xml.binding.jeusDD.HttpPublishType;
import jeus.xml.binding.jeusDD.WsdlPublishType;
import jeus.xml.binding.webservicesHelper.JeusWebservicesDDBindingHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A WsdlPublisher modifies the address location URL of each port and services in
 * the exposed wsdl files and publishes the wsdl files to server as files or a HTTP URL.
 */
public class WsdlPublisher {
    private ServiceGenContext genContext;

    /**
     * publishMode holds one of these three values.
     */
    private static final int PUBLISH_MODE_NONE = 0;
    private static final int PUBLISH_MODE_HTTP = 1;
    private static final int PUBLISH_MODE_FILE = 2;
    /**
     * This name is both a directory under the archive root and a URL path segment.
     * handleImportOrInclude searches for it in canonical paths, so renaming it affects both.
     */
    public static final String HTTP_WSDL_PUBLISH_DIR = "_published_wsdl_dir_";

    protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices");

    // root directory of the WSDL files currently being published
    private String publishRootPath;

    // canonical paths of the imported files whose nested imports are being published
    private Set importsInProgress = new HashSet();

    /**
     * Create WsdlPublisher instance.
     * @param context ServiceGenContext.
     */
    public WsdlPublisher(ServiceGenContext context) {
        genContext = context;
    }

    /**
     * This method return a array of WebListener of the server.
     */
    public static ObjectName[] queryWebListers(MBeanServerConnection mbsc, String serverName) throws IOException {
        // The pattern matches the WebListener service MBeans of the named server.
        Hashtable table = new Hashtable();
        table.put("j2eeType", "JeusService");
        table.put("jeusType", "WebListener");
        table.put("J2EEServer", serverName);
        ObjectName name = null;
        try {
            name = JMXUtility.getPatternedObjectName("JEUS", table);
        } catch (MalformedObjectNameException e) {
            throw new JeusRuntimeException(JeusMessage_JMX.JMX_56, e);
        }
        Set s = mbsc.queryNames(name, null);

        return (ObjectName[]) s.toArray(new ObjectName[s.size()]);
    }

    private static int[] _httpPort = null;

    /**
     * It returns an HTTP Web Listener port number of JEUS Server.
     * If there are more than one http Web Listener, this method
     * returns the smallest port number among them.
     * This method is used to make temporary publishing address.
     * @return an HTTP Web Listener port number of current JEUS Server
     */
    public static int[] getHttpPort() throws IOException {
        // The first result, including the 8088 fallback, is cached for the lifetime of the class.
        if (_httpPort != null) return _httpPort;

        _httpPort = _getHttpPort();

        return _httpPort;
    }

    private static int[] _getHttpPort() throws IOException {
        if (logger.isLoggable(JeusMessage_Webservices._0610_LEVEL)) {
            logger.log(JeusMessage_Webservices._0610_LEVEL, JeusMessage_Webservices._0610, JeusEnvironment.getCurrentServerName());
        }

        if (logger.isLoggable(JeusMessage_Webservices._0620_LEVEL)) {
            logger.log(JeusMessage_Webservices._0620_LEVEL, JeusMessage_Webservices._0620, JeusEngineType.SERVLET);
        }

        String currentServerName = JeusEnvironment.getCurrentServerName();

        MBeanServerConnection mbsc = MBeanServerConnectionManager2.getInstance().getMBeanServerConnection(currentServerName);
        ObjectName[] names = queryWebListers(mbsc, currentServerName);

        int targetPort = -1;
        int securePort = -1;
        try {
            for (int i = 0; i < names.length; i++) {
                ObjectName name = names[i];

                // The admin listener is never used as a publish address.
                if ("ADMIN-HTTP".equals(name.getKeyProperty("name")))	continue;

                WebListenerMoMBean mbean = (WebListenerMoMBean) JMXUtility.getProxy(mbsc, name, WebListenerMoMBean.class, false);
                // A missing proxy ends the scan at once with the 8088 default, and the remaining
                // listeners are ignored.
                if(mbean == null)
                    return new int[]{8088};

                String type = mbean.getType();
                int port = mbean.getPort();

                // Only listeners of type "HttpListener" count. The smallest plain port and the
                // smallest secure port are tracked separately; for example, 8088, 8080 and a
                // secure 8443 give {8080, 8443}.
                if (type.equals("HttpListener")) {
                    if (!mbean.isSecure() && (targetPort == -1 || port < targetPort))
                        targetPort = port;
                    else if (mbean.isSecure() && (securePort == -1 || port < securePort))
                        securePort = port;
                }
            }

        } catch (Exception e) {
            throw new WebservicesDeploymentException(e);
        }

        // fall back to port 8088 when no HTTP web listener is configured
        if (targetPort == -1) return new int[] {8088};
        // The result has length 1 or 2. Callers take ports.length == 2 to mean that ports[1] is a
        // secure listener.
        int returnPort = targetPort;
        if (securePort == -1)
            return new int[] {returnPort};
        return new int[] {returnPort, securePort};
    }

    /**
     * Generate a WSDL file for one web service.
     * The wsdl file from archive will be modified and generated in the publish directory.
     * @see jeus.webservices.deploy.service.ServiceGenContext#getWebservicesDDPair()
     * @see WebservicesDDPair#getWsdlPublish(String)
     * @param wsDesc webservice-description element for current web service
     * @return the canonical path of generated WSDL file
     * @throws ParserConfigurationException if XML parsing is failed
     * @throws SAXException if errors exists while parsing XML
     * @throws IOException
     */
    public String publish(WebserviceDescriptionType wsDesc) throws
            ParserConfigurationException, SAXException, IOException, JAXBException
    {
        String wsdescName = wsDesc.getWebserviceDescriptionName().getValue();
        WsdlPublishType wsdlPublish = genContext.getWebservicesDDPair().getWsdlPublish(wsdescName);

        int publishMode = PUBLISH_MODE_NONE; // 0 for no publishing, 1 for http, 2 for file publsing
        HttpPublishType httpPublish = null;
        FilePublishType filePublish = null;
        // Without a server context no listener is queried, and 8088 is used.
        int[] ports = new int[] {8088};
        if (JeusEnvironment.currentServerContext() != null)
            ports = getHttpPort();

        // With no wsdl-publish element, the WSDL is published over HTTP on localhost, with a
        // secure URL only if a secure listener exists.
        if (wsdlPublish == null) {
            if (logger.isLoggable(JeusMessage_Webservices._0640_LEVEL)) {
                String serverUrl = getDefaultServerUrl(ports);
                logger.log(JeusMessage_Webservices._0640_LEVEL, JeusMessage_Webservices._0640, serverUrl);
            }
            publishMode = PUBLISH_MODE_HTTP;
            httpPublish = JeusWebservicesDDBindingHelper.createHttpPublish("http://localhost:" + ports[0]);
            httpPublish.setSecureServerUrl(getDefaultSecureServerUrl(ports));
        } else {
            httpPublish = wsdlPublish.getHttpPublish();
            if (httpPublish != null)
                publishMode = PUBLISH_MODE_HTTP;

            // File publishing is checked after HTTP publishing, so when both are configured the
            // file mode wins.
            filePublish = wsdlPublish.getFilePublish();
            if (filePublish != null) {
                publishMode = PUBLISH_MODE_FILE;
                if (filePublish.getServerUrl() != null && filePublish.getSecureServerUrl() == null){
                    if(ports.length == 2) {
                        String secureUrl = filePublish.getServerUrl().replaceFirst("http", "https");
                        // The port of "https://host:8088" is replaced; "https://host" has none
                        // (its last ':' is the scheme's), so the secure port is appended.
                        int portIndex = secureUrl.lastIndexOf(':');
                        if (portIndex > secureUrl.indexOf("://"))
                            secureUrl = secureUrl.substring(0, portIndex);
                        secureUrl = secureUrl + ":" + ports[1];
                        filePublish.setSecureServerUrl(secureUrl);
                    }
                }
            }
        }

        String archiveRootPath = genContext.getArchive().getArchiveUri();

        // Read the original WSDL file location from webservices deployment descriptor.
        String wsdlFileInDD = wsDesc.getWsdlFile().getValue();
        String wsdlFilePath = archiveRootPath + File.separator + wsdlFileInDD;

        String publishPath = null;
        String serverUrl = null;
        String secureServerUrl = null;
        // get the context path of the webservices endpoint to locate the public wsdl url
        String contextPath = genContext.getWebservicesDDPair().getContext();

        String mainWsdlRelativeDirectory = WsdlResolver.getMainWsdlRelativeDirectory(wsdlFileInDD);

        String publishedRootPath = archiveRootPath;
        publishPath = publishedRootPath + File.separator + HTTP_WSDL_PUBLISH_DIR;
        if (publishMode == PUBLISH_MODE_HTTP) {
            // from httpPublish
            serverUrl = httpPublish.getServerUrl();
            secureServerUrl = httpPublish.getSecureServerUrl();
        } else if (filePublish != null) {   // PUBLISH_MODE_FILE
            // from filePublish
            serverUrl = filePublish.getServerUrl();
            secureServerUrl = filePublish.getSecureServerUrl();
        }
        // PUBLISH_MODE_NONE (a wsdl-publish without children): the defaults below

        if (serverUrl == null)
            serverUrl = getDefaultServerUrl(ports);
        if (secureServerUrl == null)
            secureServerUrl = getDefaultSecureServerUrl(ports);
        // Falling back to the plain URL keeps locationUrl non-null when there is no secure
        // listener.
        if (secureServerUrl == null)
            secureServerUrl = serverUrl;

        if (publishMode == PUBLISH_MODE_FILE) {
            String filePublishPath = filePublish.getPublishPath();
            // This strips the five-character "file:" prefix so that the rest is read as a local
            // path.
            if (filePublishPath.startsWith("file:"))
                filePublishPath = filePublishPath.substring(5);

            // a relative publish path is resolved against the archive root
            File publishedPathFile = new File(filePublishPath);
            if (!publishedPathFile.isAbsolute())
                filePublishPath = new File(publishedRootPath, filePublishPath).getAbsolutePath();

            publishWsdlFile(wsdlFilePath, filePublishPath, wsDesc,
                    serverUrl, secureServerUrl, contextPath, publishMode);
        } else {    // PUBLISH_MODE_HTTP or PUBLISH_MODE_NONE
            // create the directory to keep published WSDL
            File publishedWsdlDir = new File(publishPath + File.separator + mainWsdlRelativeDirectory);
            // This creates the directory that will hold the published WSDL before it is written.
            if (!publishedWsdlDir.exists())
                publishedWsdlDir.mkdirs();
        }

        // This runs in every mode, so in file mode the WSDL is also written under
        // HTTP_WSDL_PUBLISH_DIR after the copy at the file publish path.
        return publishWsdlFile(wsdlFilePath, publishPath, wsDesc,
                serverUrl, secureServerUrl, contextPath, publishMode);
    }


    private String getDefaultSecureServerUrl(int[] ports) {
        if(ports.length==2)
            return "https://localhost:" + ports[1];
        else
            return null;
    }

    private String getDefaultServerUrl(int[] ports) {
        return "http://localhost:" + ports[0];
    }


    // Read the original WSDL file, modify the address location,
    // and then save the WSDL file to the published address.
    //
    // For file-published wsdl, an already published file
    // is read instead of the original WSDL file if it exists.
    //
    // Returns the canonical path of the published wsdl file.
    private String publishWsdlFile(String wsdlFileInDD, String publishPath, WebserviceDescriptionType wsDesc,
                                   String serverUrl, String secureServerUrl, String contextPath, int publishMode)
            throws ParserConfigurationException, SAXException, IOException
	{

		InputStream instream = null;
        // The published name is the text after the last "wsdl/" in the path. For example,
        // ".../META-INF/wsdl/sub/a.wsdl" gives publishPath + "/sub/a.wsdl". The wsdl-file is
        // therefore expected to lie under a "wsdl/" directory.
        String publishFullPath = publishPath + File.separator + wsdlFileInDD.substring(wsdlFileInDD.lastIndexOf("wsdl/")+5);
        File publishedWsdlFile = new File(publishFullPath);
        File wsdlFileInArchive = new File(wsdlFileInDD);

		try {
			if ((publishMode == PUBLISH_MODE_FILE) && publishedWsdlFile.exists())
				instream = new FileInputStream(publishedWsdlFile);
			else
				instream = new FileInputStream(wsdlFileInArchive);
		} catch (FileNotFoundException e) {
			throw new WebservicesDeploymentException(
					e.getMessage()
							+ ". Check if the archive has the file specified in the <wsdl-file> in the webservices.xml",
					e);
		}

		try {
			Document wsdlDoc = XMLUtils.newDocument(instream);

			NodeList serList = wsdlDoc.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/", "service");

			// get the target port names of the webservices
			List portComponentList = wsDesc.getPortComponent();
            for(Iterator iter = portComponentList.iterator(); iter.hasNext(); ) {
                PortComponentType portComponent = (PortComponentType) iter.next();

				boolean found = false;
				String pcName = portComponent.getPortComponentName()
						.getValue();
                // Ports are matched by local name only; the namespace of wsdl-port is ignored.
                String targetPort = portComponent.getWsdlPort().getValue().getLocalPart();
				String targetUrl = genContext
						.getEndpointURLByPortComponentName(pcName);
				if (serList != null) {
					int slen = serList.getLength();
					// The search stops after the first service that holds a matching port. Inside
					// that service, every port with the matching name is updated.
					for (int i = 0; i < slen && found == false; i++) {
						Element service = (Element) serList.item(i);

						// modify the port address in the service
						NodeList portList = service
								.getElementsByTagNameNS(
										"http://schemas.xmlsoap.org/wsdl/",
										"port");
						if (portList != null) {
							int plen = portList.getLength();
							for (int j = 0; j < plen; j++) {
								Element port = (Element) portList.item(j);
								String portname = port.getAttribute("name");
								// TODO: need to map the port 'name' to target
								// port 'name'
								// it can be done by followiwng way:
								// 1. parse binding

								// 2. map service -> port -> portType ->
								// binding,
								// 3. map binding-> portType ->
								// operation(s).
								//
								// operation(s) in this portType are the public
								// opeartions of this target port.
								if (targetPort.equals(portname)) {
									found = true;
									// there should be only one or none
									NodeList addressList = port
											.getElementsByTagNameNS(
													"http://schemas.xmlsoap.org/wsdl/soap/",
													"address");
									// Only the SOAP 1.1 address namespace is searched, and only
									// its first address element is used.
									Element address = (Element) addressList
											.item(0);
                                    //get the context path of the webservices endpoint to locate the public wsdl url
									if(contextPath == null)
										contextPath = "/${context}";
									else if(!contextPath.startsWith("/"))
										contextPath = "/" + contextPath;
									//construct the public address location URL
									String locationUrl = (genContext.isRequiringSecureConnection(targetUrl)?secureServerUrl:serverUrl) + contextPath + targetUrl;
		    				String archiveUri = genContext.getArchive().getArchiveUri();
		    				
		    				IncompleteServiceRefRegistry registry = IncompleteServiceRefRegistry.getRegistry();
		                    // The service is registered under the WSDL targetNamespace and the
		                    // service's name attribute.
		                    QName s = new QName(wsdlDoc.getDocumentElement().getAttribute("targetNamespace"), service.getAttribute("name"));
                            // register the published endpoint location of this port
                            registry.publishService(archiveUri, locationUrl, s, portComponent.getWsdlPort().getValue());
                            if (address != null)
                                address.setAttribute("location", locationUrl);
								}
							}
						}
					}
				}

				// Every port component must map to a port in some service; otherwise deployment
				// fails.
				if (found == false)	throw new WebservicesDeploymentException(
                        "cannot find the port '" + targetPort
                        + "' in WSDL file " + wsdlFileInDD);

			}

			if (logger.isLoggable(JeusMessage_Webservices._0641_LEVEL)) {
				logger.log(JeusMessage_Webservices._0641_LEVEL, JeusMessage_Webservices._0641, publishPath);
			}

            if (logger.isLoggable(JeusMessage_Webservices._0642_LEVEL))
                logger.log(JeusMessage_Webservices._0642_LEVEL, JeusMessage_Webservices._0642, publishFullPath);

            FileUtils.makeParentDirectory(publishedWsdlFile);

			String publishWsdlDirectory = publishedWsdlFile.getParent();
			// contextPath was normalised to begin with "/" while the ports were matched. Since
			// every port component must match, it is already normalised here whenever the service
			// has at least one port component.
			String baseHttpUrl = serverUrl + contextPath +  "/" + HTTP_WSDL_PUBLISH_DIR;
			// publishRootPath must be set before publishImportedFiles runs, because
			// isWithinDirectory checks every imported file's published copy against it. The value
			// is per instance, so it always holds the last publish path.
			publishRootPath = publishPath;
			
			// also publish those imported wsdl files
            publishImportedFiles(wsdlDoc, baseHttpUrl, wsdlFileInArchive.getParent(), publishWsdlDirectory, publishMode, true);

			// The main document is written only after publishImportedFiles, so import locations
			// rewritten in HTTP mode are part of the saved file.
			OutputStream fos = new FileOutputStream(publishedWsdlFile);
			try {
				XMLUtils.DocumentToStream(wsdlDoc, fos);
			} finally {
				fos.close();
			}
			return publishedWsdlFile.getCanonicalPath();
		} finally {
			if (instream != null)
				try {
					instream.close();
				} catch (IOException e) {
					//ignore.
				}
		}
	}
	
	/**
	 * @param doc the wsdl doc which we will search and modify 
	 * @param baseUrl the base HTTP url to be prepended to the published imported file in HTTP_WSDL_PUBLISH_DIR directory
	 * @param srcDir the original directory where the imported location resolves to
	 * @param targetDir the local directory to copy the imported facilities
	 * @param publishMode could be PUBLISH_MODE_HTTP or PUBLISH_MODE_FILE
     * @param adjustLocationUrl whether to adjust the location attribute and resolve it
	 * @throws FileNotFoundException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private void handleImportOrInclude(Document doc, String baseUrl, String srcDir, String targetDir, int publishMode,QName importQName,String locationAttrName, boolean adjustLocationUrl)
		throws FileNotFoundException, ParserConfigurationException, SAXException, IOException
	{
		 
       NodeList importList = doc.getElementsByTagNameNS(importQName.getNamespaceURI(), importQName.getLocalPart());
       if (importList != null) {
            for (int i = 0; i < importList.getLength(); ++i) {
                Element importElement = (Element)importList.item(i);
                String importLocation = importElement.getAttribute(locationAttrName);
                // Empty locations and locations that start with "http:" or "file:" are neither
                // copied nor rewritten.
                if (importLocation != null && !(importLocation.equals("")) &&
                    !importLocation.startsWith("http:") && !importLocation.startsWith("file:")) {

                    File importedFile = new File(srcDir, importLocation);
                    File publishedFile = new File(targetDir, importLocation);
                    // Containment is checked before anything is read or written. A location such
                    // as "../../x.xsd" that leaves the archive, or that would land outside
                    // publishRootPath, fails the deployment.
                    if (!isWithinDirectory(importedFile, genContext.getArchive().getArchiveUri())
                            || !isWithinDirectory(publishedFile, publishRootPath)) {
                        throw new WebservicesDeploymentException(
                                "the imported location '" + importLocation
                                + "' resolves outside of the archive or publish directory");
                    }
        			if (logger.isLoggable(JeusMessage_Webservices._0643_LEVEL)) {
                        logger.log(JeusMessage_Webservices._0643_LEVEL, JeusMessage_Webservices._0643,
        									importLocation);
        			}
        			if (logger.isLoggable(JeusMessage_Webservices._0644_LEVEL)) {
                        logger.log(JeusMessage_Webservices._0644_LEVEL,
        								JeusMessage_Webservices._0644,
        								importedFile.getAbsolutePath());
        			}
        			if (logger.isLoggable(JeusMessage_Webservices._0645_LEVEL)) {
                        logger.log(JeusMessage_Webservices._0645_LEVEL,
        								JeusMessage_Webservices._0645,
        								publishedFile.getCanonicalPath());
        			}

                    // Locations are rewritten to published URLs only in HTTP mode. In file mode
                    // the copied files keep their relative locations, which stay valid because the
                    // directory layout is mirrored.
                    if (publishMode == PUBLISH_MODE_HTTP && adjustLocationUrl) {
                        // modify the import location to point to published url
                        String publishImportWsdlDir = publishedFile.getParentFile().getCanonicalPath();
                        // The URL path is taken from the part of the canonical directory after the
                        // first HTTP_WSDL_PUBLISH_DIR. For example, ".../_published_wsdl_dir_/sub"
                        // and "a.xsd" become baseUrl + "/sub/a.xsd". If the name is absent, the
                        // location is left unchanged.
                        int idx = publishImportWsdlDir.indexOf(HTTP_WSDL_PUBLISH_DIR);
                        if (idx >= 0) {
                            String location = publishImportWsdlDir.substring(idx + HTTP_WSDL_PUBLISH_DIR.length());
                            // Windows separators are turned into URL slashes.
                            location = location.replace('\\', '/');
                            location = location + "/" + importedFile.getName();
                            String importUrl = baseUrl + location;
                            // The old attribute is removed before the new URL is set.
                            importElement.removeAttribute(locationAttrName);
                            importElement.setAttribute(locationAttrName, importUrl);

                            if (logger.isLoggable(JeusMessage_Webservices._0646_LEVEL)) {
                                logger.log(JeusMessage_Webservices._0646_LEVEL,
                                        JeusMessage_Webservices._0646, location);
                            }
                        }
                    }

                    // Nested imports resolve against the importing file's own directory, but
                    // containment is still checked against the archive root. The nested files are
                    // written before this one, and this document is saved after the recursion, so
                    // its rewritten locations are kept.
                    String importedPath = importedFile.getCanonicalPath();
                    // a file already being published further up the import chain is written there
                    if (!importsInProgress.add(importedPath))
                        continue;
                    try {
                        Document importedDoc = XMLUtils.newDocument(new FileInputStream(importedFile));
                        // handle recursive import
                        publishImportedFiles(importedDoc, baseUrl, importedFile.getParent(),
                                  publishedFile.getParent(), publishMode, false);
                        FileUtils.makeParentDirectory(publishedFile);
                        FileOutputStream fos = new FileOutputStream(publishedFile);
                        XMLUtils.DocumentToStream(importedDoc, fos);
                        fos.close();
                    } finally {
                        importsInProgress.remove(importedPath);
                    }
                }
            }
        }		 
	}

	/**
	 * Canonical paths remove ".." and follow symlinks. The trailing separator in the prefix keeps
	 * "/a/bc" from counting as inside "/a/b".
	 */
	private static boolean isWithinDirectory(File file, String baseDir) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	// srcDir is the source wsdl dir. (must base from archive)
	// targetDir is the wsdl dir for target wsdl
	// publishMode could be PUBLISH_MODE_HTTP, PUBLISH_MODE_FILE
	// adjuestLocationUrl is ignored; location URLs are always adjusted
	private void publishImportedFiles(Document sourceWsdlDoc, String baseUrl, String sourceWsdlDir, String targetWsdlDir,
                             int publishMode, boolean adjuestLocationUrl)
		throws FileNotFoundException, ParserConfigurationException, SAXException, IOException
	{
		 // Three passes are made: wsdl:import "location", then xsd:import and xsd:include
		 // "schemaLocation".
		 handleImportOrInclude(sourceWsdlDoc, baseUrl, sourceWsdlDir, targetWsdlDir, publishMode,new QName("http://schemas.xmlsoap.org/wsdl/","import"),"location",true);
		 handleImportOrInclude(sourceWsdlDoc, baseUrl, sourceWsdlDir, targetWsdlDir, publishMode,new QName("http://www.w3.org/2001/XMLSchema","import"),"schemaLocation",true);
		 handleImportOrInclude(sourceWsdlDoc, baseUrl, sourceWsdlDir, targetWsdlDir, publishMode,new QName("http://www.w3.org/2001/XMLSchema","include"),"schemaLocation",true);
	}
}

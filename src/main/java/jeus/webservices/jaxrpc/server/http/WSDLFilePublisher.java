/*
 * Copies a deployed WSDL into a publish directory, rewriting it through an XSLT template built
 * from the endpoint map. It then follows every scheme-less WSDL import and schema import or
 * include it reaches, recursively, and copies those files too. publish works out baseAddress,
 * secureBaseAddress and publishPath, then writes the root WSDL through handle. It then seeds
 * visitedFiles and walks the imports with publishImportedFiles and handleImportOrInclude, which
 * call handle once per newly reached file. handle reads the address fields as transformer
 * parameters, so they must be set by publish before any file is written.
 */
package jeus.webservices.jaxrpc.server.http;

import com.sun.xml.rpc.server.http.JAXRPCServletException;
import com.sun.xml.rpc.server.http.RuntimeEndpointInfo;
import com.sun.xml.rpc.util.localization.LocalizableMessageFactory;
import com.sun.xml.rpc.util.localization.Localizer;
import com.sun.xml.rpc.wsdl.document.WSDLConstants;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxrpc.server.ServerUtil;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.xml.binding.jeusDD.FilePublishType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
   Publish wsdl files for documentation.
 */
public class WSDLFilePublisher extends WSDLPublisher {
    private ServletContext servletContext;
    private Localizer localizer;
    private LocalizableMessageFactory messageFactory;
    
    /** The base address. */
    private String baseAddress;
    /**
     * publish leaves this unchanged when no secure server URL is configured and the default port
     * array has no second entry. While it is null, handle passes no secureBaseAddress parameter to
     * the transformer.
     */
    private String secureBaseAddress;
    /**
     * Its scheme-specific part is used as the directory under which the root WSDL is written.
     */
    private URI publishPath;
    /** Canonical paths of source files already published during the current publish call. */
    private Set<String> visitedFiles = new HashSet<String>();
    
    /**
       Constructs the instance.
       @param servletContext
     */
    public WSDLFilePublisher(ServletContext servletContext){
        super(servletContext, null);
        this.servletContext = servletContext;
        this.localizer = new Localizer();
        // Supplies the localized text for the per-endpoint log lines written by handle.
        this.messageFactory = new LocalizableMessageFactory("com.sun.xml.rpc.resources.jaxrpcservlet");
    }
    
    /**
       Publish wsdl files.
       
       @param filePublish FilePublishType.
       @param wsdlFileLocation Default Wsdl file location.
       @param fixedUrlPatternEndpoints Contains all fixed url pattern.
     */
    public void publish(FilePublishType filePublish, 
            String wsdlFileLocation,
            Map<String, RuntimeEndpointInfo> fixedUrlPatternEndpoints)
    throws Exception{
        //get port component wsdl file
        URL wsdlFileURL = servletContext.getResource(wsdlFileLocation);
        // getResource gives null when the module has no resource at that path, so publishing stops
        // before any address is computed.
        if(wsdlFileURL == null){
            throw new FileNotFoundException(wsdlFileLocation+" does not exitst.");
        }
  
        //construct the baseAddress
        int[] httpPort = ServerUtil.getDefaultHttpPort();
        String serverURI = filePublish.getServerUrl();
        if(serverURI != null && !serverURI.equals(""))
	        baseAddress = serverURI + servletContext.getContextPath();
        else
	        baseAddress = "http://localhost:"+httpPort[0] + servletContext.getContextPath();
        logger.log(JeusMessage_Webservices1._2340_LEVEL, JeusMessage_Webservices1._2340, baseAddress);
        
        //set secure base address
        String secureServerURI = filePublish.getSecureServerUrl();
        if(secureServerURI != null && !secureServerURI.equals(""))
            secureBaseAddress = secureServerURI + servletContext.getContextPath();
        else if(httpPort.length == 2)
            secureBaseAddress  = "https://localhost:"+httpPort[1] + servletContext.getContextPath();
        logger.log(JeusMessage_Webservices1._2341_LEVEL, JeusMessage_Webservices1._2341, secureBaseAddress);

        //set publish path
        publishPath = new URI(filePublish.getPublishPath().replace('\\', '/'));
        logger.log(JeusMessage_Webservices1._2342_LEVEL, JeusMessage_Webservices1._2342, publishPath.toString());
        
        //get the wsdl file from deployed archive.
        File packagedWSDLFile = new File(wsdlFileURL.getFile());
        
        //publish wsdl file
        String packagedWSDLPath = packagedWSDLFile.toURI().toString();
        // Keeps the path after the last "wsdl/" so the directory layout below the WSDL folder is
        // reproduced. For example, .../META-INF/wsdl/sub/a.wsdl is published as sub/a.wsdl under
        // the publish path.
        String publishedChildPath = packagedWSDLPath.substring(packagedWSDLPath.lastIndexOf("wsdl/")+5);
        File publishedWSDLFile = new File(publishPath.getSchemeSpecificPart(), publishedChildPath);
        logger.log(JeusMessage_Webservices1._2343_LEVEL, JeusMessage_Webservices1._2343, publishedWSDLFile);
        // The root file is written before the import walk. Imported files are then placed relative
        // to its published parent directory.
        handle(fixedUrlPatternEndpoints, packagedWSDLFile, publishedWSDLFile);
        
        //publish imported wsdl/schema files.
        visitedFiles.clear();
        // The root is marked as visited first, so an import chain that leads back to it does not
        // publish or recurse into it again.
        visitedFiles.add(packagedWSDLFile.getCanonicalPath());
        publishImportedFiles(fixedUrlPatternEndpoints, packagedWSDLFile, publishedWSDLFile.getParent());
    }
    
    /**
       Publish specific wsdl file.
     */
    public void handle(Map fixedUrlPatternEndpoints, File packagedFile, File publishedFile)
    throws IOException {
        // Missing parent directories and the file are created first. An existing file is
        // overwritten, because FileOutputStream truncates it.
        if(!publishedFile.exists()){
            publishedFile.getParentFile().mkdirs();
            publishedFile.createNewFile();
        }
        OutputStream outputStream = new FileOutputStream(publishedFile);
        Templates templates = createTemplatesFor(fixedUrlPatternEndpoints);
        
        try {
            // The keys are iterated only to log one line per fixed URL pattern, each prefixed with
            // baseAddress.
            Iterator iter = fixedUrlPatternEndpoints.keySet().iterator();
            while (iter.hasNext()) {
                logger.fine(localizer.localize(messageFactory.getMessage("publisher.info.applyingTransformation",
                    baseAddress + iter.next())));
            }
                
            Source wsdlDocument = new StreamSource(packagedFile);
            Transformer transformer = templates.newTransformer();
            // Each file is transformed with the current base addresses passed as stylesheet
            // parameters.
            transformer.setParameter("baseAddress", baseAddress);
            if(secureBaseAddress != null)
            	transformer.setParameter("secureBaseAddress", secureBaseAddress);
            transformer.transform(wsdlDocument, new StreamResult(outputStream));
        }
        catch (TransformerConfigurationException e) {
            // no recovery from bad JAXP configuration
            throw new JAXRPCServletException("exception.cannotCreateTransformer");
        }
        catch (TransformerException e) {
            // TransformerConfigurationException is a subclass of TransformerException, so its
            // catch must stay first. Any other transformation error is reported with its message
            // and location.
            throw new JAXRPCServletException("exception.transformationFailed",
                e.getMessageAndLocation());
        }
        finally {
            // The output stream is closed on success and on every exception raised inside the try.
            outputStream.close();
        }
    }

    /**
       Publish imported wsdl and schema files for the wsdl file.
     */
    private void publishImportedFiles(
            Map fixedUrlPatternEndpoints, File srcFile, String dstDir)
    throws Exception {
        // The source is parsed once and scanned three times: WSDL imports by "location", then
        // schema imports and schema includes by "schemaLocation". Each found file is published and
        // recursed into depth-first before the scan moves on.
        Document document = newDocument(srcFile.toURI().toString());
        
        //publish wsdl file
        handleImportOrInclude(fixedUrlPatternEndpoints, 
            srcFile.getParent(), dstDir, 
            document, WSDLConstants.QNAME_IMPORT, "location");
        
        //publish schema file
        handleImportOrInclude(fixedUrlPatternEndpoints,
            srcFile.getParent(), dstDir,
            document, SchemaConstants.QNAME_IMPORT, "schemaLocation");
        handleImportOrInclude(fixedUrlPatternEndpoints, 
            srcFile.getParent(), dstDir,
            document, SchemaConstants.QNAME_INCLUDE, "schemaLocation");
   }

    private void handleImportOrInclude(
            Map fixedUrlPatternEndpoints, String srcDir, String dstDir, Document document,
            QName importQName, String locationAttrName) throws Exception{
        // The namespace-aware lookup matches elements at any depth, so schema imports inside
        // wsdl:types are found as well.
        NodeList importList = document.getElementsByTagNameNS(
            importQName.getNamespaceURI(), importQName.getLocalPart());
        for(int i=0; i<importList.getLength(); i++){
            Element importElement = (Element) importList.item(i);
            String importLocation = importElement.getAttribute(locationAttrName);
            // getAttribute gives "" when the attribute is absent, so such elements are skipped.
            // Locations with a scheme, such as http:, are not copied either. A malformed location
            // makes new URI throw, which ends the whole publish.
            if(importLocation != null && !importLocation.equals("") 
                && (new URI(importLocation)).getScheme() == null){
                // A relative location such as xsd/types.xsd is read from srcDir/xsd/types.xsd and
                // written to dstDir/xsd/types.xsd, so references between published files still
                // resolve.
                File importedFile = new File(srcDir, importLocation);
                // Set.add returns false for a canonical path already seen, so a file reached twice
                // or through a cycle is published once and the recursion ends.
                if(!visitedFiles.add(importedFile.getCanonicalPath()))
                    continue;
                File publishedFile = new File(dstDir, importLocation);
                // The recursion below passes the published file's parent as the new destination,
                // so nested relative imports keep their relative positions.
                handle(fixedUrlPatternEndpoints, importedFile, publishedFile);

                //publish sub-imported files.
                publishImportedFiles(fixedUrlPatternEndpoints, 
                    importedFile, publishedFile.getParent());
            }
        }
    }

    public static final String className = WSDLFilePublisher.class.getName();
    private static JeusLogger logger  = (JeusLogger)JeusLogger.getLogger(className);    
}

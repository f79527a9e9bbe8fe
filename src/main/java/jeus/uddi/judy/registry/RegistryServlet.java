/*
 * Bootstraps the registry when the servlet starts: it reads uddi.properties from the configured
 * directory, or writes a commented template and uses the same defaults when the file is missing.
 * It then builds the static RegistryEngine from those properties and, if a database connection can
 * be obtained, makes sure the standard v3 tModels exist. The engine is held in a static field so
 * other classes reach it through getRegistry, and destroy disposes it. An I/O failure while
 * reading or writing the file is logged and startup continues with whatever properties were loaded
 * by then.
 */
package jeus.uddi.judy.registry;

import org.apache.juddi.datatype.request.GetTModelDetail;
import org.apache.juddi.datatype.response.DispositionReport;
import org.apache.juddi.datatype.response.Result;
import org.apache.juddi.datatype.response.TModelDetail;
import org.apache.juddi.error.RegistryException;
import com.renmeno.juddi.registry.RegistryEngine;
import org.apache.juddi.util.jdbc.ConnectionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import jeus.uddi.judy.RegistryContext;
import jeus.uddi.judy.util.DefaultTModelBuilder;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_UDDI;

/**
 * <code>RegistryServlet</code> is a servlet for the UDDI Registry.
 * 
 */
public class RegistryServlet extends HttpServlet {
    private static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.uddi.registry");
    /**
     * Resolved against the configuration directory taken from RegistryContext in init.
     */
    private static final String PROPERTY_FILE_NAME = "uddi.properties";
    /**
     * Shared by all instances; null until init runs, replaced by each init and disposed in
     * destroy.
     */
    private static RegistryEngine registry = null;

    /**
     * Initializes the servlet.
     * <p>
     * Loads the UDDI properties file (creating a template if it is missing),
     * creates the registry engine and sets up the default tModels.
     *
     * @param config <code>ServletConfig</code> object that contains configuration
     *  information for this servlet
     * @throws ServletException if an exception has occurred 
     *  that interferes with the servlet's normal operation
     */
    @Override
	public void init(ServletConfig config) throws ServletException {
        super.init(config);
        
        if (logger.isLoggable(JeusMessage_UDDI._2001_LEVEL)) {
            logger.log(JeusMessage_UDDI._2001_LEVEL, JeusMessage_UDDI._2001);
        }

        ////////////////////////////////////////////
        // create registry instance
        ////////////////////////////////////////////
        RegistryContext registryContext = RegistryContext.init(config.getServletContext());
        String uddiConfPath = registryContext.getUDDIConfPath();

        File propertyFile = new File(uddiConfPath, PROPERTY_FILE_NAME);

        Properties props = new Properties();
        
        try {
            if (propertyFile.exists()) {
                FileInputStream in = new FileInputStream(propertyFile);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            } else {
                // Each template line is paired with a props.put of the same value, so the first
                // start runs with exactly what the written file will supply on later starts.
                StringBuffer sb = new StringBuffer();
                // The version line is written commented out and never put into props, so by
                // default no uddi.version property is set.
                sb.append("## JEUS 5.0 UDDI Registry Properties (used by RegistryServer)\n"
                         +"##\n"
                         +"\n"
                         +"## The UDDI Registry supports both Version 2.0 and Version 3.0\n"
                         +"## In order to support only one version, You can use this property\n"
                         +"#uddi.version=2.0\n"
                         +"\n"
                         +"## The UDDI Operator Name\n"
				         +"juddi.operatorName=operator.example\n");
                props.put("juddi.operatorName", "operator.example");
                sb.append("\n"
                         +"## The UDDI Operator Site\n"
                         +"uddi.operatorURL=http://localhost:8088/uddi\n");
                props.put("uddi.operatorURL", "http://localhost:8088/uddi");
                sb.append("\n"
                         +"## The UDDI DataSource to use\n"
                         +"juddi.dataSource=java:comp/env/jdbc/uddiDB\n");
                props.put("juddi.dataSource", "java:comp/env/jdbc/uddiDB");
                sb.append("\n"
                         +"## The UDDI Authentication module to use\n"
                         +"juddi.auth=jeus.uddi.judy.auth.DefaultAuthenticator\n");
                props.put("juddi.auth", "jeus.uddi.judy.auth.DefaultAuthenticator");
                sb.append("\n"
                         +"## The UDDI Cryptor implementation to use\n"
                         +"juddi.cryptor=org.apache.juddi.cryptor.DefaultCryptor\n");
                props.put("juddi.cryptor", "org.apache.juddi.cryptor.DefaultCryptor");
                sb.append("\n"
                         +"## The maximum name size and maximum number of name elements\n"
                         +"## allows in several of the FindXxxx and SaveXxxx UDDI functions.\n"
                         +"juddi.maxNameElementsAllowed=5\n");
                // Properties values are kept as strings, so the numeric limits are converted with
                // Integer.toString.
                props.put("juddi.maxNameElementsAllowed", Integer.toString(5));
                sb.append("juddi.maxNameLengthAllowed=255\n");
                props.put("juddi.maxNameLengthAllowed", Integer.toString(255));
                sb.append("\n"
                         +"## Registries that wish to restrict who can perform an inquiry\n"
                         +"## typically require authInfo for inquiry call.\n"
                         +"uddi.inquiry.authInfo.required=false\n");
                props.put("uddi.inquiry.authInfo.required", "false");
                sb.append("\n"
                         +"## Duration to maintain virtual deleted entities.\n"
                         +"## xsd:duration format - PnYnMnDTnHnMnS\n"
                         +"uddi.virtualDelete.duration=P3M\n");
                // In xsd:duration form P3M means three months.
                props.put("uddi.virtualDelete.duration", "P3M");
                sb.append("\n");
                
                // Written only after all defaults are in props, so a failed write still leaves a
                // complete default set for the engine.
                FileWriter fw = new FileWriter(propertyFile);
                try {
                    fw.write(sb.toString());
                } finally {
                    fw.close();
                }
            }
        } catch (IOException ioex) {
            // Logged with the absolute path; startup is not stopped.
            if (logger.isLoggable(JeusMessage_UDDI._2005_LEVEL)) {
                logger.log(JeusMessage_UDDI._2005_LEVEL,
                        JeusMessage_UDDI._2005, propertyFile.getAbsolutePath(),
                        ioex);
            }
        }

        // create and initialize RegistryEngine
        registry = new RegistryEngine(props);
        // The engine is created and initialized even when the property file could not be read or
        // written.
        registry.init();

        // check tModels
        try {
            // The connection is closed right away; a null connection skips the tModel check, and
            // an SQLException is printed and likewise skips it.
            Connection conn = ConnectionManager.acquireConnection();
            if( conn != null ) {
                // the connection only shows that the database answers
                conn.close();
            	// Reached only after a non-null connection was obtained and closed.
            	setUpDefaultTModels( registry );
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleans up all resources allocated to the servlet.  Called 
     * by the servlet container to indicate to a servlet that the servlet is being
     * taken out of service.
     * 
     */
    @Override
	public void destroy() {
        super.destroy();

        // Logged before disposal, after the container-side cleanup in super.destroy.
        if (logger.isLoggable(JeusMessage_UDDI._2002_LEVEL)) {
            logger.log(JeusMessage_UDDI._2002_LEVEL, JeusMessage_UDDI._2002);
        }

        // clean up registry resource
        RegistryEngine registry = getRegistry();
        // Null when init never ran, so there is nothing to dispose.
        if (registry != null) {
            registry.dispose();
        }
    }

    /**
     * Gets the registry engine.
     * 
     * @return <code>RegistryEngine</code> instance for the server
     */
    public static RegistryEngine getRegistry() {
        // Returns null before init or if init failed before the engine was created.
        return registry;
    }

    /**
     * Check if TModels are setup
     * If TModels are not setup yet, initialize the TModels
     * 
     */
    private void setUpDefaultTModels(RegistryEngine registry) {
        // Set only by the missing-key error below; it decides whether the default tModels are
        // built.
        boolean flag = false;

        // These three keys serve as markers: if all of them are found, the defaults are treated as
        // installed.
        GetTModelDetail getTModel = new GetTModelDetail();
        getTModel.addTModelKey("uddi:uddi.org:v3_inquiry");
        getTModel.addTModelKey("uddi:uddi.org:v3_publication");
        getTModel.addTModelKey("uddi:uddi.org:v3_security");
        
        try {
            TModelDetail tModelDetail = (TModelDetail) registry.execute(getTModel);
            // Example: three tModels returned for three keys means the defaults exist and nothing
            // is built. A successful lookup that returns fewer than three leaves flag false, so
            // nothing is built either.
            if (tModelDetail.getTModelVector().size() == getTModel.getTModelKeyVector().size()) 
                return;
        } catch (RegistryException e) {
            DispositionReport dispositionReport = e.getDispositionReport();
            if( dispositionReport != null && dispositionReport.getResultVector() != null) {
            	// Only the first result in the report is checked for the error number.
            	Result result = (Result) dispositionReport.getResultVector().elementAt(0);
                // 10210: invalid key passed, the default tModels are missing
                if(result.getErrno() == 10210) {
                    // Any other error number leaves flag false, so no default tModels are built
                    // for it.
                    flag = true;

                    if (logger.isLoggable(JeusMessage_UDDI._2003_LEVEL)) {
                        logger.log(JeusMessage_UDDI._2003_LEVEL,
                                JeusMessage_UDDI._2003, result.getErrInfo()
                                        .getErrMsg());
                    }
                }
            }else
            	e.printStackTrace();
        }

        if (flag) {
            DefaultTModelBuilder defaultTModelBuilder = DefaultTModelBuilder.getInstance();
            // Builds the default tModels after the lookup failed with the missing-key error.
            defaultTModelBuilder.buildDefaultTModels();
        }
    }
}

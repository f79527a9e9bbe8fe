/*
 * Holds one process-wide registry context: the web application's WEB-INF path, the UDDI
 * configuration directory under the JEUS home and the server's domain name. init must be called
 * with the servlet context before getInstance, which otherwise throws IllegalStateException. The
 * first init creates the instance; later calls return it and ignore their argument. The
 * constructor creates the configuration directory if it is missing.
 */
package jeus.uddi.judy;

import java.io.File;

import javax.servlet.ServletContext;

import jeus.servlet.engine.Context;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_UDDI;

public class RegistryContext
{
    private static final JeusLogger logger = (JeusLogger)JeusLogger.getLogger("jeus.uddi.registry");

    private static final String fs = java.io.File.separator;
    /**
     * Read once when the class loads, so a later change to the jeus.home property is not seen.
     */
    private static String jeusHomePath = System.getProperty("jeus.home");

    private static RegistryContext registryContext = null;

    private String webInfPath;
    private String uddiConfPath; // $JEUS_HOME/lib/application
    private String domainName;

    private RegistryContext(ServletContext servletContext)
    {
        // getRealPath gives a file-system path for /WEB-INF, or null when the container cannot map
        // it to one.
        this.webInfPath = servletContext.getRealPath("/WEB-INF");

        this.uddiConfPath = jeusHomePath + fs + "lib" + fs + "application";

        if (logger.isLoggable(JeusMessage_UDDI._4001_LEVEL))
        {
            logger.log(JeusMessage_UDDI._4001_LEVEL, JeusMessage_UDDI._4001, this.uddiConfPath);
        }

        File file = new File(this.uddiConfPath);

        if (!file.exists())
        {
            file.mkdirs();
        }

        // The cast requires the servlet context to be the JEUS engine's Context; any other class
        // throws ClassCastException.
        Context context = (Context)servletContext;
        this.domainName = context.getDomainName();
    }

    public static RegistryContext init(ServletContext servletContext)
    {
        // Once the instance exists this check skips the lock. createRegistryContext checks again
        // under the class lock, so concurrent first calls still build a single instance.
        if (registryContext == null)
        {
            registryContext = createRegistryContext(servletContext);
        }

        return registryContext;
    }

    public static RegistryContext getInstance()
    {
        if (registryContext == null)
        {
            throw new IllegalStateException("Must initialize the instance of RegistryContext.");
        }

        return registryContext;
    }

    private static synchronized RegistryContext createRegistryContext(ServletContext servletContext)
    {
        if (registryContext == null)
        {
            registryContext = new RegistryContext(servletContext);
        }

        return registryContext;
    }

    public String getWebInfPath()
    {
        return this.webInfPath;
    }

    public String getJeusHomePath()
    {
        return jeusHomePath;
    }

    public String getUDDIConfPath()
    {
        return this.uddiConfPath;
    }

	public String getDomainName() {
		return domainName;
	}
}

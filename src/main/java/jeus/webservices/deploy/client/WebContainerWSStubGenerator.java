/*
 * Stub generator for web modules: init derives the root and output directories from the source
 * path, and cleanUp, after the base descriptor update, adds the source path to the web context
 * class loader so the generated classes can be loaded.
 */
package jeus.webservices.deploy.client;

import java.io.File;
import java.util.List;
import java.util.logging.Level;

import jeus.deploy.archivist.AbstractArchive;
import jeus.servlet.loader.ContextLoader;

public class WebContainerWSStubGenerator extends WSStubGenerator {

	private String contextName;
	
	public WebContainerWSStubGenerator(ClassLoader classLoader,
			String ctxName, List pairs, AbstractArchive rootArchive) {
		super(classLoader, pairs, rootArchive);
		
		contextName = ctxName;
	}

	/**
	 * A packed "/apps/a.war" gives rootDir "/apps" and an empty classDir; an exploded directory
	 * serves as both root and class output.
	 */
	protected void init() throws Exception {
		if (sourcePath.endsWith(".war")) {
			rootDir = sourcePath.substring(0, sourcePath.lastIndexOf(File.separator));
			classDir = "";
		} else {
			rootDir = sourcePath;
			classDir = rootDir;
		}		
	}	

	protected void cleanUp(boolean isFastDeploy) throws Exception {
		super.cleanUp(isFastDeploy);
		
		boolean isFinest = logger.isLoggable(Level.FINEST);

		if ( classLoader != null ) {
			if (isFinest) {
				logger.log(Level.FINER,
						"WebContainerWSStubGenerator#cleanUp() - add generated classes to classloader = "
								+ classLoader + ", classloader's parent = " + classLoader.getParent() );
			}
			
			// classLoader must be a ContextLoader here, since it is cast without a check.
			if( sourcePath != null ) {
				((ContextLoader)classLoader).addClassPath( new File( sourcePath ).toURI().toURL() );
			}
		}
	}
}

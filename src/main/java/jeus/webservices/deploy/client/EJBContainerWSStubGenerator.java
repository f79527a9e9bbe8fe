package jeus.webservices.deploy.client;

import java.io.File;
import java.util.List;

import jeus.deploy.archivist.AbstractArchive;

/**
 * Generates the stubs of the service references of the beans of an EJB module.
 */
public class EJBContainerWSStubGenerator extends WSStubGenerator {

	public EJBContainerWSStubGenerator(ClassLoader classLoader, List pairs, AbstractArchive rootArchive) {
		super(classLoader, pairs, rootArchive);
	}

	/**
	 * For a .jar file, rootDir is its parent directory and classDir is empty. For an exploded
	 * directory, classes are generated into the directory itself.
	 */
	protected void init() throws Exception {
		if (sourcePath.endsWith(".jar")) {
			rootDir = sourcePath.substring(0, sourcePath.lastIndexOf(File.separator));
			classDir = "";
		} else {
			rootDir = sourcePath;
			classDir = rootDir;
		}
	}
}

package jeus.webservices.deploy.client;

import java.io.File;
import java.util.List;

import jeus.deploy.deployer.AppClientModuleDeployer;

/**
 * Generates the stubs of the service references of an application client module into the
 * client module itself.
 */
public class AppClientWSStubGenerator extends WSStubGenerator {

	public AppClientWSStubGenerator(AppClientModuleDeployer deployer, List pairs) {
		super(null, pairs, deployer.getDeploymentRootArchive());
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

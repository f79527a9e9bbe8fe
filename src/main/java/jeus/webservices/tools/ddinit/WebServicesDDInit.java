package jeus.webservices.tools.ddinit;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javax.xml.bind.JAXBException;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.archivist.JarArchiveFactory;
import jeus.util.logging.JeusLogger;
import jeus.webservices.deploy.service.ServiceDdInitializer;

import org.xml.sax.SAXException;

/**
 * Class for initializing(generating) JEUS specific web services deployment descriptors.
 */
public class WebServicesDDInit {
	protected JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices");

	private String source;

	/**
	 * Exceptions are printed and not rethrown.
	 */
	public static void main(String[] args) {
		try {
		WebServicesDDInit ddinit = new WebServicesDDInit();
		ddinit.run(args);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
}

	public void run(String[] args) throws IOException, JAXBException, SAXException {

		// No arguments shows usage and does nothing else.
		if (args.length == 0) {
			usage();
			return;
		}

		if (!parseArguments(args))
			return;
		if (!validateArguments())
			return;


		Object[] jeusDDs;
		ServiceDdInitializer ddinit = new ServiceDdInitializer();

		AbstractArchive sourceArchive = null;
		String moduleName = source.substring(source.lastIndexOf(File.separator)+1);
		// Only names ending in .jar or .war, or files ending in .ear, are opened as packed archives;
		// any other path goes to the directory archive factory.
		if (moduleName.endsWith(".jar") || moduleName.endsWith(".war")
				|| (moduleName.endsWith(".ear") && new File(source).isFile())) {
			sourceArchive = JarArchiveFactory.openArchiveStatic(source);
		} else {
			sourceArchive = FileArchiveFactory.openArchiveStatic(source);
		}

		ddinit.setSourceArchive(sourceArchive);

		// Existing descriptors are never overwritten; writing happens only when at least one is
		// missing.
		if (ddinit.doesAllJEUSDDExist()) {
			logger.log(Level.INFO, "All the JEUS-specific deployment descriptor exist.");
		} else {
			jeusDDs = ddinit.initJeusDescriptor();
			ddinit.writeDescriptor(null, jeusDDs);
			logger.log(Level.INFO, "JEUS-specific deployment descriptor are written.");
		}
	}

	private void usage() {
		logger.log(Level.INFO, "Usage: wsddinit source_archive_file");
		logger.log(Level.INFO, "    or wsddinit directory");
		logger.log(Level.INFO, "\nwhere ");
		logger.log(Level.INFO, "source_archive_file    specify the EAR/JAR/WAR archive");
		logger.log(Level.INFO, "directory               specify the directory to which EAR/JAR/WAR archive is exploded");
	}

	/**
	 * This methods parses command-line arguments.
	 */
	private boolean parseArguments(String[] args) {
		try {
			String value = null;
			for (int i = 0; i < args.length; i++) {
				// Null entries are skipped. Any argument starting with "-" is rejected, and a
				// second non-option argument is an error, so exactly one source is accepted.
				if (args[i] != null) {
					if (args[i].startsWith("-")) {
						logger.log(Level.INFO, "[ERROR] Invalid option '" + args[i] + "' is specified.");
						return false;
					} else {
						if (source != null) {
							logger.log(Level.INFO, "[ERROR] Multiple archive or diretory can not be specified.");
							return false;
						} else {
							source = args[i];
						}
					}
				}
			}
			return true;
		} catch (IllegalArgumentException e) {
			System.err.println("[Error] " + e.toString());
			return false;
		}
	}

	/**
	 * This methods validates arguments, after they have been parsed: a source must be given.
	 */
	private boolean validateArguments() {
		if (source == null) {
			logger.log(Level.INFO, "[ERROR] Source archive or directory must be specified.");
			return false;
		}

		return true;
	}

	/**
	 * This method retrieves the value for an argument - simply checks array to return next element.
	 */
	private String getArgValue(String[] args, int i) throws IllegalArgumentException {
		if (i + 1 < args.length)
			return args[i + 1];
		else
			throw new IllegalArgumentException("Option argument missing : " + args[i]);
	}
}

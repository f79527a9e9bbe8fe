/*
 * Command-line front end that turns a mode flag, options and one WSDL URI into settings for a
 * Wsdl2JavaImpl run. main creates an instance and calls run, which calls parseArguments, then
 * validateArguments, then copies every parsed field into a new Wsdl2JavaImpl and calls execute.
 * parseArguments works by nulling each argument it consumes, so a final pass can treat whatever is
 * left as either the WSDL URI or an unknown option. Every rejection prints a message and returns
 * false, so run stops before any generation starts.
 */
package jeus.webservices.tools.wsdl2java;

import java.io.File;
import java.util.ArrayList;

import jeus.webservices.tools.wsdl2java.impl.Mapping;
import jeus.webservices.tools.wsdl2java.impl.Wsdl2JavaImpl;

public class Wsdl2Java {

	private String wsdlURI = null;

	/**
	 * Holds the raw mode flag; the derived portableOnly and serverSide flags are what reach the
	 * generator.
	 */
	private String mode = null;

	private String inputJaxRpcMappingFile = null;

	private String outputJaxRpcMappingFile = null;

	private boolean dataHandlerOnly = false;

	private boolean noDataBinding = false;

	private String classDestDir = null;

	private String destDir = null;

	private boolean serverSide = false;

	private boolean noimports = false;

	private boolean portableOnly = false;

	/**
	 * On by default and cleared only by -nokeepsrc; validateArguments rejects turning it off when
	 * nothing else would be produced.
	 */
	private boolean keepGenerated = true;

	private boolean doCompile = false;

	private boolean verbose = false;

	private boolean nowrapped = false;

	private boolean convenience = false;

	private String username;

	private String password;

	private String defPackage;

	private Mapping mapping;

	/**
	 * Created lazily on the first -ns2pkg, so null means no namespace mappings were given;
	 * validateArguments allows for both null and empty.
	 */
	private ArrayList mappings;

	//  Soap version option
	private String soapVersion = "11";

	//	Directory for local copies of include/import WSDL, Schema files
	private String resolveDir = null;

	//logger level
	private String level = null;

	// annotated option
	private boolean isAnnotated = false;
	
	//ddgen option
	private String ddgen = null;

	private Wsdl2JavaImpl ws2java;

	/**
	 * Needed because soapVersion starts at "11", so its value alone cannot show whether -soapver
	 * was already given once.
	 */
	private boolean isSoapVerOptSet = false;

	private void usage() {
		System.out.println("Usage: wsdl2java mode [options] wsdlURI");
		System.out.println();
		System.out.println("where mode include:");
		System.out.println("-gen:client              generate all client artifacts");
		System.out.println("-gen:server              generate all server artifacts");
		System.out.println("-gen                     same as -gen:client");
		System.out.println("-import:client           generate client JSR-109 portable artifacts only");
		System.out.println("-import:server           generate server JSR-109 portable artifacts only");
		System.out.println("-import                  same as -import:client");
		System.out.println();
		System.out.println("where [options] include:");
		System.out.println("* destination directory");
		System.out.println("-d directory             specify where to put output files");
		System.out.println("-cd directory            specify where to put compiled class files");
		System.out.println("                         If not specifed, the compile class files will be ");
		System.out.println("                         put in where '-d' specifies");
		System.out.println();
		System.out.println("* WSDL and Java mapping");
		System.out.println("-inputmapping filename   specify the input JSR-109 JAX-RPC mapping file");
		System.out.println("                         (used for generating Java artifacts)");
		System.out.println("-package package_name    specify the java package name to which ");
		System.out.println("                         all namespaceURI in the WSDL map");
		System.out.println("-ns2pkg NS=PKG           specify the namespaceURI and java package name mapping");
		System.out.println("                         (NS : namespaceURI, PKG : java package name)");
		System.out.println("                         This option can be used serveral times");
		System.out.println();
		System.out.println("* output file");
		System.out.println("-outputmapping filename  specify the output JSR-109 JAX-RPc mapping file ");
		System.out.println("                         for the input WSDL");
		System.out.println("                         This option can not be used with '-inputmapping'");
		System.out.println("-compile                 compile generated Java source files");
		System.out.println("                         ('tools.jar' must be in the classpath)");
		System.out.println("-nokeepsrc               delete generated java source files");
		System.out.println();
		System.out.println("* artifact generation options");
		System.out.println("-nowrapped               disable wrapped mode detection for the WSDL");
		System.out.println("-datahandleronly         force javax.activation.DataHandler for MIME types");
		System.out.println("-nodatabinding           force javax.xml.soap.SOAPElement for all WSDL parts");
		System.out.println("-soapver VER             specify SOAP version used in stub/tie class.");
		System.out.println("                         VER : '11' for SOAP 1.1, '12' for SOAP 1.2");
		System.out.println("-resolvedir directory    specify directory where to be put local copies ");
		System.out.println("                         of include/import schemas and import WSDL");
		System.out.println("-ddgen MODE              generate deployment descriptor files");
		System.out.println("                         This option must be used with '-outputmapping' option.");
		System.out.println("                         MODE : WEB, EJB");
		System.out.println();
		System.out.println("* other options");
		System.out.println("-username                username to access the WSDL-URI");
		System.out.println("-password                password to access the WSDL-URI");
		System.out.println();
		System.out.println("* verbose options");
		System.out.println("-level LEVEL             specify log level.");
		System.out.println("                         LEVEL : SEVERE, WARNING, INFO, FINE, FINER, FINEST");
		System.out.println("-verbose                 same as -level FINE");

	}

	protected Wsdl2Java() {

	}

	/**
	 * Stops early with no output if parsing or validation fails; both print their own messages.
	 */
	protected void run(String[] args) {

		if (args.length == 0) {
			usage();
			return;
		}

		if (!parseArguments(args)) {
			return;
		}

		if (!validateArguments()) {
			return;
		}

		try {
			ws2java = new Wsdl2JavaImpl();
			// destDir is never null here because validateArguments replaces a missing -d with ".".
			File destDirectory = new File(destDir);
			if (!destDirectory.exists()) {
				destDirectory.mkdir();
			}
			ws2java.setDestDir(destDir);

			ws2java.setMappings(mappings);
			ws2java.setNoimports(noimports);
			ws2java.setServerSide(serverSide);
			ws2java.setWsdl(wsdlURI);
			ws2java.setUsername(username);
			ws2java.setPassword(password);
			ws2java.setPortableOnly(portableOnly);
			ws2java.setPackage(defPackage);
			ws2java.setDoCompile(doCompile);
			ws2java.setKeepGenerated(keepGenerated);
			ws2java.setVerbose(verbose);
			ws2java.setSoapVersion(soapVersion);
			ws2java.setNoWrapped(nowrapped);

			ws2java.setInputJaxRpcMapping(inputJaxRpcMappingFile);
			ws2java.setOutputJaxRpcMapping(outputJaxRpcMappingFile);
			ws2java.setForceDatahandlerForMime(dataHandlerOnly);
			ws2java.setForceSoapelementForPart(noDataBinding);
			ws2java.setConvenicence(convenience);
			ws2java.setResolveDir(resolveDir);
			ws2java.setClassDestDir(classDestDir);
			ws2java.setLevel(level);
			ws2java.setAnnotated(isAnnotated);
			ws2java.setDDGen(ddgen);

			ws2java.execute();

		} catch (IllegalArgumentException e) {
			System.out.println("[ERROR] " + e.getMessage());
			if (verbose) {
				e.printStackTrace();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	public static void main(String[] args) {
		Wsdl2Java ws2java = new Wsdl2Java();
		ws2java.run(args);
	}

	/**
	 * Parses in two passes over the same array, consuming entries by setting them to null. A
	 * missing option value at the end of the array makes getArgValue throw, which is caught below
	 * and turned into false.
	 */
	private boolean parseArguments(String[] args) {
		try {
			// The first argument must be one of the six modes; -help there prints usage and stops
			// parsing.
			if (!args[0].equals("-gen:server") && !args[0].equals("-gen:client")
					&& !args[0].equals("-import:client") && !args[0].equals("-import:server")
					&& !args[0].equals("-gen") && !args[0].equals("-import")) {
				if (args[0].equals("-help")) {
					usage();
					return false;
				}
				System.out.println("[ERROR] '" + args[0] + "' is not a valid mode string. "
						+ "The mode string must be one of -gen, -gen:server, -gen:client, "
						+ "-import, -import:client, -import:server.");
				return false;
			}
			mode = args[0];

			// For example "-gen:server" gives portableOnly false, while "-import" gives true.
			if (args[0].startsWith("-gen")) {
				portableOnly = false;
			} else {
				portableOnly = true;
			}

			// "-gen:server" has "server" at index 5, so serverSide is true; for "-gen", indexOf
			// returns -1 and serverSide is false.
			if (args[0].indexOf("server") > 0) {
				serverSide = true;
			} else {
				serverSide = false;
			}

			// Cleared so that the final pass does not mistake the mode for the WSDL URI.
			args[0] = null;

			for (int i = 1; i < args.length; i++) {

				if (args[i] == null) {
					continue;
				}

				// A second mode is reported but not consumed, so the final pass then meets it as
				// an option starting with "-" and returns false.
				if (args[i].equals("-gen:server") || args[i].equals("-gen:client")
						|| args[i].equals("-import:client") || args[i].equals("-import:server")
						|| args[i].equals("-gen") || args[i].equals("-import")) {
					System.out.println("[ERROR] multiple mode can not be specified");
					continue;
				}

				if (args[i].equals("-verbose")) {
					verbose = true;
					args[i] = null;

				} else if (args[i].equals("-inputmapping")) {

					// A value starting with "-" is taken to be the next option, meaning the real
					// value was left out.
					String value = getArgValue(args, i);
					if (value.startsWith("-")) {
						System.out.println("[ERROR] No input jax-rpc mapping file is specified.");
						return false;
					}
					inputJaxRpcMappingFile = value;

					// Both the option and its value are nulled so the value is not read later as
					// the WSDL URI; the loop then reaches i + 1, finds null and skips it.
					args[i + 1] = null;
					args[i] = null;

				} else if (args[i].equals("-outputmapping")) {

					String value = getArgValue(args, i);
					if (value.startsWith("-")) {
						System.out.println("[ERROR] No output jax-rpc mapping file is specified.");
						return false;
					}
					outputJaxRpcMappingFile = value;

					args[i + 1] = null;
					args[i] = null;

				} else if (args[i].equals("-package")) {
					String value = getArgValue(args, i);
					if (value.startsWith("-")) {
						System.out.println("[ERROR] No default package name is specified.");
						return false;
					}
					defPackage = value;

					args[i + 1] = null;
					args[i] = null;

				} else if (args[i].equals("-compile")) {
					doCompile = true;
					args[i] = null;

				} else if (args[i].equals("-d")) {

					// Only one -d is accepted; a second one fails parsing.
					if (destDir != null) {
						System.out.println("[ERROR] Multple destination directory can not be specified.");
						return false;
					}

					String value = getArgValue(args, i);
					if (value.startsWith("-")) {
						System.out.println("[ERROR] No destination path for generated files is specified.");
						return false;
					}
					destDir = value;

					args[i + 1] = null;
					args[i] = null;

				} else if (args[i].equals("-cd")) {

					if (classDestDir != null) {

					}

					String value = getArgValue(args, i);
					if (value.startsWith("-")) {
						System.out.println("[ERROR] No destination path for compiled classes is specified.");
						return false;
					}
					classDestDir = value;

					args[i + 1] = null;
					args[i] = null;

				} else if (args[i].equals("-datahandleronly")) {
					dataHandlerOnly = true;
					args[i] = null;

				} else if (args[i].equals("-nodatabinding")) {
					noDataBinding = true;
					args[i] = null;

				} else if (args[i].equals("-username")) {
					if (username != null) {
						System.out.println("[ERROR] Multiple '-username' option can not be specified.");
						return false;
					}
					String value = getArgValue(args, i);
					if (value.startsWith("-")) {
						System.out.println("[ERROR] No username for WSDL is specified.");
						return false;
					}
					username = value;
					args[i + 1] = null;
					args[i] = null;

				} else if (args[i].equals("-password")) {
					if (password != null) {
						System.out.println("[ERROR] Multiple '-password' option can not be specified.");
						return false;
					}
					String value = getArgValue(args, i);
					if (value.startsWith("-")) {
						System.out.println("[ERROR] No password for WSDL is specified.");
						return false;
					}
					password = value;
					args[i + 1] = null;
					args[i] = null;

				} else if (args[i].equals("-soapver")) {
					if (isSoapVerOptSet) {
						System.out.println("[ERROR] Multiple '-soapver' option can not be specified");
						return false;
					}

					String value = getArgValue(args, i);
					if (value.startsWith("-")) {
						System.out.println("[ERROR] No SOAP version for '-soapver' is specified.");
						return false;
					}

					// Only the exact strings "11" and "12" are accepted, matching the SOAP 1.1 and
					// 1.2 choices in usage.
					if (!value.equals("11") && !value.equals("12")) {
						System.out.println("[ERROR] The value of '-soapver' should be '11' or '12'");
						return false;
					}

					soapVersion = value;
					args[i + 1] = null;
					args[i] = null;

					isSoapVerOptSet = true;
				
				} else if (args[i].equals("-ns2pkg")) {
					String value = getArgValue(args, i);
					if (value.startsWith("-")) {
						System.out.println("[ERROR] No namespace mapping is specified");
						return false;
					}

					// idx below 1 rejects a value with no "=" (-1) and one starting with "=" (0).
					// The split is at the first "=", so "urn:a=com.x" gives namespace "urn:a" and
					// package "com.x", and "a=b=c" gives package "b=c".
					int idx = value.indexOf("=");
					if (idx < 1) {
						System.out.println("[ERROR] The namespace-to-package mapping option's value '"
								+ value + "' is invalid. ");
						return false;
					}

					String ns = value.substring(0, idx);
					String pkg = value.substring(idx + 1);

					Mapping mapping = new Mapping();
					mapping.setNamespace(ns);
					mapping.setPackage(pkg);

					if (mappings == null) {
						mappings = new ArrayList();
					}
					mappings.add(mapping);

					args[i + 1] = null;
					args[i] = null;

				
				} else if (args[i].equals("-nowrapped")) {
					nowrapped = true;
					args[i] = null;

				
				} else if (args[i].equals("-nokeepsrc")) {
					keepGenerated = false;
					args[i] = null;
				} else if (!args[i].startsWith("-")) {
					if (i < (args.length - 1)) {
						System.out.println("[ERROR] Invalid option found : " + args[i]);
						return false;
					}
				} else if (args[i].equals("-resolvedir")) {
					String value = getArgValue(args, i);
					if (value.startsWith("-")) {
						System.out.println("[ERROR] No directory for local copies of include/import " +
								"schemas and import WSDL is specified.");
						return false;
					}
					resolveDir = value;

					args[i + 1] = null;
					args[i] = null;
				} else if (args[i].equals("-level")) {
					String value = getArgValue(args, i);
					if (value.startsWith("-")) {
						System.out.println("[ERROR] No level for logging messages is specified.");
						return false;
					}
					level = value;

					args[i + 1] = null;
					args[i] = null;
				} else if (args[i].equals("-annotated")) {
					isAnnotated = true;
					args[i] = null;
				} else if (args[i].equals("-ddgen")) {
					
					// The value is lower-cased, so "WEB" and "EJB" are accepted too; a following
					// option fails the same web/ejb test.
					String value = getArgValue(args, i).toLowerCase();
					if (!value.equals("web") && !value.equals("ejb")) {
						System.out.println("[ERROR] No mode for ddgen is specified.");
						return false;
					}
					ddgen = value;

					args[i + 1] = null;
					args[i] = null;
				} 

			} //End of for 

			// Any unconsumed entry is either an unrecognised option, which the loop passed through
			// untouched, or the WSDL URI.
			for (int i = 0; i < args.length; i++) {
				if (args[i] == null) {
					continue;
				} else if (args[i].startsWith("-")) {
					System.out.println("[ERROR] Unknown option specified : " + args[i]);
					return false;
				} else {
					// For example "-gen a.wsdl b.wsdl" is already rejected at "a.wsdl" by the
					// bare-word check, so this guard catches a second URI that gets past that
					// check.
					if (wsdlURI != null) {
						System.out.println("[ERROR] Mutiple wsdlURI can not be specified.");
						return false;
					}
					wsdlURI = args[i];
					args[i] = null;
				}
			}

			return true;

		} catch (IllegalArgumentException e) {
			System.err.println("[Error] " + e.toString());
			return false;
		}
	}

	/**
	 * Returns the entry after position i. When i is the last index there is no value, and the
	 * exception is caught in parseArguments.
	 */
	private String getArgValue(String[] args, int i) throws IllegalArgumentException {

		if (i + 1 < args.length) {
			return args[i + 1];

		} else {
			throw new IllegalArgumentException("Option argument missing : " + args[i]);
		}
	}

	/**
	 * Runs after parsing to fill in defaults and reject option combinations that are each valid
	 * alone but conflict.
	 */
	private boolean validateArguments() {
		if (destDir == null) {
			destDir = ".";
		}

		if (inputJaxRpcMappingFile != null && defPackage != null) {
			System.out.println("[ERROR] Both '-inputmapping' and '-package' can not be specified.");
			return false;
		}

		if (inputJaxRpcMappingFile != null && outputJaxRpcMappingFile != null) {
			System.out.println("[ERROR] Both '-inputmapping' and '-outputmapping' can not be specified.");
			return false;
		}

		if (defPackage != null && mappings != null && mappings.size() > 0) {
			System.out.println("[ERROR] Both '-package' and '-ns2pkg' can not be specified.");
			return false;
		}

		// Only a notice; parsing still succeeds, and the generator decides what the class
		// directory means without -compile.
		if (!doCompile && classDestDir != null) {
			System.out.println("[NOTICE] '-cd' option is specified but '-compile' option is not specified.");
		}

		// With sources deleted, no mapping file and no compiled classes, nothing would remain on
		// disk, so the run is refused.
		if (!keepGenerated && (outputJaxRpcMappingFile == null) && !doCompile) {
			System.out.println("[ERROR] '-nokeepsrc' specified but " +
					"neither '-outputmapping' nor '-compile' is specfied. " +
					"No output files will be generated.");
			return false;
		}

		// A missing WSDL URI is shown as usage, not as an error message.
		if (wsdlURI == null) {
			usage();
			return false;
		}

		// Deployment descriptor generation depends on the output mapping file, so -ddgen alone is
		// rejected.
		if (ddgen != null && outputJaxRpcMappingFile == null) {
			System.out.println("[ERROR] '-ddgen' option is specified but '-outputmapping' option is not specfied.");
			return false;
		}

		return true;
	}
}

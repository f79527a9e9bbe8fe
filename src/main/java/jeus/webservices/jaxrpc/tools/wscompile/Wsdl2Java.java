/*
 * Command-line front end that turns a WSDL document into Java artifacts. main removes an optional
 * "-axis" flag and, if that flag or the system property is set, passes the remaining arguments to
 * a different tool's main; otherwise it creates an instance and calls run. run checks for empty
 * input, then parseArguments fills the fields from the arguments, validateArguments applies
 * defaults and checks for conflicting options, and every field is then copied onto a new
 * Wsdl2JavaImpl whose execute does the generation. The fields are the only state shared between
 * these steps, so parsing must finish before validation, and validation must finish before the
 * copy, because validation is what gives destDir its default.
 */
package jeus.webservices.jaxrpc.tools.wscompile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jeus.webservices.spi.SharedLibrary;

public class Wsdl2Java {

	/**
	 * Read once, at class load; Boolean.getBoolean is true only when the system property is set to
	 * "true", ignoring case.
	 */
	private final static boolean AXIS = Boolean.getBoolean("jeus.webservices.jaxrpc.axis");

	/**
	 * Filled from the single argument left over after all options are removed; if it stays null,
	 * validation prints the usage text and stops.
	 */
	private String wsdlURI = null;

	/**
	 * Holds the first argument exactly as matched, one of the six mode switches.
	 */
	private String mode = null;

	/**
	 * The input and output mapping files cannot both be given, and an input mapping cannot be
	 * combined with -package; validateArguments rejects both combinations.
	 */
	private String inputJaxRpcMappingFile = null;
	private String outputJaxRpcMappingFile = null;

	private boolean dataHandlerOnly = false;
	private boolean noDataBinding = false;
	private boolean booleanGetter = false; 
	private String classDestDir = null;
	private String destDir = null;
	private String userClasspath = null;
	private boolean doNotOverride = false;

	private boolean serverSide = false;
	private boolean noimports = false;
	/**
	 * Set by the mode: false for the "-gen" modes and true for the "-import" modes.
	 */
	private boolean portableOnly = false;

	/**
	 * Cleared only by -nokeepsrc.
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
	 * Raw list of Mapping entries, one per -ns2pkg, created on the first such option, so it stays
	 * null when none is given; validateArguments checks for null before reading its size.
	 */
	private ArrayList mappings;

	/**
	 * Defaults to "11"; parsing accepts only "11" or "12".
	 */
	private String soapVersion = "11"; // 11 or 12
	/**
	 * Needed to reject a repeated -soapver, because soapVersion always has a value and cannot be
	 * tested for null the way the other single-use options are.
	 */
	private boolean isSoapVerOptSet = false;
	private String resolveDir = null;
	private String level = null;
	private boolean isAnnotated = false;

	/**
	 * A new instance is created on every call to run.
	 */
	private Wsdl2JavaImpl ws2java;

	static {
		// Load the wsit shared library
		SharedLibrary.load("wsit", "2.2", "2.2.1", Wsdl2Java.class.getClassLoader());
	}

	/**
	 * Prints localized help text from Messages keys, with each option name padded to a
	 * 25-character column. It is shown for empty arguments, for -help, when an option's value is
	 * missing, and when no WSDL argument is given.
	 */
	private void usage() {
		System.out.println(Messages.getString("wsdl2java.usage")); //$NON-NLS-1$
		System.out.println();
		System.out.println(Messages.getString("wsdl2java.usage.mode")); //$NON-NLS-1$
		System.out.println("-gen:client              " + Messages.getString("wsdl2java.usage.mode.gen.client")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		System.out.println("-gen:server              " + Messages.getString("wsdl2java.usage.mode.gen.server")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		System.out.println("-gen                     " + Messages.getString("wsdl2java.usage.mode.gen")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		System.out.println("-import:client           " + Messages.getString("wsdl2java.usage.mode.import.client")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		System.out.println("-import:server           " + Messages.getString("wsdl2java.usage.mode.import.server")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		System.out.println("-import                  " + Messages.getString("wsdl2java.usage.mode.import")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		System.out.println();
		System.out.println(Messages.getString("wsdl2java.usage.options")); //$NON-NLS-1$
		System.out.println(Messages.getString("wsdl2java.usage.options.destination")); //$NON-NLS-1$
		System.out.println("-d directory             " + Messages.getString("wsdl2java.usage.options.destination.d")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("-cd directory            " + Messages.getString("wsdl2java.usage.options.destination.cd.1")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("                         " + Messages.getString("wsdl2java.usage.options.destination.cd.2")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("                         " + Messages.getString("wsdl2java.usage.options.destination.cd.3")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println();
		System.out.println(Messages.getString("wsdl2java.usage.options.mapping")); //$NON-NLS-1$
		System.out.println("-inputmapping filename   " + Messages.getString("wsdl2java.usage.options.mapping.inputmapping.1")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("                         " + Messages.getString("wsdl2java.usage.options.mapping.inputmapping.2")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("-package package_name    " + Messages.getString("wsdl2java.usage.options.mapping.package.1")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("                         " + Messages.getString("wsdl2java.usage.options.mapping.package.2")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("-ns2pkg NS=PKG           " + Messages.getString("wsdl2java.usage.options.mapping.ns2pkg.1")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("                         " + Messages.getString("wsdl2java.usage.options.mapping.ns2pkg.2")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("                         " + Messages.getString("wsdl2java.usage.options.mapping.ns2pkg.3")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println();
		System.out.println(Messages.getString("wsdl2java.usage.options.output")); //$NON-NLS-1$
		System.out.println("-outputmapping filename  " + Messages.getString("wsdl2java.usage.options.output.outputmapping.1")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("                         " + Messages.getString("wsdl2java.usage.options.output.outputmapping.2")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("                         " + Messages.getString("wsdl2java.usage.options.output.outputmapping.3")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("-compile                 " + Messages.getString("wsdl2java.usage.options.output.compile.1")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("                         " + Messages.getString("wsdl2java.usage.options.output.compile.2")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("-nokeepsrc               " + Messages.getString("wsdl2java.usage.options.output.nokeepsrc")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println();
		System.out.println(Messages.getString("wsdl2java.usage.options.artifact")); //$NON-NLS-1$
		System.out.println("-nowrapped               " + Messages.getString("wsdl2java.usage.options.artifact.nowrapped.1")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("                         " + Messages.getString("wsdl2java.usage.options.artifact.nowrapped.2")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("-datahandleronly         " + Messages.getString("wsdl2java.usage.options.artifact.datahandleronly")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("-nodatabinding           " + Messages.getString("wsdl2java.usage.options.artifact.nodatabinding")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("-soapver VER             " + Messages.getString("wsdl2java.usage.options.artifact.soapver.1")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("                         " + Messages.getString("wsdl2java.usage.options.artifact.soapver.2")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("-resolvedir directory    " + Messages.getString("wsdl2java.usage.options.artifact.resolvedir.1")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("                         " + Messages.getString("wsdl2java.usage.options.artifact.resolvedir.2")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("-annotated               " + Messages.getString("wsdl2java.usage.options.artifact.annotated")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println();
		System.out.println(Messages.getString("wsdl2java.usage.options.other")); //$NON-NLS-1$
		System.out.println("-username                " + Messages.getString("wsdl2java.usage.options.other.username")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("-password                " + Messages.getString("wsdl2java.usage.options.other.password")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println();
		System.out.println(Messages.getString("wsdl2java.usage.options.verbose")); //$NON-NLS-1$
		System.out.println("-level LEVEL             " + Messages.getString("wsdl2java.usage.options.verbose.level.1")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("                         " + Messages.getString("wsdl2java.usage.options.verbose.level.2")); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("-verbose                 " + Messages.getString("wsdl2java.usage.options.verbose.verbose")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Instances are created through execute, one per invocation.
	 */
	protected Wsdl2Java() {
	}

	/**
	 * Runs the steps in a fixed order: parse, validate, copy the options onto the implementation,
	 * then execute. Any failed step returns without generating anything.
	 */
	protected void run(String[] args) {

		// Returns early so that parseArguments never reads args[0] of an empty array.
		if (args.length == 0) {
			usage();
			return;
		}

		if (parseArguments(args) == false)
			return;

		if (validateArguments() == false)
			return;

		// execute the task
		try {
			this.ws2java = new Wsdl2JavaImpl();
			// mkdir creates only the last directory level and its result is ignored here, so a
			// destination whose parent is missing is still passed on unchanged.
			File destDirectory = new File(destDir);
			if (!destDirectory.exists())
				destDirectory.mkdir();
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
			ws2java.setUserClasspath(userClasspath);
			ws2java.setKeepGenerated(keepGenerated);
			ws2java.setVerbose(verbose);
			ws2java.setSoapVersion(soapVersion);
			ws2java.setNoWrapped(nowrapped);
			ws2java.setInputJaxRpcMapping(inputJaxRpcMappingFile);
			ws2java.setOutputJaxRpcMapping(outputJaxRpcMappingFile);
			ws2java.setForceDatahandlerForMime(dataHandlerOnly);
			ws2java.setForceSoapelementForPart(noDataBinding);
			ws2java.setForceDoNotOverride(doNotOverride);
			ws2java.setForceBooleanGetter(booleanGetter);
			ws2java.setConvenicence(convenience);
			ws2java.setResolveDir(resolveDir);
			ws2java.setClassDestDir(classDestDir);
			ws2java.setLevel(level);
			ws2java.setAnnotated(isAnnotated);
			// Passes this class's loader, the same loader the static block gave to
			// SharedLibrary.load.
			ws2java.setClassLoader(getClass().getClassLoader());
			ws2java.execute();
		} catch (IllegalArgumentException e) {
			if (verbose)
				e.printStackTrace();
			else
				System.out.println(e.getMessage());
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	/**
	 * Example: {"-gen:client", "-axis", "a.wsdl"} becomes {"-gen:client", "a.wsdl"} and goes to
	 * the other tool. List.remove(Object) deletes only the first "-axis", so any repeat is passed
	 * on.
	 */
	public static void main(String[] args) {
		List<String> argList = new ArrayList<String>(Arrays.asList(args));
		boolean isAxis = argList.contains("-axis");
		if (isAxis) {
			argList.remove("-axis");
			args = argList.toArray(new String[0]);
		}
		if (AXIS || isAxis) {
			jeus.webservices.tools.wsdl2java.Wsdl2Java.main(args);
		} else {
			execute(args);
		}
	}

	/**
	 * A fresh object per call means option fields never carry over from an earlier run.
	 */
	private static void execute(String[] args) {
		Wsdl2Java ws2java = new Wsdl2Java();
		ws2java.run(args);
	}

	// return false if argument is invalid
	// return true otherwise.
	private boolean parseArguments(String[] args) {

		// The only expected exception is IllegalArgumentException from getArgValue, thrown when an
		// option that needs a value is the last argument.
		try {

			// get execution mode
			if (args[0].equals("-gen:server") || args[0].equals("-gen:client") || args[0].equals("-import:client") || args[0].equals("-import:server")
					|| args[0].equals("-gen") || args[0].equals("-import")) {
				// The mode must be the first argument; a mode anywhere else is not accepted as
				// one.
				this.mode = args[0];
				if (args[0].startsWith("-gen"))
					portableOnly = false;
				else
					portableOnly = true;
				// The index must be greater than 0 because position 0 is the leading "-". For
				// "-import:server", "server" is found at index 8, so serverSide is true; for
				// "-gen" the index is -1, so it is false.
				if (args[0].indexOf("server") > 0) {
					serverSide = true;
				} else
					serverSide = false;
				// Nulling the slot keeps the second pass from mistaking the mode for the WSDL
				// location.
				args[0] = null;
			} else if (args[0].equals("-help")) {
				usage();
				return false;
			} else {
				System.out.println(Messages.getString("wsdl2java.parse.invalidmode", args[0])); //$NON-NLS-1$
				return false;
			}

			// First pass: each recognized option, and its value if it takes one, is set to null.
			// Anything left non-null is judged by the second pass.
			for (int i = 1; i < args.length; i++) {
				if (args[i] != null) {
					// check any another mode
					if (args[i].equals("-gen:client") || args[i].equals("-gen:server") || args[i].equals("-import:client")
							|| args[i].equals("-import:server") || args[i].equals("-gen") || args[i].equals("-import")) {
						// Only prints a message and leaves the slot non-null, so the second pass
						// then reports it as unknown and parsing fails.
						System.out.println(Messages.getString("wsdl2java.parse.mode")); //$NON-NLS-1$
					} else if (args[i].equals("-verbose")) {
						this.verbose = true;
						args[i] = null;
					} else if (args[i].equals("-inputmapping")) {
						// A value beginning with "-" is taken to be the next option, meaning the
						// value is missing.
						String value = getArgValue(args, i);
						if (value.startsWith("-")) { //$NON-NLS-1$
							System.out.println(Messages.getString("wsdl2java.parse.inputmapping")); //$NON-NLS-1$
							return false;
						}
						this.inputJaxRpcMappingFile = value;
						// Nulling the value slot makes the next iteration skip it through the null
						// check above.
						args[i + 1] = null;
						args[i] = null;
					} else if (args[i].equals("-outputmapping")) {
						String value = getArgValue(args, i);
						if (value.startsWith("-")) { //$NON-NLS-1$
							System.out.println(Messages.getString("wsdl2java.parse.outputmapping")); //$NON-NLS-1$
							return false;
						}
						this.outputJaxRpcMappingFile = value;
						args[i + 1] = null;
						args[i] = null;
					} else if (args[i].equals("-package")) {
						String value = getArgValue(args, i);
						if (value.startsWith("-")) { //$NON-NLS-1$
							System.out.println(Messages.getString("wsdl2java.parse.package")); //$NON-NLS-1$
							return false;
						}
						this.defPackage = value;
						args[i + 1] = null;
						args[i] = null;
					} else if (args[i].equals("-compile")) {
						doCompile = true;
						args[i] = null;
					} else if (args[i].equals("-d")) {
						// destDir is null until -d has been seen once, so a repeated -d is
						// rejected. The same check guards -cd, -cp/-classpath, -username and
						// -password.
						if (destDir != null) {
							System.out.println(Messages.getString("wsdl2java.parse.d.1")); //$NON-NLS-1$
							return false;
						}
						String value = getArgValue(args, i);
						if (value.startsWith("-")) { //$NON-NLS-1$
							System.out.println(Messages.getString("wsdl2java.parse.d.2")); //$NON-NLS-1$
							return false;
						}
						destDir = value;
						args[i + 1] = null;
						args[i] = null;
					} else if (args[i].equals("-cd")) {
						if (classDestDir != null) {
							System.out.println(Messages.getString("wsdl2java.parse.cd.1")); //$NON-NLS-1$
							return false;
						}
						String value = getArgValue(args, i);
						if (value.startsWith("-")) { //$NON-NLS-1$
							System.out.println(Messages.getString("wsdl2java.parse.cd.2")); //$NON-NLS-1$
							return false;
						}
						classDestDir = value;
						args[i + 1] = null;
						args[i] = null;
					} else if (args[i].equals("-cp") || args[i].equals("-classpath")) {
						if (userClasspath != null) {
							System.out.println(Messages.getString("wsdl2java.parse.cp.1")); //$NON-NLS-1$
							return false;
						}
						String value = getArgValue(args, i);
						if (value.startsWith("-")) { //$NON-NLS-1$
							System.out.println(Messages.getString("wsdl2java.parse.cp.2")); //$NON-NLS-1$
							return false;
						}
						userClasspath = value;
						args[i + 1] = null;
						args[i] = null;
					} else if (args[i].equals("-donotoverride")) {
						doNotOverride = true;
						args[i] = null;
					} else if (args[i].equals("-datahandleronly")) {
						dataHandlerOnly = true;
						args[i] = null;
					} else if (args[i].equals("-nodatabinding")) {
						noDataBinding = true;
						args[i] = null;
					} else if (args[i].equals("-booleangetter")) {
						booleanGetter = true;
						args[i] = null;
					} else if (args[i].equals("-username")) {
						if (username != null) {
							System.out.println(Messages.getString("wsdl2java.parse.username.1")); //$NON-NLS-1$
							return false;
						}
						String value = getArgValue(args, i);
						if (value.startsWith("-")) { //$NON-NLS-1$
							System.out.println(Messages.getString("wsdl2java.parse.username.2")); //$NON-NLS-1$
							return false;
						}
						username = value;
						args[i + 1] = null;
						args[i] = null;
					} else if (args[i].equals("-password")) {
						if (password != null) {
							System.out.println(Messages.getString("wsdl2java.parse.password.1")); //$NON-NLS-1$
							return false;
						}
						String value = getArgValue(args, i);
						if (value.startsWith("-")) { //$NON-NLS-1$
							System.out.println(Messages.getString("wsdl2java.parse.password.2")); //$NON-NLS-1$
							return false;
						}
						password = value;
						args[i + 1] = null;
						args[i] = null;
					} else if (args[i].equals("-soapver")) {
						if (isSoapVerOptSet) {
							System.out.println(Messages.getString("wsdl2java.parse.soapver.1")); //$NON-NLS-1$
							return false;
						}
						String value = getArgValue(args, i);
						if (value.startsWith("-")) { //$NON-NLS-1$
							System.out.println(Messages.getString("wsdl2java.parse.soapver.2")); //$NON-NLS-1$
							return false;
						}
						// Only the two exact strings are accepted; for example, "1.2" fails here.
						if (!value.equals("11") && !value.equals("12")) {
							System.out.println(Messages.getString("wsdl2java.parse.soapver.3")); //$NON-NLS-1$
							return false;
						}
						soapVersion = value;
						args[i + 1] = null;
						args[i] = null;
						isSoapVerOptSet = true;
					} else if (args[i].equals("-ns2pkg")) {
						String value = getArgValue(args, i);
						if (value.startsWith("-")) {
							System.out.println(Messages.getString("wsdl2java.parse.ns2pkg.1")); //$NON-NLS-1$
							return false;
						}
						// Splits at the first '=', so a namespace cannot contain '='. An index
						// below 1 rejects both a missing '=' (-1) and an empty namespace (0). For
						// example, "urn:a=com.a" gives idx 5, ns "urn:a" and pkg "com.a".
						int idx = value.indexOf("=");
						if (idx < 1) {
							System.out.println(Messages.getString("wsdl2java.parse.ns2pkg.2", value)); //$NON-NLS-1$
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
					} else if (args[i].startsWith("-")) {
						if (args[i].equals("-resolvedir")) {
							String value = getArgValue(args, i);
							if (value.startsWith("-")) { //$NON-NLS-1$
								System.out.println(Messages.getString("wsdl2java.parse.resolvedir")); //$NON-NLS-1$
								return false;
							}
							resolveDir = value;
							args[i + 1] = null;
							args[i] = null;
						} else if (args[i].equals("-level")) {
							String value = getArgValue(args, i);
							if (value.startsWith("-")) { //$NON-NLS-1$
								System.out.println(Messages.getString("wsdl2java.parse.level")); //$NON-NLS-1$
								return false;
							}
							level = value;
							args[i + 1] = null;
							args[i] = null;
						} else if (args[i].equals("-annotated")) {
							isAnnotated = true;
							args[i] = null;
						}
					} else {
						// A plain word is allowed only in the last position, which is where the
						// WSDL location must go. For example, in "-gen a.wsdl -verbose", "a.wsdl"
						// sits at index 1 of 3 and is rejected as invalid.
						if (i < (args.length - 1)) {
							System.out.println(Messages.getString("wsdl2java.parse.invalid", args[i])); //$NON-NLS-1$
							return false;
						}
					}

				}
			}
			// Second pass: any leftover argument starting with "-" is unknown, the first plain
			// word becomes wsdlURI, and a second plain word is an error.
			for (int i = 0; i < args.length; i++) {
				if (args[i] != null) {
					if (args[i].startsWith("-")) {
						System.out.println(Messages.getString("wsdl2java.parse.unknown", args[i])); //$NON-NLS-1$
						return false;
					}
					if (wsdlURI != null) {
						System.out.println(Messages.getString("wsdl2java.parse.multiple")); //$NON-NLS-1$
						return false;
					} else {
						this.wsdlURI = args[i];
						args[i] = null;
					}
				}
			}
			return true;
		} catch (IllegalArgumentException e) {
			if (verbose)
				e.printStackTrace();
			usage();
			return false;
		}
	}

	/**
	 * Returns the argument after the option at index i. If the option is the last argument, throws
	 * with the option name in the message.
	 */
	private String getArgValue(String[] args, int i) throws IllegalArgumentException {
		if (i + 1 < args.length)
			return args[i + 1];
		throw new IllegalArgumentException(Messages.getString("wsdl2java.getArgValue.IllegalArgumentException", args[i])); //$NON-NLS-1$
	}

	// return false if argument is invalid
	// return true otherwise.
	private boolean validateArguments() {
		// With no -d, output goes to the current directory; run then checks that this path exists.
		if (destDir == null)
			destDir = ".";
		// An input mapping file already fixes the packages, so -package cannot be given with it.
		if (inputJaxRpcMappingFile != null && defPackage != null) {
			System.out.println(Messages.getString("wsdl2java.validate.1")); //$NON-NLS-1$
			return false;
		}
		if (inputJaxRpcMappingFile != null && outputJaxRpcMappingFile != null) {
			System.out.println(Messages.getString("wsdl2java.validate.2")); //$NON-NLS-1$
			return false;
		}
		// A default package and -ns2pkg mappings together are rejected as conflicting.
		if (defPackage != null && mappings != null && mappings.size() > 0) {
			System.out.println(Messages.getString("wsdl2java.validate.3")); //$NON-NLS-1$
			return false;
		}
		// Only a warning: a class directory without -compile is reported, but parsing still
		// continues.
		if (!doCompile && classDestDir != null) {
			System.out.println(Messages.getString("wsdl2java.validate.4")); //$NON-NLS-1$
		}
		// Also only a warning; it is printed for -nokeepsrc unless both -outputmapping and
		// -compile are also given.
		if (!keepGenerated && (outputJaxRpcMappingFile == null || !doCompile)) {
			System.out.println(Messages.getString("wsdl2java.validate.5")); //$NON-NLS-1$
		}
		// Checked last, so the conflict messages above are printed before any missing-WSDL usage
		// text.
		if (wsdlURI == null) {
			usage();
			return false;
		}
		return true;
	}

}

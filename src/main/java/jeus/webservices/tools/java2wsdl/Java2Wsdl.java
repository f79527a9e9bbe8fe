/*
 * Command-line entry point that turns arguments into settings and then runs WSDL generation. run
 * rejects empty input, parseArguments fills the option fields, and validateArguments applies
 * defaults and requires a configuration file; only then is work dispatched. Without -a or
 * -annotated, the settings go to Java2WsdlImpl together with a class loader built from the user
 * classpath plus the JVM classpath. With it, the annotation processing tool is loaded by name and
 * its main method is invoked reflectively. Problems are printed to the console rather than thrown
 * to the caller.
 */
package jeus.webservices.tools.java2wsdl;

import java.io.File;
import java.lang.reflect.Method;

import jeus.webservices.tools.java2wsdl.impl.Java2WsdlImpl;
import jeus.webservices.utils.ClassUtils;

public class Java2Wsdl {
    /**
     * Stays null until -d is parsed; validateArguments then falls back to the current directory
     * ".".
     */
    private String destDir = null;
    private String userclasspath = null;
    private boolean verbose = false;
    private String configFilePath = null;
    /**
     * May stay null when -level is absent; it is passed on to the generator as is.
     */
    private String level = null;
    private boolean isAnnotated = false;

    public Java2Wsdl() {
    }

    public static void main(String[] args) {
        Java2Wsdl java2wsdl = new Java2Wsdl();
        java2wsdl.run(args);
    }

    /**
     * Works in two passes: the first consumes known options and nulls every consumed entry, so the
     * second sees only leftovers. There, a leftover starting with "-" is an unknown option and a
     * single other token becomes configFilePath. Example: ["-d","out","svc.xml"] gives destDir
     * "out" and configFilePath "svc.xml". A missing option value surfaces as an
     * IllegalArgumentException from getArgValue, caught below.
     */
    private boolean parseArguments(String[] args) {
        try {
            //
            // special case asking for help ?
            //
            if (args[0].equals("-help")) {
                usage();
                return false;
            }

            /*
            java2wsdl <options> <input file>
            where
                <options>:
                ¡¤-d <directory> output directory for generated files
                ¡¤-cp <path>, -classpath <path> path for input class files
                ¡¤-verbose turn on verbose mode
                ¡¤-help print help message
            */

            for (int i = 0; i < args.length; i++) {
                // Skip 'already visited' args
                if (args[i] == null)
                    continue;
                else if (args[i].equals("-d")) {
                    if (destDir != null) {
                        System.out.println("[ERROR] Multiple destDir speicfied.");
                        return false;
                    }
                    String value = getArgValue(args, i);
                    // A value starting with "-" means the next token is another option, so "-d
                    // -verbose" is rejected instead of treating "-verbose" as a directory.
                    if (value.startsWith("-")) {
                        System.out.println("[ERROR] No destination directory is specified.");
                        return false;
                    }
                    destDir = value;
                    // Nulling both entries keeps the second loop from mistaking the option value
                    // for the configuration file.
                    args[i] = null; // Mark option's name
                    args[i + 1] = null; // Mark option's argument
                    i++;   //skip option's argument by displacement
                } else if (args[i].equals("-verbose")) {
                    verbose = true;
                    args[i] = null;
                } else if (args[i].equals("-cp") ||
                        args[i].equals("-classpath")) {
                    if (userclasspath != null) {
                        System.out.println("[ERROR] Multiple classpath can not be specified.");
                        return false;
                    }

                    String value = getArgValue(args, i);
                    if (value.startsWith("-")) {
                        System.out.println("[ERROR] No classpath is specified.");
                        return false;
                    }
                    userclasspath = value;
                    // Without an i++ here, the nulled value is simply skipped by the null check on
                    // the next iteration.
                    args[i] = null; // Mark option's name
                    args[i + 1] = null; // Mark option's argument
                } else if (args[i].equals("-level")) {
                    if (level != null) {
                        System.out.println("[ERROR] Multiple level can not be specified.");
                        return false;
                    }
                    String value = getArgValue(args, i);
                    if (value.startsWith("-")) {
                        System.out.println("[ERROR] No level for logging messages is specified.");
                        return false;
                    }
                    level = value;
                    args[i] = null; // Mark option's name
                    args[i + 1] = null; // Mark option's argument
                } else if (args[i].equals("-a") || args[i].equals("-annotated")){ // for annotations support.
                    isAnnotated = true;
                    args[i] = null; // Mark option's name
                }
            }

            //
            // handle remaining arguments which should contain only
            // configuration file
            //
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null)
                    continue;

                // Any dash-prefixed token still present was not recognised by the first loop.
                if (args[i].startsWith("-")) {
                    System.out.println("[ERROR] Unknown option specified : " + args[i]);
                    return false;
                } else {
                    // Only one non-option token is accepted; a second one ends parsing with an
                    // error.
                    if (configFilePath != null) {
                        System.out.println("[ERROR] Mutiple configuration file specified.");
                        return false;
                    }
                    configFilePath = args[i];
                    args[i] = null;
                }
            }
            return true;
        }
        catch(IllegalArgumentException e) {
            System.err.println("[Error] " + e.toString());
            return false;
        }
    }

    /**
     * Returns the token after the option at i; for example ["-cp"] has length 1, so i=0 throws
     * because there is no value.
     */
    private String getArgValue(String[] args, int i) throws IllegalArgumentException {
        if ((i + 1) < args.length)
            return args[i + 1];
        else
            throw new IllegalArgumentException("Option argument missing : " + args[i]);
    }

    /**
     * Runs after parsing, so an explicit -d always wins over the "." default.
     */
    private boolean validateArguments() {
        if (destDir == null)
            destDir = ".";

        if (configFilePath == null) {
            System.out.println("[ERROR] Configuration file is missing");
            return false;
        }

        return true;
    }

    public void run(String[] args) {
        if (args.length == 0) {
            usage();
            return;
        }

        if (!parseArguments(args))
            return;

        if (!validateArguments())
            return;

        try {
            // Both branches share the parsed destDir, userclasspath and configFilePath; verbose
            // and level reach only the non-annotated generator.
            if (!isAnnotated) {
                Java2WsdlImpl java2Wsdl = new Java2WsdlImpl();
                ClassLoader loader = createClassLoader(userclasspath);
                java2Wsdl.setClassLoader(loader);
                java2Wsdl.setDestDir(destDir);
                java2Wsdl.setVerbose(verbose);
                java2Wsdl.setConfigFilePath(configFilePath);
                java2Wsdl.setLevel(level);

                java2Wsdl.execute();
            } else {
                // Calling annotation process tool (apt).
                String aptClassName = "com.sun.tools.apt.Main";
                // "[Ljava.lang.String;" is the JVM binary name of String[], so this selects
                // main(String[]).
                Class[] argClasses = {Class.forName("[Ljava.lang.String;")};
                try {
                    // The tool class is resolved through this class's own loader, so it must be on
                    // that loader's classpath; otherwise the ClassNotFoundException below prints a
                    // hint.
                    Method method = this.getClass().getClassLoader().loadClass(aptClassName).getMethod("main", argClasses);
                    // arguments for the referred APT tool.
                    String[] aptArgs = new String[5];
                    aptArgs[0] = "-cp";
                    aptArgs[1] = userclasspath + File.pathSeparator + System.getProperty("java.class.path");
                    aptArgs[2] = "-d";
                    aptArgs[3] = destDir;
                    aptArgs[4] = configFilePath;

                    // The receiver is null because main is static, and the array is wrapped in an
                    // Object[] so it arrives as the single String[] argument.
                    method.invoke(null, new Object[]{aptArgs});
                }
                catch (ClassNotFoundException e) {
                    System.out.println("[ERROR] " + e.getMessage() + " not found in classpath. "
                            + "Assure JDK version is over 1.5 and tools.jar is included in classpath.");
                    e.printStackTrace();
                }
            }
        }
        catch(IllegalArgumentException e) {
            System.out.println("[ERROR] " + e.getMessage());
            if (verbose) e.printStackTrace();
        }
        catch(Throwable t) {
            t.printStackTrace();
        }
    }

    private void usage() {
        System.out.println("Usage: java2wsdl <options> <input file>");
        System.out.println();
        System.out.println("where <input file> include:");
        System.out.println("  configuration file          service configuration xml file (by default)");
        System.out.println();
        System.out.println("where <options> include:");
        System.out.println("  -classpath <path>           specify where to find input class files");
        System.out.println("  -cp <path>                  same as -classpath <path>");
        System.out.println("  -d <directory>              specify where to place generated output files");
        System.out.println("  -level <log-level>          specify a log level");
        System.out.println("  -verbose                    [optional] turn verbose mode on");
    }

    /**
     * Joins the user path and the JVM class path with the platform separator, e.g. "lib/a.jar" +
     * ":" + the JVM class path on Unix, and lets ClassUtils build the loader from it.
     */
    private ClassLoader createClassLoader(String userclasspath) {
        String classpath = userclasspath + File.pathSeparator + System.getProperty("java.class.path");
        return ClassUtils.createClassLoader(classpath);
    }
}

/*
 * Command-line entry that either hands its arguments to a separate java2wsdl tool class or runs
 * the JAX-RPC generator in-process. On the JAX-RPC path, run parses the arguments into instance
 * fields in two passes, fills defaults and checks that a configuration file was given. It then
 * builds a class loader from the combined class path and passes every collected setting to
 * Java2WsdlImpl before calling its execute. Parsing and validation failures print a localized
 * message and return without throwing. Parsing also nulls out entries of the caller's argument
 * array as it consumes them.
 */
package jeus.webservices.jaxrpc.tools.wscompile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jeus.webservices.spi.SharedLibrary;
import jeus.webservices.utils.ClassUtils;
import jeus.webservices.utils.CompilerUtils;

public class Java2Wsdl {
    /**
     * Boolean.getBoolean is true only when the system property exists and equals "true", ignoring
     * case, so an unset property keeps the JAX-RPC path.
     */
    private static final boolean AXIS = Boolean.getBoolean("jeus.webservices.jaxrpc.axis");
    static {
        // Runs once, when the class is initialized, so the shared library is requested before main
        // or any instance method runs.
        SharedLibrary.load("wsit", "2.2", "2.2.1", Java2Wsdl.class.getClassLoader());
    }

    private String destDir = null;
    private String userclasspath = null;
    private boolean verbose = false;
    private String configFilePath = null;
    private String level = null;
    private boolean isAnnotated = false;

    public static void main(String[] args) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and its
        // remove would throw.
        List<String> argList = new ArrayList<>(Arrays.asList(args));
        boolean isAxis = argList.contains("-axis");
        if (isAxis) {
            // remove(Object) drops only the first "-axis", so a repeated flag still reaches the
            // other tool once.
            argList.remove("-axis");
            args = argList.toArray(new String[0]);
        }
        // Either the system property or the command-line flag selects the other tool; only when
        // both are off does the in-process JAX-RPC path run.
        if (AXIS || isAxis) {
            jeus.webservices.tools.java2wsdl.Java2Wsdl.main(args);
        } else {
            // Entrypoint: JAXRPC java2wsdl
            execute(args);
        }
    }

    private static void execute(String[] args) {
        Java2Wsdl java2wsdl = new Java2Wsdl();
        java2wsdl.run(args);
    }

    /**
     * Pass one consumes the known options by setting their array slots to null, and pass two
     * treats whatever is still non-null as the single configuration file. Returns true only when
     * every argument was accepted. Indexing args[0] relies on run having already rejected an empty
     * array.
     */
    private boolean parseArguments(String[] args) {
        try {
            /* 1. Go through all the arguments and if there is 
             * the '-help' option, then print the usage message and terminate.
             * Otherwise process each of them...(part I) */
            if (args[0].equals("-help")) {
                usage();
                return false;
            }
            for (int i = 0; i < args.length; i++) {
                if (args[i] != null) {
                    /* Check if it is d flag */ 
                    if (args[i].equals("-d")) {
                        if (destDir != null) {
                            System.out.println(Messages.getString("java2wsdl.parse.d.1")); //$NON-NLS-1$
                            return false;

                        }
                        // Throws IllegalArgumentException when the flag is the last argument; the
                        // catch below turns that into the usage text.
                        String value = getArgValue(args, i);
                        // A value that starts with "-" is read as another option, so the flag
                        // counts as having no value.
                        if (value.startsWith("-")) { //$NON-NLS-1$
                            System.out.println(Messages.getString("java2wsdl.parse.d.2")); //$NON-NLS-1$
                            return false;
                        }
                        destDir = value;
                        args[i] = null;
                        args[i + 1] = null;
                        // Skips the value slot. The -cp and -level branches do not advance i, but
                        // their value slot is already null, so the null check at the top of the
                        // loop passes over it.
                        i++;
                    } // Process the verbose flag
                    else if (args[i].equals("-verbose")) {
                        verbose = true;
                        args[i] = null;
                    } // Process the class path flag(-classpath or -cp)
                    else if (args[i].equals("-cp") //$NON-NLS-1$
                            || args[i].equals("-classpath")) { //$NON-NLS-1$
                        // A second -cp or -classpath is rejected even when it uses the other
                        // spelling, because both write the same field.
                        if (userclasspath != null) {
                            System.out.println(Messages.getString("java2wsdl.parse.classpath.1")); //$NON-NLS-1$
                            return false;
                        }
                        String value = getArgValue(args, i);
                        if (value.startsWith("-")) { //$NON-NLS-1$
                            System.out.println(Messages.getString("java2wsdl.parse.classpath.2")); //$NON-NLS-1$
                            return false;
                        }
                        userclasspath = value;
                        args[i] = null;
                        args[i + 1] = null;
                    }// Process the '-level' flag
                    else if (args[i].equals("-level")) {
                        //Process level flag
                        if (level != null) {
                            System.out.println(Messages.getString("java2wsdl.parse.level.1")); //$NON-NLS-1$
                            return false;
                        }
                        String value = getArgValue(args, i);
                        // validate the value of -level here
                        if (value.startsWith("-")) { //$NON-NLS-1$
                            System.out.println(Messages.getString("java2wsdl.parse.level.2")); //$NON-NLS-1$
                            return false;
                        }
                        level = value;
                        args[i] = null;
                        args[i + 1] = null;
                    } // Process the a flag
                    else if (args[i].equals("-a") // $NON-NLS-1$
                            || args[i].equals("-annotated")) { //$NON-NLS-1$
                        isAnnotated = true;
                        args[i] = null;
                    }
                }
            }
            /* 2. Go through all the arguments and process other options */
            for (int i = 0; i < args.length; i++) {
                if (args[i] != null) {
                    //Only accepts the configuration file.
                    if (args[i].startsWith("-")) {
                        System.out.println(Messages.getString("java2wsdl.parse.unknown.1")); //$NON-NLS-1$
                        return false;
                    } else if (configFilePath != null) {
                        System.out.println(Messages.getString("java2wsdl.parse.unknown.2")); //$NON-NLS-1$
                        return false;
                    } else {
                        configFilePath = args[i];
                        args[i] = null;
                    }
                }
            }
            return true;
        } catch (IllegalArgumentException ex) {
            if (verbose)
                ex.printStackTrace();
            usage();
            return false;
        }
    }

    /**
     * Returns the slot after index i without checking its content; callers do the "-" check
     * themselves.
     */
    private String getArgValue(String[] args, int i)
            throws IllegalArgumentException {
        if (i + 1 < args.length) {
            return args[i + 1];
        } else {
            throw new IllegalArgumentException(Messages.getString("java2wsdl.getArgValue.IllegalArgumentException", //$NON-NLS-1$
                    args[i]));
        }
    }

    /**
     * Runs after parsing. An omitted -d defaults to the current directory, while a missing
     * configuration file is the only fatal case.
     */
    private boolean validateArguments() {
        if (destDir == null) {
            destDir = "."; //$NON-NLS-1$
        }
        if (configFilePath == null) {
            System.out.println(Messages.getString("java2wsdl.validate")); //$NON-NLS-1$
            return false;
        }
        return true;
    }

    /**
     * Order matters: parse, then validate, then assemble the class path and configure the
     * generator. Each stage returns early on failure, and nothing is generated unless all stages
     * pass.
     */
    public void run(String[] args) {
        // if there is no args, make usage message.
        if (args.length == 0) {
            usage();
            return;
        }

        if (!parseArguments(args))
            return;
        if (!validateArguments())
            return;
        try {
            Java2WsdlImpl java2wsdl = new Java2WsdlImpl();
            // User entries, if any, come first, followed by the path of the context class loader.
            String contextClasspath = CompilerUtils.getClasspath(Thread.currentThread().getContextClassLoader());
            // Example with ":" as File.pathSeparator: "-cp a.jar" and a context path "b.jar" give
            // "a.jar:b.jar". Without -cp, the result is "b.jar".
            userclasspath = (userclasspath != null) ? userclasspath + File.pathSeparator + contextClasspath
                    : contextClasspath;
            // createClassLoader also appends java.class.path, so the loader searches user entries,
            // then the context class loader's entries, then the JVM class path. setClassPath
            // receives the string without the JVM part.
            ClassLoader classloader = createClassLoader(userclasspath);

            java2wsdl.setClassLoader(classloader);
            java2wsdl.setClassPath(userclasspath);
            java2wsdl.setDestDir(destDir);
            java2wsdl.setVerbose(verbose);
            java2wsdl.setConfigFilePath(configFilePath);
            java2wsdl.setLevel(level);
            java2wsdl.execute();
        } catch (IllegalArgumentException ex) {
            if (verbose)
                ex.printStackTrace();
            else
                System.out.println(ex.getMessage());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void usage() {
        System.out.println(Messages.getString("java2wsdl.usage")); //$NON-NLS-1$
        System.out.println();
        System.out.println(Messages.getString("java2wsdl.usage.inputfile")); //$NON-NLS-1$
        System.out.println("  configuration file          " + Messages.getString("java2wsdl.usage.inputfile.configurationfile"));
        System.out.println();
        System.out.println(Messages.getString("java2wsdl.usage.options")); //$NON-NLS-1$
        System.out.println("  -classpath <path>           " + Messages.getString("java2wsdl.usage.options.classpath")); //$NON-NLS-1$
        System.out.println("  -cp <path>                  " + Messages.getString("java2wsdl.usage.options.cp")); //$NON-NLS-1$
        System.out.println("  -d <directory>              " + Messages.getString("java2wsdl.usage.options.d")); //$NON-NLS-1$
        System.out.println("  -level <log-level>          " + Messages.getString("java2wsdl.usage.options.level")); //$NON-NLS-1$
        System.out.println("  -verbose                    " + Messages.getString("java2wsdl.usage.options.verbose")); //$NON-NLS-1$
    }

    private ClassLoader createClassLoader(String userclasspath) {
        // Example: "a.jar:b.jar" with java.class.path "tool.jar" becomes "a.jar:b.jar:tool.jar".
        String classpath = userclasspath + File.pathSeparator + System.getProperty("java.class.path");
        return ClassUtils.createClassLoader(classpath);
    }
}

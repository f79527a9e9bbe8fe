/*
 * Wraps the JAX-WS wsgen tool. checkPolicyConfigFile rewrites the command line: it pulls out
 * -policy and records the destination directory, SEI name and verbosity in instance fields.
 * execute then runs WsgenTool on the rewritten arguments. When wsgen succeeds and a policy file
 * was given, execute unmarshals that file with the shared JAXB context built by init, and a
 * server-side generator writes a WSIT descriptor for the generated WSDL. main and run each parse
 * into a fresh instance, so one invocation's parsing state does not leak into the next.
 */
package jeus.webservices.jaxws.tools;

import com.sun.tools.ws.wscompile.WsgenTool;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import jeus.webservices.jaxws.tools.generator.ServerSideGenerator;
import jeus.webservices.jaxws.tools.util.WsToolsException;
import jeus.webservices.jaxws.tools.util.WsdlFileInfo;
import jeus.webservices.spi.SharedLibrary;
import jeus.xml.binding.jeusDD.PolicyConfigType;
import jeus.xml.binding.jeusDD.WebServicesConfigType;
import jeus.xml.binding.util.JAXBContextFactory;
import jeus.xml.util.XMLSurgeon;

public class WsGen {

    static {
        // Runs once when the class is initialised, before main, run or execute can be called.
        SharedLibrary.load("wsit", "2.2", "2.2.1", WsGen.class.getClassLoader());
    }

    //--------------------------------------------------------------------------------------
    // Fields
    //--------------------------------------------------------------------------------------

    private String[] args = null;

    /**
     * Taken from the first -d value, overwritten by any -r value, and defaulted to "." when
     * neither appears. It is passed to WsdlFileInfo and ServerSideGenerator.
     */
    private String destDir = null;
    /**
     * Path that followed -policy. While it stays null, no WSIT descriptor is generated.
     */
    private String policyConfigFile = null;

    /**
     * Cleared when the user passed -wsdl or -wsdl:... themselves. Otherwise the wrapper appends
     * -wsdl for wsgen, and this true value is handed to the generator.
     */
    private boolean mustDeleteWsdlFile = true;

    /**
     * First positional argument left after option parsing. It goes to wsgen as the SEI class and
     * into the descriptor file name.
     */
    private String seiName = "";

    private boolean verbose = false;

    /**
     * Value returned by run. It is false after any exception in execute.
     */
    private boolean succeeded = false;

    //--------------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------------	

    public WsGen() {
        super();
    }

    public WsGen(final String[] args) {
        super();
        // The array reference is kept as is, so checkPolicyConfigFile nulls entries in the
        // caller's array as it consumes them.
        this.args = args;
    }

    //--------------------------------------------------------------------------------------
    // Main Method
    //--------------------------------------------------------------------------------------	

    private static JAXBContext context = null;

    public static void main(final String[] args) {
        // init reassigns the shared static context. If building it throws, the field keeps its
        // previous value, so a first failure leaves it null and nothing runs.
        init();

        if (context != null) {
            WsGen gen = new WsGen(args);
            gen.execute(context);
        }
    }

    /**
     * Runs on a fresh instance built from args, so fields of this instance are not used for the
     * run. Returns whether wsgen and the descriptor step succeeded; failures are printed by execute.
     */
    public boolean run(String[] args) {
        this.args = args;
        init();

        if (context != null) {
            WsGen gen = new WsGen(args);
            gen.execute(context);
            return gen.succeeded;
        }

        return false;
    }

    private static void init() {
        try {
            // Exceptions are printed, not rethrown, so callers detect failure only by context
            // still being null.
            context = JAXBContextFactory.getContext("jeus.xml.binding.jeusDD");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------------------	

    public void execute(JAXBContext context) {
        WsgenTool tool = new WsgenTool(System.out);
        try {
            // checkPolicyConfigFile must run before the fields below are read, because it is what
            // sets policyConfigFile, seiName, destDir and verbose.
            succeeded = tool.run(checkPolicyConfigFile());
            if (succeeded && policyConfigFile != null) {
                generateWSITDescriptorFiles(context);
            }
        } catch (Exception e) {
            // verbose reflects only the options parsed before the failure, so an early error
            // prints just the exception text.
            if (verbose) e.printStackTrace();
            else System.err.println(e);
            succeeded = false;
            // After any failure, the tool is run once more to print its usage.
            tool.run(new String[]{"-help"});
        }
    }

    /**
     * Builds the argument list for the wsgen tool, consuming the options
     * this wrapper handles itself (such as -policy).
     */
    private String[] checkPolicyConfigFile() throws Exception {
        if (args.length == 0) help();

        ArrayList list = new ArrayList();

        for (int i = 0; i < args.length; i++) {
            // Null slots are values already consumed by the preceding option, so they are skipped.
            if (args[i] == null) continue;

            // Each value-taking option copies itself and the next argument, nulls both slots, and
            // advances i past the value so the value is not later read as the SEI name.
            if (args[i].equals("-classpath") || args[i].equals("-cp")) {
                list.add(args[i]);
                list.add(args[i + 1]);
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-d")) {
                list.add(args[i]);
                list.add(args[i + 1]);
                // Only the first -d counts. A preceding -r also wins here, because destDir is no
                // longer null.
                if (destDir == null) {
                    destDir = args[i + 1];
                }
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-extension")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].equals("-help")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].equals("-keep")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].equals("-r")) {
                list.add(args[i]);
                list.add(args[i + 1]);
                // -r overwrites destDir unconditionally, so with both -r and -d given, the -r
                // directory is used.
                destDir = args[i + 1];
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-s")) {
                list.add(args[i]);
                list.add(args[i + 1]);
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-verbose")) {
                list.add(args[i]);
                verbose = true;
                args[i] = null;
            } else if (args[i].equals("-version")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].equals("-wsdl") || args[i].startsWith("-wsdl:")) {
                list.add(args[i]);
                mustDeleteWsdlFile = false;
                args[i] = null;
            } else if (args[i].equals("-servicename")) {
                list.add(args[i]);
                list.add(args[i + 1]);
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-portname")) {
                list.add(args[i]);
                list.add(args[i + 1]);
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-policy")) {
                // -policy is consumed and never forwarded to wsgen.
                if ((i + 1) >= args.length) {
                    throw new WsToolsException(Messages.getString("wsgen.checkpolicy.policy"));
                }
                String policy = args[i + 1];
                // Only the ending is checked: "policy.xml" passes, "policy.txt" raises
                // WsToolsException, and execute turns that into a usage message.
                if (policy == null || !policy.endsWith("xml")) {
                    throw new WsToolsException(Messages.getString("wsgen.checkpolicy.policy"));
                }
                policyConfigFile = policy;
                args[i] = null;
                args[i + 1] = null;
                i++;
            }
        }

        // Anything still non-null is either positional or an option not matched above. The first
        // such entry becomes the SEI name.
        boolean isfirst = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) continue;

            if (isfirst) {
                // Later leftovers are reported and not added to the list. help() returns normally,
                // so the loop carries on.
                System.out.println(Messages.getString("wsgen.checkpolicy.unrecognized", args[i]));
                System.out.println();
                help();
            } else {
                list.add(args[i]);
                seiName = args[i];
                args[i] = null;
                isfirst = true;
            }
        }

        // Example: ["-cp","lib","-policy","p.xml","com.Foo"] yields
        // ["-cp","lib","com.Foo","-wsdl"], with seiName "com.Foo", policyConfigFile "p.xml" and
        // destDir ".".
        if (mustDeleteWsdlFile) list.add("-wsdl");
        if (destDir == null) {
            destDir = ".";
        }

        String[] newArgs = new String[list.size()];

        for (int i = 0; i < newArgs.length; i++) {
            newArgs[i] = (String) list.get(i);
        }

        return newArgs;
    }

    private void generateWSITDescriptorFiles(JAXBContext context) throws Exception {
        Unmarshaller unmarshaller = context.createUnmarshaller();
        Object obj;
        FileInputStream in = new FileInputStream(policyConfigFile);
        try {
            // The stream is closed in the finally block even when unmarshalling throws.
            obj = XMLSurgeon.operate(unmarshaller, in);
        } finally {
            in.close();
        }
        // A null result and a root of any type other than WebServicesConfigType fail with the same
        // message.
        if (obj == null) {
            throw new WsToolsException(Messages.getString("wsgen.generatewsit"));
        }
        if (obj instanceof WebServicesConfigType) {
            List<PolicyConfigType> list = ((WebServicesConfigType) obj).getPolicy();

            WsdlFileInfo wsdlFileInfo = new WsdlFileInfo(new File(destDir));

            ServerSideGenerator generator =
                    new ServerSideGenerator(list, wsdlFileInfo, destDir, getWsitDescFileName(), seiName);
            // The flag is true when the wrapper added -wsdl itself rather than the user requesting
            // it.
            generator.generate(mustDeleteWsdlFile);
        } else {
            throw new WsToolsException(Messages.getString("wsgen.generatewsit"));
        }
    }

    private String getWsitDescFileName() {
        // For example, seiName "com.Foo" gives "wsit-com.Foo.xml". With no positional argument,
        // the name is "wsit-.xml".
        return "wsit-" + seiName + ".xml";
    }

    private void help() {
    }
}

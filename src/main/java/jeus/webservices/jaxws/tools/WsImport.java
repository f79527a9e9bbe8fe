/*
 * Wraps the JAX-WS wsimport tool. checkPolicyConfigFile rewrites the command line: it consumes
 * -policy and -wsdlVersion and records the destination directory and WSDL location. execute then
 * runs WsimportTool on the result. With -wsdlVersion 2.0 or 2, getWSDL11 first converts the input
 * WSDL to a WSDL 1.1 file while the original location is kept through -wsdllocation. The converted
 * file is deleted afterwards when output goes to the current directory. When wsimport succeeds and
 * a policy file was given, execute unmarshals it with the shared JAXB context, and both a
 * server-side and a client-side generator write WSIT descriptors.
 */
package jeus.webservices.jaxws.tools;

import com.sun.tools.ws.wscompile.WsimportTool;
import com.sun.xml.ws.api.server.SDDocumentSource;
import com.sun.xml.ws.streaming.XMLStreamReaderUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jeus.webservices.jaxws.tools.generator.ClientSideGenerator;
import jeus.webservices.jaxws.tools.generator.ServerSideGenerator;
import jeus.webservices.jaxws.tools.util.WsToolsException;
import jeus.webservices.jaxws.tools.util.WsdlFileInfo;
import jeus.webservices.spi.SharedLibrary;
import jeus.webservices.wsdl.WSDL20Constants;
import jeus.webservices.wsdl.converter.WSDL20to11Converter;
import jeus.xml.binding.jeusDD.PolicyConfigType;
import jeus.xml.binding.jeusDD.WebServicesConfigType;
import jeus.xml.binding.util.JAXBContextFactory;
import jeus.xml.util.XMLSurgeon;

public class WsImport {

    static {
        // Runs once when the class is initialised, before main, run or execute can be called.
        SharedLibrary.load("wsit", "2.2", "2.2.1", WsImport.class.getClassLoader());
    }

    //--------------------------------------------------------------------------------------
    // Fields
    //--------------------------------------------------------------------------------------

    private String[] args = null;

    /**
     * Defaults to "." and is replaced by -d. It is also the directory the WSDL 2.0 converter
     * writes into, and execute tests it before deleting the converted file.
     */
    private String destDir = ".";
    private String policyConfigFile = null;

    /**
     * Nothing in this class sets it to true, so both generators receive false.
     */
    private boolean mustDeleteWsdlFile = false;

    /**
     * Location actually handed to wsimport. This is the user's WSDL, or in the 2.0 case the
     * absolute path of the converted 1.1 file.
     */
    private String wsdlURL = "";

    private boolean verbose = false;

    private boolean succeeded = false;

    /**
     * Taken from -wsdlVersion and never forwarded to wsimport. Only the exact strings "2.0" and
     * "2" trigger conversion; other values pass the WSDL through unchanged.
     */
    private String wsdlVersion = null;

    //--------------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------------	

    public WsImport() {
        super();
    }

    public WsImport(final String[] args) {
        super();
        this.args = args;
    }


    //--------------------------------------------------------------------------------------
    // Main Method
    //--------------------------------------------------------------------------------------	

    private static JAXBContext context = null;

    public static void main(final String[] args) {
        init();

        if (context != null) {
            WsImport gen = new WsImport(args);
            gen.execute(context);
        }
    }

    public boolean run(String[] args) {
        this.args = args;
        init();

        if (context != null) {
            // A fresh instance does the parsing, and its succeeded flag is what run returns.
            WsImport gen = new WsImport(args);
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
        WsimportTool tool = new WsimportTool(System.out);
        try {
            // checkPolicyConfigFile must run first, because it sets policyConfigFile, wsdlVersion,
            // destDir and wsdlURL, which are read below.
            succeeded = tool.run(checkPolicyConfigFile());
            if (succeeded && policyConfigFile != null) {
                generateWSITDescriptorFiles(context);
            }
            // a WSDL 1.1 file converted from WSDL 2.0 into the current directory is removed afterwards
            if (wsdlVersion != null && (wsdlVersion.equals("2.0") || wsdlVersion.equals("2")) && destDir.equals(".")) {
                // The test compares strings, so "-d ./" or an absolute path to the current
                // directory keeps the converted file.
                new File(wsdlURL).delete();
            }
        } catch (Exception e) {
            if (verbose) e.printStackTrace();
            else System.err.println(e);
            succeeded = false;
            // After any failure, including one during WSDL conversion, the tool is run once more
            // to print its usage.
            tool.run(new String[]{"-help"});
        }
    }

    /**
     * Builds the argument list for the wsimport tool, consuming the options
     * this wrapper handles itself (such as -policy and -wsdlVersion).
     */
    private String[] checkPolicyConfigFile() throws Exception {
        if (args.length == 0) help();

        ArrayList list = new ArrayList();

        for (int i = 0; i < args.length; i++) {
            // Null slots are values already consumed by the preceding option, so they are skipped.
            if (args[i] == null) continue;

            // Each value-taking option copies itself and the next argument, nulls both slots, and
            // advances i past the value so the value is not later taken as the WSDL.
            if (args[i].equals("-b")) {
                list.add(args[i]);
                list.add(args[i + 1]);
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-B")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].equals("-catalog")) {
                list.add(args[i]);
                list.add(args[i + 1]);
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-d")) {
                list.add(args[i]);
                list.add(args[i + 1]);
                destDir = args[i + 1];
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-extension")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].equals("-help")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].startsWith("-httpproxy:")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].equals("-keep")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].equals("-p")) {
                list.add(args[i]);
                list.add(args[i + 1]);
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-quiet")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].equals("-s")) {
                list.add(args[i]);
                list.add(args[i + 1]);
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-target")) {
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
            } else if (args[i].equals("-wsdllocation")) {
                list.add(args[i]);
                list.add(args[i + 1]);
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-wsdlVersion")) {
                // Consumed without adding anything to the list, so wsimport never sees this
                // option.
                wsdlVersion = args[i + 1];
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-XadditionalHeaders")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].equals("-Xauthfile")) {
                list.add(args[i]);
                list.add(args[i + 1]);
                args[i] = null;
                args[i + 1] = null;
                i++;
            } else if (args[i].equals("-Xdebug")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].equals("-Xno-addressing-databinding")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].equals("-Xnocompile")) {
                list.add(args[i]);
                args[i] = null;
            } else if (args[i].equals("-policy")) {
                // -policy is consumed and never forwarded to wsimport.
                if ((i + 1) >= args.length) {
                    throw new WsToolsException(Messages.getString("wsimport.checkpolicy.policy"));
                }
                String policy = args[i + 1];
                // Only the ending is checked: "policy.xml" passes, "policy.txt" raises
                // WsToolsException, and execute turns that into a usage message.
                if (policy == null || !policy.endsWith("xml")) {
                    throw new WsToolsException(Messages.getString("wsimport.checkpolicy.policy"));
                }
                policyConfigFile = policy;
                args[i] = null;
                args[i + 1] = null;
                i++;
            }
        }

        // The first entry still non-null is the WSDL location. Later leftovers are reported and
        // dropped, and help() returns normally.
        boolean isfirst = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) continue;

            if (isfirst) {
                System.out.println(Messages.getString("wsimport.checkpolicy.unrecognized", args[i]));
                System.out.println();
                help();
            } else {
                if (wsdlVersion != null && (wsdlVersion.equals("2.0") || wsdlVersion.equals("2"))) {
                    // By now the first loop has moved every recognised option into list, so a user
                    // -wsdllocation is found wherever it appeared. The added one points at the
                    // original 2.0 document rather than the converted file.
                    if (!list.contains("-wsdllocation")) {
                        File file = new File(args[i]);
                        // An existing file becomes a file: URL. Anything else must parse as a URL,
                        // otherwise MalformedURLException reaches execute's catch.
                        URL wsdlKey = file.isFile() ? file.toURI().toURL() : new URL(args[i]);
                        list.add("-wsdllocation");
                        list.add(wsdlKey.toURI().toASCIIString());
                    }
                    // Conversion runs during argument parsing, before wsimport, so a conversion
                    // error stops the whole run.
                    args[i] = getWSDL11(args[i]);
                }
                list.add(args[i]);
                // Recorded for getWsitDescFileName, generateWSITDescriptorFiles and the deletion
                // in execute.
                wsdlURL = args[i];
                args[i] = null;
                isfirst = true;
            }
        }

        String[] newArgs = new String[list.size()];

        for (int i = 0; i < newArgs.length; i++) {
            newArgs[i] = (String) list.get(i);
        }

        return newArgs;
    }

    private void generateWSITDescriptorFiles(JAXBContext context) throws Exception {
        Unmarshaller unmarshaller = context.createUnmarshaller();
        FileInputStream in = new FileInputStream(policyConfigFile);
        Object obj;
        try {
            obj = XMLSurgeon.operate(unmarshaller, in);
        } finally {
            // The stream is closed in the finally block even when unmarshalling throws.
            in.close();
        }
        if (obj == null) {
            throw new WsToolsException(Messages.getString("wsgen.generatewsit"));
        }
        if (obj instanceof WebServicesConfigType) {
            List<PolicyConfigType> list = ((WebServicesConfigType) obj).getPolicy();

            WsdlFileInfo serverInfo = null;
            WsdlFileInfo clientInfo = null;

            if (wsdlURL.startsWith("http://") || wsdlURL.startsWith("https://")) {
                serverInfo = new WsdlFileInfo(wsdlURL);
                clientInfo = new WsdlFileInfo(wsdlURL);
            } else {
                serverInfo = new WsdlFileInfo(new File(wsdlURL));
                clientInfo = new WsdlFileInfo(new File(wsdlURL));
            }

            ServerSideGenerator serverGenerator =
                    new ServerSideGenerator(list, serverInfo, destDir, getWsitDescFileName(), null);
            serverGenerator.generate(mustDeleteWsdlFile);

            // The client-side generator reuses the same policy list and destination but gets its
            // own WsdlFileInfo instance.
            ClientSideGenerator clientGenerator = new ClientSideGenerator(list, clientInfo, destDir);
            clientGenerator.generate(mustDeleteWsdlFile);

        } else {
            throw new WsToolsException(Messages.getString("wsgen.generatewsit"));
        }
    }

    private String getWsitDescFileName() {
        String fname = null;

        // The file name is taken after whichever of '/' and '\' occurs last in the location.
        int i = wsdlURL.lastIndexOf("/");
        int j = wsdlURL.lastIndexOf("\\");

        if (i == -1 && j == -1) {
            int k = wsdlURL.lastIndexOf("?");
            if (k == -1) {
                fname = wsdlURL;
            } else {
                // With no separator, only the last '?' is replaced: "Echo?wsdl" becomes
                // "Echo.wsdl".
                fname = wsdlURL.substring(0, k) + "." + wsdlURL.substring(k + 1);
            }
        } else {
            // The later separator wins, so "a\b/c.wsdl" yields "c.wsdl". This branch also covers i
            // > -1 with j == -1.
            if (i > j) {
                String temp = wsdlURL.substring(i + 1);
                int k = temp.lastIndexOf("?");
                if (k == -1) {
                    fname = temp;
                } else {
                    fname = temp.substring(0, k) + "." + temp.substring(k + 1);
                }
            } else {
                String temp = wsdlURL.substring(j + 1);
                int k = temp.lastIndexOf("?");
                if (k == -1) {
                    fname = temp;
                } else {
                    fname = temp.substring(0, k) + "." + temp.substring(k + 1);
                }
            }
        }

        // Inserts "-policy" before the last dot: "a/b/Echo?wsdl" becomes "Echo.wsdl" and then
        // "Echo-policy.wsdl", while "svc" becomes "svc-policy".
        int idx = fname.lastIndexOf(".");
        fname = idx < 0 ? fname + "-policy" : fname.substring(0, idx) + "-policy" + fname.substring(idx);

        return fname;
    }

    private String getWSDL11(String wsdl20url) throws IOException, URISyntaxException, XMLStreamException {
        File input = new File(wsdl20url);
        // An existing file becomes a file: URL. Anything else is parsed as a URL.
        URL wsdlLoc = input.isFile() ? input.toURI().toURL() : new URL(wsdl20url);
        XMLStreamReader reader = SDDocumentSource.create(wsdlLoc).read();
        try {
            // Advances to the first element so that the root name can be checked before
            // converting.
            XMLStreamReaderUtil.nextElementContent(reader);
            // Only a WSDL 2.0 description root is accepted. Any other root fails with
            // RuntimeException, which execute reports before printing usage.
            if (!reader.getName().equals(WSDL20Constants.QN_ELT_DESCRIPTION)) {
                throw new RuntimeException("Unrecognized as WSDL 2.0 : " + wsdl20url);
            }

            WSDL20to11Converter converter = new WSDL20to11Converter();
            // The converter writes into destDir. Returning an absolute path gives wsimport and the
            // later delete a location independent of how destDir was written.
            File out = converter.convert(wsdlLoc.toURI(), destDir);
            return out.getAbsolutePath();
        } finally {
            // The reader is closed even when the root check throws.
            reader.close();
        }
    }

    private void help() {
    }

}

/*
 * Holds WSVC log messages for archive reading, stub and Java generation from WSDL, compilation,
 * WSDL publishing, JAX-RPC mapping, service creation and endpoint registration. Each message
 * number has three members sharing its _NNNN prefix: an int field with no initializer, a
 * java.util.logging Level and a text whose numbered placeholders are filled by position from the
 * caller's arguments. The static block runs ErrorMsgManager.init on the class once, at class
 * initialization.
 */
package jeus.util.message;

import java.util.logging.Level;

import jeus.util.ErrorMsgManager;

/** Catalog of WSVC log messages. */
public class JeusMessage_Webservices extends JeusMessage {
    /**
     * The same module name is used by JeusMessage_Webservices0 and JeusMessage_Webservices_SEC,
     * and their shown numbers do not overlap with the ones here.
     */
    public static final String moduleName = "WSVC";

    /** WSVC-0530. */
    public static int _0530;
    public static final Level _0530_LEVEL = Level.FINE;
    public static final String _0530_MSG = "Opening the archive {0}.";

    /** WSVC-0531. */
    public static int _0531;
    public static final Level _0531_LEVEL = Level.FINE;
    public static final String _0531_MSG = "Closing the archive {0}.";

    /** WSVC-0532. */
    public static int _0532;
    public static final Level _0532_LEVEL = Level.FINE;
    public static final String _0532_MSG = "Reading the file {0} from the archive.";

    /** WSVC-0533. */
    public static int _0533;
    public static final Level _0533_LEVEL = Level.FINE;
    /**
     * The {1} argument says whether fast deploy is on, so this message logs both the target and
     * the mode.
     */
    public static final String _0533_MSG = "Generating web service stubs for {0} (fast deploy: {1}).";

    /** WSVC-0534. */
    public static int _0534;
    public static final Level _0534_LEVEL = Level.FINE;
    /**
     * {0} is the output location and {1} the class path used for the compile.
     */
    public static final String _0534_MSG = "Compiling the generated stub classes into {0} with the class path {1}.";

    /** WSVC-0537. */
    public static int _0537;
    public static final Level _0537_LEVEL = Level.FINE;
    public static final String _0537_MSG = "Generated the Java source file {0}.";

    /** WSVC-0590. */
    public static int _0590;
    public static final Level _0590_LEVEL = Level.FINE;
    public static final String _0590_MSG = "Reading the WSDL file {0}.";

    /** WSVC-0600. */
    public static int _0600;
    public static final Level _0600_LEVEL = Level.FINE;
    public static final String _0600_MSG = "Compiling the generated Java classes into {0}.";

    /** WSVC-0601. */
    public static int _0601;
    public static final Level _0601_LEVEL = Level.FINE;
    public static final String _0601_MSG = "Class path for compiling the generated classes: {0}";

    /** WSVC-0610. */
    public static int _0610;
    public static final Level _0610_LEVEL = Level.FINE;
    public static final String _0610_MSG = "Looking up the HTTP port of the server {0}.";

    /** WSVC-0620. */
    public static int _0620;
    public static final Level _0620_LEVEL = Level.FINE;
    public static final String _0620_MSG = "Looking up the web listeners of the {0} engine.";

    /** WSVC-0640. */
    public static int _0640;
    public static final Level _0640_LEVEL = Level.INFO;
    /**
     * Logged at INFO rather than FINE because it reports a fallback: with no publish location
     * configured, the default server URL in {0} is used.
     */
    public static final String _0640_MSG = "No WSDL publish location is configured, so the WSDL is published at the default server URL {0}.";

    /** WSVC-0641. */
    public static int _0641;
    public static final Level _0641_LEVEL = Level.FINE;
    public static final String _0641_MSG = "WSDL publish directory: {0}";

    /** WSVC-0642. */
    public static int _0642;
    public static final Level _0642_LEVEL = Level.FINE;
    public static final String _0642_MSG = "Publishing the WSDL file to {0}.";

    /** WSVC-0643. */
    public static int _0643;
    public static final Level _0643_LEVEL = Level.FINE;
    public static final String _0643_MSG = "Found the imported location {0}.";

    /** WSVC-0644. */
    public static int _0644;
    public static final Level _0644_LEVEL = Level.FINE;
    public static final String _0644_MSG = "Imported source file: {0}";

    /** WSVC-0645. */
    public static int _0645;
    public static final Level _0645_LEVEL = Level.FINE;
    public static final String _0645_MSG = "Publishing the imported file to {0}.";

    /** WSVC-0646. */
    public static int _0646;
    public static final Level _0646_LEVEL = Level.FINE;
    /**
     * Follows 0643 to 0645: after an imported file is published, the import is rewritten to point
     * at the published path.
     */
    public static final String _0646_MSG = "The imported location is changed to the published path {0}.";

    /** WSVC-0680. */
    public static int _0680;
    public static final Level _0680_LEVEL = Level.FINE;
    public static final String _0680_MSG = "Creating a JAX-RPC mapper for the mapping file path {0}.";

    /** WSVC-0681. */
    public static int _0681;
    public static final Level _0681_LEVEL = Level.FINE;
    public static final String _0681_MSG = "Loading the JAX-RPC mapping from the path {0}.";

    /** WSVC-0682. */
    public static int _0682;
    public static final Level _0682_LEVEL = Level.FINE;
    /**
     * 0681, 0682 and 0683 trace the mapping source: a file path when given, else the input stream,
     * else no mapping at all.
     */
    public static final String _0682_MSG = "No JAX-RPC mapping file path is given, so the mapping is read from the input stream {0}.";

    /** WSVC-0683. */
    public static int _0683;
    public static final Level _0683_LEVEL = Level.FINE;
    public static final String _0683_MSG = "No JAX-RPC mapping file or input stream is given; generating without a mapping.";

    /** WSVC-0684. */
    public static int _0684;
    public static final Level _0684_LEVEL = Level.FINE;
    public static final String _0684_MSG = "The JAX-RPC mapping declares wrapped Java methods: {0}.";

    /** WSVC-0686. */
    public static int _0686;
    public static final Level _0686_LEVEL = Level.FINE;
    public static final String _0686_MSG = "Deleting the generated Java source files.";

    /** WSVC-0687. */
    public static int _0687;
    public static final Level _0687_LEVEL = Level.INFO;
    public static final String _0687_MSG = "Finished generating the Java files from the WSDL.";

    /** WSVC-0688. */
    public static int _0688;
    public static final Level _0688_LEVEL = Level.FINE;
    public static final String _0688_MSG = "Creating the symbol table.";

    /** WSVC-0689. */
    public static int _0689;
    public static final Level _0689_LEVEL = Level.FINE;
    /**
     * 0689 and 0690 are the two branches of symbol-table creation announced by 0688: a default
     * table when no mapping is loaded, a J2EE table built from the mapping otherwise.
     */
    public static final String _0689_MSG = "No JAX-RPC mapping is loaded; creating the default symbol table.";

    /** WSVC-0690. */
    public static int _0690;
    public static final Level _0690_LEVEL = Level.FINE;
    public static final String _0690_MSG = "Creating the J2EE symbol table from the JAX-RPC mapping.";

    /** WSVC-0691. */
    public static int _0691;
    public static final Level _0691_LEVEL = Level.SEVERE;
    /**
     * The newline puts the compiler output given as {0} on its own lines after the heading.
     */
    public static final String _0691_MSG = "Failed to compile the generated Java classes:\n{0}";

    /** WSVC-0730. */
    public static int _0730;
    public static final Level _0730_LEVEL = Level.WARNING;
    public static final String _0730_MSG = "Failed to serialize the deployment descriptors of the service reference.";

    /** WSVC-0740. */
    public static int _0740;
    public static final Level _0740_LEVEL = Level.FINE;
    public static final String _0740_MSG = "Compiled the generated Java classes.";

    /** WSVC-0741. */
    public static int _0741;
    public static final Level _0741_LEVEL = Level.SEVERE;
    /**
     * Same text and level as 0691, so only the message number separates the two compile failures.
     */
    public static final String _0741_MSG = "Failed to compile the generated Java classes:\n{0}";

    /** WSVC-0750. */
    public static int _0750;
    public static final Level _0750_LEVEL = Level.FINE;
    public static final String _0750_MSG = "Creating the service object for the reference {0}.";

    /** WSVC-0751. */
    public static int _0751;
    public static final Level _0751_LEVEL = Level.FINE;
    /**
     * Two arguments by position: {0} the WSDL file and {1} the service implementation class.
     */
    public static final String _0751_MSG = "WSDL file: {0}, service implementation class: {1}";

    /** WSVC-0755. */
    public static int _0755;
    public static final Level _0755_LEVEL = Level.FINE;
    public static final String _0755_MSG = "Creating the service from the implementation class {0}.";

    /** WSVC-0757. */
    public static int _0757;
    public static final Level _0757_LEVEL = Level.FINE;
    public static final String _0757_MSG = "Created the service {0}.";

    /** WSVC-0758. */
    public static int _0758;
    public static final Level _0758_LEVEL = Level.FINE;
    public static final String _0758_MSG = "Creating the service from the WSDL {0} with the service name {1}.";

    /** WSVC-0780. */
    public static int _0780;
    public static final Level _0780_LEVEL = Level.FINE;
    public static final String _0780_MSG = "Initializing the web services servlet with the context class loader {0}.";

    /** WSVC-0781. */
    public static int _0781;
    public static final Level _0781_LEVEL = Level.FINE;
    /**
     * Three arguments: the endpoint, the tie and the class loader that loaded the tie.
     */
    public static final String _0781_MSG = "Registered the endpoint {0} with the tie {1} loaded by {2}.";

    /** WSVC-0782. */
    public static int _0782;
    public static final Level _0782_LEVEL = Level.FINE;
    /**
     * Four arguments by position, from the context path through the endpoint URL to the tie.
     */
    public static final String _0782_MSG = "Context path: {0}, servlet path: {1}, endpoint URL: {2}, tie: {3}";

    /** WSVC-0786. */
    public static int _0786;
    public static final Level _0786_LEVEL = Level.SEVERE;
    public static final String _0786_MSG = "Failed to initialize the web service endpoints of the context.";

    static {
        // Placed last so that, under Java's textual order of static initialization, every Level
        // field above is assigned before init reads the class.
        ErrorMsgManager.init(JeusMessage_Webservices.class);
    }
}

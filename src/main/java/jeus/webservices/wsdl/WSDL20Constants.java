package jeus.webservices.wsdl;

import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.namespace.QName;

/**
 * Names from the WSDL 2.0 core, RPC style, SOAP binding and HTTP binding namespaces. Extension
 * attribute QNames carry their conventional prefix. The description element QName has none.
 */
public class WSDL20Constants {
    /* namespaces */
    public static final String NS_URI_WSDL = "http://www.w3.org/ns/wsdl";

    /**
     * Prefix paired with NS_URI_WSDL_EXTENSIONS in QN_ATTR_OPERATION_SAFE.
     */
    public static final String PFX_WSDLX = "wsdlx";
    public static final String NS_URI_WSDL_EXTENSIONS = "http://www.w3.org/ns/wsdl-extensions";

    /* wsdlx:attributes */
    // WSDL Core 2.0 operation element
    // Declare that the MEP of an operation is a safe MEP.
    public static final QName QN_ATTR_OPERATION_SAFE =
            new QName(NS_URI_WSDL_EXTENSIONS, "safe", PFX_WSDLX);

    /* wsdl:description */
    // WSDL Core 2.0. Root element of WSDL 2.0 document.
    public static final QName QN_ELT_DESCRIPTION =
            new QName(NS_URI_WSDL, "description");

    /**
     * Prefix for the RPC style namespace below, used by QN_ATTR_SIGNATURE.
     */
    public static final String PFX_WRPC = "wrpc";

    // RPC Style Binding.
    public static final String NS_URI_RPC_STYLE = "http://www.w3.org/ns/wsdl/rpc";

    // This attribute contains purely syntactic representation of a WSDL 2.0
    // interface operation signature.
    public static final QName QN_ATTR_SIGNATURE =
            new QName(NS_URI_RPC_STYLE, "signature", PFX_WRPC);

    // ---------------------- MEP ---------------------------
    public static final String NS_MEP_IN_ONLY = "http://www.w3.org/ns/wsdl/in-only";
    /**
     * In-out MEP: one input message followed by one output message or fault.
     */
    public static final String NS_MEP_IN_OUT = "http://www.w3.org/ns/wsdl/in-out";

    // ---------------------- SOAP Binding ---------------------------
    // WSDL 2.0 SOAP Binding namespace qualified PREFIX.
    public static final String PFX_WSOAP = "wsoap";
    // WSDL 2.0 SOAP Binding namespace URI.
    public static final String NS_URI_SOAP_BINDING = "http://www.w3.org/ns/wsdl/soap";

    // SOAP 1.1 over HTTP Binding Namespace Name
    public static final String NS_URI_PROTOCOL_SOAP11_HTTP = "http://www.w3.org/2006/01/soap11/bindings/HTTP/";

    // SOAP 1.2 over HTTP Binding Namespace Name
    public static final String NS_URI_PROTOCOL_SOAP12_HTTP = "http://www.w3.org/2003/05/soap/bindings/HTTP/";

    // A WSDL 2.0 Binding extension attribute. Identifies the protocol
    // used by the endpoint.
    public static final QName QN_ATTR_PROTOCOL =
            new QName(NS_URI_SOAP_BINDING, "protocol", PFX_WSOAP);

    // A WSDL 2.0 SOAP Binding extension attribute for the SOAP action.
    public static final QName QN_ATTR_SOAP_ACTION =
            new QName(NS_URI_SOAP_BINDING, "action", PFX_WSOAP);

    // A WSDL 2.0 Binding extension attribute. Version of the binding. This
    // typically
    // corresponds to the overall SOAP binding version.
    public static final QName QN_ATTR_SOAP_VERSION =
            new QName(NS_URI_SOAP_BINDING, "version", PFX_WSOAP);

    // ---------------------- HTTP Binding ---------------------------
    // WSDL HTTP 2.0 Binding namespace qualified prefix.
    public static final String PFX_WHTTP = "whttp";
    // WSDL 2.0 HTTP Binding namespace URI
    public static final String NS_URI_HTTP_BINDING = "http://www.w3.org/ns/wsdl/http";

    // The HTTP method used for invoking an operation.
    public static final QName QN_ATTR_HTTP_METHOD_DEFAULT =
            new QName(NS_URI_HTTP_BINDING, "methodDefault", PFX_WHTTP);
    /**
     * Per-operation method. QN_ATTR_HTTP_METHOD_DEFAULT gives the binding-wide default used when
     * this is absent.
     */
    public static final QName QN_ATTR_HTTP_METHOD =
            new QName(NS_URI_HTTP_BINDING, "method", PFX_WHTTP);

    // The URI template to be appended to the http address.
    public static final QName QN_ATTR_HTTP_LOCATION =
            new QName(NS_URI_HTTP_BINDING, "location", PFX_WHTTP);

    // The content media type of the input message.
    public static final QName QN_ATTR_HTTP_INPUT_SERIALIZATION =
            new QName(NS_URI_HTTP_BINDING, "inputSerialization", PFX_WHTTP);

    // The content media type of the output message.
    public static final QName QN_ATTR_HTTP_OUTPUT_SERIALIZATION =
            new QName(NS_URI_HTTP_BINDING, "outputSerialization", PFX_WHTTP);

    // ---------------------- WSDL Style 2.0 ---------------------------
    // RPC style.
    public static final URI URI_RPC_STYLE = creatURI("http://www.w3.org/ns/wsdl/style/rpc");

    // IRI style.
    public static final URI URI_IRI_STYLE = creatURI("http://www.w3.org/ns/wsdl/style/iri");

    // Multipart style.
    public static final URI URI_MULTIPART_STYLE =
            creatURI("http://www.w3.org/ns/wsdl/style/multipart");

    // =======================================
    // Utility Method
    // =======================================

    // Returns null if the string is not a valid URI.
    private static URI creatURI(String uri) {
        // The static URI constants are built through this so that the checked URISyntaxException
        // cannot stop class initialization. A malformed literal leaves its constant null instead
        // of failing to load the class.
        URI u = null;
        try {
            u = new URI(uri);
        } catch (URISyntaxException ex) {
            // leave null
        }
        return u;
    }

}

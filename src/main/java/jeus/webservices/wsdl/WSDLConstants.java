/*
 * Collects WSDL 1.1 namespace URIs and the qualified names of the SOAP 1.1, SOAP 1.2, HTTP and
 * MIME extension elements. WSDL11ExtElementCreator pairs these QNames with a parent element class
 * and passes them to a definition's extension registry to build each extension element.
 */
package jeus.webservices.wsdl;

import javax.xml.namespace.QName;

public class WSDLConstants {
    public static final String NS_URI_WSDL = "http://schemas.xmlsoap.org/wsdl/";

    /**
     * Transport URI for SOAP over HTTP, distinct from the SOAP binding namespace below.
     */
    public static final String NS_URI_SOAP_HTTP_TRANSPORT = "http://schemas.xmlsoap.org/soap/http";

    // ---------------------- SOAP 1.1 ---------------------------

    // SOAP Binding namespace qualified PREFIX.
    public static final String PFX_SOAP = "soap";
    // SOAP Binding namespace URI.
    public static final String NS_URI_SOAP_BINDING = "http://schemas.xmlsoap.org/wsdl/soap/";

    // Extension Element <soap:binding>
    public static final QName QN_ELT_SOAP_BINDING =
            new QName(NS_URI_SOAP_BINDING, "binding");

    /**
     * These QNames are built without a prefix; QName equality compares only namespace URI and
     * local part, so lookups match whatever prefix a document uses.
     */
    public static final QName QN_ELT_SOAP_OPERATION =
            new QName(NS_URI_SOAP_BINDING, "operation");

    public static final QName QN_ELT_SOAP_BODY =
            new QName(NS_URI_SOAP_BINDING, "body");

    public static final QName QN_ELT_SOAP_FAULT =
            new QName(NS_URI_SOAP_BINDING, "fault");

    public static final QName QN_ELT_SOAP_ADDRESS =
            new QName(NS_URI_SOAP_BINDING, "address");

    // ---------------------- SOAP12 ---------------------------
    // SOAP Binding namespace qualified PREFIX.
    public static final String PFX_SOAP12 = "soap12";
    // SOAP Binding namespace URI.
    public static final String NS_URI_SOAP12_BINDING = "http://schemas.xmlsoap.org/wsdl/soap12/";

    // Extension Element <soap12:binding>
    public static final QName QN_ELT_SOAP12_BINDING =
            new QName(NS_URI_SOAP12_BINDING, "binding");

    /**
     * Same local names as the SOAP 1.1 elements; only the namespace URI tells the two versions
     * apart.
     */
    public static final QName QN_ELT_SOAP12_OPERATION =
            new QName(NS_URI_SOAP12_BINDING, "operation");

    public static final QName QN_ELT_SOAP12_BODY =
            new QName(NS_URI_SOAP12_BINDING, "body");

    public static final QName QN_ELT_SOAP12_FAULT =
            new QName(NS_URI_SOAP12_BINDING, "fault");

    public static final QName QN_ELT_SOAP12_ADDRESS =
            new QName(NS_URI_SOAP12_BINDING, "address");

    // ---------------------- HTTP Binding ---------------------------
    // HTTP Binding namespace qualified PREFIX.
    public static final String PFX_HTTP = "http";
    // HTTP Binding namespace URI.
    public static final String NS_URI_HTTP_BINDING = "http://schemas.xmlsoap.org/wsdl/http/";

    /**
     * The creator methods key the address under a port, the binding under a binding, and the
     * operation under a binding operation.
     */
    public static final QName QN_ELT_HTTP_ADDRESS =
            new QName(NS_URI_HTTP_BINDING, "address");

    public static final QName QN_ELT_HTTP_BINDING =
            new QName(NS_URI_HTTP_BINDING, "binding");

    public static final QName QN_ELT_HTTP_OPERATION =
            new QName(NS_URI_HTTP_BINDING, "operation");

    /**
     * WSDL11ExtElementCreator creates urlEncoded and urlReplacement under a binding input.
     */
    public static final QName QN_ELT_HTTP_URL_ENCODED =
            new QName(NS_URI_HTTP_BINDING, "urlEncoded");

    public static final QName QN_ELT_HTTP_URL_REPLACEMENT =
            new QName(NS_URI_HTTP_BINDING, "urlReplacement");

    // ---------------------- MIME Binding ---------------------------
    // MIME Binding name space.
    public static final String NS_URI_MIME_BINDING = "http://schemas.xmlsoap.org/wsdl/mime/";

    /**
     * No prefix constant is defined for MIME; callers choose the parent element class when
     * creating mime:content.
     */
    public static final QName QN_ELT_MIME_CONTENT =
            new QName(NS_URI_MIME_BINDING, "content");


}

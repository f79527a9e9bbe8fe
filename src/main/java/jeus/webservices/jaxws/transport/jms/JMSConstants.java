package jeus.webservices.jaxws.transport.jms;

import java.util.Map;

/**
 * Shared property keys and status codes for the JMS transport.
 */
public interface JMSConstants extends Map<String, Object> {

    /**
     * Keys below carry the package name as prefix, e.g.
     * "jeus.webservices.jaxws.transport.jms.request.headers".
     */
    public static final String prefix = JMSConstants.class.getPackage().getName();

    public static final String CONTENT_LENGTH_PROPERTY = "Content-Length";

    public static final String CONTENT_TYPE_PROPERTY = "Content-Type";

    public static final String SOAPACTION_PROPERTY = "SOAPAction";

    /**
     * Status codes reuse the HTTP values: 400 malformed XML, 202 one-way, 500 internal error.
     */
    public static final int MALFORMED_XML = 400;

    public static final int ONEWAY = 202;

    /**
     * Error Code Constants
     */
    public static final int INTERNAL_ERR = 500;

    /**
     * Key for the request headers.
     */
    public static final String REQUEST_HEADERS_PROPERTY = prefix + ".request.headers";
    
    /**
     * Key for the response headers.
     */
    public static final String RESPONSE_HEADERS_PROPERTY = prefix + ".response.headers";
    
    /**
     * Key for the response status code to be returned for a request.
     */
    public static final String RESPONSE_STATUS_PROPERTY = prefix + ".response.status";
    
    public static final String SOAPJMS_targetService = "SOAPJMS_targetService";

}

package jeus.uddi.client;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * What the v2 and v3 clients share: the inquiry and publish endpoints and the client properties
 * the transport is made from.
 */
public abstract class CommonUDDIClient {
    /** Property naming the URL of the inquiry Web Service. */
    public static final String INQUIRY_URL_PROP_NAME = "jeus.uddi.client.inquiryURL";
    /** Property naming the URL of the publish Web Service. */
    public static final String PUBLISH_URL_PROP_NAME = "jeus.uddi.client.publishURL";

    protected Properties initProperties;
    private URL inquiryURL;
    private URL publishURL;

    /**
     * A client without endpoints: every call fails with E_invalidURL.
     */
    public CommonUDDIClient() {
        initProperties = new Properties();
    }

    public CommonUDDIClient(URL inquiryURL, URL publishURL) {
        this();
        this.inquiryURL = inquiryURL;
        this.publishURL = publishURL;
    }

    /**
     * Takes the endpoints from INQUIRY_URL_PROP_NAME and PUBLISH_URL_PROP_NAME; a missing or blank
     * one stays unset.
     *
     * @throws IllegalArgumentException if a URL is malformed
     */
    public CommonUDDIClient(Properties configuration) {
        initProperties = configuration == null ? new Properties() : configuration;
        inquiryURL = toURL(initProperties.getProperty(INQUIRY_URL_PROP_NAME));
        publishURL = toURL(initProperties.getProperty(PUBLISH_URL_PROP_NAME));
    }

    /**
     * Null for a missing or blank value.
     *
     * @throws IllegalArgumentException if the value is not a URL
     */
    protected static URL toURL(String value) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        try {
            return new URL(value.trim());
        } catch (MalformedURLException ex) {
            throw new IllegalArgumentException("Malformed URL: " + value, ex);
        }
    }

    public URL getInquiryURL() {
        return inquiryURL;
    }

    public URL getPublishURL() {
        return publishURL;
    }
}

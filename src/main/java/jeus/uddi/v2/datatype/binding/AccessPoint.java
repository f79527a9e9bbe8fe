package jeus.uddi.v2.datatype.binding;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.AccessPointType;

import org.w3c.dom.Element;

/**
 * This is the class which represents accessPoint, and is used to hold the address at which a Web Service may be bound.
 * The address may be a URL for invoking the service or may be a lookup point for getting the URL.
 * The required URL type specifies how the address should be interpreted.
 * <br>
 * BindingTemplate structures must have either an AccessPoint or HostingRedirector element conveying
 * the access point address.
 *
 * @see AccessPointType
 */
public class AccessPoint extends AbstractRegistryObject
{
    /**
     * Suggested values for the URL type. Nothing in this class checks urlType against them, and
     * any string is accepted.
     */
    public static String MAILTO = "mailto";
    public static String HTTP = "http";
    public static String HTTPS = "https";
    public static String FTP = "ftp";
    public static String FAX = "fax";
    public static String PHONE = "phone";
    public static String OTHER = "other";

    private String value;
    private String urlType;

    public AccessPoint() {
    }

    public AccessPoint(String value) {
        setValue(value);
    }

    public AccessPoint(String value, String urlType) {
        setValue(value);
        setURLType(urlType);
    }

    /**
     * The DOM element is unmarshalled first. A BindException from that step propagates before any
     * field is set.
     */
    public AccessPoint(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public AccessPoint(Object object) {
        construct(object);
    }

    /**
     * The object must be an AccessPointType, or the cast throws ClassCastException. Null value or
     * URL type are copied as they come and only fail later, on marshalling.
     */
    private void construct(Object object) {
        AccessPointType accessPoint = (AccessPointType) object;
        setValue(accessPoint.getValue());
        setURLType(accessPoint.getURLType());
    }

    public AccessPointType getMarshallingObject() throws BindException {
        AccessPointType accessPoint = getObjectFactory().createAccessPointType();
        accessPoint.setValue(value);
        // URLType is required, but value is not checked, so a null value is passed to the bound
        // object as is.
        if (urlType == null) {
            throw new BindException("The attribute 'URLType' is a required field.: 'URLType' must not be null.");
        }
        accessPoint.setURLType(urlType);
        return accessPoint;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return (getObjectFactory().createAccessPoint(getMarshallingObject()));
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getURLType() {
        return urlType;
    }

    public void setURLType(String urlType) {
        this.urlType = urlType;
    }
}

package jeus.uddi.v3.datatype.binding;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.AccessPointType;

import org.w3c.dom.Element;

/**
 * This is the class which represents accessPoint: the address at which a Web Service may be
 * bound. The optional useType tells how the address is to be read.
 * <br>
 * BindingTemplate structures must have either an AccessPoint or a HostingRedirector.
 *
 * @see AccessPointType
 */
public class AccessPoint extends AbstractRegistryObject {
    /**
     * The useType values the specification names. Any string is accepted.
     */
    public static final String END_POINT = "endPoint";
    public static final String BINDING_TEMPLATE = "bindingTemplate";
    public static final String HOSTING_REDIRECTOR = "hostingRedirector";
    public static final String WSDL_DEPLOYMENT = "wsdlDeployment";

    private String value;
    private String useType;

    public AccessPoint() {
    }

    public AccessPoint(String value) {
        setValue(value);
    }

    public AccessPoint(String value, String useType) {
        setValue(value);
        setUseType(useType);
    }

    public AccessPoint(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public AccessPoint(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        AccessPointType accessPoint = (AccessPointType) object;
        setValue(accessPoint.getValue());
        setUseType(accessPoint.getUseType());
    }

    /**
     * The address is required; a null useType is left out.
     */
    public AccessPointType getMarshallingObject() throws BindException {
        AccessPointType accessPoint = getObjectFactory().createAccessPointType();
        if (value == null) {
            throw new BindException("The value of 'accessPoint' is a required field.: 'accessPoint' must not be null.");
        }
        accessPoint.setValue(value);
        accessPoint.setUseType(useType);
        return accessPoint;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createAccessPoint(getMarshallingObject());
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }
}

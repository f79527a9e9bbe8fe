package jeus.webservices.descriptor.jeusdd.client;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import jeus.xml.binding.jeusDD.WebserviceSecurityType;

/**
 * Internal descriptor of a port-info of the server's service-client descriptor: the port of an
 * endpoint interface, the stub properties its stubs get and its message security.
 */
public class PortInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceEndpointInterface;
    private QName wsdlPort;
    private Map<String, String> stubProperties = new LinkedHashMap<String, String>();
    private WebserviceSecurityType security;

    public String getServiceEndpointInterface() {
        return serviceEndpointInterface;
    }

    public void setServiceEndpointInterface(String serviceEndpointInterface) {
        this.serviceEndpointInterface = serviceEndpointInterface;
    }

    public QName getWsdlPort() {
        return wsdlPort;
    }

    public void setWsdlPort(QName wsdlPort) {
        this.wsdlPort = wsdlPort;
    }

    /** The stub properties by name, in declared order; a name declared twice keeps its last value. */
    public Map<String, String> getStubProperties() {
        return stubProperties;
    }

    public WebserviceSecurityType getSecurity() {
        return security;
    }

    public void setSecurity(WebserviceSecurityType security) {
        this.security = security;
    }
}

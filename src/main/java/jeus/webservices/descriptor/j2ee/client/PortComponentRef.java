package jeus.webservices.descriptor.j2ee.client;

import java.io.Serializable;

/**
 * Internal descriptor of a port-component-ref of a standard service-ref: the linked port
 * component and the service endpoint interface.
 */
public class PortComponentRef implements Serializable {
    private static final long serialVersionUID = 1L;

    private String portComponentLink;
    private String serviceEndpointInterface;

    public String getPortComponentLink() {
        return portComponentLink;
    }

    public void setPortComponentLink(String portComponentLink) {
        this.portComponentLink = portComponentLink;
    }

    public String getServiceEndpointInterface() {
        return serviceEndpointInterface;
    }

    public void setServiceEndpointInterface(String serviceEndpointInterface) {
        this.serviceEndpointInterface = serviceEndpointInterface;
    }
}

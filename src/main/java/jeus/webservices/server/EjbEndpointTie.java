package jeus.webservices.server;

import jeus.xml.binding.webservicesHelper.WebservicesPair;

/**
 * The endpoint of a port component implemented by a session bean of an EJB module, described by
 * the descriptors of that module.
 */
public class EjbEndpointTie extends EndpointTie {
    private final WebservicesPair webservicesPair;
    private final String portComponentName;

    public EjbEndpointTie(WebservicesPair webservicesPair, String portComponentName) {
        this.webservicesPair = webservicesPair;
        this.portComponentName = portComponentName;
    }

    public String getServiceName() {
        return portComponentName;
    }

    public WebservicesPair getWebservicesPair() {
        return webservicesPair;
    }
}

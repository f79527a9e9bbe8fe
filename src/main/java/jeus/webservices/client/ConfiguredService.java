package jeus.webservices.client;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.apache.axis.EngineConfiguration;

import jeus.webservices.descriptor.jeusdd.client.PortInfo;
import jeus.webservices.naming.ServiceReference;

/**
 * Base of the generated service implementations (<service interface>_Impl): an Axis client
 * service that the service-reference factory configures after creating it with the WSDL
 * location, endpoint addresses and port infos of the service-ref's descriptors.
 */
public abstract class ConfiguredService extends org.apache.axis.client.Service {
    private String wsdlDocumentLocation;

    private List portInfoList;

    private ServiceReference serviceReference;

    public ConfiguredService() {
    }

    public ConfiguredService(EngineConfiguration config) {
        super(config);
    }

    public ConfiguredService(String wsdlLocation, QName serviceName) throws ServiceException {
        super(wsdlLocation, serviceName);
    }

    /** The WSDL the service-ref uses; it replaces the one the service was created from. */
    public void setWSDLDocumentlocation(String location) {
        this.wsdlDocumentLocation = location;
    }

    public URL getWSDLDocumentLocation() {
        if (wsdlDocumentLocation == null)
            return super.getWSDLDocumentLocation();
        try {
            return new URL(wsdlDocumentLocation);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** Sets the address of the named port; the generated implementation knows its ports. */
    public abstract void setEndpointAddress(String portName, String address) throws ServiceException;

    /**
     * The port-infos of the service-ref. A port-info of a WSDL port that names an endpoint
     * address (the stub property javax.xml.rpc.service.endpoint.address, e.g. the address of the
     * port component the service-ref links to) sets the address of that port.
     */
    public void setPortInfoList(List portInfoList) {
        this.portInfoList = portInfoList;
        if (portInfoList == null)
            return;
        for (Iterator i = portInfoList.iterator(); i.hasNext();) {
            PortInfo portInfo = (PortInfo) i.next();
            String address = portInfo.getStubProperties().get(Stub.ENDPOINT_ADDRESS_PROPERTY);
            if (portInfo.getWsdlPort() == null || address == null)
                continue;
            try {
                setEndpointAddress(portInfo.getWsdlPort().getLocalPart(), address);
            } catch (ServiceException e) {
                throw new IllegalArgumentException("The port-info of the WSDL port " + portInfo.getWsdlPort()
                        + " names a port the service does not have", e);
            }
        }
    }

    public List getPortInfoList() {
        return portInfoList;
    }

    /** The service reference the service was looked up through. */
    public void setServiceReference(ServiceReference serviceReference) {
        this.serviceReference = serviceReference;
    }
}

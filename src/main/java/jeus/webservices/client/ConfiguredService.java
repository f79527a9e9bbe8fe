package jeus.webservices.client;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.EngineConfiguration;

/**
 * Base of the generated service implementations (<service interface>_Impl): an Axis client
 * service that the service-reference factory configures after creating it with the WSDL
 * location, endpoint addresses and port infos of the service-ref's descriptors.
 */
public abstract class ConfiguredService extends org.apache.axis.client.Service {
    private String wsdlDocumentLocation;

    private List portInfoList;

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

    public void setPortInfoList(List portInfoList) {
        this.portInfoList = portInfoList;
    }

    public List getPortInfoList() {
        return portInfoList;
    }
}

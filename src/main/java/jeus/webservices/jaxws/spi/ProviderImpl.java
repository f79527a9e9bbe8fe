package jeus.webservices.jaxws.spi;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceFeature;
import javax.xml.ws.spi.ServiceDelegate;

/**
 * The module's JAX-WS Provider (META-INF/services/javax.xml.ws.spi.Provider): every Service gets
 * a WSServiceDelegate around Metro's delegate, which gives the service its own container and
 * configures its ports and dispatches from the service-ref being created (ServiceRefDescUtil).
 */
public class ProviderImpl extends com.sun.xml.ws.spi.ProviderImpl {

    @Override
    public ServiceDelegate createServiceDelegate(URL wsdlDocumentLocation, QName serviceName, Class serviceClass) {
        // Created first: it leaves its container in the init params Metro's delegate takes.
        WSServiceDelegate serviceDelegate = new WSServiceDelegate();
        serviceDelegate.setServiceDelegate(super.createServiceDelegate(wsdlDocumentLocation, serviceName, serviceClass));
        return serviceDelegate;
    }

    @Override
    public ServiceDelegate createServiceDelegate(URL wsdlDocumentLocation, QName serviceName, Class serviceClass,
            WebServiceFeature... features) {
        WSServiceDelegate serviceDelegate = new WSServiceDelegate();
        serviceDelegate.setServiceDelegate(super.createServiceDelegate(wsdlDocumentLocation, serviceName, serviceClass, features));
        return serviceDelegate;
    }
}

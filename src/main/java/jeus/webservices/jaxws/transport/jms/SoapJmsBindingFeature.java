package jeus.webservices.jaxws.transport.jms;

import java.util.Properties;

import javax.xml.ws.WebServiceFeature;

/**
 * The SoapJmsBinding {@link WebServiceFeature} is used to configure SoapJmsBinding.
 */
public class SoapJmsBindingFeature extends WebServiceFeature {
    
    /** ID of the feature */
    public static final String ID = "http://www.w3.org/2010/soapjms/";

    /** Binding Properties */
    private Properties bindingProperties = new Properties();
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getID() {
        // Same URI as SoapJmsBindingID.URI_SOAP_TRANSPORT_JMS.
        return ID;
    }
    
    /**
     * The live Properties object is returned, so callers' changes apply to this feature.
     */
    public Properties getBindingProperties(){
        return bindingProperties;
    }
}

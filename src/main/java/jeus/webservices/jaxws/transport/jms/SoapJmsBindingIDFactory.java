/*
 * Resolves SOAP/JMS binding identifiers for the JAX-WS runtime. create maps the SOAP/JMS transport
 * URI to the shared instance for the SOAP version, and parse maps the two lexical URIs. Both
 * return null for anything else, meaning the input is not recognized here.
 */
package jeus.webservices.jaxws.transport.jms;

import com.sun.xml.ws.api.BindingID;
import com.sun.xml.ws.api.BindingIDFactory;
import com.sun.xml.ws.api.SOAPVersion;

import javax.xml.ws.WebServiceException;

public class SoapJmsBindingIDFactory extends BindingIDFactory {

    @Override
    public BindingID create(String transport, SOAPVersion soapVersion) throws WebServiceException {
        // Any SOAP version other than SOAP_11 yields the SOAP 1.2 JMS binding.
        if(transport.equals(SoapJmsBindingID.URI_SOAP_TRANSPORT_JMS))
            return soapVersion.equals(SOAPVersion.SOAP_11) ? SoapJmsBindingID.SOAP11_JMS : SoapJmsBindingID.SOAP12_JMS;
        return null;
    }

    @Override
    public BindingID parse(String lexical) throws WebServiceException {
        if(lexical.equals(SoapJmsBindingID.SOAP11_JMS.toString()))
            return SoapJmsBindingID.SOAP11_JMS;
        else if(lexical.equals(SoapJmsBindingID.SOAP12_JMS.toString()))
            return SoapJmsBindingID.SOAP12_JMS;
        return null;
    }  
}

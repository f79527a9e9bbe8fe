/*
 * Defines two shared BindingID instances, one for SOAP 1.1 over JMS and one for SOAP 1.2 over JMS.
 * Both report the SOAP/JMS transport URI along with their own lexical binding string. Each one
 * creates encoders through the matching SOAP-over-HTTP binding, so message encoding matches HTTP
 * and only the transport identity differs.
 */
package jeus.webservices.jaxws.transport.jms;

import com.sun.xml.ws.api.BindingID;
import com.sun.xml.ws.api.SOAPVersion;
import com.sun.xml.ws.api.WSBinding;
import com.sun.xml.ws.api.pipe.Codec;

/**
 * soap jms binding id
 */
public class SoapJmsBindingID {

    public static final String URI_SOAP_TRANSPORT_JMS = "http://www.w3.org/2010/soapjms/";
    
    /** SoapJms binding */
    public static final String SOAP11JMS_BINDING = "http://www.w3.org/2010/soapjms/soap1.1";
    public static final String SOAP12JMS_BINDING = "http://www.w3.org/2010/soapjms/soap1.2";

    /** public static final instances */
    public static final BindingID SOAP11_JMS = new SOAPJMSImpl(SOAPVersion.SOAP_11, SOAP11JMS_BINDING, true);
    public static final BindingID SOAP12_JMS = new SOAPJMSImpl(SOAPVersion.SOAP_12, SOAP12JMS_BINDING, true);
    
    private static class SOAPJMSImpl extends BindingID {
        private final SOAPVersion version;
        private final String lexical;
        private final boolean canGenerateWSDL;
        private final BindingID bindingId;
        
        public SOAPJMSImpl(SOAPVersion version, String lexical, boolean canGenerateWSDL){
            this.version = version;
            this.lexical = lexical;
            this.canGenerateWSDL = canGenerateWSDL;
            // Any version other than SOAP_11 is paired with the SOAP 1.2 HTTP binding for
            // encoding.
            this.bindingId = version.equals(SOAPVersion.SOAP_11)? BindingID.SOAP11_HTTP : BindingID.SOAP12_HTTP;
        }

        @Override
        public SOAPVersion getSOAPVersion() {
            return version;
        }

        @Override
        public String getTransport() {
            return URI_SOAP_TRANSPORT_JMS;
        }
        
        /**
         * The lexical URI returned here is what SoapJmsBindingIDFactory.parse compares against.
         */
        @Override
        public String toString() {
            return lexical;
        }

        /**
         * Returns true if the WSDL can be generated for endpoints with this
         * {@link BindingID}.
         *
         * @deprecated  why are you calling this?
         */
        @Deprecated
        public boolean canGenerateWSDL() {
            return canGenerateWSDL;
        }
        
        /**
         * Encoder creation is delegated to the HTTP binding chosen in the constructor.
         */
        public Codec createEncoder(WSBinding binding){
            return this.bindingId.createEncoder(binding);
        }
    }
}

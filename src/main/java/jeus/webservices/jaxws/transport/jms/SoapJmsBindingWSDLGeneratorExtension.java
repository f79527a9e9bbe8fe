/*
 * Adds a SOAP/JMS binding and port to the WSDL generated for an endpoint whose binding has
 * JMSWebServiceFeature enabled. start decides enablement, captures the binding, model and root
 * definitions, and builds an inner WSDLGenerator subclass so the standard binding-operation
 * writers can be reused. When disabled, every later callback does nothing. The code depends on
 * callback order: start must run first, and addServiceExtension must store the service element
 * before addPortExtension writes the JMS port into it.
 */
package jeus.webservices.jaxws.transport.jms;

import com.sun.xml.txw2.TypedXmlWriter;
import com.sun.xml.ws.api.SOAPVersion;
import com.sun.xml.ws.api.WSBinding;
import com.sun.xml.ws.api.model.SEIModel;
import com.sun.xml.ws.api.model.soap.SOAPBinding;
import com.sun.xml.ws.api.wsdl.writer.WSDLGenExtnContext;
import com.sun.xml.ws.api.wsdl.writer.WSDLGeneratorExtension;
import com.sun.xml.ws.model.AbstractSEIModelImpl;
import com.sun.xml.ws.model.JavaMethodImpl;
import com.sun.xml.ws.wsdl.writer.WSDLGenerator;
import com.sun.xml.ws.wsdl.writer.document.Binding;
import com.sun.xml.ws.wsdl.writer.document.Definitions;
import com.sun.xml.ws.wsdl.writer.document.Port;
import com.sun.xml.ws.wsdl.writer.document.Service;
import com.sun.xml.ws.wsdl.writer.document.soap12.SOAPAddress;

import java.lang.reflect.Field;

import javax.xml.namespace.QName;

import jeus.webservices.jaxws.api.JMSWebServiceFeature;

/**
 * WSDLGeneratorExtension jms binding ext
 */
public class SoapJmsBindingWSDLGeneratorExtension extends WSDLGeneratorExtension {

    /**
     * Set once in start. While it is false every later callback returns at once, so the other
     * fields are never needed for disabled endpoints.
     */
    private boolean enabled;
    private WSBinding binding;
    private SEIModel seiModel;
    private Definitions serviceDefinitions;
    /**
     * Stored by addServiceExtension and read by generateJmsPort, so the service callback must come
     * before the port callback.
     */
    private Service service;
    private SoapJmsBindingWSDLGenerator soapJmsBindingWSDLGenerator;

    public void start(WSDLGenExtnContext ctxt) {
        binding = ctxt.getBinding();
        enabled = binding.isFeatureEnabled(JMSWebServiceFeature.class);
        if(!enabled) {
            return;
        }

        seiModel = ctxt.getModel();
        serviceDefinitions = (Definitions) ctxt.getRoot();
        // The generator is built only after binding and seiModel are assigned, because its
        // constructor passes those fields to the WSDLGenerator superclass.
        soapJmsBindingWSDLGenerator = new SoapJmsBindingWSDLGenerator();
        soapJmsBindingWSDLGenerator.init(serviceDefinitions);
    }

    /**
     * The passed writer is not used. Each call appends one complete top-level binding element to
     * the root definitions.
     */
    public void addBindingExtension(TypedXmlWriter binding) {
        if(!enabled) {
            return;
        }
        soapJmsBindingWSDLGenerator.generateJmsBinding();
    }

    public void addServiceExtension(TypedXmlWriter service) {
        if(!enabled) {
            return;
        }
        this.service = (Service)service;
    }

    /**
     * The standard port writer is ignored here as well; a separate JMS port is added to the stored
     * service element.
     */
    public void addPortExtension(TypedXmlWriter port) {
        if(!enabled) {
            return;
        }

        soapJmsBindingWSDLGenerator.generateJmsPort();
    }

    /**
     * Generates the SOAP/JMS binding and port
     */
    private class SoapJmsBindingWSDLGenerator extends WSDLGenerator {
        /**
         * The suffix keeps the JMS binding and port distinct from the standard ones: a bound port
         * type "EchoPortBinding" yields the binding "EchoPortBinding_jms".
         */
        private final static String JMS = "_jms";
        private final static String JMS_SCHEME = "jms:";
        private final static String JMS_VARIANT = "jndi:";
        private final static String DOCUMENT = "document";
        private final static String RPC = "rpc";

        private Definitions serviceDefinitions;

        private SoapJmsBindingWSDLGenerator() {
            super((AbstractSEIModelImpl) seiModel, null, binding, null, null, true);
        }

        private void init(Definitions serviceDefinitions) {
            this.serviceDefinitions = serviceDefinitions;
            // set the superclass's serviceDefinitions field via reflection
            try {
                // The superclass field is set by reflection to the same root definitions. Any
                // failure is printed and otherwise ignored, leaving that field as the constructor
                // left it.
                Field serviceDefinitionsField = WSDLGenerator.class.getDeclaredField("serviceDefinitions");
                serviceDefinitionsField.setAccessible(true);
                serviceDefinitionsField.set(this, serviceDefinitions);
                serviceDefinitionsField.setAccessible(false);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        private void generateJmsBinding() {
            // The binding name is the bound port type plus "_jms", and its type is the model's
            // port type. This matches the binding QName that generateJmsPort references.
            Binding newBinding = serviceDefinitions.binding().name(seiModel.getBoundPortTypeName().getLocalPart() + JMS);
            newBinding.type(seiModel.getPortTypeName());

            boolean first = true;
            for(JavaMethodImpl method : ((AbstractSEIModelImpl) seiModel).getJavaMethods()) {
                // SOAP version and style come from the first method only. With no methods, the
                // binding gets neither a soap:binding element nor operations.
                if(first) {
                    //the soap binding element is written once, from the first method
                    SOAPBinding sBinding = method.getBinding();
                    SOAPVersion soapVersion = sBinding.getSOAPVersion();
                    if(soapVersion == SOAPVersion.SOAP_12) {
                        com.sun.xml.ws.wsdl.writer.document.soap12.SOAPBinding soapBinding = newBinding.soap12Binding();
                        // Both SOAP versions write the same SOAP/JMS transport URI; only the
                        // element namespace differs.
                        soapBinding.transport(SoapJmsBindingID.SOAP12_JMS.getTransport());
                        if(sBinding.getStyle().equals(javax.jws.soap.SOAPBinding.Style.DOCUMENT)) {
                            soapBinding.style(DOCUMENT);
                        } else {
                            soapBinding.style(RPC);
                        }
                    } else {
                        com.sun.xml.ws.wsdl.writer.document.soap.SOAPBinding soapBinding = newBinding.soapBinding();
                        soapBinding.transport(SoapJmsBindingID.SOAP11_JMS.getTransport());
                        if(sBinding.getStyle().equals(javax.jws.soap.SOAPBinding.Style.DOCUMENT)) {
                            soapBinding.style(DOCUMENT);
                        } else {
                            soapBinding.style(RPC);
                        }
                    }
                    first = false;
                }
                // Operations follow the endpoint binding's SOAP version, not the version read from
                // the first method.
                if(binding.getBindingId().getSOAPVersion() == SOAPVersion.SOAP_12) {
                    generateSOAP12BindingOperation(method, newBinding);
                } else {
                    generateBindingOperation(method, newBinding);
                }
            }
        }

        private String generateJmsUri(){
            JMSWebServiceFeature jmsWebServiceFeature = binding.getFeature(JMSWebServiceFeature.class);
            
            // Example: destination "jms/EchoQueue", an empty targetService, service local name
            // "EchoService" and factory "jms/CF" give
            // "jms:jndi:jms/EchoQueue?targetService=EchoService&jndiConnectionFactoryName=jms/CF".
            // The values are concatenated as given.
            String jmsUri = JMS_SCHEME + JMS_VARIANT + jmsWebServiceFeature.getDestinationName()
                           + "?targetService=" + ( !jmsWebServiceFeature.getTargetService().isEmpty() ? jmsWebServiceFeature.getTargetService() : seiModel.getServiceQName().getLocalPart())
                           + "&jndiConnectionFactoryName=" + jmsWebServiceFeature.getJndiConnectionFactoryName();

            return jmsUri;
        }

        private void generateJmsPort() {
            Port port = service.port().name(seiModel.getPortName().getLocalPart() + JMS);
            QName boundPortTypeName = seiModel.getBoundPortTypeName();
            port.binding(new QName(boundPortTypeName.getNamespaceURI(), boundPortTypeName.getLocalPart() + JMS));

            // The port and its binding reference are written even when there are no methods, but
            // then no address is added.
            if(seiModel.getJavaMethods().isEmpty()){
                return;
            }
            
            String jmsUri = generateJmsUri();

            if(binding.getBindingId().getSOAPVersion() == SOAPVersion.SOAP_12) {
                SOAPAddress address = port._element(SOAPAddress.class);
                address.location(jmsUri);
            } else {
                com.sun.xml.ws.wsdl.writer.document.soap.SOAPAddress address = port._element(com.sun.xml.ws.wsdl.writer.document.soap.SOAPAddress.class);
                address.location(jmsUri);
            }
        }
    }
}

package jeus.webservices.deploy.service;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.bind.JAXBException;

import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.jeusDD.ServiceType;

import org.xml.sax.SAXException;

/**
 * Completes the server descriptor of the module (jeus-webservices-dd.xml) after generation: each
 * port whose tie was generated names its tie class, which the runtime instantiates for the port.
 * The descriptor is written back, so that the module keeps the names.
 */
public class ServiceDescriptorGenerator {
    private final ServiceGenContext genContext;

    public ServiceDescriptorGenerator(ServiceGenContext genContext) {
        this.genContext = genContext;
    }

    public void generate() throws JAXBException, IOException, SAXException {
        JeusWebservicesDdType extDD = genContext.getWebservicesDDPair().getExtDD();
        HashMap port2Tie = genContext.getPortComponent2TieMap();
        if (extDD == null || port2Tie.isEmpty()) {
            return;
        }
        for (ServiceType service : extDD.getService()) {
            for (PortType port : service.getPort()) {
                String tieClass = (String) port2Tie.get(port.getPortComponentName());
                if (tieClass != null) {
                    port.setTieClass(tieClass);
                }
            }
        }
        String descDirectory = (genContext.getMode() == ServiceGenerator.WEB_WEBSERVICE) ? "WEB-INF" : "META-INF";
        new WebservicesRuntimeDDFile(descDirectory).serializeDescriptor(extDD, genContext.getArchive());
    }
}

package jeus.webservices.jaxws.api;

import com.sun.xml.ws.api.FeatureConstructor;

import javax.xml.ws.WebServiceFeature;

public class JMSWebServiceFeature extends WebServiceFeature {
    public static final String ID = "http://www.tmaxsoft.com/xml/ns/jeus/webservices/jaxws/api/jmswebservice";

    private String connectionFactory;
    private String destination;
    private String portName;

    /**
     * These names must match the JMSWebService attribute names, in the same order as the
     * constructor parameters. Attributes left unset arrive as empty strings.
     */
    @FeatureConstructor(value = {"connectionFactory", "destination", "portName"})
    public JMSWebServiceFeature(String connectionFactory, String destination, String portName) {
        enabled = true;
        this.connectionFactory = connectionFactory;
        this.destination = destination;
        this.portName = portName;
    }

    @Override
    public String getID() {
        return ID;
    }

    public String getConnectionFactory() {
        return connectionFactory;
    }

    public String getDestination() {
        return destination;
    }

    public String getPortName() {
        return portName;
    }

    /** The JNDI name of the destination, as the SOAP/JMS address names it. */
    public String getDestinationName() {
        return destination;
    }

    /**
     * The target service the SOAP/JMS address names; the annotation has none, so it is empty and
     * the address falls back to the path of the port's HTTP address.
     */
    public String getTargetService() {
        return "";
    }

    /** The JNDI name of the connection factory, as the SOAP/JMS address names it. */
    public String getJndiConnectionFactoryName() {
        return connectionFactory;
    }
}

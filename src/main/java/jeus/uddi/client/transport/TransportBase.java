package jeus.uddi.client.transport;

import java.net.URL;

import org.w3c.dom.Element;

/**
 * Sends one UDDI request document to an endpoint and returns the first element of the answer's
 * body.
 */
public abstract class TransportBase {
    public abstract Element send(String request, URL endpointURL) throws TransportException;
}

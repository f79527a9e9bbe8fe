package jeus.uddi.client.transport;

import java.util.Properties;

/**
 * Gives the transport of a client. The only transport is SOAP over HTTP (TransportImpl); the
 * client's properties are accepted for it and may be null.
 */
public class TransportFactory {
    private TransportFactory() {
    }

    public static TransportFactory newInstance(Properties properties) {
        return new TransportFactory();
    }

    public TransportBase getTransport() {
        return new TransportImpl();
    }
}

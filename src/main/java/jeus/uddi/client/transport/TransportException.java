package jeus.uddi.client.transport;

/**
 * Thrown when a request cannot be sent or its answer cannot be read: no endpoint, a request of
 * another UDDI version, or an I/O or SOAP failure.
 */
public class TransportException extends Exception {
    private static final long serialVersionUID = 1L;

    public TransportException(String message) {
        super(message);
    }

    public TransportException(Exception cause) {
        super(cause == null ? null : cause.toString(), cause);
    }
}

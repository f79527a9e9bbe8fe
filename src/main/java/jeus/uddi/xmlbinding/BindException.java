package jeus.uddi.xmlbinding;

/**
 * Thrown when a UDDI object cannot be turned into XML or back: a required field is missing, a
 * value is not allowed, or JAXB fails.
 */
public class BindException extends Exception {
    private static final long serialVersionUID = 1L;

    public BindException(String message) {
        super(message);
    }

    public BindException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}

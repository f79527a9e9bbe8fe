package jeus.webservices.ext.wsdlj2ee.tojava;

/**
 * A JAX-RPC mapping gives one XML name two different Java names.
 */
public class DuplicateMappingException extends Exception {
    public DuplicateMappingException(String message) {
        super(message);
    }
}

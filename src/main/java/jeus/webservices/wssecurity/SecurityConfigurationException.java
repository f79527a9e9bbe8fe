package jeus.webservices.wssecurity;

/**
 * A WS-Security client configuration call that cannot be applied.
 */
public class SecurityConfigurationException extends Exception {
	private static final long serialVersionUID = 1L;

	public SecurityConfigurationException(String message) {
		super(message);
	}

	public SecurityConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}

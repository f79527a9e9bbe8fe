package jeus.webservices.jaxws.tools.util;

/**
 * 
 * <P>
 * A wstools represented by <code>WsToolsException</code> object is not configurated correctly.
 *
 */
public class WsToolsException extends Exception {
	/**
	 * A fixed serial version keeps serialized instances compatible across recompiles.
	 */
	private static final long serialVersionUID = 410428484204711349L;

	public WsToolsException() {
    	super();
	}
    public WsToolsException(String message) {
    	super(message);
	}
}

package jeus.webservices.jaxws.transport.jms.server;

/**
 * make a config object for JMS-Transport
 */
public class WSJMSConfig {
	
	/**
	 * connectionFactoryName property
	 */
	private String connectionFactoryName;
	
	/**
	 * destinationName property
	 */
	private String destinationName;
	
	/**
	 * constructor
	 * 
	 * @param connectionFactoryName connection factory name
	 * @param destinationName destination name
	 */
	public WSJMSConfig(final String connectionFactoryName, final String destinationName) {
		// Both names are stored as given, null included. There are no setters, so they stay fixed
		// after construction.
		this.connectionFactoryName = connectionFactoryName;
		this.destinationName = destinationName;
	}
	
	/**
	 * get ConnectionFactoryName
	 */
	public String getConnectionFactoryName() {
		return connectionFactoryName;
	}
	
	/**
	 * get DestinationName
	 */
	public String getDestinationName() {
		return destinationName;
	}
}

/*
 * Decides, for one JMS URI, whether the domain's message bridge configuration has a bridge whose
 * target matches that URI's destination, connection factory and JNDI URL, and whose source
 * connection uses the local JNDI provider. If such a bridge exists, it exposes the local
 * connection factory and destination names of that source, plus an InitialContext. The
 * InitialContext and the local provider URL are static and shared by all instances; the first
 * instance that reaches hasSAFBridge creates them. The other fields are filled only by the
 * constructor.
 */
package jeus.webservices.jaxws.transport.jms.client;

import javax.naming.Context;
import javax.naming.InitialContext;

import jeus.descriptor.JEUSConfigurationRoot;
import jeus.webservices.jaxws.transport.jms.JMSURI;
import jeus.xml.binding.jeusDD.BridgeConnectionType;
import jeus.xml.binding.jeusDD.BridgeConnectionsType;
import jeus.xml.binding.jeusDD.BridgeDestinationType;
import jeus.xml.binding.jeusDD.BridgeEntriesType;
import jeus.xml.binding.jeusDD.BridgeEntryType;
import jeus.xml.binding.jeusDD.DomainType;
import jeus.xml.binding.jeusDD.MessageBridgeType;
import jeus.xml.binding.jeusDD.ResourcesType;

public class SAFContext {
	
	private static volatile InitialContext initialContext;
	private static String localJndiProviderUrl;
	
	private MessageBridgeType messageBridge;
	/**
	 * Stays false when there is no bridge configuration or no entries, when the InitialContext
	 * cannot be created, or when no entry matches.
	 */
	private boolean available = false;
	private String localConnectionFactoryName;
	private String localDestinationName;

	/**
	 * Each call builds a new instance and reads the domain configuration again; only the JNDI
	 * context is reused.
	 */
	protected static SAFContext getInstance(JMSURI jmsURI) {
		return new SAFContext(jmsURI);
	}
	
	private SAFContext(JMSURI jmsURI) {
		String targetJndiProvidrUrl = jmsURI.getJndiURL();
		String targetConnectionFactoryName = jmsURI.getJndiConnectionFactoryName();
		String targetDestinationName = jmsURI.getDestinationName();
		this.messageBridge = getMessageBridge();
		if (messageBridge == null || ! messageBridge.isSetBridges()) {
			return;
		}
		
		BridgeEntriesType bridges = messageBridge.getBridges();
		if (bridges.isSetBridge()) {
			available = hasSAFBridge(bridges, targetJndiProvidrUrl,
					targetConnectionFactoryName, targetDestinationName);
		}
	}

	protected boolean isAvailable() {
		return available;
	}

	protected InitialContext getLocalInitialContext() {
		return initialContext;
	}

	protected String getLocalConnectionFactoryName() {
		return localConnectionFactoryName;
	}

	protected String getLocalDestinationName() {
		return localDestinationName;
	}
	
	/**
	 * Any Throwable raised while reading the domain descriptor yields null, the same result as
	 * when no message bridge is configured.
	 */
	private MessageBridgeType getMessageBridge() {
		try {
			DomainType domain = JEUSConfigurationRoot.getInstance().getDomainDescriptor().getDomainType();
			ResourcesType resources = domain.isSetResources() ? domain.getResources() : null;
			if (resources != null && resources.isSetMessageBridge()) {
				return resources.getMessageBridge();
			}
		} catch (final Throwable ex) {
		}

		return null;
	}

	private boolean hasSAFBridge(BridgeEntriesType bridges,
			String jndiProviderUrl, String connectionFactoryName,
			String destinationName) {
		// If creating the context fails, false is returned and the field stays null, so the next
		// instance tries again.
		if (initialContext == null) {
			try {
				InitialContext ctx = new InitialContext();
				localJndiProviderUrl = (String) ctx.getEnvironment().get(
						Context.PROVIDER_URL);
				initialContext = ctx;
			} catch (final Throwable ex) {
				return false;
			}
		}
		
		// The first entry that passes every exact string comparison wins. The two local names are
		// set only on that path, so they stay null whenever available is false.
		for (BridgeEntryType bridge : bridges.getBridge()) {
			BridgeDestinationType bridgeTarget = bridge.getTarget();

			String bridgeTargetDestination = bridgeTarget.getDestination();
			if (bridgeTargetDestination.equals(destinationName)) {
				String bridgeTargetConnectionName = bridgeTarget.getConnectionName();
				BridgeConnectionType bridgeTargetConnection = findBridgeConnection(
						bridgeTargetConnectionName, jndiProviderUrl);
				if (bridgeTargetConnection != null) {
					String bridgeTargetConnectionFactory = bridgeTargetConnection.getConnectionFactory();
					if (bridgeTargetConnectionFactory.equals(connectionFactoryName)) {
						BridgeDestinationType bridgeSource = bridge.getSource();
						String bridgeSourceConnectionName = bridgeSource.getConnectionName();
						BridgeConnectionType bridgeLocalConnection = findBridgeLocalConnection(bridgeSourceConnectionName);
						if (bridgeLocalConnection != null) {
							localConnectionFactoryName = bridgeLocalConnection.getConnectionFactory();
							localDestinationName = bridgeSource.getDestination();
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Linear search by name that returns the first connection with that name, or null when none
	 * exists or no connections are configured.
	 */
	private BridgeConnectionType findBridgeConnection(String connectionName) {
		if (messageBridge.isSetBridgeConnections()) {
			BridgeConnectionsType bridgeConnections = messageBridge.getBridgeConnections();
			for (BridgeConnectionType bridgeConnection : bridgeConnections.getConnection()) {
				String name = bridgeConnection.getName();
				if (name.equals(connectionName)) {
					return bridgeConnection;
				}
			}
		}
		
		return null;
	}

	private BridgeConnectionType findBridgeConnection(String connectionName, String jndiProviderUrl) {
		if (messageBridge.isSetBridgeConnections()) {
			BridgeConnectionType bridgeConnection = findBridgeConnection(connectionName);
			if (bridgeConnection != null) {
				String bridgeJndiProviderUrl = bridgeConnection.getJndiProviderUrl();
				if (bridgeJndiProviderUrl.equals(jndiProviderUrl)) {
					return bridgeConnection;
				}
			}
		}
		
		return null;
	}

	private BridgeConnectionType findBridgeLocalConnection(String connectionName) {
		if (messageBridge.isSetBridgeConnections()) {
			BridgeConnectionType bridgeConnection = findBridgeConnection(connectionName);
			if (bridgeConnection != null) {
				String bridgeJndiProviderUrl = bridgeConnection.getJndiProviderUrl();
				if (bridgeJndiProviderUrl.contains("127.0.0.1")) {
					bridgeJndiProviderUrl = bridgeJndiProviderUrl.replace("127.0.0.1", "localhost");
				}
				if (bridgeJndiProviderUrl.equals(localJndiProviderUrl)) {
					return bridgeConnection;
				}
			}
		}
		
		return null;
	}

}

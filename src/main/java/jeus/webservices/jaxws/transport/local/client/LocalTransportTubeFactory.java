/*
 * Supplies the client transport tube for local transport: when the
 * "jeus.webservices.jaxws.transport.local" system property or a LocalTransportFeature on the
 * binding enables it, it builds a LocalTransportTube around the adapter that
 * WSEndpointAdapterRegistry holds for the endpoint address.
 */
package jeus.webservices.jaxws.transport.local.client;

import com.sun.xml.ws.api.pipe.ClientTubeAssemblerContext;
import com.sun.xml.ws.api.pipe.TransportTubeFactory;
import com.sun.xml.ws.api.pipe.Tube;

import java.net.URI;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.api.LocalTransportFeature;
import jeus.webservices.jaxws.transport.http.HttpAdapter;
import jeus.webservices.jaxws.transport.local.server.WSEndpointAdapterRegistry;
import jeus.webservices.util.message.JeusMessage_Webservices1;

public class LocalTransportTubeFactory extends TransportTubeFactory {
    public static final String className = LocalTransportTubeFactory.class.getName();
	private static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

	@Override
	public Tube doCreate(ClientTubeAssemblerContext context) {
		// Boolean.getBoolean is true only when the property exists and equals "true" ignoring
		// case; either that or the feature enables the lookup.
		if (Boolean.getBoolean("jeus.webservices.jaxws.transport.local")
				|| context.getBinding().getFeature(LocalTransportFeature.class) != null) {
			URI addressURI = context.getAddress().getURI();
			// The key is the whole address string, so it must equal the registered address
			// exactly.
			HttpAdapter endpointAdapter = WSEndpointAdapterRegistry.find(addressURI.toString());
			if (endpointAdapter != null) {
				logger.log(JeusMessage_Webservices1._6309_LEVEL, JeusMessage_Webservices1._6309,
						LocalTransportTube.class.getName());
				return new LocalTransportTube(addressURI, endpointAdapter, context.getCodec());
			}
		}
		// Null tells the JAX-WS runtime this factory cannot handle the address, so another
		// transport is used.
		return null;
	}
}

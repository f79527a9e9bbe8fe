package jeus.webservices.jaxws.client;

import java.util.Map;

import com.sun.xml.ws.api.server.Container;
import com.sun.xml.ws.assembler.MetroConfigName;
import com.sun.xml.ws.assembler.MetroConfigNameImpl;

/**
 * The container of the clients made through the module's Provider (one per Service). Metro asks
 * it for its SPIs; it names the server's tubeline configuration, so clients are assembled as the
 * server's endpoints are.
 */
public class ClientContainer extends Container {
    private static final MetroConfigNameImpl JEUS_WS_METRO_TUBES_CONFIG_NAME = new MetroConfigNameImpl("jeus-ws-metro.xml", "metro.xml");

    private Map<String, Object> requestContext;

    @Override
    public <S> S getSPI(Class<S> spiType) {
        if (spiType.isAssignableFrom(MetroConfigName.class)) {
            return spiType.cast(JEUS_WS_METRO_TUBES_CONFIG_NAME);
        }
        return super.getSPI(spiType);
    }

    /** The request context of the latest Dispatch made through the service. */
    public void setRequestContext(Map<String, Object> requestContext) {
        this.requestContext = requestContext;
    }
}

/*
 * Plugged into JAX-WS client tubeline assembly, the factory is asked for a transport tube for each
 * client: it takes only endpoint addresses whose URI scheme is "jms" in any letter case, logs the
 * class of the tube it builds, and builds that tube over the context's codec.
 */
package jeus.webservices.jaxws.transport.jms.client;

import com.sun.xml.ws.api.pipe.ClientTubeAssemblerContext;
import com.sun.xml.ws.api.pipe.TransportTubeFactory;
import com.sun.xml.ws.api.pipe.Tube;

import jeus.util.logging.JeusLogger;
import jeus.webservices.util.message.JeusMessage_Webservices1;

/**
 * Gives the clients whose endpoint address has the scheme "jms" the SOAP/JMS transport.
 */
public class JMSTransportTubeFactory extends TransportTubeFactory {
    public static final String className = JMSTransportTubeFactory.class.getName();
    private static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

    private static final String JMS_SCHEME = "jms";

    @Override
    public Tube doCreate(ClientTubeAssemblerContext context) {
        // An address URI with no scheme gives a null scheme, which fails equalsIgnoreCase and so
        // reaches the null return.
        if (!JMS_SCHEME.equalsIgnoreCase(context.getAddress().getURI().getScheme())) {
            // other factories create the tube
            return null;
        }
        logger.log(JeusMessage_Webservices1._6306_LEVEL, JeusMessage_Webservices1._6306, JMSTransportTube.class.getName());
        return new JMSTransportTube(context.getCodec());
    }
}

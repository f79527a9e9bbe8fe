/*
 * Routes messages received by a WSJMSListener to the JMSAdapter they belong to, and shuts down the
 * JMS side of a group of endpoints. destroy visits each EndpointAdapter in the list, destroys its
 * JMSAdapter when one exists and logs once at the end.
 */
package jeus.webservices.jaxws.transport.jms.server;

import java.util.List;
import java.util.logging.Level;

import javax.jms.BytesMessage;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.transport.http.EndpointAdapter;
import jeus.webservices.util.message.JeusMessage_Webservices1;

public final class WSJMSDelegate {

    public static final String className = WSJMSDelegate.class.getName();

    private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

    private final List<EndpointAdapter> adapters;

    public WSJMSDelegate(List<EndpointAdapter> adapters) {
        this.adapters = adapters;
    }

    protected void doProcess(JMSAdapter adapter, BytesMessage request) {
        // handle only queues a task, so the JMS delivery thread does not wait for the endpoint to
        // finish.
        adapter.handle(request);
    }

    public void destroy() {
        for (EndpointAdapter adapter : adapters) {
            // Endpoints without a JMS adapter are skipped.
            if (adapter.getJMSAdapter() != null) {
                adapter.getJMSAdapter().destroy();
            }
        }

        if (logger.isLoggable(Level.INFO))
            logger.log(JeusMessage_Webservices1._6805_LEVEL, JeusMessage_Webservices1._6805);
    }
}

/*
 * Connects one endpoint to a JMS destination. It keeps the connection factory and destination JNDI
 * names from the JMSWebServiceFeature and builds a WSJMSListener in init. Each incoming
 * BytesMessage then runs as a JMSWSTask on the adapter's own thread pool. init has to be called
 * after construction and before any message arrives, because handle reads the listener's session
 * pool and the listener copies the delegate that init sets. destroy drains the pool first and then
 * closes the listener.
 */
package jeus.webservices.jaxws.transport.jms.server;

import com.sun.istack.NotNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.xml.ws.WebServiceException;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxws.api.JMSWebServiceFeature;
import jeus.webservices.jaxws.transport.http.EndpointAdapter;

public final class JMSAdapter {

    public static final String className = JMSAdapter.class.getName();

    protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

    protected final EndpointAdapter endpointAdapter;
    private final String connectionFactoryName;
    private final String destinationName;

    private WSJMSListener wsJMSListener;
    protected WSJMSDelegate delegate;

    private ExecutorService threadPool;

    public JMSAdapter(EndpointAdapter adapter, JMSWebServiceFeature jmsWebServiceFeature) {
        endpointAdapter = adapter;
        connectionFactoryName = jmsWebServiceFeature.getConnectionFactory();
        destinationName = jmsWebServiceFeature.getDestination();
        // A cached pool starts a thread per concurrent message when none is idle and reuses idle
        // ones; threads are named after the endpoint.
        threadPool = Executors.newCachedThreadPool(new WSThreadFactory(endpointAdapter.name));
    }

    public void init(@NotNull WSJMSDelegate _delegate) {
        // The delegate must be set before the listener is built, since the listener constructor
        // reads it.
        delegate = _delegate;
        try {
            wsJMSListener = new WSJMSListener(this);
        } catch (Exception e) {
            // Naming and JMS failures while opening the listener are wrapped so init throws only
            // unchecked exceptions.
            throw new WebServiceException(e);
        }
    }

    public String getConnectionFactoryName() {
        return connectionFactoryName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void handle(BytesMessage request) {
        // Each message gets its own connection wrapper, so response status and headers are never
        // shared between requests.
        WSJMSConnectionImpl _connection = new WSJMSConnectionImpl(request);
        threadPool.execute(new JMSWSTask(endpointAdapter, _connection, wsJMSListener.getSessionContextPool()));
    }

    public void destroy() {
        if (threadPool != null) {
            threadPool.shutdown();
            try {
                // The wait is effectively unbounded so running tasks can still send replies before
                // the listener closes its connection.
                threadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so callers can still see it.
                Thread.currentThread().interrupt();
            }
            threadPool = null;
        }

        if (wsJMSListener != null) {
            try {
                wsJMSListener.destroy();
            } catch (JMSException ex) {
                ex.printStackTrace();
            }
        }
    }


    private class WSThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private String threadName;

        protected WSThreadFactory(String threadName) {
            this.threadName = threadName;
        }

        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 per adapter, for example "JAXWS-JMS:order-1", and are
            // daemons, so they do not keep the JVM running.
            Thread thread = new Thread(r, "JAXWS-JMS:" + threadName + "-" + threadNumber.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    }
}

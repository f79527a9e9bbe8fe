/*
 * Server-side filter pipe that records per-endpoint statistics in a Metrics object around the rest
 * of the pipeline. When metrics are present, each request bumps the request count and the response
 * time. A fault reply also bumps the failure count, and while monitoring is on, copies of the
 * inbound and outbound messages are saved. Metrics are attached lazily: the first copy() runs
 * init(), which hands the endpoint and this pipe to MetricsUtil. Clones share the same Metrics
 * reference and the initialized flag. With no metrics, requests pass straight to the next pipe.
 */
package jeus.webservices.wsit.ws.monitor;

import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.pipe.Pipe;
import com.sun.xml.ws.api.pipe.PipeCloner;
import com.sun.xml.ws.api.pipe.ServerPipeAssemblerContext;
import com.sun.xml.ws.api.pipe.helper.AbstractFilterPipeImpl;
import com.sun.xml.ws.api.server.WSEndpoint;

import jeus.management.j2ee.webservices.Metrics;
import jeus.webservices.utils.MetricsUtil;

public class MonitoringPipe extends AbstractFilterPipeImpl {
    private boolean isInitialized = false;

    private WSEndpoint endpoint;
    private Metrics metrics;

    public MonitoringPipe(ServerPipeAssemblerContext ctxt, Pipe tail) {
        super(tail);
        this.endpoint = ctxt.getEndpoint();
    }

    protected MonitoringPipe(MonitoringPipe from, PipeCloner cloner) {
        // Registering the original-to-clone pair with the cloner lets a pipe reached twice in the
        // chain be copied only once; the Metrics reference is shared, not duplicated.
        super(cloner.copy(from.next));
        cloner.add(from, this);

        this.metrics = from.metrics;
        this.endpoint = from.endpoint;
        this.isInitialized = from.isInitialized;
    }

    public Pipe copy(PipeCloner cloner) {
        // Initialising before cloning means the clone inherits whatever metrics init() attached,
        // and later copies skip init().
        if (!isInitialized) {
            init();
        }

        return new MonitoringPipe(this, cloner);
    }

    public Packet process(Packet request) {
        if (metrics != null) {
            // The start time is taken before the downstream call, so the recorded time covers all
            // later pipes.
            long t0 = System.currentTimeMillis();
            metrics.incrementNumberOfRequests();
            if (metrics.isMonitoring()) {
                // A JAX-WS message can be consumed only once, so a copy is stored and the original
                // still flows on.
                metrics.saveCurrentInboundMessage(request.getMessage().copy());
            }

            Packet process = next.process(request);

            // The reply may carry no message, so both the save and the fault check guard against
            // null.
            if (metrics.isMonitoring() && process.getMessage() != null) {
                metrics.saveCurrentOutboundMessage(process.getMessage().copy());
            }
            if ((process.getMessage()) != null && (process.getMessage().isFault())) {
                metrics.incrementNumberOfFailedRequests();
            }

            long t1 = System.currentTimeMillis();
            // Wall-clock milliseconds, e.g. t0 = 1000 and t1 = 1250 record 250.
            metrics.setLastResponseTime(t1 - t0);
            return process;
        }

        return next.process(request);
    }

    /**
     * Synchronized so concurrent copies do not insert metrics twice; an existing metrics object,
     * for example one set through setMetrics, skips the insertion.
     */
    private synchronized void init() {
        if (metrics == null && endpoint != null) {
            MetricsUtil.insertJAXWSMetrics(endpoint, this);
        }
        isInitialized = true;
    }

    public void preDestroy() {
        // Downstream pipes are destroyed first, then this pipe's MBean is removed and the
        // reference dropped so process() falls back to pass-through.
        this.next.preDestroy();

        if (metrics != null) {
            metrics.destroyMBean();
            metrics = null;
        }
    }

    public void setMetrics(Metrics metrics) {
        this.metrics = metrics;
    }
}

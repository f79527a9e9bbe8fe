// Stand-in for the server's web-service metrics MBean (host class, not part of this module).
package jeus.management.j2ee.webservices;

public class Metrics {
    private long numberOfRequests;
    private long numberOfFailedRequests;
    private long lastResponseTime;
    private boolean monitoring;
    private Object currentInboundMessage;
    private Object currentOutboundMessage;

    public void incrementNumberOfRequests() {
        numberOfRequests++;
    }

    public void incrementNumberOfFailedRequests() {
        numberOfFailedRequests++;
    }

    public void setLastResponseTime(long lastResponseTime) {
        this.lastResponseTime = lastResponseTime;
    }

    public boolean isMonitoring() {
        return monitoring;
    }

    public void saveCurrentInboundMessage(Object message) {
        currentInboundMessage = message;
    }

    public void saveCurrentOutboundMessage(Object message) {
        currentOutboundMessage = message;
    }

    /**
     * This stand-in registers no MBean, so there is nothing to unregister.
     */
    public void destroyMBean() {
    }
}

// Stand-in for the management interface of the server's web-service metrics MBean (host class, not part of this module).
package jeus.management.j2ee.webservices;

import java.util.List;

/**
 * What a management client reads from the metrics of one web-service endpoint.
 */
public interface MetricsMBean {
    String getWebserviceName();

    String getWebservicePortName();

    String getWebserviceType();

    List<String> getHandlerChain();

    long getNumberOfRequests();

    long getNumberOfFailedRequests();

    /** Milliseconds taken by the last request. */
    long getLastResponseTime();
}

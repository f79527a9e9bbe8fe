/*
 * Deploys the sample modules and sends three sleep requests, one of which faults, to the monitored
 * Clock endpoint through a dispatch client. It then reads the endpoint's metrics MBean from the
 * platform MBean server. The MBean must count three requests and one failure, and report a last
 * response time of at least the final sleep.
 */
package jeus.webservices.wsit.ws.monitor;

import static jeus.webservices.jaxws.SampleModules.call;
import static jeus.webservices.jaxws.SampleModules.dispatch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.ws.Dispatch;
import javax.xml.ws.soap.SOAPFaultException;

import org.junit.jupiter.api.Test;

import jeus.webservices.jaxws.SampleModules;

/** The metrics of an endpoint of a module deployed on the example host. */
class MonitoringTubeTest {
    @Test
    void theMetricsMBeanOfTheEndpointCountsRequestsFaultsAndTheResponseTime() throws Exception {
        SampleModules.deploy();
        Dispatch<Source> clock = dispatch("/monitored/ClockService", new QName("http://monitor/", "ClockService"),
                new QName("http://monitor/", "ClockPort"), false);

        call(clock, sleep(0));
        // A negative sleep makes the endpoint fault, and the fault counts both as a request and as
        // a failed one: 3 requests and 1 failure in total.
        assertThrows(SOAPFaultException.class, () -> call(clock, sleep(-1)));
        // This is the last call, so LastResponseTime reflects it: a 200 ms sleep must give at
        // least 200.
        call(clock, sleep(200));

        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        // The trailing wildcard matches any further key properties, so exactly one match means one
        // metrics MBean for the module.
        Set<ObjectName> names = server.queryNames(new ObjectName("JEUS:j2eeType=WebServiceMetrics,WebModule=monitored,*"), null);
        assertEquals(1, names.size(), names.toString());
        ObjectName metrics = names.iterator().next();
        assertEquals("monitor.Clock", metrics.getKeyProperty("Servlet"));
        assertEquals(3L, server.getAttribute(metrics, "NumberOfRequests"));
        assertEquals(1L, server.getAttribute(metrics, "NumberOfFailedRequests"));
        assertTrue((Long) server.getAttribute(metrics, "LastResponseTime") >= 200);
    }

    private static String sleep(long millis) {
        // Builds the sleep operation's payload, with millis as its only argument.
        return "<m:sleep xmlns:m=\"http://monitor/\"><arg0>" + millis + "</arg0></m:sleep>";
    }
}

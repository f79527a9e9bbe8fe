// Stand-in for the server's web-service metrics MBean (host class, not part of this module).
package jeus.management.j2ee.webservices;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.management.JMException;
import javax.management.ObjectName;
import javax.xml.namespace.QName;

/**
 * The metrics of one web-service endpoint, registered in the platform MBean server as a child of
 * the MBean of the servlet or EJB that hosts the endpoint: for the parent
 * "JEUS:j2eeType=Servlet,name=s,WebModule=m,J2EEServer=server1" the name is
 * "JEUS:j2eeType=WebServiceMetrics,name=&lt;name&gt;,Servlet=s,WebModule=m,J2EEServer=server1".
 */
public class Metrics implements MetricsMBean {
    private final ObjectName objectName;
    private volatile boolean started;
    private String webserviceName;
    private String webservicePortName;
    private String webserviceType;
    private List<String> handlerChain = new ArrayList<String>();
    private long numberOfRequests;
    private long numberOfFailedRequests;
    private long lastResponseTime;
    private boolean monitoring;
    private Object currentInboundMessage;
    private Object currentOutboundMessage;

    public synchronized void incrementNumberOfRequests() {
        if (started) {
            numberOfRequests++;
        }
    }

    public synchronized void incrementNumberOfFailedRequests() {
        if (started) {
            numberOfFailedRequests++;
        }
    }

    public synchronized void setLastResponseTime(long lastResponseTime) {
        if (started) {
            this.lastResponseTime = lastResponseTime;
        }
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

    public static Metrics createMBean(String name, ObjectName parent) throws JMException {
        Hashtable<String, String> keys = new Hashtable<String, String>(parent.getKeyPropertyList());
        keys.remove("j2eeType");
        keys.remove("name");
        keys.put(parent.getKeyProperty("j2eeType"), parent.getKeyProperty("name"));
        keys.put("j2eeType", "WebServiceMetrics");
        keys.put("name", name);
        Metrics metrics = new Metrics(new ObjectName(parent.getDomain(), keys));
        ManagementFactory.getPlatformMBeanServer().registerMBean(metrics, metrics.objectName);
        return metrics;
    }

    private Metrics(ObjectName objectName) {
        this.objectName = objectName;
    }

    public void setWebserviceName(QName webserviceName) {
        this.webserviceName = webserviceName.toString();
    }

    public void setWebservicePortName(QName webservicePortName) {
        this.webservicePortName = webservicePortName.toString();
    }

    public void setWebserviceType(String webserviceType) {
        this.webserviceType = webserviceType;
    }

    public void setHandlerChain(List<String> handlerChain) {
        this.handlerChain = handlerChain;
    }

    /** Counting starts here; calls before it are not counted. */
    public void start() {
        started = true;
    }

    public String getWebserviceName() {
        return webserviceName;
    }

    public String getWebservicePortName() {
        return webservicePortName;
    }

    public String getWebserviceType() {
        return webserviceType;
    }

    public List<String> getHandlerChain() {
        return handlerChain;
    }

    public synchronized long getNumberOfRequests() {
        return numberOfRequests;
    }

    public synchronized long getNumberOfFailedRequests() {
        return numberOfFailedRequests;
    }

    public synchronized long getLastResponseTime() {
        return lastResponseTime;
    }

    /** Unregisters the MBean; a second call does nothing. */
    public void destroyMBean() {
        started = false;
        try {
            if (ManagementFactory.getPlatformMBeanServer().isRegistered(objectName)) {
                ManagementFactory.getPlatformMBeanServer().unregisterMBean(objectName);
            }
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }
}

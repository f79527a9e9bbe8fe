package jeus.webservices.ext.wsdd;

import org.apache.axis.deployment.wsdd.WSDDConstants;
import org.apache.axis.deployment.wsdd.WSDDService;

import java.lang.reflect.Constructor;

import javax.xml.namespace.QName;

import jeus.util.logging.JeusLogger;
import jeus.xml.binding.jeusDD.PortType;

/**
 * WSDD helpers of the server: the providers of the module's services and the feature
 * configurations of a port.
 */
public class WSDDUtils {
    /** The provider of services implemented by a web module's class (java:JeusRPC). */
    public static final QName QNAME_JEUSRPC_PROVIDER = new QName(WSDDConstants.URI_WSDD_JAVA, WSDDJeusRPCProvider.NAME);

    /** The provider of services implemented by a session bean (java:JeusEJB). */
    public static final QName QNAME_JEUSEJB_PROVIDER = new QName(WSDDConstants.URI_WSDD_JAVA, "JeusEJB");

    protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices");

    private WSDDUtils() {
    }

    /**
     * The configuration of a feature of the port by the class that describes it, created with
     * (WSDDService, PortType); null when that class is not installed, and the port then runs
     * without the feature.
     */
    public static ServerConfigWSDD describeServerWSDD(String className, WSDDService wsddService, PortType portType) {
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            logger.warning("The service '" + wsddService.getServiceDesc().getName() + "' runs without "
                    + className + ": the class is not installed");
            return null;
        }
        try {
            Constructor<?> ctor = cls.getConstructor(WSDDService.class, PortType.class);
            return (ServerConfigWSDD) ctor.newInstance(wsddService, portType);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot configure " + className + " for the service '"
                    + wsddService.getServiceDesc().getName() + "'", e);
        }
    }
}

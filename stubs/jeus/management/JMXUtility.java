// Stand-in for the server's JMX helpers (host class, not part of this module).
package jeus.management;

import java.util.Hashtable;

import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class JMXUtility {
    /** The pattern of the names in the domain that carry at least the given key properties. */
    public static ObjectName getPatternedObjectName(String domain, Hashtable properties) throws MalformedObjectNameException {
        StringBuilder name = new StringBuilder(domain).append(':');
        for (Object key : properties.keySet()) {
            name.append(key).append('=').append(properties.get(key)).append(',');
        }
        return new ObjectName(name.append('*').toString());
    }

    /** A proxy of the given management interface for the named MBean. */
    public static Object getProxy(MBeanServerConnection connection, ObjectName name, Class mbeanInterface, boolean notificationBroadcaster) {
        return MBeanServerInvocationHandler.newProxyInstance(connection, name, mbeanInterface, notificationBroadcaster);
    }
}

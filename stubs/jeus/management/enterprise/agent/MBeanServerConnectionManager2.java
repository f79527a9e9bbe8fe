// Stand-in for the server's connections to the MBean servers of the domain (host class, not part of this module).
// The example host is the only server: its MBeans live in the JVM's platform MBean server.
package jeus.management.enterprise.agent;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServerConnection;

public class MBeanServerConnectionManager2 {
    private static final MBeanServerConnectionManager2 instance = new MBeanServerConnectionManager2();

    public static MBeanServerConnectionManager2 getInstance() {
        return instance;
    }

    public MBeanServerConnection getMBeanServerConnection(String serverName) {
        return ManagementFactory.getPlatformMBeanServer();
    }
}

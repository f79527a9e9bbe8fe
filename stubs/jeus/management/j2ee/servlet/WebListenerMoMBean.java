// Stand-in for the management interface of a web listener of the server (host class, not part of this module).
package jeus.management.j2ee.servlet;

public interface WebListenerMoMBean {
    /** The kind of listener, such as "HttpListener". */
    String getType();

    int getPort();

    boolean isSecure();
}

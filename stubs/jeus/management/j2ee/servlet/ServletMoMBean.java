// Stand-in for the management interface of a servlet of a deployed web module (host class, not part of this module).
package jeus.management.j2ee.servlet;

/**
 * The servlet's managed object, named "JEUS:j2eeType=Servlet,name=&lt;servlet&gt;,WebModule=&lt;module&gt;,
 * J2EEServer=&lt;server&gt;". The web-services module only looks it up by name, to register the
 * metrics of an endpoint under it.
 */
public interface ServletMoMBean {
    String getServletClass();
}

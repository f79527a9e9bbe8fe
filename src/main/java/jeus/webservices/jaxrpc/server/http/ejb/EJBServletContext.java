/*
 * Wraps a web container's ServletContext and redirects only the three resource methods to the EJB
 * module's files, forwarding each other call unchanged to the wrapped context. The getResource,
 * getResourceAsStream and getRealPath calls all resolve a path through getModuleFile against the
 * module's deployment root. The first two fall back to the module deployer's class loader when no
 * fitting file is found there. The only state is the two final fields fixed at construction.
 */
package jeus.webservices.jaxrpc.server.http.ejb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterRegistration;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRegistration;
import javax.servlet.SessionCookieConfig;
import javax.servlet.SessionTrackingMode;
import javax.servlet.descriptor.JspConfigDescriptor;

import jeus.deploy.deployer.EJBModuleDeployer;

/**
 * The servlet context of the web context deployed for the endpoints of an EJB module, whose
 * resources (the WSDL and mapping files under META-INF) are those of the EJB module: a resource
 * path, with or without a leading "/", is looked up in the module's directory, then through the
 * module's class loader. The module's deployer is the context attribute named after
 * EJBModuleDeployer. Everything else is the web context's.
 */
public class EJBServletContext implements ServletContext {
    /**
     * The wrapped web context, which receives every call other than the three resource lookups.
     */
    private final ServletContext context;
    private final EJBModuleDeployer ejbModuleDeployer;

    public EJBServletContext(ServletContext context) {
        this.context = context;
        // The deployer is read once here, so the attribute must already hold it when the wrapper
        // is built; a later setAttribute under the same name does not change which module the
        // resource lookups read.
        this.ejbModuleDeployer = (EJBModuleDeployer) context.getAttribute(EJBModuleDeployer.class.getName());
    }

    /**
     * Drops one leading "/" before joining the path to the module's deployment root, so
     * "/META-INF/x.wsdl" and "META-INF/x.wsdl" both name META-INF/x.wsdl under that root.
     */
    private File getModuleFile(String path) {
        return new File(ejbModuleDeployer.getDeploymentRootArchive().getArchiveUri(), path.startsWith("/") ? path.substring(1) : path);
    }

    public URL getResource(String path) throws MalformedURLException {
        File file = getModuleFile(path);
        // exists() is also true for a directory, so a directory in the module yields its own file
        // URL here rather than going on to the class loader.
        if (file.exists()) {
            return file.toURI().toURL();
        }
        // Class loader resource names take no leading "/", hence the same strip as getModuleFile;
        // a null result means neither the module directory nor the loader has the resource.
        return ejbModuleDeployer.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
    }

    public InputStream getResourceAsStream(String path) {
        File file = getModuleFile(path);
        // isFile(), unlike the exists() check in getResource, sends a directory path on to the
        // class loader, since a directory cannot be opened as a stream.
        if (file.isFile()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        return ejbModuleDeployer.getClassLoader().getResourceAsStream(path.startsWith("/") ? path.substring(1) : path);
    }

    public String getRealPath(String path) {
        // The module path is returned whether or not a file exists there, so callers get a
        // non-null path even for a missing resource.
        return getModuleFile(path).getPath();
    }

    /**
     * From here on every method forwards to the wrapped context unchanged, so attributes, init
     * parameters, registrations, dispatchers, listeners and logging all act on the web context.
     */
    public String getContextPath() {
        return context.getContextPath();
    }

    public ServletContext getContext(String uripath) {
        return context.getContext(uripath);
    }

    public int getMajorVersion() {
        return context.getMajorVersion();
    }

    public int getMinorVersion() {
        return context.getMinorVersion();
    }

    public int getEffectiveMajorVersion() {
        return context.getEffectiveMajorVersion();
    }

    public int getEffectiveMinorVersion() {
        return context.getEffectiveMinorVersion();
    }

    public String getMimeType(String file) {
        return context.getMimeType(file);
    }

    /**
     * The listing comes from the web context, not from the EJB module directory that getResource
     * and getResourceAsStream read, so the two views can differ for the same path.
     */
    public Set<String> getResourcePaths(String path) {
        return context.getResourcePaths(path);
    }

    public RequestDispatcher getRequestDispatcher(String path) {
        return context.getRequestDispatcher(path);
    }

    public RequestDispatcher getNamedDispatcher(String name) {
        return context.getNamedDispatcher(name);
    }

    @Deprecated
    public Servlet getServlet(String name) throws ServletException {
        return context.getServlet(name);
    }

    @Deprecated
    public Enumeration<Servlet> getServlets() {
        return context.getServlets();
    }

    @Deprecated
    public Enumeration<String> getServletNames() {
        return context.getServletNames();
    }

    public void log(String msg) {
        context.log(msg);
    }

    @Deprecated
    public void log(Exception exception, String msg) {
        context.log(exception, msg);
    }

    public void log(String message, Throwable throwable) {
        context.log(message, throwable);
    }

    public String getServerInfo() {
        return context.getServerInfo();
    }

    public String getInitParameter(String name) {
        return context.getInitParameter(name);
    }

    public Enumeration<String> getInitParameterNames() {
        return context.getInitParameterNames();
    }

    public boolean setInitParameter(String name, String value) {
        return context.setInitParameter(name, value);
    }

    public Object getAttribute(String name) {
        return context.getAttribute(name);
    }

    public Enumeration<String> getAttributeNames() {
        return context.getAttributeNames();
    }

    /**
     * Attributes land on the web context, the same place the constructor read the deployer from;
     * replacing that attribute afterwards leaves the field set at construction in use.
     */
    public void setAttribute(String name, Object object) {
        context.setAttribute(name, object);
    }

    public void removeAttribute(String name) {
        context.removeAttribute(name);
    }

    public String getServletContextName() {
        return context.getServletContextName();
    }

    public ServletRegistration.Dynamic addServlet(String servletName, String className) {
        return context.addServlet(servletName, className);
    }

    public ServletRegistration.Dynamic addServlet(String servletName, Servlet servlet) {
        return context.addServlet(servletName, servlet);
    }

    public ServletRegistration.Dynamic addServlet(String servletName, Class<? extends Servlet> servletClass) {
        return context.addServlet(servletName, servletClass);
    }

    public <T extends Servlet> T createServlet(Class<T> clazz) throws ServletException {
        return context.createServlet(clazz);
    }

    public ServletRegistration getServletRegistration(String servletName) {
        return context.getServletRegistration(servletName);
    }

    public Map<String, ? extends ServletRegistration> getServletRegistrations() {
        return context.getServletRegistrations();
    }

    public FilterRegistration.Dynamic addFilter(String filterName, String className) {
        return context.addFilter(filterName, className);
    }

    public FilterRegistration.Dynamic addFilter(String filterName, Filter filter) {
        return context.addFilter(filterName, filter);
    }

    public FilterRegistration.Dynamic addFilter(String filterName, Class<? extends Filter> filterClass) {
        return context.addFilter(filterName, filterClass);
    }

    public <T extends Filter> T createFilter(Class<T> clazz) throws ServletException {
        return context.createFilter(clazz);
    }

    public FilterRegistration getFilterRegistration(String filterName) {
        return context.getFilterRegistration(filterName);
    }

    public Map<String, ? extends FilterRegistration> getFilterRegistrations() {
        return context.getFilterRegistrations();
    }

    public SessionCookieConfig getSessionCookieConfig() {
        return context.getSessionCookieConfig();
    }

    public void setSessionTrackingModes(Set<SessionTrackingMode> sessionTrackingModes) {
        context.setSessionTrackingModes(sessionTrackingModes);
    }

    public Set<SessionTrackingMode> getDefaultSessionTrackingModes() {
        return context.getDefaultSessionTrackingModes();
    }

    public Set<SessionTrackingMode> getEffectiveSessionTrackingModes() {
        return context.getEffectiveSessionTrackingModes();
    }

    public void addListener(String className) {
        context.addListener(className);
    }

    public <T extends EventListener> void addListener(T t) {
        context.addListener(t);
    }

    public void addListener(Class<? extends EventListener> listenerClass) {
        context.addListener(listenerClass);
    }

    public <T extends EventListener> T createListener(Class<T> clazz) throws ServletException {
        return context.createListener(clazz);
    }

    public JspConfigDescriptor getJspConfigDescriptor() {
        return context.getJspConfigDescriptor();
    }

    /**
     * This is the web context's loader, not the EJB module deployer's loader that the resource
     * fallbacks above use.
     */
    public ClassLoader getClassLoader() {
        return context.getClassLoader();
    }

    public void declareRoles(String... roleNames) {
        context.declareRoles(roleNames);
    }

    public String getVirtualServerName() {
        return context.getVirtualServerName();
    }
}

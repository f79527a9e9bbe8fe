/*
 * Fronts one web service endpoint over HTTP. init points the servlet's reloader at the
 * implementation class name, resolves the transport name, finds the tie that
 * WebservicesContextListener registered under the context path plus the servlet path, and wraps it
 * all in a WebservicesServletDelegate. GET and POST requests are forwarded to that delegate. As an
 * EngineWrapper it also runs an Axis engine on a message context when invoke is called.
 */
package jeus.webservices.server.http;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;

import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jeus.servlet.engine.Context;
import jeus.servlet.engine.ServletWrapper;
import jeus.servlet.loader.ServletReloader;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_Webservices;
import jeus.webservices.server.EndpointTie;
import jeus.webservices.server.EngineWrapper;
import jeus.webservices.server.WebEndpointRegistry;
import jeus.webservices.util.message.JeusMessage_Webservices1;

public class WebservicesServlet extends HttpServlet implements EngineWrapper {
    /**
     * These are init parameter names; only the transport name is read in this class.
     */
    public static final String INIT_PROPERTY_TRANSPORT_NAME = "transport.name";

    public static final String INIT_PROPERTY_USE_SECURITY = "use-servlet-security";
    public static final String INIT_PROPERTY_JWS_CLASS_DIR = "axis.jws.servletClassDir";

    private WebservicesServletDelegate delegate;

    protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices");

    public WebservicesServlet() {
    }

    public void init() throws ServletException {
        boolean isFinest = logger.isLoggable(Level.FINEST);

        if (logger.isLoggable(JeusMessage_Webservices._0780_LEVEL)) {
            logger.log(JeusMessage_Webservices._0780_LEVEL, JeusMessage_Webservices._0780, Thread.currentThread()
                    .getContextClassLoader());
        }

        ServletContext servletContext = getServletConfig().getServletContext();
        Context context = (Context) servletContext;

        // set reloader for servlet
        String contextPath = context.getContextPath();
        String servletName = getServletName();

        if (isFinest) {
            logger.log(JeusMessage_Webservices1._7311_LEVEL, JeusMessage_Webservices1._7311, new Object[] {
                    contextPath, servletName });
        }

        // The servlet's own wrapper is found by name so that its reloader can be given the
        // implementation class from the service endpoint interface map. A name missing from that
        // map yields null.
        ServletWrapper servletWrapper = context.getServletByName(servletName);
        ServletReloader servletReloader = servletWrapper.getReloader();

        String implClass = context.getServiceEndpointInterfaceMap().get(servletName);

        servletReloader.setWebserviceImplClassName(implClass);

        if (isFinest) {
            logger.log(JeusMessage_Webservices1._7312_LEVEL, JeusMessage_Webservices1._7312, implClass);
        }

        // set transport name
        String transportName = getOption(servletContext, INIT_PROPERTY_TRANSPORT_NAME, "http");

        // associate <context-path>/<servlet-path>
        Map servletUrlMap = (Map) servletContext
                .getAttribute(WebservicesContextListener.SERVLET_URL_MAP);

        // Uses the map that the listener stored. For example, servlet path "/echo" under "/ctx"
        // gives "/ctx/echo", which must equal the listener's key of context path plus
        // slash-normalized endpoint URL.
        String servletPath = (String) servletUrlMap.get(servletName);
        String url = contextPath + servletPath;

        // If no tie is registered under the URL, this is null and the delegate is still built with
        // it.
        EndpointTie tie = WebEndpointRegistry.getRegistry().getWebEndpointTie(url);

        if (logger.isLoggable(JeusMessage_Webservices._0782_LEVEL)) {
            logger.log(JeusMessage_Webservices._0782_LEVEL, JeusMessage_Webservices._0782, new Object[] {
                    contextPath, servletPath, url, tie });
        }

        // Passes this servlet as the EngineWrapper along with the transport name, which is "http"
        // when neither init parameter is set.
        this.delegate = new WebservicesServletDelegate(tie, servletContext, transportName, this);
    }

    /**
     * Lookup order is the servlet init parameter, then the context init parameter, then the
     * default. The first check always runs because value starts null.
     */
    protected String getOption(ServletContext context, String param, String dephault) {
        String value = null;

        if (value == null)
            value = getInitParameter(param);

        if (value == null)
            value = context.getInitParameter(param);

        return value != null ? value : dephault;
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // All GET handling is done by the delegate that init created.
        this.delegate.doGet(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // All POST handling is done by the delegate that init created.
        this.delegate.doPost(request, response);
    }

    @Override
    public void invoke(AxisEngine engine, EndpointTie tie, MessageContext msgContext)
            throws AxisFault {
        // The tie argument is not used. Any AxisFault from the engine passes straight to the
        // caller.
        engine.invoke(msgContext);
    }
}

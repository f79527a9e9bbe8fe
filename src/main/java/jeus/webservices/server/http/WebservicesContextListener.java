/*
 * Prepares a web application's web service endpoints when its servlet context starts, and releases
 * them when it stops. At startup it reads a WebservicesPair that must already be stored under
 * SERVICE_PAIR. It publishes the deployment paths, the servlet-to-URL map and the service page
 * info as context attributes. Then, for each endpoint, it builds the tie class by reflection,
 * initializes it with the context path plus the endpoint URL, and registers it in
 * WebEndpointRegistry. At shutdown it destroys and unregisters only the ties whose URLs match this
 * context's endpoints, and it drops related service-ref and EJB alternative-URI entries.
 * WebservicesServlet.init later reads SERVLET_URL_MAP and looks up the ties registered here.
 */
package jeus.webservices.server.http;

import org.apache.axis.utils.ClassUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import jeus.servlet.engine.Context;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_Webservices;
import jeus.webservices.deploy.service.IncompleteServiceRefRegistry;
import jeus.webservices.server.EjbEndpointRegistry;
import jeus.webservices.server.WebEndpointRegistry;
import jeus.webservices.server.WebEndpointTie;
import jeus.xml.binding.jeusDD.PortType;
import jeus.xml.binding.webservicesHelper.WebservicesPair;

public class WebservicesContextListener implements ServletContextListener {
    /**
     * These are context attribute keys shared with WebservicesServlet, which reads SERVLET_URL_MAP
     * under the same name.
     */
    public static final String WEB_INF_PATH = "jeus.ws.webinf.path";
    public static final String HOME_DIR = "jeus.ws.home.dir";
    public static final String SERVICE_PAIR = "jeus.ws.pair";
    public static final String SERVLET_URL_MAP = "jeus.ws.map";
    public static final String SERVICE_PAGE_INFO = "jeus.ws.service.page.info";

    protected static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.webservices");

    public void contextInitialized(ServletContextEvent sce) {
        ServletContext servletContext = sce.getServletContext();

        // set web-inf path and home-dir
        servletContext.setAttribute(WEB_INF_PATH, servletContext.getRealPath("/WEB-INF"));
        String homeDir = servletContext.getRealPath("/");
        servletContext.setAttribute(HOME_DIR, homeDir);

        // There is no null check here, unlike in contextDestroyed, so the pair must be set before
        // this listener runs.
        WebservicesPair pair = (WebservicesPair) servletContext.getAttribute(SERVICE_PAIR);
        servletContext.setAttribute(SERVLET_URL_MAP, pair.getServletNameToUrlMap());
        servletContext.setAttribute(SERVICE_PAGE_INFO, pair.getExtDD().getServiceInfoPage());
        try {
            Iterator i = pair.getEndpoints().iterator();
            while (i.hasNext()) {
                String endpointUrl = (String) i.next();
                // Normalizes "echo" to "/echo", so the key becomes "/ctx/echo". contextDestroyed
                // normalizes the same way, so the keys match there.
                if (!endpointUrl.startsWith("/")) {
                    endpointUrl = "/" + endpointUrl;
                }
                PortType portCompDD = pair.getServiceByEndpointURL(endpointUrl);

                String tieClassName = portCompDD.getTieClass();
                // A missing tie class aborts the whole startup through the catch below.
                if (tieClassName == null) {
                    throw new IllegalStateException("NOT generated a Tie-Class for port-component '" //
                            + portCompDD.getPortComponentName() + "'" //
                            + " or NOT specified a <tie-class> at 'jeus-webservices-dd.xml' ");
                }

                String portName = portCompDD.getPortComponentName();
                WebEndpointTie tie = null;

                Class cls = ClassUtils.forName(tieClassName);
                // The tie class needs a public constructor taking (ServletContext, String). It
                // receives the port component name.
                Constructor cstr = cls.getConstructor(new Class[] { ServletContext.class, String.class });

                tie = (WebEndpointTie) cstr.newInstance(new Object[] { servletContext, portName });

                // set tie's url
                String contextPath = ((Context) servletContext).getContextPath();
                String url = contextPath + endpointUrl;
                // The same full URL string is the registry key. WebservicesServlet.init rebuilds
                // it from the context path plus the servlet path to find this tie.
                tie.init(url);

                WebEndpointRegistry.getRegistry().register(url, tie);
                if (logger.isLoggable(JeusMessage_Webservices._0781_LEVEL)) {
                    logger.log(JeusMessage_Webservices._0781_LEVEL, JeusMessage_Webservices._0781, new Object[] { url,
                            tie, tie.getClass().getClassLoader() });
                }

                // Reliable-messaging storage recovery runs only for port components that have an
                // rm element.
                if (portCompDD.getRm() != null) {
                    recoveryRMStorage(url);
                }

            } // while-LOOP
        } catch (Exception e) {
            // Any failure, whether reflection or tie init, is logged and rethrown unchecked, which
            // stops the context start. Ties registered earlier in the loop stay in the registry.
            if (logger.isLoggable(JeusMessage_Webservices._0786_LEVEL)) {
                logger.log(JeusMessage_Webservices._0786_LEVEL, JeusMessage_Webservices._0786, e);
            }

            throw new RuntimeException("Exception Occurs while initializing WebservicesServlet", e);
        }

    }

    /**
     * Loads the recovery class by name, builds it with the tie URL and calls its no-argument
     * recover(). Failures are only logged as a warning, so startup goes on, and a null URL is
     * skipped.
     */
    private void recoveryRMStorage(String endpointTieURL) {
        if (endpointTieURL != null) {
            try {
                Class clazz = ClassUtils
                        .forName("jeus.webservices.ws.rm.storage.recovery.ServerStorageRecovery");
                Constructor constructor = clazz.getConstructor(new Class[] { String.class });
                Object object = constructor.newInstance(new Object[] { endpointTieURL });
                Method m = clazz.getMethod("recover", new Class[] {});
                m.invoke(object, new Object[] {});
            } catch (Exception e) {
                logger.warning(e.getMessage());
            }
        }
    }

    /**
     * Cleans up in three registries: web endpoint ties, incomplete service refs and EJB
     * alternative URIs.
     */
    public void contextDestroyed(ServletContextEvent sce) {

        // reset alternative endpoint address
        String urlPrefix;
        ServletContext servletContext = sce.getServletContext();
        Context context = (Context) servletContext;
        String contextPath = context.getContextPath();
        urlPrefix = contextPath;

        // Gives the prefix both slashes, so "/ctx" becomes "/ctx/" and "" becomes "/". It is used
        // only for the EJB alternative-URI cleanup.
        if (!urlPrefix.startsWith("/")) {
            urlPrefix = "/" + urlPrefix;
        }

        if (!urlPrefix.endsWith("/")) {
            urlPrefix = urlPrefix + "/";
        }

        // Only the ties registered by this context, i.e. context path plus its own endpoint URLs.
        Set ownUrls = new HashSet();
        // The null check lets shutdown proceed without a pair. In that case ownUrls stays empty
        // and no tie is destroyed.
        WebservicesPair pair = (WebservicesPair) servletContext.getAttribute(SERVICE_PAIR);
        if (pair != null) {
            Iterator ep = pair.getEndpoints().iterator();
            while (ep.hasNext()) {
                String endpointUrl = (String) ep.next();
                if (!endpointUrl.startsWith("/")) {
                    endpointUrl = "/" + endpointUrl;
                }
                // Builds keys exactly as contextInitialized registered them, for example "/ctx" +
                // "/echo".
                ownUrls.add(contextPath + endpointUrl);
            }
        }

        // A prefix lookup on "/ctx" can also return ties of "/ctx2". The ownUrls check keeps
        // destroy and unregister limited to this context.
        Iterator iter = WebEndpointRegistry.getRegistry().getTiesByUrlPrefix(contextPath).iterator();
        while (iter.hasNext()) {
            WebEndpointTie tie = (WebEndpointTie) iter.next();
            if (tie != null && ownUrls.contains(tie.getUrl())) {
                tie.destroy();
                WebEndpointRegistry.getRegistry().unregister(tie.getUrl());
            }
            // This runs once for each tie the lookup returns, whether or not that tie was
            // destroyed. It does not run at all when the lookup returns none.
            String serviceModulePath = context.getDocumentBase();
            IncompleteServiceRefRegistry.getRegistry().unregister(serviceModulePath);
        }
        // Uses the slash-terminated prefix, so "/ctx/" does not cover "/ctx2/".
        EjbEndpointRegistry.getRegistry().unregisterAlternativeUriByPrefix(urlPrefix);
    }
}

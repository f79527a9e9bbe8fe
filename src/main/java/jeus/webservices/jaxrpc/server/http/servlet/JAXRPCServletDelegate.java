/*
 * Replaces the RI delegate's implementor cache with one whose delegate builds an implementor per
 * endpoint on first use and keeps it until destroy. init must store the config before calling
 * super.init, because createImplementorCache reads that field. The initialized flag makes destroy
 * run super.destroy at most once per successful init. JAXRPCContextListener creates one delegate
 * per JAX-RPC servlet and destroys it when the context ends.
 */
package jeus.webservices.jaxrpc.server.http.servlet;

import com.sun.xml.rpc.server.Tie;
import com.sun.xml.rpc.server.http.ImplementorCache;
import com.sun.xml.rpc.server.http.RuntimeEndpointInfo;
import com.sun.xml.rpc.soap.message.SOAPMessageContext;
import com.sun.xml.rpc.spi.runtime.Implementor;
import com.sun.xml.rpc.spi.runtime.ImplementorCacheDelegate;

import java.io.IOException;
import java.rmi.Remote;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.xml.rpc.JAXRPCException;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

import jeus.ejb.container3.SessionContainer;
import jeus.webservices.jaxrpc.server.TieBase;
import jeus.webservices.jaxrpc.server.http.JAXRPCRuntimeEndpointInfo;
import jeus.webservices.utils.MetricsUtil;

/**
 * The JAX-RPC runtime of one servlet: it serves the endpoints of the runtime info the context
 * holds ("com.sun.xml.rpc.server.http.info") whose URL pattern the request matches. Each endpoint
 * gets one implementor for the servlet's life: its tie, with the implementation class as target or,
 * for an EJB endpoint, with the bean's session container, and the tie's metrics. The handlers of a
 * request see its endpoint under the message-context property
 * "com.sun.xml.rpc.server.http.RuntimeEndpointInfo".
 */
public class JAXRPCServletDelegate extends com.sun.xml.rpc.server.http.JAXRPCServletDelegate {
    private ServletConfig servletConfig;
    /**
     * Set only after super.init returns, so if init throws, destroy does nothing; a second destroy
     * is also a no-op.
     */
    private boolean initialized;

    public void init(ServletConfig servletConfig) throws ServletException {
        this.servletConfig = servletConfig;
        super.init(servletConfig);
        initialized = true;
    }

    protected com.sun.xml.rpc.spi.runtime.ImplementorCache createImplementorCache() {
        // The cache and its delegate share this config, so the delegate's servlet context is the
        // one the config returns (for JAXRPCEJBServletDelegate, the EJB module's context).
        ImplementorCache cache = new ImplementorCache(servletConfig);
        cache.setDelegate(new ImplementorCacheDelegateImpl(servletConfig));
        return cache;
    }

    /** Destroys the implementors; a delegate that is not initialized has none. */
    public void destroy() {
        if (initialized) {
            initialized = false;
            super.destroy();
        }
    }

    protected SOAPMessage getSOAPMessageFromRequest(HttpServletRequest request, MimeHeaders headers,
            SOAPMessageContext messageContext) throws IOException {
        // When no endpoint matches the request, the property stays unset and the message is still
        // read by super.
        RuntimeEndpointInfo endpoint = getEndpointFor(request);
        if (endpoint != null) {
            messageContext.setProperty(RuntimeEndpointInfo.class.getName(), endpoint);
        }
        return super.getSOAPMessageFromRequest(request, headers, messageContext);
    }

    private static class ImplementorCacheDelegateImpl extends ImplementorCacheDelegate {
        private final ServletConfig servletConfig;
        private final ServletContext servletContext;
        /**
         * Guarded by the synchronized methods, so concurrent requests to one endpoint still get a
         * single implementor.
         */
        private final Map<com.sun.xml.rpc.spi.runtime.RuntimeEndpointInfo, Implementor> implementors =
                new HashMap<com.sun.xml.rpc.spi.runtime.RuntimeEndpointInfo, Implementor>();

        ImplementorCacheDelegateImpl(ServletConfig servletConfig) {
            this.servletConfig = servletConfig;
            this.servletContext = servletConfig.getServletContext();
        }

        public synchronized Implementor getImplementorFor(com.sun.xml.rpc.spi.runtime.RuntimeEndpointInfo endpoint) {
            Implementor implementor = implementors.get(endpoint);
            if (implementor != null) {
                return implementor;
            }
            try {
                Tie tie = (Tie) endpoint.getTieClass().getDeclaredConstructor().newInstance();
                // Only the module's own endpoint info can carry a session container; for other
                // endpoint infos, or a null container, the tie gets a new instance of the
                // implementation class, which must implement Remote.
                SessionContainer sessionContainer = endpoint instanceof JAXRPCRuntimeEndpointInfo
                        ? ((JAXRPCRuntimeEndpointInfo) endpoint).getSessionContainer() : null;
                if (sessionContainer != null) {
                    ((TieBase) tie).setSessionContainer(sessionContainer);
                } else {
                    tie.setTarget((Remote) endpoint.getImplementationClass().getDeclaredConstructor().newInstance());
                }
                implementor = new jeus.webservices.jaxrpc.server.http.ejb.Implementor(servletContext, tie);
                implementor.init();
                MetricsUtil.insertJAXRPCMetrics(tie, endpoint, servletContext, servletConfig);
            } catch (Exception e) {
                // Any failure in building the tie, initializing the implementor or adding metrics
                // is wrapped; nothing is cached, so the next call tries again.
                throw new JAXRPCException(e);
            }
            // Cached only after init and metrics succeed.
            implementors.put(endpoint, implementor);
            return implementor;
        }

        /** Implementors stay until the servlet ends. */
        public void releaseImplementor(com.sun.xml.rpc.spi.runtime.RuntimeEndpointInfo endpoint, Implementor implementor) {
        }

        public synchronized void destroy() {
            for (Iterator<Implementor> i = implementors.values().iterator(); i.hasNext();) {
                i.next().destroy();
            }
            // Emptying the map lets a later getImplementorFor build fresh implementors instead of
            // returning destroyed ones.
            implementors.clear();
        }
    }
}

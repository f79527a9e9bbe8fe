package jeus.webservices.jaxws.server;

import com.sun.xml.ws.api.message.Packet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;

/**
 * One endpoint instance per HTTP session: the first request of a session creates it, later
 * requests of the session get the same instance, and its PreDestroy method runs when the session
 * ends.
 */
public class SessionScopeInstanceResolver<T> extends AbstractScopeInstanceResolver<T> {
    private final String attributeName;

    public SessionScopeInstanceResolver(Class<T> clazz) {
        super(clazz);
        attributeName = SessionScopeInstanceResolver.class.getName() + ":" + clazz.getName();
    }

    @Override
    public T resolve(Packet request) {
        HttpServletRequest servletRequest = (HttpServletRequest) request.get(MessageContext.SERVLET_REQUEST);
        if (servletRequest == null) {
            throw new WebServiceException(clazz + " is session scoped but is not deployed as a servlet endpoint");
        }
        HttpSession session = servletRequest.getSession();
        synchronized (session) {
            SessionInstance instance = (SessionInstance) session.getAttribute(attributeName);
            if (instance == null) {
                instance = new SessionInstance(create());
                session.setAttribute(attributeName, instance);
            }
            return instance.servant;
        }
    }

    /** Holds the instance in the session; unbinding it (the session ends) destroys it. */
    private class SessionInstance implements HttpSessionBindingListener {
        private final T servant;

        SessionInstance(T servant) {
            this.servant = servant;
        }

        public void valueBound(HttpSessionBindingEvent event) {
        }

        public void valueUnbound(HttpSessionBindingEvent event) {
            dispose(servant);
        }
    }
}

package jeus.webservices.jaxws.server;

import com.sun.xml.ws.api.message.Packet;

/**
 * A new endpoint instance for every request; the invoker hands it back through
 * {@link #preDestroy(Object)} when the request is done.
 */
public class RequestScopeInstanceResolver<T> extends AbstractScopeInstanceResolver<T> {
    public RequestScopeInstanceResolver(Class<T> clazz) {
        super(clazz);
    }

    @Override
    public T resolve(Packet request) {
        return create();
    }

    /** Calls the instance's PreDestroy method. */
    @SuppressWarnings("unchecked")
    public void preDestroy(Object instance) {
        dispose((T) instance);
    }
}

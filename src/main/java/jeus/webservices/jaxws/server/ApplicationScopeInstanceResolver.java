package jeus.webservices.jaxws.server;

import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.api.server.WSWebServiceContext;

import java.util.HashMap;
import java.util.Map;

/**
 * One endpoint instance per application: the endpoints of an application that share the
 * implementation class (the class, as loaded by the application) share one instance. It is
 * created when the first of them starts and destroyed when the last is disposed.
 */
public class ApplicationScopeInstanceResolver<T> extends AbstractScopeInstanceResolver<T> {
    private static final Map<Class<?>, Shared> instances = new HashMap<Class<?>, Shared>();

    private T servant;

    public ApplicationScopeInstanceResolver(Class<T> clazz) {
        super(clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void start(WSWebServiceContext wsc, WSEndpoint endpoint) {
        super.start(wsc, endpoint);
        synchronized (instances) {
            Shared shared = instances.get(clazz);
            if (shared == null) {
                shared = new Shared(create());
                instances.put(clazz, shared);
            }
            shared.users++;
            servant = (T) shared.servant;
        }
    }

    @Override
    public T resolve(Packet request) {
        return servant;
    }

    @Override
    public void dispose() {
        synchronized (instances) {
            Shared shared = instances.get(clazz);
            if (shared != null && --shared.users == 0) {
                instances.remove(clazz);
                dispose(servant);
            }
        }
    }

    private static class Shared {
        final Object servant;
        int users;

        Shared(Object servant) {
            this.servant = servant;
        }
    }
}

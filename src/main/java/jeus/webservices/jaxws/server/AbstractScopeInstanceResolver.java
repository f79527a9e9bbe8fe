package jeus.webservices.jaxws.server;

import com.sun.xml.ws.server.AbstractMultiInstanceResolver;

/**
 * The base of the resolvers that give an endpoint one instance per scope: a request, an HTTP
 * session or an application. Each new instance gets its resources injected and its
 * PostConstruct method called. The resolver of an endpoint class comes from the inherited
 * createDefault: the one its scope annotation names (RequestScope, SessionScope,
 * ApplicationScope), else a single instance for every request.
 */
public abstract class AbstractScopeInstanceResolver<T> extends AbstractMultiInstanceResolver<T> {
    protected AbstractScopeInstanceResolver(Class<T> clazz) {
        super(clazz);
    }
}

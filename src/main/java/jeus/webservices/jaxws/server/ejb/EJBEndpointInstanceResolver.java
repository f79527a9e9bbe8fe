package jeus.webservices.jaxws.server.ejb;

import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.server.AbstractInstanceResolver;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.api.server.WSWebServiceContext;

import jeus.container.namingenv.NamingEnvironment;

/**
 * The instance of a session-bean endpoint is the one the EJB container created; the container
 * hands each new instance over, and this resolver injects the endpoint's WebServiceContext into
 * its {@code @Resource} fields and methods. The container injects the bean's environment itself.
 */
public class EJBEndpointInstanceResolver<T> extends AbstractInstanceResolver<T> {
    private WSEndpoint<?> endpoint;
    private WSWebServiceContext webServiceContext;
    private volatile T beanInstance;

    public void setWSEndpoint(WSEndpoint<?> endpoint) {
        this.endpoint = endpoint;
    }

    public void setWSWebServiceContext(WSWebServiceContext webServiceContext) {
        this.webServiceContext = webServiceContext;
    }

    /** Before the endpoint is deployed the instance gets no WebServiceContext. */
    public void setBeanInstance(T beanInstance, NamingEnvironment namingEnvironment) {
        if (endpoint != null && webServiceContext != null) {
            getResourceInjector(endpoint).inject(webServiceContext, beanInstance);
        }
        this.beanInstance = beanInstance;
    }

    /** The instance the container handed over last. */
    @Override
    public T resolve(Packet request) {
        return beanInstance;
    }
}

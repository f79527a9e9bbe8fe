// Stand-in for the EJB container of session beans (host class, not part of this module).
package jeus.ejb.container3;

import java.lang.reflect.Field;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.w3c.dom.Element;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.BeanContainer;
import jeus.ejb.interceptor.Interceptor;
import jeus.ejb.interceptor.Invocation;
import jeus.ejb.interceptor.InvocationRequest;
import jeus.ejb.metadata.SessionBeanInfo;

/**
 * The container of a session bean: every call runs through the container's interceptors, by
 * priority, and then reaches the bean method. A new bean instance gets the container's
 * WebServiceContext in its {@code @Resource WebServiceContext} fields; that context answers with
 * the message context of the call running on the thread.
 */
public abstract class SessionContainer extends BeanContainer {
    private static final ThreadLocal<Invocation> current = new ThreadLocal<Invocation>();

    private final List<Interceptor> interceptors = new ArrayList<Interceptor>();

    protected SessionContainer(SessionBeanInfo beanInfo, EJBModuleDeployer moduleDeployer) {
        super(beanInfo, moduleDeployer);
    }

    /** The interceptors of the chain; the server adds to it when it creates the container. */
    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public Object invoke(InvocationRequest request) throws Exception {
        List<Interceptor> chain = new ArrayList<Interceptor>(interceptors);
        chain.sort(Comparator.comparingInt(Interceptor::getPriority));
        Invocation invocation = new Invocation(getBean(), request, chain);
        Invocation caller = current.get();
        current.set(invocation);
        try {
            return invocation.invokeNext();
        } finally {
            current.set(caller);
        }
    }

    /** The instance that serves the next call. */
    protected abstract Object getBean() throws Exception;

    protected Object createBean() throws Exception {
        Object bean = getBeanInfo().getBeanClass().getDeclaredConstructor().newInstance();
        for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Resource.class) && field.getType() == WebServiceContext.class) {
                    field.setAccessible(true);
                    field.set(bean, WEB_SERVICE_CONTEXT);
                }
            }
        }
        return bean;
    }

    private static final WebServiceContext WEB_SERVICE_CONTEXT = new WebServiceContext() {
        public MessageContext getMessageContext() {
            Invocation invocation = current.get();
            if (invocation == null || !(invocation.getMessageContext() instanceof MessageContext)) {
                throw new IllegalStateException("No web service request is being served on this thread.");
            }
            return (MessageContext) invocation.getMessageContext();
        }

        public Principal getUserPrincipal() {
            return request().getUserPrincipal();
        }

        public boolean isUserInRole(String role) {
            return request().isUserInRole(role);
        }

        private HttpServletRequest request() {
            return (HttpServletRequest) getMessageContext().get(MessageContext.SERVLET_REQUEST);
        }

        public EndpointReference getEndpointReference(Element... referenceParameters) {
            throw new UnsupportedOperationException("The container gives no endpoint references.");
        }

        public <T extends EndpointReference> T getEndpointReference(Class<T> clazz, Element... referenceParameters) {
            throw new UnsupportedOperationException("The container gives no endpoint references.");
        }
    };
}

package jeus.webservices.jaxws.util;

import com.sun.xml.ws.api.WSBinding;
import com.sun.xml.ws.util.HandlerAnnotationInfo;

import java.beans.Introspector;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.annotation.Resource;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.Handler;

import jeus.container.namingenv.NamingEnvironment;

/**
 * Handler chains of endpoints: the chain an endpoint class names with @HandlerChain, and the
 * injection of the component's environment into the handlers of a binding.
 */
public class HandlerAnnotationProcessor {
    private HandlerAnnotationProcessor() {
    }

    /**
     * The handlers and roles of the @HandlerChain file of the class (or of its endpoint
     * interface) that apply to the service, port and binding; null when the class names none.
     * The handlers get their environment in {@link #processHandlerChain}.
     */
    public static <T> HandlerAnnotationInfo buildHandlerInfo(NamingEnvironment namingEnvironment, Class<T> implType,
            QName serviceName, QName portName, WSBinding binding) {
        return com.sun.xml.ws.util.HandlerAnnotationProcessor.buildHandlerInfo(implType, serviceName, portName, binding);
    }

    /**
     * Injects the component's environment into the handlers of the binding: each @Resource field
     * or setter gets the entry of its name (by default "class/property"); a handler keeps the
     * values of entries the environment does not have. Without an environment nothing is
     * injected.
     */
    public static void processHandlerChain(WSBinding binding, NamingEnvironment namingEnvironment) {
        if (namingEnvironment == null) {
            return;
        }
        for (Handler<?> handler : binding.getHandlerChain()) {
            try {
                inject(handler, namingEnvironment);
            } catch (NamingException e) {
                throw new WebServiceException(e);
            } catch (ReflectiveOperationException e) {
                throw new WebServiceException(e);
            }
        }
    }

    private static void inject(Object handler, NamingEnvironment env) throws NamingException, ReflectiveOperationException {
        for (Class<?> c = handler.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Resource resource = field.getAnnotation(Resource.class);
                if (resource != null) {
                    Object value = lookup(env, resource, c.getName() + "/" + field.getName());
                    if (value != null) {
                        field.setAccessible(true);
                        field.set(handler, value);
                    }
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                Resource resource = method.getAnnotation(Resource.class);
                if (resource != null && method.getName().startsWith("set") && method.getParameterTypes().length == 1) {
                    String property = Introspector.decapitalize(method.getName().substring(3));
                    Object value = lookup(env, resource, c.getName() + "/" + property);
                    if (value != null) {
                        method.setAccessible(true);
                        method.invoke(handler, value);
                    }
                }
            }
        }
    }

    private static Object lookup(NamingEnvironment env, Resource resource, String defaultName) throws NamingException {
        try {
            return env.lookup(resource.name().length() > 0 ? resource.name() : defaultName);
        } catch (NameNotFoundException e) {
            return null;
        }
    }
}

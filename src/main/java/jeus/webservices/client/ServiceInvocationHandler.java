package jeus.webservices.client;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import javax.xml.rpc.Service;
import javax.xml.rpc.Stub;

import jeus.webservices.descriptor.jeusdd.client.PortInfo;
import jeus.webservices.naming.ServiceReference;

/**
 * Behind the service object a service reference is looked up as: each call goes to the
 * configured service, in the class loader of the component that looked it up, and each port
 * (stub) it hands out gets the stub properties of the service reference's port-info of the
 * port's endpoint interface.
 */
public class ServiceInvocationHandler implements InvocationHandler {
    private final ServiceReference serviceReference;
    private final Service service;
    private final ClassLoader loader;

    public ServiceInvocationHandler(ServiceReference serviceReference, Service service, ClassLoader loader) {
        this.serviceReference = serviceReference;
        this.service = service;
        this.loader = loader;
    }

    /**
     * The configured service the calls go to.
     */
    public Service getDelegateService() {
        return service;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            Object result;
            try {
                // The service implements the service interface the proxy stands for.
                result = method.invoke(service, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (result instanceof Stub) {
                configureStub((Stub) result);
            }
            return result;
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    /** Sets the stub properties of the port-info whose endpoint interface the stub implements. */
    private void configureStub(Stub stub) {
        if (serviceReference.getExtDD() == null) {
            return;
        }
        for (Iterator i = serviceReference.getExtDD().getPortInfoList().iterator(); i.hasNext();) {
            PortInfo portInfo = (PortInfo) i.next();
            if (implementsInterface(stub.getClass(), portInfo.getServiceEndpointInterface())) {
                for (Map.Entry<String, String> property : portInfo.getStubProperties().entrySet()) {
                    stub._setProperty(property.getKey(), property.getValue());
                }
                return;
            }
        }
    }

    private static boolean implementsInterface(Class cls, String interfaceName) {
        if (interfaceName == null) {
            return false;
        }
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            Class[] interfaces = c.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                if (interfaces[i].getName().equals(interfaceName)) {
                    return true;
                }
            }
        }
        return false;
    }
}

package jeus.webservices.ext.provider;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;

import java.rmi.Remote;

/**
 * The RPC provider of services implemented by a class of a web module. The service's operations
 * are described from the implementation's service endpoint interface (the interface it
 * implements that extends java.rmi.Remote): an interface holds no method code, so its
 * description never depends on how the implementation was compiled. Calls still go to a new
 * instance of the implementation class.
 */
public class JeusRPCProvider extends RPCProvider {
    protected Class getServiceClass(String clsName, SOAPService service, MessageContext msgContext) throws AxisFault {
        Class implClass = super.getServiceClass(clsName, service, msgContext);
        for (Class c = implClass; c != null; c = c.getSuperclass()) {
            Class[] interfaces = c.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                if (Remote.class.isAssignableFrom(interfaces[i]) && interfaces[i] != Remote.class) {
                    return interfaces[i];
                }
            }
        }
        return implClass;
    }
}

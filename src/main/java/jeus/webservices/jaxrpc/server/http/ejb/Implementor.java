/*
 * Adapts the JAX-RPC servlet implementor to an EJB-backed tie. init hands servants that implement
 * ServiceLifecycle a servlet endpoint context built at construction. destroy ends such servants
 * before destroying the tie itself; servants without ServiceLifecycle are left alone by both.
 */
package jeus.webservices.jaxrpc.server.http.ejb;

import com.sun.xml.rpc.server.Tie;
import com.sun.xml.rpc.server.http.ServletEndpointContextImpl;

import java.rmi.Remote;

import javax.servlet.ServletContext;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServiceLifecycle;

/**
   The implementor for ServiceLifecycle
 */
public class Implementor extends com.sun.xml.rpc.server.http.Implementor {
    
    private Tie tie;
    private Remote endpoint;
    private ServletEndpointContextImpl context;
    
    public Implementor(ServletContext servletContext, com.sun.xml.rpc.spi.runtime.Tie tie) {
        super(servletContext, tie);
        // The cast to the RI Tie gives access to getTarget and destroy. A tie of another
        // implementation fails here with ClassCastException.
        this.tie = (Tie)tie;
        this.context = new ServletEndpointContextImpl(servletContext, null);
    }
    
    public com.sun.xml.rpc.spi.runtime.Tie getTie() {
        return tie;
    }
    
    public Remote getTarget() {
        return tie.getTarget();
    }
    
    public ServletEndpointContextImpl getContext() {
        return context;
    }
    
    public void init() throws ServiceException {
        Remote servant = tie.getTarget();
        if (servant != null && servant instanceof ServiceLifecycle) {
            ((ServiceLifecycle)servant).init(context); 
        }
    }
    
    public void destroy() {
        Remote servant = tie.getTarget();
        if (servant != null && servant instanceof ServiceLifecycle) {
            ((ServiceLifecycle)servant).destroy();
        }
        // The tie is destroyed after its servant, whether or not the servant had a lifecycle.
        tie.destroy();
    }    
}

/*
 * Extends the JAX-RPC runtime endpoint record with a session container slot. The EJB runtime-info
 * processor fills this slot for each bean-backed port component.
 */
package jeus.webservices.jaxrpc.server.http;

import com.sun.xml.rpc.server.http.RuntimeEndpointInfo;

import jeus.ejb.container3.SessionContainer;

/**
   JAXRPC runtime Endpoint information.
 */
public class JAXRPCRuntimeEndpointInfo extends RuntimeEndpointInfo {
    
    private SessionContainer sessionContainer;    
    
    public SessionContainer getSessionContainer(){
        return sessionContainer;
    }
    
    public void setSessionContainer(SessionContainer sessionContainer){
        this.sessionContainer = sessionContainer;
    }
}

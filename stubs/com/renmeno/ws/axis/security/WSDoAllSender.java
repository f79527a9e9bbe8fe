// Stand-in for the Axis handler of the maker's WS-Security library that secures outgoing messages
// (a library outside the build): its parameters go, as the send.* options, to the module's
// jeus.webservices.jaxrpc.security.WSS4JHandler, run as a JAX-RPC handler on Axis's message context.
package com.renmeno.ws.axis.security;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.JAXRPCHandler;

import jeus.webservices.jaxrpc.security.WSS4JHandler;

public class WSDoAllSender extends JAXRPCHandler {

    public void invoke(MessageContext msgContext) throws AxisFault {
        synchronized (impl) {
            // a sender secures the client's requests and the server's responses
            if (impl.isEmpty()) {
                addNewHandler(WSS4JHandler.class.getName(), WSDoAllReceiver.options(this, "send.", !msgContext.getPastPivot()));
            }
        }
        super.invoke(msgContext);
    }
}

// Stand-in for the Axis handler of the maker's WS-Security library that checks incoming messages
// (a library outside the build): its parameters go, as the receive.* options, to the module's
// jeus.webservices.jaxrpc.security.WSS4JHandler, run as a JAX-RPC handler on Axis's message context.
package com.renmeno.ws.axis.security;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.rpc.JAXRPCException;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.handlers.JAXRPCHandler;

import jeus.webservices.jaxrpc.security.WSS4JHandler;

public class WSDoAllReceiver extends JAXRPCHandler {

    public void invoke(MessageContext msgContext) throws AxisFault {
        synchronized (impl) {
            // a receiver checks the server's requests and the client's responses
            if (impl.isEmpty()) {
                addNewHandler(WSS4JHandler.class.getName(), options(this, "receive.", msgContext.getPastPivot()));
            }
        }
        // WSS4J gets the parsed message as Axis writes it again: indented, it would not be the signed one
        msgContext.setProperty(AxisEngine.PROP_DISABLE_PRETTY_XML, Boolean.TRUE);
        try {
            super.invoke(msgContext);
        } catch (JAXRPCException e) {
            // refused: the fault says why
            throw AxisFault.makeFault(e);
        }
    }

    /** The handler's parameters under the prefix, and the side it runs on. */
    static Map options(BasicHandler handler, String prefix, boolean client) {
        Map options = new HashMap();
        for (Iterator i = handler.getOptions().entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            options.put(prefix + e.getKey(), e.getValue());
        }
        options.put("deployment", client ? "client" : "server");
        return options;
    }
}

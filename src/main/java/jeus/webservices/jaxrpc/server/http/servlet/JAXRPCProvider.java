/*
 * Bridges a JAX-WS message-mode provider to a JAX-RPC tie. Each incoming SOAP message is wrapped
 * in a JAX-RPC `SOAPMessageContext`, and the JAX-WS message context properties are copied into it,
 * with four standard keys renamed. The tie of the `Implementor` found on the servlet request then
 * handles the message. For the length of the call, that `Implementor`'s endpoint context holds the
 * message context and the HTTP request, and it is cleared afterwards. The reply is whatever
 * message the tie leaves in the context, or null for a one-way operation.
 */
package jeus.webservices.jaxrpc.server.http.servlet;

import com.sun.xml.rpc.server.http.Implementor;
import com.sun.xml.rpc.server.http.ServletEndpointContextImpl;
import com.sun.xml.rpc.soap.message.SOAPMessageContext;

import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.xml.rpc.handler.HandlerChain;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Provider;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceProvider;
import javax.xml.ws.handler.MessageContext;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxrpc.server.TieBase;
import jeus.webservices.util.message.JeusMessage_Webservices1;

@WebServiceProvider
@ServiceMode(Service.Mode.MESSAGE)
public class JAXRPCProvider implements Provider<SOAPMessage> {

    /**
     * Injected by the container; `invoke` reads the current request's message context from it.
     */
    @Resource
    private WebServiceContext wsContext;

    @Override
    public SOAPMessage invoke(SOAPMessage request) {

        SOAPMessageContext messageContext = new SOAPMessageContext();
        messageContext.setMessage(request);

        MessageContext msgContext = wsContext.getMessageContext();
        HttpServletRequest httpServletRequest = (HttpServletRequest)msgContext.get(MessageContext.SERVLET_REQUEST);
        // The `Implementor` must already be stored as a request attribute under its class name
        // before this provider runs.
        Implementor implementor = (Implementor)httpServletRequest.getAttribute(Implementor.class.getName());
        ServletEndpointContextImpl endpointContext = implementor.getContext();

        try {
            // For the compatibility with JAX-RPC
            endpointContext.setMessageContext(messageContext);
            endpointContext.setHttpServletRequest(httpServletRequest);

            /*
             * Copies the JAX-WS message context properties into the JAX-RPC message context,
             * mapping the standard JAX-WS keys to their JAX-RPC equivalents.
             * */
            Set<String> keys = msgContext.keySet();
            for(String key : keys) {
                Object value = msgContext.get(key);
                // The password value is masked as "****" in the log, though it is still copied
                // unmasked below.
                logger.log(JeusMessage_Webservices1._2339_LEVEL, JeusMessage_Webservices1._2339,
                    new Object[] {key, key.equals("javax.xml.ws.security.auth.password") ? "****" : value});

                if(key.equals("javax.xml.ws.service.endpoint.address")) {
                    messageContext.setProperty("javax.xml.rpc.service.endpoint.address", value);
                    continue;
                }
                if(key.equals("javax.xml.ws.session.maintain")) {
                    messageContext.setProperty("javax.xml.rpc.session.maintain", value);
                    continue;
                }
                if(key.equals("javax.xml.ws.security.auth.username")) {
                    messageContext.setProperty("javax.xml.rpc.security.auth.username", value);
                    continue;
                }
                if(key.equals("javax.xml.ws.security.auth.password")) {
                    messageContext.setProperty("javax.xml.rpc.security.auth.password", value);
                    continue;
                }

                // Keys without a JAX-RPC equivalent are copied under their own name, so handlers
                // still see them.
                messageContext.setProperty(key, value);
            }

            TieBase tie = (TieBase)implementor.getTie();

            // Runs before `handle` so the opcode property is already in the context when the tie
            // processes the message.
            setInvocationMethod(messageContext, tie);

            tie.handle(messageContext);

            // The tie marks one-way operations with the String "true"; returning null sends no
            // response message.
            if(checkMessageContextProperty(messageContext, "com.sun.xml.rpc.server.OneWayOperation"))
                return null;

            SOAPMessage reply = messageContext.getMessage();
            // Applies pending modifications so the serialized reply reflects edits made by the tie
            // or handlers.
            if(reply.saveRequired())
                reply.saveChanges();

            return reply;
        } catch(Exception ex) {
            // Checked exceptions from the tie or from opcode lookup leave as an unchecked
            // `WebServiceException`.
            throw new WebServiceException(ex);
        } finally {
            // Runs on success and failure alike, so the endpoint context keeps no state from this
            // request.
            endpointContext.clear();
        }
    }

    /**
     * Stores the request's opcode as `INIT_OPCODE` only when the tie has at least one handler;
     * with no chain, or an empty one, nothing is set.
     */
    private void setInvocationMethod(SOAPMessageContext messageContext, TieBase tie)
        throws ClassNotFoundException, NoSuchMethodException {

        HandlerChain handlerChain = tie.getHandlerChain();
        if(hasNonEmptyHandlerChain(handlerChain)) {
            int opCode = tie.getOpcodeForRequestMessage(messageContext.getMessage());
            messageContext.setProperty("INIT_OPCODE", Integer.valueOf(opCode));
        }
    }

    private boolean hasNonEmptyHandlerChain(HandlerChain chain) {

        return chain != null && !chain.isEmpty();
    }

    /**
     * Any casing of "true" counts; a missing property yields false, and a non-null value must be a
     * String.
     */
    private boolean checkMessageContextProperty(SOAPMessageContext messageContext, String property) {

        String prop = (String)messageContext.getProperty(property);
        if(prop != null && prop.equalsIgnoreCase("true"))
            return true;

        return false;
    }

    public static final String className = JAXRPCProvider.class.getName();
    private static JeusLogger logger = (JeusLogger)JeusLogger.getLogger(className);
}

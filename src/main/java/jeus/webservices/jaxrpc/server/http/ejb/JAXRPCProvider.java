/*
 * Receives SOAP messages through the JAX-WS Provider interface and runs them as JAX-RPC calls on a
 * stateless session bean. invoke rebuilds a JAX-RPC SOAPMessageContext from the JAX-WS message
 * context and finds the Implementor and StatelessSessionContainer stored as request attributes
 * under their class names. It then asks the tie for the operation's Method and invokes the bean
 * through the container with the tie and message context attached. The reply message comes back in
 * the returned context, and the endpoint context taken from the Implementor is cleared after every
 * call.
 */
package jeus.webservices.jaxrpc.server.http.ejb;

import com.sun.xml.rpc.server.http.Implementor;
import com.sun.xml.rpc.server.http.ServletEndpointContextImpl;
import com.sun.xml.rpc.soap.message.SOAPMessageContext;

import java.lang.reflect.Method;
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

import jeus.ejb.MethodInterfaceType;
import jeus.ejb.container3.StatelessSessionContainer;
import jeus.ejb.interceptor.InvocationRequest;
import jeus.ejb.interceptor.InvocationType;
import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxrpc.server.TieBase;
import jeus.webservices.util.message.JeusMessage_Webservices1;

@WebServiceProvider
@ServiceMode(Service.Mode.MESSAGE)
public class JAXRPCProvider implements Provider<SOAPMessage> {
    /**
     * Injected by the JAX-WS runtime; it gives access to the HTTP servlet request of the current
     * call.
     */
    @Resource
    private WebServiceContext wsContext;

    @Override
    public SOAPMessage invoke(SOAPMessage message) {
        SOAPMessageContext messageContext = new SOAPMessageContext();
        messageContext.setMessage(message);

        MessageContext mc = wsContext.getMessageContext();

        HttpServletRequest request =
                (HttpServletRequest) mc.get(javax.xml.ws.handler.MessageContext.SERVLET_REQUEST);

        // The request must carry an Implementor attribute; if it is absent, the call fails with a
        // NullPointerException here, outside the try, so it is not wrapped in WebServiceException.
        Implementor implementor = (Implementor) request.getAttribute(Implementor.class.getName());
        ServletEndpointContextImpl context = implementor.getContext();

        try {
            context.setMessageContext(messageContext);
            context.setHttpServletRequest(request);

            Set<String> keys = mc.keySet();
            Object value;
            for (String key : keys) {
                value = mc.get(key);
                // never write the password itself to the log
                Object logValue = key.equals("javax.xml.ws.security.auth.password") ? "****" : value;
                logger.log(JeusMessage_Webservices1._2329_LEVEL, JeusMessage_Webservices1._2329,
                        new Object[]{key, logValue});
                // JAX-WS endpoint, session and credential keys are renamed to their JAX-RPC
                // equivalents, and every other key is copied unchanged. For example,
                // javax.xml.ws.session.maintain is stored as javax.xml.rpc.session.maintain.
                if (key.equals("javax.xml.ws.service.endpoint.address")) {
                    messageContext.setProperty("javax.xml.rpc.service.endpoint.address", value);
                } else if (key.equals("javax.xml.ws.session.maintain")) {
                    messageContext.setProperty("javax.xml.rpc.session.maintain", value);
                } else if (key.equals("javax.xml.ws.security.auth.username")) {
                    messageContext.setProperty("javax.xml.rpc.security.auth.username", value);
                } else if (key.equals("javax.xml.ws.security.auth.password")) {
                    messageContext.setProperty("javax.xml.rpc.security.auth.password", value);
                } else {
                    messageContext.setProperty(key, value);
                }
            }

            StatelessSessionContainer ejbContainer
                    = (StatelessSessionContainer) request.getAttribute(StatelessSessionContainer.class.getName());

            TieBase tie = (TieBase) implementor.getTie();
            tie.setBeanClass(ejbContainer.getBeanInfo().getBeanClass());

            Method invocationMethod = getInvocationMethod(messageContext, tie);

            InvocationRequest invocationRequest = InvocationRequest.create(InvocationType.BUSINESS_METHOD, null,
                    invocationMethod, null);
            invocationRequest.setMethodInterfaceType(MethodInterfaceType.ServiceEndpoint);
            invocationRequest.setContext(TieBase.className, tie);
            invocationRequest.setContext(javax.xml.rpc.handler.MessageContext.class.getName(), messageContext);

            // The container's result is cast back to SOAPMessageContext, and its message is taken
            // as the reply instead of the request.
            messageContext = (SOAPMessageContext) ejbContainer.invoke(invocationRequest);

            // One-way operations return null so no SOAP reply is sent. The flag counts only when
            // its value is the string true in any letter case.
            if (checkMessageContextProperty(messageContext, "com.sun.xml.rpc.server.OneWayOperation")) {
                return null;
            }

            SOAPMessage soapMessage = messageContext.getMessage();
            // Pending changes are saved before returning, so the message reflects any edits made
            // during the invocation.
            if (soapMessage.saveRequired()) {
                soapMessage.saveChanges();
            }
            return soapMessage;
        } catch (Exception te) {
            throw new WebServiceException(te);
        } finally {
            // Clearing runs on success and failure alike, so the Implementor's context keeps no
            // request or message from a finished call.
            context.clear();
        }
    }

    /**
     * Resolves the operation from the request message. The opcode is also stored, boxed, as
     * INIT_OPCODE, but only when the tie has a non-empty handler chain.
     */
    private Method getInvocationMethod(SOAPMessageContext messageContext, TieBase tie)
            throws ClassNotFoundException, NoSuchMethodException {
        int opCode = tie.getOpcodeForRequestMessage(messageContext.getMessage());
        HandlerChain handlerChain = tie.getHandlerChain();
        if (hasNonEmptyHandlerChain(handlerChain)) {
            messageContext.setProperty("INIT_OPCODE", new Integer(opCode));
        }
        return tie.getMethodForOpcode(opCode);
    }

    private boolean hasNonEmptyHandlerChain(HandlerChain handlerChain) {
        return (handlerChain != null) && (!handlerChain.isEmpty());
    }

    private boolean checkMessageContextProperty(SOAPMessageContext messageContext,
                                                String messageContextProperty) {
        String messageContextValue = (String) messageContext.getProperty(messageContextProperty);
        if ((messageContextValue != null) && (messageContextValue.equalsIgnoreCase("true"))) {
            return true;
        }
        return false;
    }


    public static final String className = JAXRPCProvider.class.getName();
    private static JeusLogger logger = JeusLogger.getLogger(className);
}

/*
 * Routes EJB invocations on the service endpoint interface into the JAX-RPC tie. The tie and the
 * SOAP message context are read from the invocation context under the key TieBase.className and
 * the MessageContext class name, so whoever starts the invocation must store them there first.
 */
package jeus.webservices.jaxrpc.server;

import com.sun.xml.rpc.soap.message.SOAPMessageContext;

import javax.xml.rpc.handler.MessageContext;

import jeus.ejb.MethodInterfaceType;
import jeus.ejb.interceptor.Interceptor;
import jeus.ejb.interceptor.Invocation;

/**
 * If the method interface type is service endpoint, invokes TieBase#handle;
 * otherwise passes the invocation on to the next interceptor.
 */
public class JAXRPCInterceptor extends Interceptor {

	@Override
	public String getName() {
		return JAXRPCInterceptor.class.getSimpleName();
	}
	
	@Override
	public Object invoke(Invocation invocation) throws Exception {
		if (invocation.getMethodInterfaceType() != MethodInterfaceType.ServiceEndpoint) {
			return invocation.invokeNext();
		}
		
		TieBase tie = (TieBase) invocation.getContext(TieBase.className);
		SOAPMessageContext messageContext = (SOAPMessageContext) invocation.getContext(MessageContext.class.getName());
		// Puts the invocation into the message context, so code that runs while the tie handles
		// the message can reach it.
		messageContext.setProperty(Invocation.classname, invocation);

		// The bean instance must be set before handle so that the tie dispatches to this instance.
		tie.setSEIBean(invocation.getInstance());
		tie.handle(messageContext);
		
		// invokeNext is never called on this path, so later interceptors are skipped. The value
		// returned is the message context itself.
		return messageContext;
	}
	
	public int getPriority() {
		return 400;
	}
}

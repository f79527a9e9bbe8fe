/*
 * Bridges the EJB interceptor chain back into the JAX-WS pipeline for service-endpoint calls. It
 * takes the pipe head, packet, context delegate and back channel that EJBEndpointInvoker stored as
 * invocation contexts, puts the current Invocation into the packet, and lets the pipe head process
 * the packet. Any other method-interface type goes straight to the next interceptor.
 */
package jeus.webservices.jaxws.server.ejb;

import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.server.TransportBackChannel;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.api.server.WebServiceContextDelegate;

import jeus.ejb.MethodInterfaceType;
import jeus.ejb.interceptor.Interceptor;
import jeus.ejb.interceptor.Invocation;

public class JAXWSInterceptor extends Interceptor
{

	public JAXWSInterceptor()
	{
		super();
	}

	@Override
	public String getName()
	{
		return JAXWSInterceptor.class.getSimpleName();
	}

	@Override
	public Object invoke(Invocation invocation) throws Exception
	{
		if (invocation.getMethodInterfaceType() != MethodInterfaceType.ServiceEndpoint)
		{
			return invocation.invokeNext();
		}

		// These keys match the setContext calls in EJBEndpointInvoker; the values are present only
		// for ServiceEndpoint invocations.
		WSEndpoint.PipeHead pipeHead = (WSEndpoint.PipeHead) invocation.getContext(WSEndpoint.PipeHead.class.getName());
		Packet packet = (Packet) invocation.getContext(Packet.class.getName());
		WebServiceContextDelegate wscd = (WebServiceContextDelegate) invocation.getContext(WebServiceContextDelegate.class.getName());
		TransportBackChannel tbc = (TransportBackChannel) invocation.getContext(TransportBackChannel.class.getName());

		// The endpoint's invoker (EJBContainerInvoker) removes this entry to call invokeNext.
		// Without it the invoker fails on a null Invocation.
		packet.invocationProperties.put(Invocation.classname, invocation);

		// The response packet from the pipeline becomes this interceptor's result, which
		// EJBEndpointInvoker casts back to Packet.
		return pipeHead.process(packet, wscd, tbc);
	}

	@Override
	public int getPriority()
	{
		return 400;
	}

}

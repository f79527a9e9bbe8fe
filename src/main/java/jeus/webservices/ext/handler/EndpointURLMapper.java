package jeus.webservices.ext.handler;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.transport.http.HTTPConstants;

import javax.servlet.http.HttpServletRequest;

import jeus.webservices.server.WebEndpointTie;
import jeus.webservices.server.WebEndpointRegistry;

/**
 * The first handler of the HTTP transport: a message whose service is not known yet goes to the
 * service of the endpoint registered at the request's URL.
 */
public class EndpointURLMapper extends BasicHandler {
    public void invoke(MessageContext msgContext) throws AxisFault {
        if (msgContext.getService() != null) {
            return;
        }
        HttpServletRequest request = (HttpServletRequest) msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
        if (request == null) {
            return;
        }
        WebEndpointTie tie = WebEndpointRegistry.getRegistry().getWebEndpointTie(request.getRequestURI());
        if (tie != null) {
            msgContext.setTargetService(tie.getServiceName());
        }
    }
}

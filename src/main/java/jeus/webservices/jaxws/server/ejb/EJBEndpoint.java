package jeus.webservices.jaxws.server.ejb;

import com.sun.xml.ws.api.config.management.EndpointCreationAttributes;
import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.server.TransportBackChannel;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.api.server.WebServiceContextDelegate;
import com.sun.xml.ws.metro.api.config.management.ManagedEndpoint;
import com.sun.xml.ws.server.AbstractWebServiceContext;
import com.sun.xml.ws.server.InvokerTube;

import javax.xml.ws.WebServiceException;

/**
 * The endpoint of a session bean: a request does not enter the tubeline directly but goes to
 * the bean's container through the {@link EJBEndpointInvoker}, whose interceptor chain runs the
 * tubeline (JAXWSInterceptor). Everything else is the wrapped endpoint's.
 */
public class EJBEndpoint<T> extends ManagedEndpoint<T> {
    private final EJBEndpointInvoker invoker;

    public EJBEndpoint(WSEndpoint<T> endpoint, EJBEndpointInvoker invoker) {
        super(endpoint, new EndpointCreationAttributes(false, null, null, false));
        this.invoker = invoker;
        invoker.start(new AbstractWebServiceContext(this) {
            public Packet getRequestPacket() {
                return InvokerTube.getCurrentPacket();
            }
        }, this);
    }

    public EJBEndpointInvoker getEJBEndpointInvoker() {
        return invoker;
    }

    @Override
    public PipeHead createPipeHead() {
        final PipeHead head = super.createPipeHead();
        return new PipeHead() {
            public Packet process(Packet request, WebServiceContextDelegate wscd, TransportBackChannel tbc) {
                try {
                    return invoker.invoke(head, request, wscd, tbc);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WebServiceException(e);
                }
            }
        };
    }
}

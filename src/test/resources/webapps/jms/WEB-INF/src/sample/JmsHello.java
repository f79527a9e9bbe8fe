package sample;

import java.security.Principal;

import javax.annotation.Resource;
import javax.jws.Oneway;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import jeus.webservices.jaxws.api.JMSWebService;

/**
 * Served over HTTP and over JMS; the one-way note is kept, with the transport it came by, for the
 * next call to read.
 */
@WebService
@JMSWebService(connectionFactory = "ConnectionFactory", destination = "dynamicQueues/WSQueue")
public class JmsHello {
    private static volatile String lastNote;

    @Resource
    private WebServiceContext context;

    /** Greets, naming the caller when the request carries one. */
    public String hello(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("no name");
        }
        Principal caller = context.getUserPrincipal();
        return "Hello " + name + (caller != null ? " from " + caller.getName() : "");
    }

    @Oneway
    public void note(String text) {
        lastNote = text + (context.getMessageContext().get(MessageContext.SERVLET_REQUEST) != null ? " (HTTP)" : " (JMS)");
    }

    public String lastNote() {
        return lastNote;
    }
}

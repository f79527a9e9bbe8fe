package async;

import java.util.concurrent.locks.LockSupport;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import jeus.webservices.jaxws.api.AsyncWebService;

/**
 * Greets, and tells whether its servlet request is in asynchronous mode; a call that takes longer
 * than 1.5 s is not awaited.
 */
@WebService
@AsyncWebService(timeout = 1500)
public class AsyncHello {
    @Resource
    private WebServiceContext context;

    public String hello(String name) {
        HttpServletRequest request = (HttpServletRequest) context.getMessageContext().get(MessageContext.SERVLET_REQUEST);
        return "Hello " + name + (request.isAsyncStarted() ? " (async)" : "");
    }

    public String sleep(long millis) {
        LockSupport.parkNanos(millis * 1000000L);
        return "awake";
    }
}

package async;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

/** Greets, and tells whether its servlet request is in asynchronous mode. */
@WebService
public class AsyncHello {
    @Resource
    private WebServiceContext context;

    public String hello(String name) {
        HttpServletRequest request = (HttpServletRequest) context.getMessageContext().get(MessageContext.SERVLET_REQUEST);
        return "Hello " + name + (request.isAsyncStarted() ? " (async)" : "");
    }
}

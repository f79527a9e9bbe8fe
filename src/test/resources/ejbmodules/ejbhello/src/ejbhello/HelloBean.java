package ejbhello;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

/** A stateless session bean as a web service: it answers with the operation its container served. */
@Stateless
@WebService
public class HelloBean {
    @Resource
    private WebServiceContext context;

    public String hello(String name) {
        QName operation = (QName) context.getMessageContext().get(MessageContext.WSDL_OPERATION);
        return "Hello " + name + " from " + operation.getLocalPart();
    }
}

package greet;

import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/** The port of WEB-INF/wsdl/Greeter.wsdl, declared as a servlet and in webservices.xml. */
@WebService(serviceName = "GreeterService", portName = "GreeterPort", targetNamespace = "urn:greet",
        wsdlLocation = "WEB-INF/wsdl/Greeter.wsdl")
public class Greeter {
    @WebResult(name = "greeting")
    public String greet(@WebParam(name = "name") String name) {
        return "Good day, " + name;
    }
}

package jeus.webservices.jaxws.client;

import javax.jws.WebService;

/** The client's endpoint interface of the "hello" sample module's Hello endpoint. */
@WebService(name = "Hello", targetNamespace = "http://sample/")
public interface HelloPort {
    String hello(String name);
}

package jeus.webservices.jaxws.transport.http.servlet.async;

import static jeus.webservices.jaxws.SampleModules.call;
import static jeus.webservices.jaxws.SampleModules.dispatch;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jeus.webservices.jaxws.SampleModules;

/**
 * The module "async" of the example host serves AsyncHello through AsyncWebServiceServlet and
 * PooledHello through AsyncWSServlet (the servlet named "pooled"); both fetch the WSDL through
 * the same servlets.
 */
class AsyncServletTest {
    @BeforeAll
    static void deploy() throws Exception {
        SampleModules.deploy();
    }

    @Test
    void asyncWebServiceServletAnswersOnTheAsyncContext() throws Exception {
        String answer = call(dispatch("/async/AsyncHelloService", new QName("http://async/", "AsyncHelloService"),
                new QName("http://async/", "AsyncHelloPort"), false),
                "<h:hello xmlns:h=\"http://async/\"><arg0>Duke</arg0></h:hello>");
        assertTrue(answer.contains("<return>Hello Duke (async)</return>"), answer);
    }

    @Test
    void asyncWSServletAnswersFromItsThreadPool() throws Exception {
        String answer = call(dispatch("/async/PooledHelloService", new QName("http://async/", "PooledHelloService"),
                new QName("http://async/", "PooledHelloPort"), false),
                "<h:hello xmlns:h=\"http://async/\"><arg0>Duke</arg0></h:hello>");
        assertTrue(answer.contains("<return>Hello Duke on Async-JAXWS-pooled-"), answer);
    }
}

/*
 * Calls the endpoints of the async module: a normal call through each of the two servlets, and a
 * raw HTTP POST of a sleep longer than AsyncHello's timeout, which must come back as 503 near that
 * timeout. The answer texts show which path served each call. AsyncHello answers with an (async)
 * suffix, and PooledHello names a thread of the pooled servlet.
 */
package jeus.webservices.jaxws.transport.http.servlet.async;

import static jeus.webservices.jaxws.SampleModules.call;
import static jeus.webservices.jaxws.SampleModules.dispatch;
import static jeus.webservices.jaxws.SampleModules.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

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

    /** AsyncHello's @AsyncWebService(timeout = 1500) bounds its asynchronous requests. */
    @Test
    void asyncWebServiceServletAnswers503AfterTheAnnotatedTimeout() throws Exception {
        // A raw connection lets the test read the HTTP status code directly.
        HttpURLConnection connection = (HttpURLConnection) new URL(url("/async/AsyncHelloService")).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml");
        // setDoOutput makes this a POST. The buffered body is sent when the response code is
        // requested.
        connection.getOutputStream().write(("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
                + "<h:sleep xmlns:h=\"http://async/\"><arg0>3000</arg0></h:sleep></S:Body></S:Envelope>").getBytes("UTF-8"));
        // The clock starts after the body is written, so the measured time covers waiting for the
        // answer.
        long start = System.currentTimeMillis();
        assertEquals(503, connection.getResponseCode());
        long elapsed = System.currentTimeMillis() - start;
        // With the annotated timeout of 1500 and a sleep argument of 3000, the bounds expect 503
        // near the timeout. The upper bound shows the answer did not wait out the sleep.
        assertTrue(elapsed >= 1400 && elapsed < 2900, elapsed + " ms");
    }

    @Test
    void asyncWSServletAnswersFromItsThreadPool() throws Exception {
        String answer = call(dispatch("/async/PooledHelloService", new QName("http://async/", "PooledHelloService"),
                new QName("http://async/", "PooledHelloPort"), false),
                "<h:hello xmlns:h=\"http://async/\"><arg0>Duke</arg0></h:hello>");
        // Only the thread name's prefix Async-JAXWS-pooled- is checked, not the number after it.
        assertTrue(answer.contains("<return>Hello Duke on Async-JAXWS-pooled-"), answer);
    }
}

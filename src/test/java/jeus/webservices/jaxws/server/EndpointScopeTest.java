/*
 * Checks how the scope annotation on an endpoint class decides which instance serves a request.
 * createDefault picks a resolver for each annotation. Deployed counter services then show a new
 * instance per request under request scope and one instance per HTTP session under session scope.
 * The counter helper builds a dispatch for a named counter service, and next returns the number
 * that service answers.
 */
package jeus.webservices.jaxws.server;

import static jeus.webservices.jaxws.SampleModules.call;
import static jeus.webservices.jaxws.SampleModules.dispatch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.ws.Dispatch;

import org.junit.jupiter.api.Test;

import com.sun.xml.ws.api.message.Packet;

import jeus.webservices.jaxws.SampleModules;
import jeus.webservices.jaxws.api.ApplicationScope;
import jeus.webservices.jaxws.api.RequestScope;
import jeus.webservices.jaxws.api.SessionScope;

/** Which instance of an endpoint class serves a request. */
class EndpointScopeTest {
    @WebService @RequestScope public static class PerRequest {}
    @WebService @SessionScope public static class PerSession {}
    @WebService @ApplicationScope public static class PerApplication {}
    @WebService public static class Unscoped {}

    @Test
    void theScopeAnnotationSelectsTheResolverAndNoneMeansOneInstance() {
        assertInstanceOf(RequestScopeInstanceResolver.class, AbstractScopeInstanceResolver.createDefault(PerRequest.class));
        assertInstanceOf(SessionScopeInstanceResolver.class, AbstractScopeInstanceResolver.createDefault(PerSession.class));
        assertInstanceOf(ApplicationScopeInstanceResolver.class, AbstractScopeInstanceResolver.createDefault(PerApplication.class));
        com.sun.xml.ws.api.server.InstanceResolver<Unscoped> single = AbstractScopeInstanceResolver.createDefault(Unscoped.class);
        // Two resolves with unrelated packets return the same object, so an unannotated class is
        // served by one shared instance.
        assertSame(single.resolve(new Packet()), single.resolve(new Packet()));
    }

    @Test
    void aRequestScopedEndpointGetsANewInstanceForEachCall() throws Exception {
        SampleModules.deploy();
        Dispatch<Source> counter = counter("RequestCounter", false);
        assertEquals("1", next(counter));
        // Both calls answer 1 because each is counted on a new instance.
        assertEquals("1", next(counter));
    }

    @Test
    void aSessionScopedEndpointKeepsOneInstancePerHttpSession() throws Exception {
        SampleModules.deploy();
        Dispatch<Source> session = counter("SessionCounter", true);
        assertEquals("1", next(session));
        assertEquals("2", next(session));
        // A new dispatch opens its own session, so its instance starts again at 1. The first
        // session's count is untouched and goes on to 3.
        assertEquals("1", next(counter("SessionCounter", true)));
        assertEquals("3", next(session));
    }

    private static Dispatch<Source> counter(String name, boolean session) throws Exception {
        return dispatch("/hello/" + name + "Service", new QName("http://sample/", name + "Service"),
                new QName("http://sample/", name + "Port"), session);
    }

    private static String next(Dispatch<Source> counter) throws Exception {
        String answer = call(counter, "<h:next xmlns:h=\"http://sample/\"/>");
        // The regex keeps only the digits inside <return>, and (?s) lets .* span line breaks. If
        // nothing matches, replaceAll returns the whole answer unchanged.
        return answer.replaceAll("(?s).*<return>(\\d+)</return>.*", "$1");
    }
}

package sample;

import javax.jws.WebService;

import jeus.webservices.jaxws.api.SessionScope;

/** Counts the calls it serves: one instance serves each HTTP session. */
@WebService
@SessionScope
public class SessionCounter {
    private int count;

    public int next() {
        return ++count;
    }
}

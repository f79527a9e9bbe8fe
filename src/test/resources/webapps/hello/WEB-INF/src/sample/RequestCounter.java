package sample;

import javax.jws.WebService;

import jeus.webservices.jaxws.api.RequestScope;

/** Counts the calls it serves: a new instance serves each request. */
@WebService
@RequestScope
public class RequestCounter {
    private int count;

    public int next() {
        return ++count;
    }
}

package ejbhello;

import javax.ejb.Singleton;
import javax.jws.WebService;

/** A singleton session bean as a web service: every call counts on the one instance. */
@Singleton
@WebService
public class CounterBean {
    private int count;

    public synchronized int next() {
        return ++count;
    }
}

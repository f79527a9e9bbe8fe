package async;

import javax.jws.WebService;

/** Greets, naming the thread that serves the call. */
@WebService
public class PooledHello {
    public String hello(String name) {
        return "Hello " + name + " on " + Thread.currentThread().getName();
    }
}

/*
 * A minimal JAX-WS endpoint class with two public operations for tests.
 */
package demo;

import javax.jws.WebService;

@WebService
public class Hello {
    public String sayHello(String name) {
        return "Hello " + name;
    }

    public int add(int a, int b) {
        return a + b;
    }
}

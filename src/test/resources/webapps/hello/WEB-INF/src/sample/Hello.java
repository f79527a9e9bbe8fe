/*
 * A plain web service whose hello operation answers "Hello " followed by the name.
 */
package sample;

import javax.jws.WebService;

@WebService
public class Hello {
    public String hello(String name) {
        return "Hello " + name;
    }
}

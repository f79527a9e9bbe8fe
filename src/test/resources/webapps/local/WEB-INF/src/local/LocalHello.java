/*
 * A plain web service whose hello operation answers "Hello " followed by the name.
 */
package local;

import javax.jws.WebService;

@WebService
public class LocalHello {
    public String hello(String name) {
        return "Hello " + name;
    }
}

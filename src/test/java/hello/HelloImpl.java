/*
 * Implements HelloIF by putting a fixed greeting before the given name.
 */
package hello;

public class HelloImpl implements HelloIF {
    public String sayHello(String name) {
        return "Hello " + name;
    }

    public String sayGoodbye(String name) {
        return "Goodbye " + name;
    }
}

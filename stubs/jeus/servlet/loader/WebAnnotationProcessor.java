// Stand-in for the web container's injection of a component's naming environment (host class, not part of this module).
// The example host binds no naming environment, so an instance gets nothing injected here.
package jeus.servlet.loader;

public class WebAnnotationProcessor {
    public WebAnnotationProcessor(ContextLoader loader, Class<?> componentClass) {
    }

    public void inject(Object instance) {
    }
}

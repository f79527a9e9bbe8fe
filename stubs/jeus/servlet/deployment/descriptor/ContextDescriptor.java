// Stand-in for the web container's descriptor of a deployed context (host class, not part of this module).
package jeus.servlet.deployment.descriptor;

public class ContextDescriptor {
    private final boolean webddCreated;

    /** @param webddCreated true when the module has no web.xml and the server made up its web descriptor */
    public ContextDescriptor(boolean webddCreated) {
        this.webddCreated = webddCreated;
    }

    public boolean isWebddCreated() {
        return webddCreated;
    }
}

// Stand-in for the server's web container (host class, not part of this module).
package jeus.servlet.engine;

import jeus.servlet.common.WebContainerManager;

public class WebContainer {
    private static final WebContainer instance = new WebContainer();

    private final WebContainerManager containerManager = new WebContainerManager();

    public static WebContainer getInstance() {
        return instance;
    }

    public WebContainerManager getContainerManager() {
        return containerManager;
    }
}

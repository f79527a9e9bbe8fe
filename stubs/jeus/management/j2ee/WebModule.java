// Stand-in for the server's managed object of a deployed web module (host class, not part of this module).
package jeus.management.j2ee;

import jeus.deploy.archivist.AbstractArchive;

public class WebModule extends J2EEModule {
    public WebModule(String moduleUri, AbstractArchive rootArchive) {
        super(moduleUri, rootArchive);
    }
}

// Stand-in for the server's managed object of a deployed application client module (host class, not part of this module).
package jeus.management.j2ee;

import jeus.deploy.archivist.AbstractArchive;

public class AppClientModule extends J2EEModule {
    public AppClientModule(String moduleUri, AbstractArchive rootArchive) {
        super(moduleUri, rootArchive);
    }
}

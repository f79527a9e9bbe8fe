// Stand-in for the server's managed object of a deployed Java EE module (host class, not part of this module).
package jeus.management.j2ee;

import jeus.deploy.archivist.AbstractArchive;

public class J2EEModule {
    private final String moduleUri;
    private final AbstractArchive rootArchive;

    public J2EEModule(String moduleUri, AbstractArchive rootArchive) {
        this.moduleUri = moduleUri;
        this.rootArchive = rootArchive;
    }

    /** The module's name in its application, such as "hello.war". */
    public String getModuleUri() {
        return moduleUri;
    }

    public AbstractArchive getRootArchive() {
        return rootArchive;
    }
}

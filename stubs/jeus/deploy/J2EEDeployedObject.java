// Stand-in for the deployer's record of a deployed Java EE module (host class, not part of this module).
package jeus.deploy;

public class J2EEDeployedObject {
    private final boolean embedded;

    /** @param embedded true for an EJB module inside a web module */
    public J2EEDeployedObject(boolean embedded) {
        this.embedded = embedded;
    }

    public boolean isEmbedded() {
        return embedded;
    }
}

// Stand-in for the deployer's jeus-client-dd.xml file of an application client (host class, not part of this module).
package jeus.deploy.io.runtime;

import javax.xml.namespace.QName;

import jeus.deploy.io.DeploymentDescriptorFile;

public class AppClientRuntimeDDFile extends DeploymentDescriptorFile {
    public AppClientRuntimeDDFile() {
        super("jeus.xml.binding.jeusDD", new QName("urn:jeus:xml:ns:jeus", "jeus-client-dd"), "META-INF", "jeus-client-dd.xml");
    }
}

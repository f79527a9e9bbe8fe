// Stand-in for the deployer's jeus-webservices-dd.xml file (host class, not part of this module).
package jeus.deploy.io.runtime;

import javax.xml.namespace.QName;

import jeus.deploy.io.DeploymentDescriptorFile;

public class WebservicesRuntimeDDFile extends DeploymentDescriptorFile {
    /** @param dir the folder of the file: WEB-INF, META-INF, or null for the archive root */
    public WebservicesRuntimeDDFile(String dir) {
        super("jeus.xml.binding.jeusDD", new QName("urn:jeus:xml:ns:jeus", "jeus-webservices-dd"), dir, "jeus-webservices-dd.xml");
    }
}

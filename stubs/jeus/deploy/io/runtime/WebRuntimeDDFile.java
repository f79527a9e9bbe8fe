// Stand-in for the deployer's jeus-web-dd.xml file of a web module (host class, not part of this module).
package jeus.deploy.io.runtime;

import javax.xml.namespace.QName;

import jeus.deploy.io.DeploymentDescriptorFile;

public class WebRuntimeDDFile extends DeploymentDescriptorFile {
    /** @param dir the folder of the file in the module; null for WEB-INF */
    public WebRuntimeDDFile(String dir) {
        super("jeus.xml.binding.jeusDD", new QName("urn:jeus:xml:ns:jeus", "jeus-web-dd"), dir != null ? dir : "WEB-INF", "jeus-web-dd.xml");
    }
}

// Stand-in for the deployer's web.xml file (host class, not part of this module).
package jeus.deploy.io;

import javax.xml.namespace.QName;

public class WebDeploymentDescriptorFile extends DeploymentDescriptorFile {
    public WebDeploymentDescriptorFile() {
        this("WEB-INF");
    }

    public WebDeploymentDescriptorFile(String dir) {
        super("jeus.xml.binding.j2ee", new QName("http://java.sun.com/xml/ns/javaee", "web-app"), dir, "web.xml");
    }
}

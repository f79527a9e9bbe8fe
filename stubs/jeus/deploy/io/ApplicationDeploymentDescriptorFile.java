// Stand-in for the deployer's application.xml file of an enterprise application (host class, not part of this module).
package jeus.deploy.io;

import javax.xml.namespace.QName;

public class ApplicationDeploymentDescriptorFile extends DeploymentDescriptorFile {
    public ApplicationDeploymentDescriptorFile() {
        super("jeus.xml.binding.j2ee", new QName("http://java.sun.com/xml/ns/javaee", "application"), "META-INF", "application.xml");
    }
}

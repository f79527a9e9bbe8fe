// Stand-in for the deployer's webservices.xml file (host class, not part of this module).
package jeus.deploy.io;

import javax.xml.namespace.QName;

public class WebservicesDeploymentDescriptorFile extends DeploymentDescriptorFile {
    /** @param dir the folder of webservices.xml: WEB-INF or META-INF */
    public WebservicesDeploymentDescriptorFile(String dir) {
        super("jeus.xml.binding.j2ee", new QName("http://java.sun.com/xml/ns/javaee", "webservices"), dir, "webservices.xml");
    }
}

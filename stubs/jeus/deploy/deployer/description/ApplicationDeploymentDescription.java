// Stand-in for the deployer's description of an application to deploy (host class, not part of this module).
package jeus.deploy.deployer.description;

import java.util.Set;

import jeus.deploy.deployer.description.type.JeusModuleType;

/**
 * What to deploy and where: the application's id and directory, its type, the servers to deploy
 * it on and, for a web module, its context path.
 */
public class ApplicationDeploymentDescription {
    private String applicationId;
    private String dasApplicationPath;
    private JeusModuleType applicationType;
    private Set<String> serverNames;
    private String contextPath;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /** The application's directory. */
    public String getDASApplicationPath() {
        return dasApplicationPath;
    }

    public void setDASApplicationPath(String dasApplicationPath) {
        this.dasApplicationPath = dasApplicationPath;
    }

    public void setApplicationType(JeusModuleType applicationType) {
        this.applicationType = applicationType;
    }

    public void setServerNames(Set<String> serverNames) {
        this.serverNames = serverNames;
    }

    public String getContextPath() {
        return contextPath;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }
}

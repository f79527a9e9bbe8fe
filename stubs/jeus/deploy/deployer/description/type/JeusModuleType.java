// Stand-in for the deployer's kinds of modules (host class, not part of this module).
package jeus.deploy.deployer.description.type;

public enum JeusModuleType {
    WAR
}

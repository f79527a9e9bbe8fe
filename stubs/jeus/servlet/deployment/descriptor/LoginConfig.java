// Stand-in for the web container's login-config of a module (host class, not part of this module).
package jeus.servlet.deployment.descriptor;

public class LoginConfig {
}

// Stand-in for the web engine's manager of a context's servlets (host class, not part of this module).
package jeus.servlet.engine;

public class ServletManager {
}

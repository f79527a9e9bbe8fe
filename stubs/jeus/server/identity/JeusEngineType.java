// Stand-in for the server's kinds of engines (host class, not part of this module).
package jeus.server.identity;

public enum JeusEngineType {
    SERVLET
}

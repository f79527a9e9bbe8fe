// Stand-in for the context of the running server (host class, not part of this module).
package jeus.server;

public class ServerContext {
    private final String serverName;

    public ServerContext(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }
}

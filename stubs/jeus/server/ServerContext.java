// Stand-in for the context of the running server (host class, not part of this module).
package jeus.server;

public class ServerContext {
    private final String serverName;
    private final String domainName;
    private final String serverWorkspaceDirPath;
    private final String localAddress;

    /**
     * @param serverWorkspaceDirPath the directory where the server keeps its working files
     * @param localAddress the address the server listens on
     */
    public ServerContext(String serverName, String domainName, String serverWorkspaceDirPath, String localAddress) {
        this.serverName = serverName;
        this.domainName = domainName;
        this.serverWorkspaceDirPath = serverWorkspaceDirPath;
        this.localAddress = localAddress;
    }

    public String getServerName() {
        return serverName;
    }

    /** The domain the server belongs to. */
    public String getDomainName() {
        return domainName;
    }

    public String getServerWorkspaceDirPath() {
        return serverWorkspaceDirPath;
    }

    public String getLocalAddress() {
        return localAddress;
    }
}

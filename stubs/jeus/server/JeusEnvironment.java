// Stand-in for the server's environment: the context of the server running in this JVM (host class, not part of this module).
package jeus.server;

public class JeusEnvironment {
    private static volatile ServerContext serverContext;

    /** The running server's context; null outside a server (for example in the command-line tools). */
    public static ServerContext currentServerContext() {
        return serverContext;
    }

    public static boolean isRunningInServer() {
        return serverContext != null;
    }

    public static String getCurrentServerName() {
        ServerContext context = serverContext;
        return (context == null) ? null : context.getServerName();
    }

    /** Set by the server when it starts and cleared (null) when it stops. */
    public static void setCurrentServerContext(ServerContext context) {
        serverContext = context;
    }
}

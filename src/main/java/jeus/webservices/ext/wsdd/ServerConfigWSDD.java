package jeus.webservices.ext.wsdd;

/**
 * The server handlers of one feature (addressing, reliable messaging, transactions) for the
 * service of a port, deployed into the service's request and response flows.
 */
public interface ServerConfigWSDD {
    void deployRequestHandlers();

    void deployResponseHandlers();
}

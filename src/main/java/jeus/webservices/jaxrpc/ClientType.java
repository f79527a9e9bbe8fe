package jeus.webservices.jaxrpc;

/**
 * Kinds of JAX-RPC clients: the module kind whose service references get stubs generated
 * (application client, EJB, servlet), and the way a service reference is served at lookup time
 * (generated stubs, dynamic proxies, DII with or without a WSDL).
 */
public enum ClientType {
    APP_CLIENT,
    EJB_CLIENT,
    SERVLET_CLIENT,
    GENERATED_STUBS,
    DYNAMIC_PROXIES,
    DII_WI_WSDL,
    DII_WO_WSDL
}

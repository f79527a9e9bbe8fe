package jeus.webservices.jaxrpc;

/**
 * Kind of module that holds a JAX-RPC endpoint.
 */
public enum ServerType {
    EJBModule,
    WebModule
}

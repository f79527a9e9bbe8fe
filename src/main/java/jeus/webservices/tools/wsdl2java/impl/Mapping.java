package jeus.webservices.tools.wsdl2java.impl;

/**
 * A namespace-to-package mapping of the wsdl2java tools. It is the JAX-RPC tool's mapping, so
 * one list of mappings serves both tools.
 */
public class Mapping extends jeus.webservices.jaxrpc.tools.wscompile.Mapping {
}

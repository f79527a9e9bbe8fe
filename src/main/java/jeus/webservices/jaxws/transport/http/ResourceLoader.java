package jeus.webservices.jaxws.transport.http;

/**
 * The resources of a deployed module (descriptors, WSDL and schema documents, the catalog), by
 * paths that start with '/' at the module root.
 */
public interface ResourceLoader extends com.sun.xml.ws.transport.http.ResourceLoader {
}

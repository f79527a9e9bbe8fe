package jeus.uddi.datatype;

/**
 * A UDDI request, response or data structure that a client can send. getVersion tells the UDDI
 * version the object belongs to ("2.0" or "3.0"); the clients refuse objects of another version.
 */
public interface RegistryObject {
    String getVersion();
}

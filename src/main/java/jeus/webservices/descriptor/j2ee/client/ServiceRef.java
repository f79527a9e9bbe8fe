/*
 * Plain serializable value holder for one service-ref, filled through its setters. Both lists
 * start empty, so their getters return a list rather than null unless a setter is given null. The
 * list setters keep the caller's list object rather than copying it, so changes made through
 * either reference are seen by both.
 */
package jeus.webservices.descriptor.j2ee.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Internal descriptor of a standard service-ref (see ServiceRefInternalizer): serializable, so it
 * travels in the JNDI Reference of a JAX-RPC or Axis service reference.
 */
public class ServiceRef implements Serializable {
    /**
     * A fixed serialVersionUID lets a serialized instance be read back after recompiling, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String description;
    private String serviceRefName;
    private String serviceInterface;
    private String wsdlFile;
    private String jaxrpcMappingFile;
    private QName serviceQName;
    /**
     * Handlers and port-component-refs default to empty lists, so callers can add to them without
     * creating a list first.
     */
    private List<Handler> handlers = new ArrayList<Handler>();
    private List<PortComponentRef> portComponentRefs = new ArrayList<PortComponentRef>();

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServiceRefName() {
        return serviceRefName;
    }

    public void setServiceRefName(String serviceRefName) {
        this.serviceRefName = serviceRefName;
    }

    public String getServiceInterface() {
        return serviceInterface;
    }

    public void setServiceInterface(String serviceInterface) {
        this.serviceInterface = serviceInterface;
    }

    public String getWsdlFile() {
        return wsdlFile;
    }

    public void setWsdlFile(String wsdlFile) {
        this.wsdlFile = wsdlFile;
    }

    public String getJaxrpcMappingFile() {
        return jaxrpcMappingFile;
    }

    public void setJaxrpcMappingFile(String jaxrpcMappingFile) {
        this.jaxrpcMappingFile = jaxrpcMappingFile;
    }

    public QName getServiceQName() {
        return serviceQName;
    }

    public void setServiceQName(QName serviceQName) {
        this.serviceQName = serviceQName;
    }

    /** The handlers, in declared order. */
    public List<Handler> getHandlers() {
        return handlers;
    }

    public void setHandlers(List<Handler> handlers) {
        // The given list becomes the live list: later additions by the caller show up here, and
        // the previous list is dropped.
        this.handlers = handlers;
    }

    public List<PortComponentRef> getPortComponentRefs() {
        return portComponentRefs;
    }

    public void setPortComponentRefs(List<PortComponentRef> portComponentRefs) {
        this.portComponentRefs = portComponentRefs;
    }
}

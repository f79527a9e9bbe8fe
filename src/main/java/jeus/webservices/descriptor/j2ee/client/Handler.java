package jeus.webservices.descriptor.j2ee.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Internal descriptor of a (JAX-RPC style) handler of a standard service-ref. The lists are live:
 * callers fill them in place.
 */
public class Handler implements Serializable {
    private static final long serialVersionUID = 1L;

    private String description;
    private String handlerName;
    private String handlerClass;
    private ArrayList<InitParam> initParams = new ArrayList<InitParam>();
    private List<QName> soapHeaders = new ArrayList<QName>();
    private List<String> soapRoles = new ArrayList<String>();
    private List<String> portNames = new ArrayList<String>();

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getHandlerClass() {
        return handlerClass;
    }

    public void setHandlerClass(String handlerClass) {
        this.handlerClass = handlerClass;
    }

    /** The init-params, in declared order. */
    public ArrayList<InitParam> getInitParams() {
        return initParams;
    }

    /** The QNames of the SOAP headers the handler processes. */
    public List<QName> getSoapHeaders() {
        return soapHeaders;
    }

    public List<String> getSoapRoles() {
        return soapRoles;
    }

    /** The local names of the WSDL ports the handler applies to; empty means every port. */
    public List<String> getPortNames() {
        return portNames;
    }

    public void setPortNames(List<String> portNames) {
        this.portNames = portNames;
    }
}

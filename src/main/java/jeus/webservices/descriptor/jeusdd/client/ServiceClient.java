package jeus.webservices.descriptor.jeusdd.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Internal descriptor of a service-client of the server's descriptor (see
 * ServiceClientInternalizer): serializable, so it travels in the JNDI Reference of a JAX-RPC or
 * Axis service reference.
 */
public class ServiceClient implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceImplClass;
    private QName serviceQName;
    private String wsdlOverride;
    private List<PortInfo> portInfoList = new ArrayList<PortInfo>();

    public String getServiceImplClass() {
        return serviceImplClass;
    }

    public void setServiceImplClass(String serviceImplClass) {
        this.serviceImplClass = serviceImplClass;
    }

    public QName getServiceQName() {
        return serviceQName;
    }

    public void setServiceQName(QName serviceQName) {
        this.serviceQName = serviceQName;
    }

    public String getWsdlOverride() {
        return wsdlOverride;
    }

    public void setWsdlOverride(String wsdlOverride) {
        this.wsdlOverride = wsdlOverride;
    }

    /** The port-infos, in declared order. */
    public List<PortInfo> getPortInfoList() {
        return portInfoList;
    }
}

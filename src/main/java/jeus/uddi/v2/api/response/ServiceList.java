/*
 * Represents a service list response with an operator, a truncated flag kept as text and an
 * optional ServiceInfos, and maps it to and from ServiceListType. construct copies the bound
 * fields and wraps the nested infos. getMarshallingObject checks the operator, then builds the
 * binding object and hands the infos to ServiceInfos.
 */
package jeus.uddi.v2.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.ServiceListType;

import org.w3c.dom.Element;

public class ServiceList extends AbstractRegistryObject {
    private String operator;
    /**
     * Kept as the raw attribute text, so a value read from XML is written back unchanged; null
     * passes through as null.
     */
    private String truncated;
    private ServiceInfos serviceInfos;

    public ServiceList() {
    }

    public ServiceList(String operator, ServiceInfos serviceInfos) {
        setOperator(operator);
        setServiceInfos(serviceInfos);
    }

    public ServiceList(Element base) throws BindException {
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public ServiceList(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        ServiceListType _serviceList = (ServiceListType) obj;

        setOperator(_serviceList.getOperator());
        setTruncated(_serviceList.getTruncated());
        // Infos absent in the input leave serviceInfos null rather than an empty ServiceInfos.
        if (_serviceList.getServiceInfos() != null)
            setServiceInfos(new ServiceInfos(_serviceList.getServiceInfos()));
    }

    public ServiceListType getMarshallingObject() throws BindException { // generic,
        // operator,
        // truncated,
        // serviceInfos
        ServiceListType _serviceList = getObjectFactory().createServiceListType();
        // The generic attribute is fixed at 2.0 whatever was read, and operator is required: with
        // no operator this throws BindException and the object built so far is dropped.
        _serviceList.setGeneric("2.0");
        if (this.operator != null) {
            _serviceList.setOperator(this.operator);
        } else {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }
        _serviceList.setTruncated(this.truncated);
        if (this.serviceInfos != null) {
            _serviceList.setServiceInfos(this.serviceInfos.getMarshallingObject());
        }
        return _serviceList;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createServiceList(getMarshallingObject());
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getTruncated() {
        return this.truncated;
    }

    /**
     * Only the exact lowercase text true gives true; for example TRUE, 1 or a null field all give
     * false.
     */
    public boolean getTruncatedBoolean() {
        return "true".equals(this.truncated);
    }

    public void setTruncated(String truncated) {
        this.truncated = truncated;
    }

    /**
     * Stores "true" or "false", which getTruncatedBoolean reads back as the same boolean.
     */
    public void setTruncated(boolean truncated) {
        this.truncated = Boolean.toString(truncated);
    }

    public ServiceInfos getServiceInfos() {
        return this.serviceInfos;
    }

    public void setServiceInfos(ServiceInfos infos) {
        this.serviceInfos = infos;
    }
}
